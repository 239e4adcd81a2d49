package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.ScreenManager;
import css.core.util.CssLogger;
import css.core.util.Devices;
import css.core.util.GridBagAdder;
import css.core.util.component.WaitPopup;
import css.core.util.popup.ConfirmationPopup;
import css.core.util.popup.ErrorPopup;
import css.device.common.protocol.cmdmgr.ScCmdManager;
import css.device.common.tables.ScCommonOidTable;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;

/**
 * Screen for reading the station's current VLAN number and requesting a new one. On some platforms
 * the change triggers a device restart; on the others a countdown popup runs while the switch
 * happens.
 */
public class CommonVlanScreen extends GenericScreen implements ActionListener {
    /**
     * The serial version id.
     */
    private static final long serialVersionUID = 1L;

    private static final CssLogger LOG = CssLogger.getCssLogger(CommonVlanScreen.class);

    /**
     * Length of the countdown in milliseconds. At 1000 ms per tick, the popup shows 15, 14, ... 1
     * seconds before it closes.
     */
    private static final int VLAN_SWITCH_TIME = 15000;

    private static final int COUNTDOWN_UPDATE = 1000;

    private static final String SWITCHING_VLANS_MSG = "Switching Vlans, please wait ";

    private static final String SECONDS_MSG = " seconds.";

    private ErrorPopup m_errorPopup = new ErrorPopup();

    public JButton m_okBtn = new JButton("  OK  ");

    private JButton cancelBtn = new JButton("Cancel");

    private JTextField vlanRequestedTFld;

    private JLabel vlanActualValueLbl;

    /**
     * Highest VLAN number accepted by validateVlanNumber. It stays 0 until updateCurrentVlanNumber
     * succeeds, and with 0 every request is rejected as out of range.
     */
    private int maxVlanNumber;

    Integer[] m_agentState;

    /**
     * Agent-state gate checked by userRequest. Only the last element of the latest state array
     * decides it.
     */
    boolean agentStateValid = true;

    /**
     * Set only when the user confirms on a restart platform. updateVlanNumber then restarts the
     * device instead of waiting on the countdown.
     */
    boolean m_bPerformReset = false;

    /**
     * Also serves as the monitor that CountingThread notifies and updateVlanNumber waits on.
     */
    private final WaitPopup progressPopup = new WaitPopup("Change Vlan Screen");

    /**
     * Set by CountingThread, under the popup's monitor, when the countdown ends. updateVlanNumber
     * waits until it is set, so a reply that comes after the countdown does not wait forever.
     */
    private boolean m_bCountdownDone = false;

