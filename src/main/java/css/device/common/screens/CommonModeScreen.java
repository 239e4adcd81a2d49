package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.popup.ConfirmationPopup;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.crossplatform.component.mode.fsp.ModeOperation;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.ui.UIInternalFrame;

/**
 * Screen that shows the station's current mode and switches it between Normal and Service mode.
 */
public class CommonModeScreen extends GenericScreen
{
	private static final long serialVersionUID = 1L;

	private static final CssLogger LOG = CssLogger.getCssLogger(CommonModeScreen.class);

	private static final String TO_NORMAL_MODE_LABEL = "Change to Normal Mode";
	private static final String TO_SERVICE_MODE_LABEL = "Change to Service Mode";

	/** Shows the current mode */
	private JLabel m_modeLbl = new JLabel("N/A");

	private JButton m_changeModeBtn = new JButton(TO_SERVICE_MODE_LABEL);

	/** The mode last read from or set in the device; null until it is known */
	private DeviceMode m_mode;

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker)
	{
		m_window = (UIInternalFrame)window;
		m_screenMaker = screenMaker;

		setLayout(new GridLayout(2, 1));
		JPanel modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel modeLabel = new JLabel("Current Station Mode:");
		modeLabel.setToolTipText("Station's Current Operational Mode");
		modePanel.add(modeLabel);
		modePanel.add(m_modeLbl);
		add(modePanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		m_changeModeBtn.setToolTipText("Switches the Station between Normal and Service Mode");
		buttonPanel.add(m_changeModeBtn);
		add(buttonPanel);

		statusBar.registerComponent(m_changeModeBtn, "Click this button to change the station's mode");
	}

	public void initialize()
	{
		// Until the device answers, the label shows N/A and the button stays disabled.
		showMode(null);
	}

	public JButton getChangeModeButton()
	{
		return m_changeModeBtn;
	}

	/**
	 * Shows the mode read from the device.
	 *
	 * @param result the result of the read, 0 on success
	 * @param deviceMode the device mode of each instance
	 * @param instanceId the instance ids
	 */
	public void updateDeviceMode(int result, Integer[] deviceMode, Integer[] instanceId)
	{
		// A failed read, a null array and an empty one are all handled as an unknown mode.
		if (result != 0 || deviceMode == null || deviceMode.length == 0)
		{
			LOG.error("updateDeviceMode - Unable to get device mode");
			showMode(null);
			popupError("unable_to_get_mode");
		}
		else
		{
			// Only the first instance's mode counts. A code that matches no mode shows as N/A,
			// which disables the button.
			DeviceMode mode = DeviceMode.NA;
			for (DeviceMode candidate : DeviceMode.values())
			{
				if (candidate.getFspValue() == deviceMode[0].intValue())
					mode = candidate;
			}
			showMode(mode);
		}
	}

	/**
	 * Shows a mode: Normal and Configuration offer the change to Service mode, Service offers the
	 * change to Normal mode, and no change is offered in any other mode.
	 */
	private void showMode(DeviceMode mode)
	{
		m_mode = mode;
		// Before the first read, while the mode is null, the button already reads "Change to
		// Service Mode".
		m_changeModeBtn.setText(mode == DeviceMode.SERVICE ? TO_NORMAL_MODE_LABEL : TO_SERVICE_MODE_LABEL);
		// These are exactly the modes in which one of the two change rules' conditions holds.
		m_changeModeBtn.setEnabled(mode == DeviceMode.NORMAL || mode == DeviceMode.CONFIGURATION
			|| mode == DeviceMode.SERVICE);
		// the mode shows last, once the button offers its change
		m_modeLbl.setText(mode == null ? "N/A" : mode.getModeName());
	}

	/**
	 * Asks the user to confirm the mode change.
	 *
	 * @return true if the change is confirmed
	 */
	private boolean isConfirmed()
	{
		ConfirmationPopup confirmationPopup = new ConfirmationPopup();
		confirmationPopup.display(-262161);
		return confirmationPopup.getStatus();
	}

	/**
	 * Sends a confirmed mode change and shows the new mode once the device takes it.
	 */
	private abstract class ChangeMode_Rule extends Rule
	{
		private final ModeOperation m_operation;
		private final DeviceMode m_newMode;

		ChangeMode_Rule(ModeOperation operation, DeviceMode newMode)
		{
			m_operation = operation;
			m_newMode = newMode;
		}

		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = null;
			// A declined confirmation yields no message.
			if (isConfirmed())
			{
				message = new Message();
				message.setProtocolKey(m_operation.getKey().intValue());
			}
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			if (result != 0)
			{
				LOG.warn("Cannot change mode");
				popupError(-327684);
			}
			else
			{
				// The new mode is shown without reading it back, so the other rule's condition
				// holds for the next click.
				showMode(m_newMode);
			}
			// Success is reported only when the device accepted the change.
			return result == 0;
		}
	}

	/** Changes a station in Service mode to Normal mode. */
	public class ChangeToNormalMode_Rule extends ChangeMode_Rule
	{
		public ChangeToNormalMode_Rule()
		{
			super(ModeOperation.NORMAL_DEVICE_MODE_SET, DeviceMode.NORMAL);
		}

		public boolean condition(SessionIfc session)
		{
			// Read when the rule runs, so it follows the last showMode.
			return m_mode == DeviceMode.SERVICE;
		}
	}

	/** Changes a station in Normal or Configuration mode to Service mode. */
	public class ChangeToServiceMode_Rule extends ChangeMode_Rule
	{
		public ChangeToServiceMode_Rule()
		{
			super(ModeOperation.SERVICE_DEVICE_MODE_SET, DeviceMode.SERVICE);
		}

		public boolean condition(SessionIfc session)
		{
			return m_mode == DeviceMode.NORMAL || m_mode == DeviceMode.CONFIGURATION;
		}
	}
}
