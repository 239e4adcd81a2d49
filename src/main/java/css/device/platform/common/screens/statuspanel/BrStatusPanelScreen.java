package css.device.platform.common.screens.statuspanel;

import css.core.screens.tools.StatusBarListener;
import css.core.service.Convert;
import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.NotFoundException;
import css.core.service.RealTimeDataObject;
import css.core.service.RealTimeUpdaterIfc;
import css.core.service.Rule;
import css.core.service.ScreenManager;
import css.core.service.SessionIfc;
import css.core.util.CssLogger;
import css.core.util.DeviceErrorCodes;
import css.core.util.Devices;
import css.core.util.component.CSSComboItem;
import css.core.util.component.CssFieldValuePanel;
import css.core.util.component.CssServicePanel;
import css.core.util.popup.ConfirmationPopup;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.GenericScreen;
import css.device.common.screens.GenericScreenMaker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;

/**
 * The status panel screen: the station's status, its hardware's status, its diagnostic messages
 * and its station commands. While the screen is open, a real-time status session runs: the
 * station sends the initial status packet and then every change of a status field, and the
 * screen shows each value in the fields of that name.
 */
public class BrStatusPanelScreen extends GenericScreen implements RealTimeUpdaterIfc
{
	/**
	 * A closing screen reports whether its real-time session runs through canCloseScreen, so this
	 * flag must track the session's start and stop results.
	 */
	private static final long serialVersionUID = 1L;

	private static final CssLogger LOG = CssLogger.getCssLogger(BrStatusPanelScreen.class);

	/** Shown for a value that is not known */
	static final String NA = "N/A";

	/**
	 * Kinds of status values: the texts of the codes 0, 1, 2... (comma separated; none shows the
	 * value itself), then the red, green and yellow texts.
	 */
	static final String[] VALUE = { null, null, null, null };
	/**
	 * FREQUENCY is matched by identity in text(), so only this very array formats values as MHz. A
	 * copy with the same contents would show the raw number.
	 */
	static final String[] FREQUENCY = { null, null, null, null };
	/**
	 * Example: code 1 shows "Failed"; code 3 has no text and shows "3".
	 */
	static final String[] HEALTH = { "OK,Failed,Not Present", "Failed", "OK", "Not Present" };
	static final String[] LINK = { "Up,Down", "Down", "Up", null };
	static final String[] ALARM = { "Clear,Active", "Active", "Clear", null };
	static final String[] ON_OFF = { "Off,On", null, null, null };
	static final String[] ACTIVITY = { "Idle,Active", null, null, "Active" };
	static final String[] OPERATION = { "Enabled,Inhibited,Failed", "Failed", "Enabled", "Inhibited" };

	/** Device families, as parts of the device type, that a status field or control applies to */
	static final String[] ALL = { "LSS", "HPDBR", "IR", "CONVBR", "MSBR3600", "GSLC", "GSLC2", "ISR" };
	static final String[] CONVENTIONAL = { "CONVBR" };
	static final String[] TRUNKED = { "LSS", "IR", "MSBR3600", "GSLC", "GSLC2" };
	static final String[] TALKGROUP = { "IR", "MSBR3600", "GSLC2" };

	/** The names of the initial status packet's values, in the order of its rule */
	private static final String[] STATUS_NAMES = { "Exciter", "ReceiverState", "TxSynthesizer",
		"RxSynthesizer", "PowerAmplifier", "PowerSupply", "ControlModule", "InfrastructureInterface",
		"ExternalReference", "StationOperationalMode", "StationUsage", "TransmitterOperationalState",
		"TransmitterActivity", "ReceiverOperationalState", "ReceiverActivity", "NetworkAccessCode", "Lan1",
		"Lan2", "IntegratedRefA", "IntegratedRefB", "TransmitterActivitySlot2", "ReceiverActivitySlot2",
		"RepeaterState", "RepeaterActivityState", "RxAccessCode", "SacFrequencyReference", "TxPlDpl",
		"RxPlDpl", "ChannelPersonality", "SpeakerLevel", "IntercomState", "TransmitSource", "ScanState",
		"Main/Standby", "ScanChannel", "OverVoltageAlarm", "StationAlarm", "AnalogInfrastructureState",
		"AnalogRXQualifiers", "sCommandsGetTXPL", "SelectiveAlarm", "CurrentTXFreq", "CurrentRXFreq",
		"GetSubscriberID", "GetPowerSupplyStateNew", "GetLinkRepeaterNumber", "GetZoneControllerLinkState",
		"GetSiteControllerRepeaterNumber", "GetIRSiteState", "GetIRSiteLANState",
		"GetControlChannelRepeaterNumber", "1PPS", "GetReceiveTgId", "GetTransmitTgId",
		"getLocalSpeakerSource", "AlternateDigitalInfrastructureLink" };

