/*
 * Shows the station's operational status fields from a table of rows, and adds controls that
 * change the station: transmitter and receiver inhibit buttons, plus personality, speaker level,
 * intercom, Rx qualifier and local speaker controls. A rule inner class sends each setting, taking
 * its value from its control. Status values come back by name through updateStatus, which
 * refreshes both the field and the matching control. Setting a personality takes two steps: a rule
 * first reads whether the typed personality is enabled, and only then does a one-shot timer fire,
 * whose listener is handed out for the set that follows.
 */
package css.device.platform.common.screens.statuspanel;

import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.ACTIVITY;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.ALL;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.CONVENTIONAL;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.FREQUENCY;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.LINK;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.ON_OFF;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.OPERATION;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.TALKGROUP;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.TRUNKED;
import static css.device.platform.common.screens.statuspanel.BrStatusPanelScreen.VALUE;

import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.component.CSSComboItem;
import css.core.util.component.CssFieldValuePanel;
import css.core.util.component.CssGridBagLayout;
import css.core.util.component.GenericListener;
import css.device.platform.common.tables.BrCommonOidTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

/**
 * The station's operational status (from the real-time status session) and the controls that
 * change it: transmitter and receiver inhibit, channel personality, speaker level, intercom,
 * Rx qualifier and local speaker.
 */
