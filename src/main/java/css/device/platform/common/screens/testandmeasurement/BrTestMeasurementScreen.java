package css.device.platform.common.screens.testandmeasurement;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.DeviceErrorCodes;
import css.device.common.screens.GenericScreen;
import css.device.common.screens.GenericScreenMaker;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import pnm.ui.UIInternalFrame;

/**
 * Screen that keys the station's transmitter up for a measurement and de-keys it again. The
 * station allows the key up only in Service mode.
 */
public class BrTestMeasurementScreen extends GenericScreen
{
	/**
	 * The Key Up button is enabled unless the transmitter is known to be keyed, and the De-Key
	 * button unless it is known to be de-keyed. Until the read at start answers, both buttons are
	 * enabled.
	 */
	private static final long serialVersionUID = 1L;

	private static final CssLogger LOG = CssLogger.getCssLogger(BrTestMeasurementScreen.class);

	/** Parameter of the transmitter keys */
	private static final String TRANSMITTER_MODE = "sTransmitterMode";

	/** Shows the transmitter's state */
	private JLabel m_transmitterLbl = new JLabel("N/A");

	private JButton m_keyUpBtn = new JButton("Key Up");

	private JButton m_deKeyBtn = new JButton("De-Key");

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker)
	{
		m_window = (UIInternalFrame)window;
		m_screenMaker = screenMaker;

		setLayout(new GridLayout(2, 1));
		JPanel statePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		statePanel.add(new JLabel("Transmitter:"));
		statePanel.add(m_transmitterLbl);
		add(statePanel);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(m_keyUpBtn);
		buttonPanel.add(m_deKeyBtn);
		add(buttonPanel);

		statusBar.registerComponent(m_keyUpBtn, "Click this button to key up the station's transmitter");
		statusBar.registerComponent(m_deKeyBtn, "Click this button to de-key the station's transmitter");
	}

	public void initialize()
	{
		// The state shows as not known until the read at start answers, so both buttons are
		// enabled at first.
		showTransmitter(null);
	}

	public JButton getKeyUpButton()
	{
		return m_keyUpBtn;
	}

	public JButton getDeKeyButton()
	{
		return m_deKeyBtn;
	}

	/**
	 * Shows the transmitter's state read from the station.
	 *
	 * @param result the result of the read, 0 on success
	 * @param transmitterMode 1 when the transmitter is keyed
	 */
	public void updateTransmitterMode(int result, Byte transmitterMode)
	{
		// A failed read and a missing value are handled the same way: the state shows as "N/A",
		// both buttons are enabled and the user sees an error.
		if (result != 0 || transmitterMode == null)
		{
			LOG.error("updateTransmitterMode - Unable to get the transmitter state");
			showTransmitter(null);
			popupError("Unable to get the transmitter state from the station.");
		}
		else
		{
			// Only 1 counts as keyed. Any other value, such as 0 or 2, shows as "De-keyed".
			showTransmitter(Boolean.valueOf(transmitterMode.byteValue() == 1));
		}
	}

	/**
	 * Shows the transmitter's state: Key Up is offered unless it is keyed, De-Key unless it is
	 * de-keyed, both while the state is not known.
	 */
	private void showTransmitter(Boolean keyed)
	{
		m_transmitterLbl.setText(keyed == null ? "N/A" : keyed.booleanValue() ? "Keyed" : "De-keyed");
		// Key Up is disabled only for a known keyed state. A null state enables it just as FALSE
		// does.
		m_keyUpBtn.setEnabled(!Boolean.TRUE.equals(keyed));
		m_deKeyBtn.setEnabled(!Boolean.FALSE.equals(keyed));
	}

	/**
	 * Sends a transmitter key and shows the new state once the station takes it.
	 */
	private abstract class Transmitter_Rule extends Rule
	{
		/**
		 * The protocol key that is sent. m_keyed is the state shown once the station takes this
		 * key.
		 */
		private final int m_key;
		private final boolean m_keyed;
		private final String m_error;

		Transmitter_Rule(int key, boolean keyed, String error)
		{
			m_key = key;
			m_keyed = keyed;
			m_error = error;
		}

		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = new Message();
			// The request always carries the mode parameter as 0. Only the protocol key tells key
			// up from de-key.
			message.addParameter(TRANSMITTER_MODE, Integer.class, Integer.valueOf(0));
			message.setProtocolKey(m_key);
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			// On failure the shown state and the buttons stay as they were.
			if (result != 0)
			{
				LOG.error(m_error);
				// A general device error, such as the wrong mode, has its own text.
				if (DeviceErrorCodes.isInGeneralErrorRange(Integer.valueOf(result)))
					popupError(result);
				else
					popupError(m_error);
			}
			else
			{
				showTransmitter(Boolean.valueOf(m_keyed));
			}
			// The return value tells whether the station took the key.
			return result == 0;
		}
	}

	/** Keys the transmitter up. */
	public class KeyUp_Rule extends Transmitter_Rule
	{
		public KeyUp_Rule()
		{
			super(2196, true, "Unable to key up the station.");
		}
	}

	/** De-keys the transmitter. */
	public class DeKey_Rule extends Transmitter_Rule
	{
		public DeKey_Rule()
		{
			super(2198, false, "Unable to de-key the station.");
		}
	}
}
