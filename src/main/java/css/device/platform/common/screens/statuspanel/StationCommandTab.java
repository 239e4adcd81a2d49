/*
 * Sends the station commands and keeps their buttons in step with the station's reported status.
 * Fixed-value rules built on SetStatus_Rule switch TXPL, repeat mode and selective alarms, and
 * updateStatus relabels each button so it offers the opposite of the station's current value. A
 * successful tone rule disables both tone buttons and starts its one-shot timer; the tone-off
 * rules send a single key and enable the buttons again. Tone buttons are enabled only in service
 * mode, which the screen sets from the device mode reply.
 */
package css.device.platform.common.screens.statuspanel;

import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.component.GenericListener;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * The station commands: TXPL on and off, the three test tones and the 1 kHz tone (in service
 * mode; each is turned off when its timer expires), the repeat mode (RK or RS) and the selective
 * alarms.
 */
public class StationCommandTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	private static final String TXPL = "sCommandsGetTXPL";
	private static final String REPEAT_MODE = "RepeaterState";
	private static final String SELECTIVE_ALARMS = "SelectiveAlarm";
	private static final Integer OFF = Integer.valueOf(0);
	private static final Integer ON = Integer.valueOf(1);
	/** Repeat modes as the station reports them */
	private static final Integer RK = Integer.valueOf(0);
	private static final Integer RS = Integer.valueOf(1);

	/**
	 * Protocol keys of the commands; the two test tones have separate start keys but share
	 * TONE_OFF_KEY.
	 */
	private static final int TXPL_KEY = 2307;
	private static final int THREE_TEST_TONES_KEY = 2308;
	private static final int ONE_KHZ_TONE_KEY = 2309;
	private static final int TONE_OFF_KEY = 2310;
	private static final int REPEAT_MODE_KEY = 2311;
	private static final int SELECTIVE_ALARMS_KEY = 2312;

	/** How long a test tone is transmitted, in milliseconds */
	private static final int TONE_MILLIS = 5000;

	/**
	 * Texts of the comparator codes 0, 1 and 2, in the layout of the screen's value kinds; any
	 * other code shows as its number.
	 */
	private static final String[] COMPARATOR_TYPES = { "None,Analog,Digital", null, null, null };

	private final BrStatusPanelScreen m_screen;

	private final JButton m_btnTXPL = new JButton("TXPL On");
	private final JButton m_btn3TestTones = new JButton("Transmit 3 Test Tones");
	private final JButton m_btn1kHzTone = new JButton("Transmit 1 kHz Tone");
	private final JButton m_btnRepeatMode = new JButton("Set RK");
	private final JButton m_btnSelectiveAlarms = new JButton("Selective Alarms On");
	private final JLabel m_comparatorLbl = new JLabel(BrStatusPanelScreen.NA);
	private final GenericListener m_3TestTonesTimerListener = new GenericListener();
	private final GenericListener m_1kHzTimerListener = new GenericListener();
	/**
	 * Both timers fire once, TONE_MILLIS after start, because the constructor turns repeating off;
	 * each calls the listener handed out by its getter below.
	 */
	private final Timer m_3TestTonesTimer = new Timer(TONE_MILLIS, m_3TestTonesTimerListener);
	private final Timer m_1kHzTimer = new Timer(TONE_MILLIS, m_1kHzTimerListener);
	/** Whether the station is in service mode, where it transmits test tones */
	private boolean m_serviceMode;

	public StationCommandTab(BrStatusPanelScreen screen)
	{
		m_screen = screen;
		m_3TestTonesTimer.setRepeats(false);
		m_1kHzTimer.setRepeats(false);
		// Starts out of service mode, so both tone buttons stay disabled until the device mode
		// reply reports service mode.
		setServiceMode(false);

		setLayout(new FlowLayout(FlowLayout.LEFT));
		JPanel commands = new JPanel(new GridLayout(0, 1, 4, 4));
		commands.add(m_btnTXPL);
		commands.add(m_btn3TestTones);
		commands.add(m_btn1kHzTone);
		commands.add(m_btnRepeatMode);
		commands.add(m_btnSelectiveAlarms);
		JPanel comparator = new JPanel(new FlowLayout(FlowLayout.LEFT));
		comparator.add(new JLabel("Comparator Type"));
		comparator.add(m_comparatorLbl);
		commands.add(comparator);
		add(commands);
	}

	JButton getbtnTXPLComponent()
	{
		return m_btnTXPL;
	}

	JButton getbtnTransmit3TestToneComponent()
	{
		return m_btn3TestTones;
	}

	GenericListener get3TestTonesTimerListener()
	{
		return m_3TestTonesTimerListener;
	}

	JButton getbtn1KHzToneComponent()
	{
		return m_btn1kHzTone;
	}

	GenericListener get1kHzTimerListener()
	{
		return m_1kHzTimerListener;
	}

	JButton getbtnRepeatModeComponent()
	{
		return m_btnRepeatMode;
	}

	JButton getbtnSelectiveAlarmsComponent()
	{
		return m_btnSelectiveAlarms;
	}

	/** Offers the test tones in service mode only. */
	void setServiceMode(boolean serviceMode)
	{
		m_serviceMode = serviceMode;
		// Re-enables the tones on every mode change; setTonesEnabled still keeps them disabled
		// outside service mode.
		setTonesEnabled(true);
	}

	private void setTonesEnabled(boolean enabled)
	{
		m_btn3TestTones.setEnabled(enabled && m_serviceMode);
		m_btn1kHzTone.setEnabled(enabled && m_serviceMode);
	}

	public void setComparatorType(int result, Integer[] convBRComparator)
	{
		// Only the first element is used: for {2} the label reads Digital and for {5} it reads 5.
		// A failed read, a null or empty array, or a null element shows N/A.
		m_comparatorLbl.setText(result == 0 && convBRComparator != null && convBRComparator.length > 0
			? BrStatusPanelScreen.text(convBRComparator[0], COMPARATOR_TYPES)
			: BrStatusPanelScreen.NA);
	}

	/** Shows the station's TXPL, repeat mode and selective alarms on the buttons that change them. */
	void updateStatus(String name, Object value)
	{
		// A code of 1 means on; any other code, or a value that gives no code, counts as off, so
		// the button offers to switch it on.
		boolean on = ON.equals(BrStatusPanelScreen.code(value));
		// Each button names the change it makes: TXPL 1 shows TXPL Off, and repeat mode RS (1)
		// shows Set RK while RK or any other code shows Set RS. Names other than these three are
		// ignored.
		if (TXPL.equals(name))
			m_btnTXPL.setText(on ? "TXPL Off" : "TXPL On");
		else if (REPEAT_MODE.equals(name))
			m_btnRepeatMode.setText(RS.equals(BrStatusPanelScreen.code(value)) ? "Set RK" : "Set RS");
		else if (SELECTIVE_ALARMS.equals(name))
			m_btnSelectiveAlarms.setText(on ? "Selective Alarms Off" : "Selective Alarms On");
	}

	public class SetTXPL_ON_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetTXPL_ON_Rule()
		{
			// Runs only while the station's TXPL is not 1. On success updateStatus relabels the
			// button to TXPL Off without waiting for the station's next update.
			super(m_screen, TXPL_KEY, TXPL, ON);
		}
	}

	public class SetTXPL_OFF_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetTXPL_OFF_Rule()
		{
			super(m_screen, TXPL_KEY, TXPL, OFF);
		}
	}

	public class SetRepeatMode_RK_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetRepeatMode_RK_Rule()
		{
			// Both repeat mode rules share key and name, so the station's last code lets only one
			// of them run. A code that is neither RK nor RS, or none yet, lets either run.
			super(m_screen, REPEAT_MODE_KEY, REPEAT_MODE, RK);
		}
	}

	public class SetRepeatMode_RS_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetRepeatMode_RS_Rule()
		{
			super(m_screen, REPEAT_MODE_KEY, REPEAT_MODE, RS);
		}
	}

	public class SetSelectiveAlarms_ON_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetSelectiveAlarms_ON_Rule()
		{
			// Same pattern as the TXPL rules: it runs only while the station's selective alarm
			// code is not 1, and on success the button shows Selective Alarms Off.
			super(m_screen, SELECTIVE_ALARMS_KEY, SELECTIVE_ALARMS, ON);
		}
	}

	public class SetSelectiveAlarms_OFF_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetSelectiveAlarms_OFF_Rule()
		{
			super(m_screen, SELECTIVE_ALARMS_KEY, SELECTIVE_ALARMS, OFF);
		}
	}

	/** Starts a test tone; its timer turns it off again. */
	private abstract class Tone_Rule extends Rule
	{
		private final int m_key;
		private final Timer m_timer;

		Tone_Rule(int key, Timer timer)
		{
			m_key = key;
			m_timer = timer;
		}

		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = new Message();
			// The message carries only the protocol key, with no parameters.
			message.setProtocolKey(m_key);
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			if (result != 0)
				m_screen.popupDeviceError(response);
			else
			{
				// Both tone buttons are disabled, not just this one, so neither can be pressed
				// until a tone-off rule's reply enables them again.
				setTonesEnabled(false);
				m_timer.start();
			}
			return result == 0;
		}
	}

	public class Set3TestTones_Rule extends Tone_Rule
	{
		public Set3TestTones_Rule()
		{
			super(THREE_TEST_TONES_KEY, m_3TestTonesTimer);
		}
	}

	public class Set1KHzTones_Rule extends Tone_Rule
	{
		public Set1KHzTones_Rule()
		{
			super(ONE_KHZ_TONE_KEY, m_1kHzTimer);
		}
	}

	/** Turns the test tone off when its time is over. */
	private class ToneOff_Rule extends Rule
	{
		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = new Message();
			// Both sleep rules send this same key, whichever tone was started.
			message.setProtocolKey(TONE_OFF_KEY);
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			// Done before the result is checked, so a failed tone-off still frees the buttons;
			// outside service mode they stay disabled.
			setTonesEnabled(true);
			if (result != 0)
				m_screen.popupDeviceError(response);
			return result == 0;
		}
	}

	/**
	 * Identical to Sleep_1KHz_Rule apart from its name; both inherit ToneOff_Rule unchanged.
	 */
	public class Sleep_3TestTones_Rule extends ToneOff_Rule
	{
	}

	public class Sleep_1KHz_Rule extends ToneOff_Rule
	{
	}
}
