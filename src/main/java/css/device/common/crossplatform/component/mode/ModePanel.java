/*
 * Abstract panel that reads a device's operating mode over a two-way session and lets the user
 * switch it between normal and service mode. init disables both buttons and opens the session with
 * a chain of tasks: a subclass start task, a mode query, then a subclass extra task. The mode
 * reply picks which single button is shown and sets the note; if the subclass deems the mode
 * operable, the mode is pushed to registered observers, otherwise the frame is closed. Components
 * added to the panel go into an inner tabbed container above the mode switch area. Closing the
 * frame resets the note and ends the session, optionally through a subclass stop task.
 */
package css.device.common.crossplatform.component.mode;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ChangeObservable;
import css.core.screens.component.ChangeObserver;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServiceInternalMutableTabbedPanel;
import css.core.screens.component.ServicePanel;
import css.core.service.ScreenManager;
import css.core.service.session.Command;
import css.core.service.session.DuplexTask;
import css.core.service.session.Operation;
import css.core.service.session.SessionException;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ConfirmationPopup;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.crossplatform.component.mode.fsp.ModeOperation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class ModePanel extends ServicePanel implements ChangeObservable<DeviceMode> {

    private static final long serialVersionUID = -6501656620300682884L;
    private static final CssLogger LOG = CssLogger.getCssLogger(ModePanel.class);

    /**
     * Holds every component callers add to this panel; the add and remove overrides below redirect
     * there.
     */
    private JComponent mainContainer = new ServiceInternalMutableTabbedPanel();

    private JLabel note = new JLabel();
    /**
     * Last mode read from the device, null until the first successful mode reply. The protected
     * enable and disable helpers compare against it.
     */
    private DeviceMode mode;

    private JButton toNormalModeButton;
    private JButton toServiceModeButton;
    /**
     * Saved copy of the button cell, so switchButtons can put either button back in the same place
     * after the shared constraints object has moved on to later rows.
     */
    private GridBagConstraints modeButtonGrid;
    private JPanel panel;

    private static final String TO_NORMAL_MODE_BUTTON_LABEL = "Change to Normal Mode";
    private static final String TO_SERVICE_MODE_BUTTON_LABEL = "Change to Service Mode";
    private static final String MODE_BUTTON_LABEL_TOOL_TIP = "Switches the Station between Normal and Service Mode";
    /**
     * Observers receive the mode only after a successful read of an operable mode. The HashSet
     * ignores a second registration of an equal observer.
     */
    private Set<ChangeObserver<DeviceMode>> observers = new HashSet<>();

    private static final String GET_DEVICE_MODE_ERROR = "unable_to_get_mode";
    private static final String CHANGE_MODE_BUTTON_MESSAGE = "Click this button to change the station's mode";
    private static final String DEVICE_CONFIG_MODE_ERROR = "device_is_in_unknown_mode";

    public ModePanel() {
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        gridBagConstraints.weightx = 1.0f;
        gridBagConstraints.weighty = 1.0f;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // super.add is required here because this class's own add methods forward to
        // mainContainer. Calling them would try to add the container into itself and put the
        // switch panel among the tabs.
        super.add(this.mainContainer, gridBagConstraints);

        gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weighty = 0.0f;
        // Row 1 has weighty 0 and is anchored to the page end, so the tabbed area above takes all
        // vertical resizing.
        super.add(this.createSwitchModePanel(), gridBagConstraints);

        this.addControllers();
    }

    @Override
    public Component add(final Component comp) {
        // Every add variant ignores constraints and index and files the component under its
        // getName() as the tab title, which is null if no name was set.
        return this.add(comp.getName(), comp);
    }

    @Override
    public void add(final Component comp, final Object constraints) {
        this.add(comp.getName(), comp);
    }

    @Override
    public Component add(final Component comp, final int index) {
        return this.add(comp.getName(), comp);
    }

    @Override
    public void add(final Component comp, final Object constraints, final int index) {
        this.add(comp.getName(), comp);
    }

    public Component add(final String title, final Component comp) {
        return this.mainContainer.add(title, comp);
    }

    @Override
    public void remove(final Component comp) {
        // Removal, like adding, acts only on mainContainer, so these methods cannot remove the
        // switch-mode panel.
        this.mainContainer.remove(comp);
    }

    @Override
    public void remove(final int index) {
        this.mainContainer.remove(index);
    }

    @Override
    public void removeAll() {
        this.mainContainer.removeAll();
    }

    /**
     * Builds a three-column grid: the note spans all columns on row 0, one mode button sits in the
     * middle cell of row 1, and three rigid areas 200 pixels wide on row 2 fix the column widths.
     * Only the to-normal button is placed at first; switchButtons swaps in the right one once the
     * mode is known.
     */
    private Component createSwitchModePanel() {
        panel = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(2, 5, 2, 5);
        constraints.weightx = 0f;
        constraints.weighty = 0f;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 3;
        constraints.gridheight = 1;

        this.note.setText(this.getDefaultModeNote());
        panel.add(this.note, constraints);

        this.toNormalModeButton = new JButton(TO_NORMAL_MODE_BUTTON_LABEL);
        this.toNormalModeButton.setToolTipText(MODE_BUTTON_LABEL_TOOL_TIP);

        this.toServiceModeButton = new JButton(TO_SERVICE_MODE_BUTTON_LABEL);
        this.toServiceModeButton.setToolTipText(MODE_BUTTON_LABEL_TOOL_TIP);

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        this.modeButtonGrid = (GridBagConstraints) constraints.clone();
        panel.add(this.toNormalModeButton, this.modeButtonGrid);

        constraints.gridy = 2;
        constraints.gridx = 0;
        panel.add(Box.createRigidArea(new Dimension(200, 1)), constraints);
        constraints.gridx = 1;
        panel.add(Box.createRigidArea(new Dimension(200, 1)), constraints);
        constraints.gridx = 2;
        panel.add(Box.createRigidArea(new Dimension(200, 1)), constraints);
        return panel;
    }

    private void addControllers() {
        // Each button asks for confirmation first, and a declined dialog sends nothing. A
        // confirmed task carries the matching ModeOperation key and reports back to
        // changeModeCallbackHandling.
        this.toNormalModeButton.addActionListener((ActionEvent e) -> {
            if (this.isConfirmed()) {
                this.getSession()
                    .send(Task.of(this::changeModeCallbackHandling,
                        ModeOperation.NORMAL_DEVICE_MODE_SET.getKey()));
            }
        });

        this.toServiceModeButton.addActionListener((ActionEvent e) -> {
            if (this.isConfirmed()) {
                this.getSession()
                    .send(Task.of(this::changeModeCallbackHandling,
                        ModeOperation.SERVICE_DEVICE_MODE_SET.getKey()));
            }
        });
    }

    private boolean isConfirmed() {
        ConfirmationPopup confirmationPopup = new ConfirmationPopup();
        confirmationPopup.display(-262161);
        return confirmationPopup.getStatus();
    }

    private void changeModeCallbackHandling(final int resultCode,
                                            final List<Command<?>> commands) {
        // Result 0 means success and leads to ScreenManager.suspend(false). Any other code only
        // logs and shows an error popup, and the buttons and note stay as they were.
        if (resultCode != 0) {
            LOG.warn("Cannot change mode");
            new ErrorPopup().display(-327684);
        } else {
            ScreenManager.suspend(false);
        }
    }

    public abstract String getDefaultModeNote();

    public abstract String getModeNote(DeviceMode deviceMode);

    public abstract Set<Operation> getOperations();

    public abstract Integer getStopSessionKey();

    public <E extends ChangeObserver<DeviceMode>> void registerObserver(E observer) {
        observers.add(observer);
    }

    @Override
    public void init() {
        // Both buttons stay disabled until a successful mode reply re-enables them through
        // DeviceModeExtended.updateView.
        this.toNormalModeButton.setEnabled(false);
        this.toServiceModeButton.setEnabled(false);
        // The tasks go to DuplexTask.createTasksChain in this order: the subclass start task, the
        // mode query whose DEVICE_MODE command is generated with a null argument, then the
        // subclass extra task.
        List<Task> tasks = Arrays.asList(this.getStartTask(),
            Task.of(this::recognizeModeCallbackHandling,
                ModeOperation.DEVICE_MODE_GET.getKey(),
                ModeOperation.ModeCommandConfiguration.DEVICE_MODE.generate(null)
            ),
            this.getAdditionalTask()
        );
        try {
            // Copying into a new HashSet merges in every ModeOperation constant without touching
            // the subclass's set, and duplicates collapse.
            Set<Operation> operations = new HashSet<>(this.getOperations());
            operations.addAll(EnumSet.allOf(ModeOperation.class));
            this.getSession()
                .startTwoWayCommunication(
                    data -> {
                        // A null packet is only logged. One particular error code shows its popup
                        // and asks the frame to close, and any other code is ignored here.
                        if (data == null) {
                            LOG.error("Data is null");
                        } else {
                            final int code = data.getError();
                            if (code == -262160) {
                                new ErrorPopup().display(-262160);
                                this.getFrameRequestClosingListener().actionPerformed();
                            }
                        }

                    },
                    operations,
                    DuplexTask.createTasksChain(tasks, this.getSession()));
        } catch (SessionException ex) {
            // A failed session start is only logged, so the buttons remain disabled and no mode is
            // read.
            LOG.warn("Cannot establish two way communication.", ex);
        }
    }

    private void recognizeModeCallbackHandling(final int resultCode,
                                               final List<Command<?>> commands) {
        // A failed query closes the screen. On success the mode defaults to NA; when the reply
        // carries a mode value, findByCode maps it (unknown codes also give NA) and updateView
        // picks the visible button. Without a value updateView is not called, so the buttons stay
        // disabled from init.
        if (resultCode != 0) {
            closeScreen();
        } else {
            DeviceModeExtended deviceMode = DeviceModeExtended.NA;
            Integer mode = (Integer) ModeOperation.ModeCommandConfiguration.DEVICE_MODE.findValue(commands);
            if (mode != null) {
                deviceMode = DeviceModeExtended.findByCode(mode);
                deviceMode.updateView(this);
            }
            this.note.setText(this.getModeNote(deviceMode.getGeneralMode()));
            this.mode = deviceMode.getGeneralMode();

            // The subclass decides which modes allow use. For example, a reply mapping to SERVICE
            // shows "Change to Normal Mode", but if isModeOperable(SERVICE) is false the screen
            // closes before any observer is told.
            if (!isModeOperable(this.mode)) {
                closeScreen();
            } else {
                this.observers.forEach(o -> o.updateValue(this.mode));
            }
        }
    }

    @Override
    public void decode(FspRealTimeDataObject object) {
        // No realtime data
    }

    public abstract boolean isModeOperable(final DeviceMode deviceMode);

    public abstract Task getStartTask();

    public abstract Task getAdditionalTask();

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        Set<StatusBarComponent> components = new HashSet<>();
        components.add(new StatusBarComponent(this, this.toNormalModeButton, CHANGE_MODE_BUTTON_MESSAGE));
        components.add(new StatusBarComponent(this, this.toServiceModeButton, CHANGE_MODE_BUTTON_MESSAGE));

        return components;
    }

    @Override
    public FrameClosingListener getFrameClosingListener() {
        return () -> {
            // Resets the note, then ends the session. If the subclass supplies a stop key, a stop
            // task is sent and any failure it reports is only logged; otherwise null is passed.
            this.note.setText(this.getDefaultModeNote());
            Integer stopSession = getStopSessionKey();
            if (stopSession != null) {
                this.getSession()
                    .terminateTwoWayCommunication(Task.of(this::stopSessionCallbackHandling, stopSession));
            } else {
                this.getSession().terminateTwoWayCommunication(null);
            }
        };
    }

    private void stopSessionCallbackHandling(final int resultCode,
                                             final List<Command<?>> commands) {
        if (resultCode != 0) {
            LOG.warn("Error " + resultCode + " occurred while trying to close session");
        }
    }

    /**
     * Enables both buttons but keeps only the given one on screen. Both are removed (removing one
     * that is not a child changes nothing), and the chosen one goes back at the saved cell.
     * revalidate and repaint are needed because the layout changes after the panel is shown.
     */
    private void switchButtons(final JButton button) {
        this.toNormalModeButton.setEnabled(true);
        this.toServiceModeButton.setEnabled(true);
        panel.remove(this.toNormalModeButton);
        panel.remove(this.toServiceModeButton);
        panel.add(button, this.modeButtonGrid);
        panel.revalidate();
        panel.repaint();
    }

    private void disableButton() {
        this.toNormalModeButton.setEnabled(false);
        this.toServiceModeButton.setEnabled(false);
    }

    private void enableButton() {
        this.toNormalModeButton.setEnabled(true);
        this.toServiceModeButton.setEnabled(true);
    }

    /**
     * Shared failure path: logs, shows the unable-to-get-mode popup and requests that the frame
     * close.
     */
    private void closeScreen() {
        LOG.warn("Cannot get current device's mode");
        new ErrorPopup().display(GET_DEVICE_MODE_ERROR);
        this.getFrameRequestClosingListener().actionPerformed();
    }

    protected void disableSwitchingToServiceMode() {
        // Acts only outside service mode, where the visible button is the switch to service; in
        // service mode the buttons are left as they are.
        if (this.mode != DeviceMode.SERVICE) {
            disableButton();
        }
    }

    /**
     * This re-enables the buttons only while the device is outside service mode, where "to
     * service" is the button shown.
     */
    protected void enableSwitchingToServiceMode() {
        if (this.mode != DeviceMode.SERVICE) {
            enableButton();
        }
    }

    /**
     * Pairs each general DeviceMode with how the switch area should look. Normal and configuration
     * show the switch-to-service button, service shows the switch-to-normal button, and
     * initialization and NA disable both buttons.
     */
    private enum DeviceModeExtended {
        NORMAL(DeviceMode.NORMAL) {
            @Override
            void updateView(final ModePanel modePanel) {
                modePanel.switchButtons(modePanel.toServiceModeButton);
            }
        },
        CONFIGURATION(DeviceMode.CONFIGURATION) {
            @Override
            void updateView(final ModePanel modePanel) {
                modePanel.switchButtons(modePanel.toServiceModeButton);
            }
        },
        SERVICE(DeviceMode.SERVICE) {
            @Override
            void updateView(final ModePanel modePanel) {
                modePanel.switchButtons(modePanel.toNormalModeButton);
            }
        },

        INIT(DeviceMode.INITIAILIZATION) {
            @Override
            void updateView(final ModePanel modePanel) {
                modePanel.disableButton();
            }
        },

        NA(DeviceMode.NA) {
            @Override
            void updateView(final ModePanel modePanel) {
                modePanel.disableButton();
            }
        };

        DeviceMode deviceModeGeneral;
        /**
         * The mode's FSP code, which is the key that findByCode looks up.
         */
        int value;

        DeviceModeExtended(DeviceMode deviceModeGeneral) {
            this.value = deviceModeGeneral.getFspValue();
            this.deviceModeGeneral = deviceModeGeneral;
        }

        private static final Map<Integer, DeviceModeExtended> valueToEnum = new HashMap<>();


        static {
            // The map is filled in a static block because enum constructors cannot reach this
            // static field. If two constants share an FSP code, the later one wins.
            for (DeviceModeExtended mode : values()) {
                valueToEnum.put(mode.value, mode);
            }
        }

        /**
         * A null or unmapped code returns NA, so callers never get null back.
         */
        static DeviceModeExtended findByCode(final Integer value) {
            DeviceModeExtended mode = valueToEnum.get(value);
            return mode == null ? NA : mode;
        }

        void updateView(final ModePanel modePanel) {
            LOG.warn("The station is in Config mode");
            new ErrorPopup().display(DEVICE_CONFIG_MODE_ERROR);
            modePanel.getFrameRequestClosingListener().actionPerformed();
        }

        DeviceMode getGeneralMode() {
            return deviceModeGeneral;
        }
    }
}