	/** Protocol key of the site reset */
	private static final int SITE_RESET_KEY = 2313;

	private static final String KIND = "kind";

	/** The device and hardware type the screen was made for */
	private final String m_deviceType = System.getProperty("css.core.deviceandhwtype", "UNKNOWN");

	/** The station's last status value of each name; updated on the session's thread */
	private final Map<String, Object> m_status = new HashMap<String, Object>();

	BrStationStatusPanel m_stationStatusPanel = new BrStationStatusPanel(this);
	BrHardwareStatusPanel m_hardwareStatusPanel = new BrHardwareStatusPanel();
	DiagnosticMessageTab m_diagnosticMessageTab = new DiagnosticMessageTab(this);
	StationCommandTab m_stationCommandTab = new StationCommandTab(this);
	JButton m_siteResetBtn = new JButton("Site Reset");
	public JButton m_resetBtn = new JButton("Reset Station");

	/** Whether the station answered the device mode request */
	private boolean m_loginSuccessfull;
	/** Whether the real-time status session runs */
	private boolean m_sessionRunning;

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker)
	{
		// The window must be a UIInternalFrame, or the cast throws ClassCastException.
		m_window = (UIInternalFrame) window;
		m_screenMaker = screenMaker;
		m_window.addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent event)
			{
				ScreenManager.removeScreen(BrStatusPanelScreen.this);
			}
		});

		setLayout(new BorderLayout());
		JTabbedPane tabs = new JTabbedPane();
		tabs.add("Station Status", m_stationStatusPanel);
		tabs.add("Hardware Status", m_hardwareStatusPanel);
		tabs.add("Diagnostic Messages", m_diagnosticMessageTab);
		tabs.add("Station Commands", m_stationCommandTab);
		add(tabs, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(m_resetBtn);
		buttons.add(m_siteResetBtn);
		add(buttons, BorderLayout.SOUTH);
		statusBar.registerComponent(m_resetBtn, "Click this button to reset the station");
		statusBar.registerComponent(m_siteResetBtn, "Click this button to reset all stations of the site");
	}

	public void initialize()
	{
		// isLoginSuccessfull stays false until getServiceMode gets a result of 0.
		m_loginSuccessfull = false;
	}

	public boolean isLoginSuccessfull()
	{
		return m_loginSuccessfull;
	}

	/** Whether the station has the six common parameters: site, system, names and frequencies */
	public boolean isSupport6Parameters()
	{
		// IR3600, MSBR3600 and GSLC2 stations lack the six parameters.
		return !isIR3600Application() && !isMsBR3600Application() && !isGSLC2Application();
	}

	public boolean isIR3600Application()
	{
		return Devices.isIR3600Application(m_deviceType);
	}

	public boolean isMsBR3600Application()
	{
		return Devices.isMsBR3600Application(m_deviceType);
	}

	public boolean isGSLC2Application()
	{
		return Devices.isGSLC2Application(m_deviceType);
	}

	public boolean isMsbrApplication()
	{
		return Devices.isMsbrApplication(m_deviceType);
	}

	public boolean isConvBrApplication()
	{
		return Devices.isConvBrApplication(m_deviceType);
	}

	public boolean isGSLCApplication()
	{
		return Devices.isGSLCApplication(m_deviceType);
	}

	/** A closing screen stops the real-time status session, if it runs. */
	public boolean canCloseScreen()
	{
		return m_sessionRunning;
	}

	/**
	 * Turns the station's diagnostic messages off; the request is queued on the session, so it is
	 * sent after the session stops.
	 */
	public void closeScreen()
	{
		// The listener is fired with a null event, so nothing listening on it may use the event.
		m_diagnosticMessageTab.m_oGenericListener.actionPerformed(null);
	}

	/** Asks the user to confirm the station's reset. */
	public boolean userRequest()
	{
		return confirm("station_reset_confirmation");
	}

	public void startSession()
	{
		LOG.debug("startSession - starting the real-time status session");
	}

	/**
	 * Takes the device mode: the station answered, and the test tones are offered in service
	 * mode only. A failed read shows its error.
	 */
	public void getServiceMode(int result, Integer deviceMode)
	{
		// A null device mode, or any failed read, leaves the test tones off.
		m_loginSuccessfull = result == 0;
		if (result != 0)
			popupError("unable_to_get_mode");
		m_stationCommandTab.setServiceMode(result == 0 && deviceMode != null
			&& deviceMode.intValue() == DeviceMode.SERVICE.getFspValue());
	}

	public void handleStartSession(int result)
	{
		// Only a result of 0 counts as a running session; canCloseScreen reports this flag.
		m_sessionRunning = result == 0;
		if (result != 0)
			popupError("unable_to_start_status_session");
	}

	public void handleStopSession(int result)
	{
		// Cleared even when the stop fails, so the screen no longer reports a running session.
		m_sessionRunning = false;
		if (result != 0)
			LOG.error("handleStopSession - the station did not stop the session: " + result);
	}

	public void handleInitialRealTimeStatus(int result, Integer exciter, Integer receiverState,
		Integer txSynthesizer, Integer rxSynthesizer, Integer powerAmplifier, Integer powerSupply,
		Integer controlModule, Integer infrastructureInterface, Integer externalReference,
		Integer stationOperationalMode, Integer stationUsage, Integer transmitterOperationalState,
		Integer transmitterActivity, Integer receiverOperationalState, Integer receiverActivity,
		Integer networkAccessCode, Integer lan1, Integer lan2, Integer integratedRefA, Integer integratedRefB,
		Integer transmitterActivitySlot2, Integer receiverActivitySlot2, Integer repeaterState,
		Integer repeaterActivityState, Integer rxAccessCode, Integer sacFrequencyReference, byte[] txPlDpl,
		byte[] rxPlDpl, Integer channelPersonality, Integer speakerLevel, Integer intercomState,
		Integer transmitSource, Integer scanState, Integer mainStandby, Integer scanChannel,
		Integer overVoltageAlarm, Integer stationAlarm, Integer analogInfrastructureState,
		Integer analogRXQualifiers, Integer txpl, Integer selectiveAlarm, byte[] currentTXFreq,
		byte[] currentRXFreq, byte[] subscriberID, Integer powerSupplyStateNew, Integer linkRepeaterNumber,
		Integer zoneControllerLinkState, Integer siteControllerRepeaterNumber, Integer irSiteState,
		Integer irSiteLANState, Integer controlChannelRepeaterNumber, Integer onePps, byte[] receiveTgId,
		byte[] transmitTgId, Integer localSpeakerSource, Integer alternateDigitalInfrastructureLink)
	{
		// On failure nothing is stored, and the fields keep their current texts.
		if (result != 0)
		{
			popupError("unable_to_get_station_status");
			return;
		}
		Object[] values = { exciter, receiverState, txSynthesizer, rxSynthesizer, powerAmplifier,
			powerSupply, controlModule, infrastructureInterface, externalReference, stationOperationalMode,
			stationUsage, transmitterOperationalState, transmitterActivity, receiverOperationalState,
			receiverActivity, networkAccessCode, lan1, lan2, integratedRefA, integratedRefB,
			transmitterActivitySlot2, receiverActivitySlot2, repeaterState, repeaterActivityState,
			rxAccessCode, sacFrequencyReference, txPlDpl, rxPlDpl, channelPersonality, speakerLevel,
			intercomState, transmitSource, scanState, mainStandby, scanChannel, overVoltageAlarm,
			stationAlarm, analogInfrastructureState, analogRXQualifiers, txpl, selectiveAlarm,
			currentTXFreq, currentRXFreq, subscriberID, powerSupplyStateNew, linkRepeaterNumber,
			zoneControllerLinkState, siteControllerRepeaterNumber, irSiteState, irSiteLANState,
			controlChannelRepeaterNumber, onePps, receiveTgId, transmitTgId, localSpeakerSource,
			alternateDigitalInfrastructureLink };
		for (int i = 0; i < values.length; i++)
			updateStatus(STATUS_NAMES[i], values[i]);
	}

	/** Shows each status value the station pushes while the session runs. */
	public void realTimeUpdate(RealTimeDataObject rtData)
	{
		try
		{
			// An update carrying an error is dropped whole.
			if (rtData.getError() == 0)
			{
				// A NotFoundException skips the rest of this update, because the loop runs inside
				// the try.
				for (int i = 0; i < rtData.getSize(); i++)
					updateStatus(rtData.getName(i), rtData.getValue(rtData.getName(i)));
			}
		}
		catch (NotFoundException e)
		{
			LOG.info("realTimeUpdate - value not found", e);
		}
	}

	/**
	 * Handles the result of the station's or the site's reset: after a successful reset the
	 * screens are suspended until the station is up again.
	 */
	public void updateResetDependencies(int result)
	{
		if (result != 0)
			popupError(-327733);
		else
			ScreenManager.suspend(true);
	}

	/** Takes a status value of the station and shows it wherever the screen shows that name. */
	void updateStatus(String name, Object value)
	{
		// A missing value keeps the last one stored and the texts already shown.
		if (value == null)
			return;
		m_status.put(name, value);
		// Every tab gets every name; the tabs shown here ignore the names they do not handle.
		m_stationStatusPanel.updateStatus(name, value);
		m_hardwareStatusPanel.updateStatus(name, value);
		m_stationCommandTab.updateStatus(name, value);
		m_diagnosticMessageTab.updateStatus(name, value);
	}

	/** The station's last status code of a name, or null while it is not known. */
	Integer code(String name)
	{
		// Null for a name not yet reported, or for a value that is neither a byte array nor a
		// number.
		return code(m_status.get(name));
	}

	void unlockWindow()
	{
		m_window.unlockWindow();
	}

	/** Shows the station's error data of a failed request, or the general failure text. */
	void popupDeviceError(Integer errorData)
	{
		// Error data within the general range is shown under its own code; any other value gets
		// the general failure text.
		if (DeviceErrorCodes.isInGeneralErrorRange(errorData))
			popupError(errorData.intValue());
		else
			popupError("unable_to_change_station");
	}

	/** Shows the error data of a failed request's reply. */
	void popupDeviceError(MessageIfc response)
	{
		// ErrorData may arrive as bytes or as a number; code() accepts both.
		popupDeviceError(code(response.getDataObject().getParameterValue("ErrorData")));
	}

	static boolean confirm(String key)
	{
		ConfirmationPopup confirmation = new ConfirmationPopup();
		confirmation.display(key);
		return confirmation.getStatus();
	}

	static Integer code(Object value)
	{
		// Numbers are cut to int with intValue; a Long beyond the int range wraps.
		if (value instanceof byte[])
			return Convert.toInteger((byte[]) value);
		return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
	}

	/** The text of a status value of a kind. */
	static String text(Object value, String[] kind)
	{
		if (value == null)
			return NA;
		Integer code = code(value);
		// Locale.ROOT keeps the decimal point for every user locale. Example: 851012500 shows
		// "851.01250 MHz".
		if (kind == FREQUENCY && code != null)
			return String.format(Locale.ROOT, "%.5f MHz", code.intValue() / 1e6);
		// A kind without code texts shows the code itself.
		String[] texts = kind[0] == null ? new String[0] : kind[0].split(",");
		// A code outside the texts shows as a number. Example: HEALTH with code 3 or -1 shows "3"
		// or "-1".
		if (code != null && code.intValue() >= 0 && code.intValue() < texts.length)
			return texts[code.intValue()];
		return code != null ? code.toString() : value.toString();
	}

	/** The applicable table of status field rows {name, label, kind, device families}. */
	static HashMap<String, String[]> applicable(Object[][] rows)
	{
		// Maps each label (row[1]) to its device families (row[3]); for a duplicate label, the
		// last row wins.
		HashMap<String, String[]> table = new HashMap<String, String[]>();
		for (Object[] row : rows)
			table.put((String) row[1], (String[]) row[3]);
		return table;
	}

	/** Adds the status fields of the rows that apply to the device to a panel of a status panel. */
	static Map<String, CssFieldValuePanel> addFields(BrStatusCommonPanel owner, JPanel panel, Object[][] rows)
	{
		Map<String, CssFieldValuePanel> fields = new HashMap<String, CssFieldValuePanel>();
		for (Object[] row : rows)
		{
			String[] kind = (String[]) row[2];
			// The red, green and yellow texts of the kind go to the field, and the status name
			// goes last.
			CssServicePanel field = owner.addFieldValuePanel(panel, (String) row[1], NA, kind[1], kind[2],
				kind[3], (String) row[0]);
			// Only CssFieldValuePanel results are kept; show() never updates any other field.
			if (field instanceof CssFieldValuePanel)
			{
				// The kind array itself is stored, so the identity check on FREQUENCY in text()
				// still holds.
				field.putClientProperty(KIND, kind);
				fields.put((String) row[0], (CssFieldValuePanel) field);
			}
		}
		return fields;
	}

	/** Shows a value in the field of its name, if there is one. */
	static void show(Map<String, CssFieldValuePanel> fields, String name, Object value)
	{
		// A name without a field is ignored.
		CssFieldValuePanel field = fields.get(name);
		if (field != null)
			field.setValue(text(value, (String[]) field.getClientProperty(KIND)));
	}

	/** Selects the item of a code. */
	static void select(JComboBox<CSSComboItem> combo, Integer code)
	{
		for (int i = 0; i < combo.getItemCount(); i++)
		{
			// A null or unmatched code leaves the selection unchanged; if codes repeat, the last
			// match is selected.
			if (code != null && combo.getItemAt(i).getCode() == code.intValue())
				combo.setSelectedIndex(i);
		}
	}

	/**
	 * Sets one status value of the station under a protocol key and shows it once the station
	 * took it. A rule with a fixed value runs only while the station has another one; the others
	 * send the value of their control unless the station has it already.
	 */
	abstract static class SetStatus_Rule extends Rule
	{
		private final BrStatusPanelScreen m_owner;
		private final int m_key;
		private final String m_name;
		private final Integer m_fixed;
		private Integer m_value;

		SetStatus_Rule(BrStatusPanelScreen owner, int key, String name, Integer fixed)
		{
			m_owner = owner;
			m_key = key;
			m_name = name;
			m_fixed = fixed;
		}

		/** The value to set; null when there is none. */
		Integer value()
		{
			return m_fixed;
		}

		public boolean condition(SessionIfc session)
		{
			// A rule with a fixed value runs while the station's value differs from it or is not
			// yet known.
			return m_fixed == null || !m_fixed.equals(m_owner.code(m_name));
		}

		public MessageIfc getMessage(SessionIfc session)
		{
			// The value is kept so that update() shows exactly what was sent, even if the control
			// changes in the meantime.
			m_value = value();
			// Sending is checked again here, so a value the station already has sends no message.
			if (m_value == null || m_value.equals(m_owner.code(m_name)))
				return null;
			Message message = new Message();
			message.addParameter(m_name, Integer.class, m_value);
			message.setProtocolKey(m_key);
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			if (result != 0)
			{
				m_owner.popupDeviceError(response);
				// the control shows the station's value again
				m_owner.updateStatus(m_name, m_owner.m_status.get(m_name));
			}
			else
				m_owner.updateStatus(m_name, m_value);
			return result == 0;
		}
	}

	/** Resets all stations of the site, once the user confirms it. */
	public class StartSiteReset_Rule extends Rule
	{
		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = null;
			// A declined confirmation returns no message.
			if (confirm("site_reset_confirmation"))
			{
				message = new Message();
				message.setProtocolKey(SITE_RESET_KEY);
			}
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			updateResetDependencies(result);
			return result == 0;
		}
	}
}