public class BrStationStatusPanel extends BrStatusCommonPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * These are the field names of the two operational states: isTransmitterEnable and
	 * isReceiverEnable look up the screen's code under them, and updateOperation records the new
	 * state under them.
	 */
	private static final String TRANSMITTER = "TransmitterOperationalState";
	private static final String RECEIVER = "ReceiverOperationalState";
	/** Operational states of the transmitter and the receiver */
	private static final int ENABLED = 0;
	/**
	 * After a successful inhibit or enable, updateOperation stores this code or ENABLED; any code
	 * other than ENABLED makes the enable checks return false.
	 */
	private static final int INHIBITED = 1;

	/**
	 * In each kind, the first element lists the texts in code order; items builds the combo boxes
	 * from QUALIFIER and SPEAKER_SOURCE in that order, so code 1 of QUALIFIER is Open Rx.
	 */
	private static final String[] MODE = { "Wide Area,Site Trunking,Failsoft", null, "Wide Area", "Site Trunking,Failsoft" };
	private static final String[] QUALIFIER = { "CSQ,Open Rx,Rx Qualifiers", null, null, null };
	private static final String[] SPEAKER_SOURCE = { "Off,Rx Audio,Tx Audio", null, null, null };

	/** Rows {name, label, kind, device families} */
	private static final Object[][] FIELDS = {
		{ "StationOperationalMode", "Operational Mode", MODE, TRUNKED },
		{ "StationUsage", "Station Usage", new String[] { "Voice Channel,Control Channel,Data Channel", null, null, null }, TRUNKED },
		{ TRANSMITTER, "Transmitter", OPERATION, ALL },
		{ "TransmitterActivity", "Transmitter Activity", ACTIVITY, ALL },
		{ "TransmitterActivitySlot2", "Transmitter Activity Slot 2", ACTIVITY, TALKGROUP },
		{ RECEIVER, "Receiver", OPERATION, ALL },
		{ "ReceiverActivity", "Receiver Activity", ACTIVITY, ALL },
		{ "ReceiverActivitySlot2", "Receiver Activity Slot 2", ACTIVITY, TALKGROUP },
		{ "CurrentTXFreq", "Current Tx Frequency", FREQUENCY, TALKGROUP },
		{ "CurrentRXFreq", "Current Rx Frequency", FREQUENCY, TALKGROUP },
		{ "GetSubscriberID", "Subscriber ID", VALUE, TALKGROUP },
		{ "GetReceiveTgId", "Receive Talkgroup", VALUE, TALKGROUP },
		{ "GetTransmitTgId", "Transmit Talkgroup", VALUE, TALKGROUP },
		{ "GetIRSiteState", "Site State", MODE, new String[] { "IR" } },
		{ "GetIRSiteLANState", "Site LAN", LINK, new String[] { "IR" } },
		{ "GetZoneControllerLinkState", "Zone Controller Link", LINK, new String[] { "IR" } },
		{ "GetLinkRepeaterNumber", "Link Repeater", VALUE, new String[] { "IR" } },
		{ "GetSiteControllerRepeaterNumber", "Site Controller Repeater", VALUE, new String[] { "IR" } },
		{ "GetControlChannelRepeaterNumber", "Control Channel Repeater", VALUE, new String[] { "IR" } },
		{ "RepeaterState", "Repeat Mode", new String[] { "RK,RS", null, null, null }, CONVENTIONAL },
		{ "RepeaterActivityState", "Repeater Activity", ACTIVITY, CONVENTIONAL },
		{ "NetworkAccessCode", "Network Access Code", VALUE, CONVENTIONAL },
		{ "RxAccessCode", "Rx Access Code", VALUE, CONVENTIONAL },
		{ "TxPlDpl", "Tx PL/DPL", VALUE, CONVENTIONAL },
		{ "RxPlDpl", "Rx PL/DPL", VALUE, CONVENTIONAL },
		{ "ChannelPersonality", "Channel Personality", VALUE, CONVENTIONAL },
		{ "SpeakerLevel", "Speaker Level", VALUE, CONVENTIONAL },
		{ "getLocalSpeakerSource", "Local Speaker", SPEAKER_SOURCE, CONVENTIONAL },
		{ "IntercomState", "Intercom", ON_OFF, CONVENTIONAL },
		{ "TransmitSource", "Transmit Source", new String[] { "Local,Wireline,Digital", null, null, null }, CONVENTIONAL },
		{ "ScanState", "Scan", ON_OFF, CONVENTIONAL },
		{ "ScanChannel", "Scan Channel", VALUE, CONVENTIONAL },
		{ "AnalogInfrastructureState", "Analog Infrastructure", LINK, CONVENTIONAL },
		{ "AnalogRXQualifiers", "Rx Qualifier", QUALIFIER, CONVENTIONAL },
		{ "sCommandsGetTXPL", "TXPL", ON_OFF, CONVENTIONAL },
		{ "SelectiveAlarm", "Selective Alarms", ON_OFF, CONVENTIONAL } };

	/** The labels of the controls, which only conventional stations have */
	private static final String PERSONALITY_LABEL = "Set Personality";
	/**
	 * Each label is also a key in applicableTable and the name of its control's panel in
	 * addControl, so both places use these same constants.
	 */
	private static final String SPEAKER_LABEL = "Set Speaker Level";
	private static final String INTERCOM_LABEL = "Set Intercom";
	private static final String QUALIFIER_LABEL = "Set Rx Qualifier";
	private static final String LOCAL_SPEAKER_LABEL = "Set Local Speaker";

	/** The SNMP name of a channel personality's enabled state, less the personality */
	private static final String PERSONALITY_ENABLED = "sPersonalityEnabled_";
	/** The infrastructure interface of a station with an intercom: analog (wireline) */
	private static final int ANALOG_INTERFACE = 1;

	/**
	 * These are the protocol keys of the five setting rules, one per control, each passed to
	 * SetStatus_Rule together with the status name that the rule concerns.
	 */
	private static final int PERSONALITY_KEY = 2300;
	private static final int SPEAKER_LEVEL_KEY = 2301;
	private static final int INTERCOM_KEY = 2302;
	private static final int RX_QUALIFIER_KEY = 2303;
	private static final int LOCAL_SPEAKER_KEY = 2304;

	/** Time from the personality's check to its setting, in milliseconds */
	private static final int SET_CHANNEL_DELAY = 100;

	/**
	 * This is the owning screen, used here for status codes, window unlocking, error popups and
	 * recording new states.
	 */
	private final BrStatusPanelScreen m_screen;
	private final Map<String, CssFieldValuePanel> m_fields;

	public JButton m_receiverDisableBtn = new JButton("Inhibit Receiver");
	public JButton m_transmitterDisableBtn = new JButton("Inhibit Transmitter");
	JTextField m_txtSetPersonality = new JTextField(4);
	/**
	 * The speaker level runs from 0 to 20 in steps of 1, starts at 0 and follows the SpeakerLevel
	 * code in status updates.
	 */
	JSpinner m_spinSpeakerVolume = new JSpinner(new SpinnerNumberModel(0, 0, 20, 1));
	JCheckBox m_chkIntercom = new JCheckBox("On");
	/**
	 * Each combo item carries its index in the kind's text list as its code, and the set rules
	 * send that code back.
	 */
	JComboBox<CSSComboItem> m_comboRxQualifier = items(QUALIFIER);
	JComboBox<CSSComboItem> m_combo_localSpeakerVolume = items(SPEAKER_SOURCE);

	/**
	 * The timer fires once, SET_CHANNEL_DELAY milliseconds after a personality passes its check,
	 * and its event goes to this listener, which getSetChannelTimerListener hands out.
	 */
	private final GenericListener m_setChannelTimerListener = new GenericListener();
	private final Timer m_setChannelTimer = new Timer(SET_CHANNEL_DELAY, m_setChannelTimerListener);
	/** The personality to set, once the station said it is enabled */
	private Integer m_personality;

	public BrStationStatusPanel(BrStatusPanelScreen screen)
	{
		// The superclass gets the field table plus one entry per control label, each mapped to the
		// conventional families.
		super(applicableTable());
		m_screen = screen;
		setLayout(new BorderLayout());
		JPanel fields = new JPanel(new CssGridBagLayout());
		m_fields = BrStatusPanelScreen.addFields(this, fields, FIELDS);
		add(fields, BorderLayout.NORTH);

		JPanel controls = new JPanel(new GridLayout(0, 2));
		controls.add(m_transmitterDisableBtn);
		controls.add(m_receiverDisableBtn);
		// Each control sits in its own panel, named by the label that is its key in the
		// applicability table.
		addControl(controls, PERSONALITY_LABEL, m_txtSetPersonality);
		addControl(controls, SPEAKER_LABEL, m_spinSpeakerVolume);
		addControl(controls, INTERCOM_LABEL, m_chkIntercom);
		addControl(controls, QUALIFIER_LABEL, m_comboRxQualifier);
		addControl(controls, LOCAL_SPEAKER_LABEL, m_combo_localSpeakerVolume);
		add(controls, BorderLayout.SOUTH);
		// The intercom box stays disabled until isIntercomEnable finds an analog infrastructure
		// interface.
		m_chkIntercom.setEnabled(false);
		// With repeats off, each successful personality check leads to exactly one timer event.
		m_setChannelTimer.setRepeats(false);
	}

	private static HashMap<String, String[]> applicableTable()
	{
		// For example, the table maps StationOperationalMode to TRUNKED, and after the loop it
		// also maps Set Personality to CONVENTIONAL.
		HashMap<String, String[]> table = BrStatusPanelScreen.applicable(FIELDS);
		for (String control : new String[] { PERSONALITY_LABEL, SPEAKER_LABEL, INTERCOM_LABEL, QUALIFIER_LABEL,
			LOCAL_SPEAKER_LABEL })
			table.put(control, CONVENTIONAL);
		return table;
	}

	/** A combo box of the texts of a kind, each with its code. */
	private static JComboBox<CSSComboItem> items(String[] kind)
	{
		JComboBox<CSSComboItem> combo = new JComboBox<CSSComboItem>();
		// Only the first element of the kind is read, and codes are positions in its comma list:
		// QUALIFIER yields CSQ as 0, Open Rx as 1 and Rx Qualifiers as 2.
		String[] texts = kind[0].split(",");
		for (int code = 0; code < texts.length; code++)
			combo.addItem(new CSSComboItem(code, texts[code]));
		return combo;
	}

	private void addControl(JPanel controls, String label, Component control)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.setName(label);
		panel.add(new JLabel(label));
		panel.add(control);
		addOneElement(controls, panel);
	}

	GenericListener getSetChannelTimerListener()
	{
		return m_setChannelTimerListener;
	}

	public boolean isTransmitterEnable()
	{
		// An unknown state counts as enabled, so until a state arrives the button offers to
		// inhibit.
		Integer state = m_screen.code(TRANSMITTER);
		return state == null || state.intValue() == ENABLED;
	}

	public boolean isReceiverEnable()
	{
		Integer state = m_screen.code(RECEIVER);
		return state == null || state.intValue() == ENABLED;
	}

	/** The intercom can be used with an analog infrastructure interface only. */
	public void isIntercomEnable(int result, Integer[] infrastructureInterface)
	{
		// The box is enabled only on a successful read whose first element is present and equals
		// 1: {1} enables it, while {2}, {} or a failed read disable it.
		m_chkIntercom.setEnabled(result == 0 && infrastructureInterface != null && infrastructureInterface.length > 0
			&& infrastructureInterface[0] != null && infrastructureInterface[0].intValue() == ANALOG_INTERFACE);
	}

	public void updateTransmitterEnable(int result, Integer errorData)
	{
		// Each of the four inhibit and enable results passes the state that success leaves the
		// station in.
		updateOperation(result, errorData, TRANSMITTER, ENABLED);
	}

	public void updateTransmitterDisable(int result, Integer errorData)
	{
		updateOperation(result, errorData, TRANSMITTER, INHIBITED);
	}

	public void updateReceiverEnable(int result, Integer errorData)
	{
		updateOperation(result, errorData, RECEIVER, ENABLED);
	}

	public void updateReceiverDisable(int result, Integer errorData)
	{
		updateOperation(result, errorData, RECEIVER, INHIBITED);
	}

	private void updateOperation(int result, Integer errorData, String name, int state)
	{
		// The window unlocks before the result is checked, so a failed change still frees it; on
		// failure the device's error data goes to a popup and no new state is recorded.
		m_screen.unlockWindow();
		if (result != 0)
			m_screen.popupDeviceError(errorData);
		else
			m_screen.updateStatus(name, Integer.valueOf(state));
	}

	/** Shows a status value in its field and in the control that sets it. */
	void updateStatus(String name, Object value)
	{
		BrStatusPanelScreen.show(m_fields, name, value);
		// The raw value is turned into a code once for the controls below, while the inhibit
		// buttons read the screen's stored code instead.
		Integer code = BrStatusPanelScreen.code(value);
		// Each name drives at most one control, and names with no control only update their field.
		// The intercom box is ticked only for code 1, so a null or 0 code leaves it clear.
		if (TRANSMITTER.equals(name))
			m_transmitterDisableBtn.setText(isTransmitterEnable() ? "Inhibit Transmitter" : "Enable Transmitter");
		else if (RECEIVER.equals(name))
			m_receiverDisableBtn.setText(isReceiverEnable() ? "Inhibit Receiver" : "Enable Receiver");
		else if ("SpeakerLevel".equals(name))
			m_spinSpeakerVolume.setValue(code);
		else if ("IntercomState".equals(name))
			m_chkIntercom.setSelected(code != null && code.intValue() == 1);
		else if ("AnalogRXQualifiers".equals(name))
			BrStatusPanelScreen.select(m_comboRxQualifier, code);
		else if ("getLocalSpeakerSource".equals(name))
			BrStatusPanelScreen.select(m_combo_localSpeakerVolume, code);
	}

	/** The personality typed in, or null when it is no personality number. */
	private Integer typedPersonality()
	{
		try
		{
			// For example, " 12 " gives 12 when 12 is within the personality range, while "0",
			// "abc" or an empty field gives null.
			int personality = Integer.parseInt(m_txtSetPersonality.getText().trim());
			// Valid personalities run from 1 up to and including the conventional station's
			// maximum channel personality.
			if (personality >= 1 && personality <= BrCommonOidTable.CONVBR_MAX_CHANNEL_PERSONALITY_RANGE.intValue())
				return Integer.valueOf(personality);
		}
		catch (NumberFormatException e)
		{
			// no number
		}
		return null;
	}

	/**
	 * Reads whether the typed personality is enabled in the station; if it is, the set channel
	 * timer sets it.
	 */
	public class GetEnabledPersonality_Rule extends Rule
	{
		/**
		 * Holds the personality taken by the last getMessage; update rebuilds the same parameter
		 * name from it, so both must run in that order on this instance.
		 */
		private Integer m_typed;

		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = null;
			// An entry that is not a valid personality shows an error, and no message is returned.
			m_typed = typedPersonality();
			if (m_typed == null)
				m_screen.popupError("invalid_personality");
			else
			{
				message = new Message();
				// The parameter name ends in the personality, for example sPersonalityEnabled_12
				// for personality 12.
				message.addParameter(PERSONALITY_ENABLED + m_typed, Integer[].class);
				message.setProtocolKey(1006);
			}
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			Integer[] enabled = (Integer[]) response.getParameterValue(PERSONALITY_ENABLED + m_typed);
			// The personality counts as enabled only when the read succeeded and the first element
			// equals 1; calling equals on a boxed 1 also copes with a null element.
			boolean isEnabled = result == 0 && enabled != null && enabled.length > 0
				&& Integer.valueOf(1).equals(enabled[0]);
			// A failed read and a disabled personality get different popups, and the method
			// returns true only when the personality is enabled.
			if (result != 0)
				m_screen.popupError("unable_to_get_station_status");
			else if (!isEnabled)
				m_screen.popupError("personality_not_enabled");
			else
			{
				// The personality is stored before the timer starts, so SetPersonality_Rule sends
				// the checked value rather than whatever is typed by then.
				m_personality = m_typed;
				m_setChannelTimer.start();
			}
			return isEnabled;
		}
	}

	public class SetPersonality_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetPersonality_Rule()
		{
			// Sends the personality under PERSONALITY_KEY with the status name ChannelPersonality.
			super(m_screen, PERSONALITY_KEY, "ChannelPersonality", null);
		}

		Integer value()
		{
			// This stays null until some personality has passed the enabled check.
			return m_personality;
		}
	}

	public class SetSpeakerLevel_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetSpeakerLevel_Rule()
		{
			super(m_screen, SPEAKER_LEVEL_KEY, "SpeakerLevel", null);
		}

		Integer value()
		{
			// The spinner's number model holds Integer values from 0 to 20, so the cast holds.
			return (Integer) m_spinSpeakerVolume.getValue();
		}
	}

	public class SetIntercomState_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetIntercomState_Rule()
		{
			super(m_screen, INTERCOM_KEY, "IntercomState", null);
		}

		Integer value()
		{
			// Sends 1 for a ticked box and 0 otherwise, the same codes that updateStatus reads
			// back.
			return Integer.valueOf(m_chkIntercom.isSelected() ? 1 : 0);
		}
	}

	public class SetRxQualifier_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetRxQualifier_Rule()
		{
			super(m_screen, RX_QUALIFIER_KEY, "AnalogRXQualifiers", null);
		}

		Integer value()
		{
			// Sends the selected item's code, which is its index in the QUALIFIER texts.
			return Integer.valueOf(((CSSComboItem) m_comboRxQualifier.getSelectedItem()).getCode());
		}
	}

	public class SetLocalSpeakerLevelRule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetLocalSpeakerLevelRule()
		{
			super(m_screen, LOCAL_SPEAKER_KEY, "getLocalSpeakerSource", null);
		}

		Integer value()
		{
			// Sends the selected item's index in the SPEAKER_SOURCE texts, for example 1 for Rx
			// Audio.
			return Integer.valueOf(((CSSComboItem) m_combo_localSpeakerVolume.getSelectedItem()).getCode());
		}
	}
}