    /**
     * Create method
     */
    // method override
    public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker) {

        m_window = (UIInternalFrame) window;

        m_screenMaker = screenMaker;

        // Closing the frame unregisters the screen and hides the window, the same way the Cancel
        // button does.
        m_window.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent e) {
                ScreenManager.removeScreen(CommonVlanScreen.this);
                m_window.setVisible(false);
            }
        });

        setLayout(new GridBagLayout());

        // --------------------Panel for fields----------------
        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setLayout(new GridLayout(2, 2));

        GridBagAdder.add(this, fieldsPanel, 0, 0, 0.0, 0.0, 1, 2, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0);
        // -----------------Panel for buttons------------------
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new GridLayout(1, 2));

        GridBagAdder.add(this, buttonsPanel, 0, 1, 0.0, 0.0, 1, 2, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 0, 0, 0, 0, 0);

        // --------------------------------------------------------------

        JPanel vlanActualPn = new JPanel();

        vlanActualPn.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel vlanActualLbl = new JLabel();
        vlanActualLbl.setText("Actual Vlan Number");
        vlanActualLbl.setToolTipText("Actual Vlan Number of the Station");
        vlanActualPn.add(vlanActualLbl);

        JLabel vlan_label = new JLabel("");
        vlan_label.setPreferredSize(new Dimension(50, 10));
        vlanActualPn.add(vlan_label);

        vlanActualValueLbl = new JLabel("N/A");
        vlanActualValueLbl.setBackground(this.getBackground());
        vlanActualValueLbl.setPreferredSize(new Dimension(60, 20));

        vlanActualPn.add(vlanActualValueLbl);
        // --------------------------------------------------------------
        JPanel vlanRequestedPn = new JPanel();
        vlanRequestedPn.setLayout(new FlowLayout(FlowLayout.LEFT));

        JLabel vlanRequestedLbl = new JLabel();
        vlanRequestedLbl.setText("Requested Vlan Number");
        vlanRequestedLbl.setToolTipText("Requested Vlan Number of the device");
        vlanRequestedPn.add(vlanRequestedLbl);

        JLabel vlan_label1 = new JLabel("");
        vlan_label1.setPreferredSize(new Dimension(22, 10));
        vlanRequestedPn.add(vlan_label1);

        vlanRequestedTFld = new JTextField();
        vlanRequestedTFld.setPreferredSize(new Dimension(60, 20));
        // Pressing Enter in the field fires actionPerformed, which clicks OK.
        vlanRequestedTFld.addActionListener(this);
        vlanRequestedPn.add(vlanRequestedTFld);

        fieldsPanel.add(vlanActualPn);
        fieldsPanel.add(vlanRequestedPn);

        // ------------------------------------------------------------------------
        JPanel okCancelPn = new JPanel();
        okCancelPn.setLayout(new FlowLayout(FlowLayout.CENTER));
        m_okBtn.setToolTipText("Set Requested Vlan Number in device");
        okCancelPn.add(m_okBtn);

        JLabel button_label = new JLabel("");
        button_label.setPreferredSize(new Dimension(10, 10));
        okCancelPn.add(button_label);

        cancelBtn.setToolTipText("Ignore any changes and close Screen");

        cancelBtn.addActionListener(this);

        okCancelPn.add(cancelBtn);

        buttonsPanel.add(okCancelPn);
        // ---------------------------------------------------------------------------

        statusBar.registerComponent(vlanRequestedTFld, "Enter Vlan number ");
        statusBar.registerComponent(m_okBtn, "Click this button to set Vlan Number in device");
        statusBar.registerComponent(cancelBtn,
            "Click this button to clear all changes and return to previous settings");
    }

    /**
     * Initialize screen. Reset labelsTextFields.
     */

    public void initialize() {

        vlanActualValueLbl.setText("N/A");
        // A single space, not empty. getVlanNumber trims it, but validateVlanNumber also trims, so
        // it parses as a format error if submitted unchanged.
        vlanRequestedTFld.setText(" ");
        // Set the Perform RESET to false
        m_bPerformReset = false;

    }

    public Object[] getVlanNumber() {
        return new Object[]{ vlanRequestedTFld.getText().trim() };
    }

    /**
     * Update Vlan Number. Set Vlan Number to passed Integer
     * 
     * @param retVal
     *            Acknowledgment received. When 0 - ACK, everything else is not ACK.
     */

    public void updateVlanNumber(int retVal) {

        // Countdown path: block until CountingThread finishes, so the result is shown only after
        // the full switch time, the one that userRequest started.
        if (!m_bPerformReset) {
            try {
                synchronized (progressPopup) {
                    while (!m_bCountdownDone) {
                        progressPopup.wait();
                    }
                }
            } catch (InterruptedException ie) {
                LOG.error("updateVlanNumber - TODO", ie);
            }
            try {
                // Move the bar halfway to full, then to 100, so it visibly completes. For example,
                // at 40 the increment is 30, giving 70 and then 100.
                int increment = (100 - progressPopup.getProgress()) / 2;
                progressPopup.setProgress(progressPopup.getProgress() + increment);
                Thread.sleep(250);
                progressPopup.setProgress(100);
                Thread.sleep(250);
            } catch (InterruptedException ie) {
                LOG.error("run - thread sleep exception", ie);
            }
            // The window stays locked from the request until the reply has been handled.
            m_window.unlockWindow();

            if (retVal != 0) {
                LOG.error("updateVlanNumber - Unable to set vlan Number");

                // The error is shown only while the screen is open, because the user may have
                // closed it during the countdown.
                if (m_window.isVisible())
                    m_errorPopup.display(-327930);

            }

            else {

                // On success, the trimmed requested value is displayed as the actual VLAN.
                vlanActualValueLbl.setText(vlanRequestedTFld.getText().trim());
            }
        }

        else {
            // Restart path: screens are suspended before the device is told to restart.
            ScreenManager.suspend(true);
            ScCmdManager scCmdManager = new ScCmdManager();
            scCmdManager.init(ScCommonOidTable.SCCOMMON_OID_TABLE);
            scCmdManager.handleRestart();
        }

    }

    /**
     * Update Current Vlan Number.
     * 
     * @param retVal
     *            the return value of the request, 0 on success
     * @param currentVlanNo
     *            the current vlan number of the device
     * @param maxVlanNo
     *            the highest vlan number allowed
     */

    public void updateCurrentVlanNumber(int retVal, Integer currentVlanNo,
                                        Integer maxVlanNo) {

        // Unlocked before the result is checked, so the window is usable again even on failure.
        m_window.unlockWindow();

        if (retVal != 0) {
            LOG.error("updateCurrentVlanNumber - Unable to get vlan number");

            popupError(-327931);
        } else {
            // The device's maximum VLAN becomes the upper bound for validation.
            maxVlanNumber = maxVlanNo.intValue();
            vlanActualValueLbl.setText(currentVlanNo.toString());
        }
    }

    /**
     * Update the Agent State.
     * 
     * @param retVal
     *            the return value of the request, 0 on success
     * @param agentStates
     *            the agent states received
     */

    public void updateAgentState(int retVal, Integer[] agentStates) {

        if (retVal == 0) {
            m_agentState = agentStates;

            // Every element overwrites agentStateValid, so only the final entry counts. Values 1
            // and 6 allow a change. An empty array leaves agentStateValid unchanged, and a null
            // array throws.
            int length = Array.getLength(m_agentState);
            for (int i = 0; i < length; i++) {

                if ((m_agentState[i].intValue() == 1) || (m_agentState[i].intValue() == 6)) {
                    agentStateValid = true;
                } else {
                    agentStateValid = false;
                }

            }

        }
    }

    /**
     * Validation of the requested vlan Number
     * 
     * @return true if the requested vlan number is valid
     */

    public boolean validateVlanNumber() {

        try {
            // Accepts 1..maxVlanNumber after trimming. On failure it shows the same error code and
            // unlocks the window, so the caller does not need to.
            int requestedVlanNum = (new Integer(vlanRequestedTFld.getText().trim())).intValue();

            if ((requestedVlanNum < 1) || (requestedVlanNum > maxVlanNumber)) {

                popupError(-327932);
                m_window.unlockWindow();
                return false;
            }


            else {

                return true;
            }

        } catch (NumberFormatException nfe) {

            popupError(-327932);
            m_window.unlockWindow();
            LOG.error("validateVlanNumber - Invalid format of the requestion vlan number", nfe);


            return false;
        }

    }

    /**
     * Check the agent state and the requested vlan number and decide whether the change is committed.
     * 
     * @return true if the change is to be committed
     */

    public boolean userRequest() {

        boolean commit = validateVlanNumber();

        // A bad agent state overrides a valid number. Validation has already run, so its popup may
        // appear first.
        if (!agentStateValid) {
            popupError("Invalid Agent State. Cannot Change Vlan Number.");
            commit = false;
        }

        else if (commit) {
            String devdsc = System
                            .getProperty("css.core.deviceandhwtype", "UNKNOWN");

            // These platforms need user confirmation, and the change leads to a restart rather
            // than a countdown.
            if (Devices.isHpdscPlatform(devdsc) || Devices.isIscPlatform(devdsc)
                || Devices.isSscPlatform(devdsc)) {

                ConfirmationPopup popup = new ConfirmationPopup();

                popup.display(-524341);
                commit = popup.getStatus();
                m_bPerformReset = commit;

            }

            else {

                // The countdown runs on its own thread so the caller can return and send the
                // request. updateVlanNumber later waits for it.
                m_bCountdownDone = false;
                CountingThread countingThread = new CountingThread();
                new Thread(countingThread).start();
                commit = true;
            }
        }

        // Every refusal path unlocks the window here. The accepted path stays locked until the
        // reply is handled.
        if (!commit) {
            m_window.unlockWindow();
        }
        return commit;
    }

    /**
     * Shows a once-per-second countdown, then hides the popup and wakes the thread waiting in
     * updateVlanNumber.
     */
    class CountingThread implements Runnable {

        public void run() {
            int milliSec = VLAN_SWITCH_TIME;

            while (milliSec > 0) {
                // Displayed before each sleep, so the last message shown reads 1 seconds and the
                // loop ends at 0.
                progressPopup.display(SWITCHING_VLANS_MSG + (milliSec / 1000) + SECONDS_MSG);
                try {
                    Thread.sleep(COUNTDOWN_UPDATE);
                } catch (InterruptedException ie) {
                    LOG.error("run - thread sleep exception", ie);
                }
                milliSec -= COUNTDOWN_UPDATE;
            }
            progressPopup.setVisible(false);
            // The flag keeps the end for an updateVlanNumber that has not reached wait yet.
            synchronized (progressPopup) {
                m_bCountdownDone = true;
                progressPopup.notify();
            }

        }

    }

    public void actionPerformed(ActionEvent event) {
        // Cancel closes the screen without sending anything.
        if (event.getSource() == cancelBtn) {
            ScreenManager.removeScreen(CommonVlanScreen.this);
            m_window.setVisible(false);
        }
        if (event.getSource() == vlanRequestedTFld) {
            m_okBtn.doClick();
        }

    }
}
