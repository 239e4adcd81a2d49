// Stand-in for the device: a simulated land-mobile base radio, in process and without a network.
// It keeps the radio's state (its SNMP MIB by OID and the values behind the service protocol
// keys) and answers every request from that one state, dispatched by protocol key, so a value
// that is set reads back. A reset reports the initializing mode for a while, then the radio is up
// again. Tests may make a key fail (failKey) to reach the service's error paths.
package sim;

import css.core.service.Convert;
import css.core.service.DataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class SimRadio
{
	/** The radio does not know the protocol key. */
	public static final int UNKNOWN_KEY = -0x40001;
	/** The radio has no object under the requested OID. */
	public static final int NO_SUCH_OBJECT = -0x40002;
	/** The radio refused the request or its value. */
	public static final int REJECTED = -0x40003;
	/** The request is not allowed in the radio's current mode. */
	public static final int WRONG_MODE = -0x40004;

	/** Reference oscillator status: 1 operational (0 failed, 2 warming up, 15 not present). */
	public static final int OSCILLATOR_OPERATIONAL = 1;
	/** Auto alignment status: 0 running, 1 failed or aborted, 2 completed. */
	public static final int AUTO_ALIGNMENT_RUNNING = 0;
	public static final int AUTO_ALIGNMENT_FAILED = 1;
	public static final int AUTO_ALIGNMENT_COMPLETED = 2;

	/** Device modes as the radio reports them. */
	public static final int MODE_INITIALIZING = 1;
	public static final int MODE_NORMAL = 2;
	public static final int MODE_SERVICE = 5;

	// OIDs of the radio's MIB
	static final String OID_DEVICE_MODE = ".1.3.6.1.4.1.161.3.6.22.2.1.2.1.2";
	static final String OID_CHANNEL_NUMBER = ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.1";

	private static final SimRadio RADIO = new SimRadio();

	private final Map<String, Object> m_mib = new HashMap<String, Object>();
	private final Map<Integer, Integer> m_failures = new HashMap<Integer, Integer>();
	private final List<Consumer<DataObject>> m_realTimeListeners = new CopyOnWriteArrayList<Consumer<DataObject>>();
	private long m_restartUntil;

	// Vlan Screen state

	// Channel Number Screen state

	// Status Panel Screen state: the status fields by name (one not set is 0), whether the
	// real-time status session runs, and the diagnostic messages collected since the last capture
	private final Map<String, Object> m_status = new HashMap<String, Object>();
	private boolean m_statusSession;
	private final StringBuilder m_diagnostics = new StringBuilder();

	/** The status field each Status Panel Screen setting key sets, from the parameter of its name */
	private static final Map<Integer, String> STATUS_SETTINGS = Map.of(2301, "SpeakerLevel", 2302,
		"IntercomState", 2303, "AnalogRXQualifiers", 2304, "getLocalSpeakerSource", 2305, "DiagnosticType",
		2307, "sCommandsGetTXPL", 2311, "RepeaterState", 2312, "SelectiveAlarm");

	// Alignment Screen state

	// alignment session, transmitter and reference oscillator state (Alignment Screen, the
	// cross-platform alignment panels and the Test And Measurement screens)
	private boolean m_alignmentSession;
	private boolean m_keyed;
	private int m_oscillatorStatus;
	private int m_oscillatorValue;
	private int m_savedOscillatorValue;
	private int m_autoAlignmentStatus;
	private int m_autoAlignmentPollsLeft;

	// cross-platform alignment panels state

	// Version, Status Report, Metering and Test And Measurement state

	private SimRadio()
	{
		reset();
	}

	/** Puts the radio back in its starting state: up, in Normal mode, with its default values. */
	public synchronized void reset()
	{
		m_mib.clear();
		m_failures.clear();
		m_restartUntil = 0;
		m_mib.put(OID_DEVICE_MODE, MODE_NORMAL);
		m_mib.put(OID_CHANNEL_NUMBER, 12);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.2.1.3", 2);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.23", 7);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.29", 418);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.25", "Station 1");
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.24", "North Hill");
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.3.4.1.2", 851012500);
		m_mib.put(".1.3.6.1.4.1.161.3.6.12.2.1.4.1.27", 3);
		m_mib.put(".1.3.6.1.4.1.161.3.6.46.2.1.4.1.27", 4);
		m_mib.put(".1.3.6.1.4.1.161.3.6.60.2.1.8.1.1", 5);
		m_mib.put(".1.3.6.1.4.1.161.3.6.60.2.1.2.1.1", 419);
		m_mib.put(".1.3.6.1.4.1.161.3.6.61.2.1.2.1.1", 420);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.6.4.1.7", 806012500);
		m_mib.put(".1.3.6.1.4.1.161.3.6.77.2.1.4.1.1", 6);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.12", 3);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.13", 3);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.40", 0);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.6.4.1.22", 1);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.14", 1);
		m_mib.put(".1.3.6.1.4.1.161.3.6.46.2.1.4.1.47", 1);
		m_mib.put(".1.3.6.1.4.1.161.3.6.12.2.1.4.1.35", 1);
		m_mib.put(".1.3.6.1.4.1.161.3.6.46.2.1.4.1.19", 1);
		for (int channel = 1; channel <= 64; channel++)
			m_mib.put(".1.3.6.1.4.1.161.3.6.46.2.1.6.1.2." + channel, channel <= 16 ? 1 : 0);

		// Vlan Screen defaults

		// Channel Number Screen defaults

		// Status Panel Screen defaults
		m_status.clear();
		m_statusSession = false;
		m_diagnostics.setLength(0);
		m_status.put("ChannelPersonality", 1);
		m_status.put("SpeakerLevel", 10);
		m_status.put("RepeaterState", 1);
		m_status.put("NetworkAccessCode", 659);
		m_status.put("TxPlDpl", new byte[] { 0x05, 0x26 });
		m_status.put("RxPlDpl", new byte[] { 0x05, 0x26 });
		m_status.put("CurrentTXFreq", Convert.toBytes(851012500));
		m_status.put("CurrentRXFreq", Convert.toBytes(806012500));
		m_status.put("GetSubscriberID", Convert.toBytes(1001));
		m_status.put("GetReceiveTgId", Convert.toBytes(101));
		m_status.put("GetTransmitTgId", Convert.toBytes(101));

		// Alignment Screen defaults

		m_alignmentSession = false;
		m_keyed = false;
		m_oscillatorStatus = OSCILLATOR_OPERATIONAL;
		m_oscillatorValue = 32768;
		m_savedOscillatorValue = m_oscillatorValue;
		m_autoAlignmentStatus = AUTO_ALIGNMENT_RUNNING;
		m_autoAlignmentPollsLeft = 0;

		// cross-platform alignment panels defaults

		// Version, Status Report, Metering and Test And Measurement defaults
	}

	public static SimRadio get()
	{
		return RADIO;
	}

	/** The SNMP keys: 1004 gets values, 1005 sets them, 1006 gets table columns. */
	public static boolean isSnmpKey(int protocolKey)
	{
		return protocolKey == 1004 || protocolKey == 1005 || protocolKey == 1006;
	}

	/**
	 * Answers a request. SNMP keys name their values by OID, the other keys by the service
	 * protocol's parameter names.
	 */
	public synchronized DataObject request(int protocolKey, Map<String, Object> parameters)
	{
		DataObject reply = new DataObject();
		Integer failure = m_failures.get(protocolKey);
		if (failure != null)
		{
			fail(reply, failure);
			return reply;
		}
		switch (protocolKey)
		{
			case 1004:
			case 1006:
				for (String oid : parameters.keySet())
				{
					Object value = snmpValue(oid);
					if (value == null)
						reply.setError(NO_SUCH_OBJECT);
					else if (protocolKey == 1004)
						reply.setParameterValue(oid, value instanceof List ? ((List<?>) value).get(0) : value);
					else
						reply.setParameterValue(oid, new Vector<Object>(value instanceof List ? (List<?>) value : List.of(value)));
				}
				break;
			case 1005:
				for (Map.Entry<String, Object> entry : parameters.entrySet())
				{
					if (!setSnmpValue(entry.getKey(), entry.getValue()))
						reply.setError(REJECTED);
				}
				break;
			case 2010:
				setMode(MODE_NORMAL, reply);
				break;
			case 2011:
				setMode(MODE_SERVICE, reply);
				break;
			case 2012:
				reply.setParameterValue("deviceMode", deviceMode());
				break;
			case 2015:
				restart();
				break;

			// Vlan Screen

			// Channel Number Screen

			// Status Panel Screen: 2001 starts and 2155 stops the real-time status session (the
			// radio pushes each status change while it runs), 2180 reads status fields, 2150/2151
			// enable/inhibit the transmitter and 2152/2153 the receiver; 2300 channel personality
			// (enabled ones only), 2301-2305, 2307, 2311, 2312 the STATUS_SETTINGS, 2306 diagnostic
			// capture, 2308 three test tones and 2309 1 kHz tone (service mode), 2310 test tone off,
			// 2313 site reset
			case 2001:
				m_statusSession = true;
				break;
			case 2155:
				m_statusSession = false;
				break;
			case 2180:
				for (String name : parameters.keySet())
					reply.setParameterValue(name, m_status.getOrDefault(name, 0));
				break;
			case 2150:
			case 2151:
				changeStatus("TransmitterOperationalState", protocolKey - 2150);
				break;
			case 2152:
			case 2153:
				changeStatus("ReceiverOperationalState", protocolKey - 2152);
				break;
			case 2300:
				Object personality = parameters.get("ChannelPersonality");
				if (Integer.valueOf(1).equals(m_mib.get(".1.3.6.1.4.1.161.3.6.46.2.1.6.1.2." + personality)))
					changeStatus("ChannelPersonality", personality);
				else
					fail(reply, REJECTED);
				break;
			case 2301:
			case 2302:
			case 2303:
			case 2304:
			case 2305:
			case 2307:
			case 2311:
			case 2312:
				Object setting = parameters.get(STATUS_SETTINGS.get(protocolKey));
				if (setting == null)
					fail(reply, REJECTED);
				else
					changeStatus(STATUS_SETTINGS.get(protocolKey), setting);
				break;
			case 2306:
				reply.setParameterValue("DiagnosticMessages", m_diagnostics.toString());
				m_diagnostics.setLength(0);
				break;
			case 2308:
			case 2309:
				if (deviceMode() == MODE_SERVICE)
					changeStatus("TransmitterActivity", 1);
				else
					fail(reply, WRONG_MODE);
				break;
			case 2310:
				changeStatus("TransmitterActivity", 0);
				break;
			case 2313:
				restart();
				break;

			// Alignment Screen

			// alignment session, transmitter and reference oscillator
			case 2003:
				m_alignmentSession = true;
				break;
			case 2109:
				m_alignmentSession = false;
				break;
			case 2196:
				if (deviceMode() == MODE_SERVICE)
					m_keyed = true;
				else
					fail(reply, WRONG_MODE);
				break;
			case 2198:
				m_keyed = false;
				break;
			case 2199:
				reply.setParameterValue("sTransmitterMode", m_keyed ? 1 : 0);
				break;
			case 2185:
				reply.setParameterValue("SacFrequencyReferenceOscillatorStatus", m_oscillatorStatus);
				break;
			case 2187:
				reply.setParameterValue("SacFrequencyReferenceValue", m_oscillatorValue);
				break;
			case 2190:
				Object value = parameters.get("FrequencyReferenceSetValue");
				if (value instanceof Integer && (Integer) value >= 0 && (Integer) value <= 65535 && deviceMode() == MODE_SERVICE)
					m_oscillatorValue = (Integer) value;
				else
					fail(reply, REJECTED);
				break;
			case 2191:
			case 2192:
				if (deviceMode() == MODE_SERVICE && m_oscillatorStatus == OSCILLATOR_OPERATIONAL)
				{
					m_autoAlignmentStatus = AUTO_ALIGNMENT_RUNNING;
					m_autoAlignmentPollsLeft = Integer.getInteger("sim.autoAlignmentPolls", 3);
				}
				else
					fail(reply, WRONG_MODE);
				break;
			case 2193:
				m_savedOscillatorValue = m_oscillatorValue;
				break;
			case 2194:
				if (m_autoAlignmentPollsLeft > 0)
					m_autoAlignmentStatus = AUTO_ALIGNMENT_FAILED;
				m_autoAlignmentPollsLeft = 0;
				break;
			case 2195:
				if (m_autoAlignmentPollsLeft > 0 && --m_autoAlignmentPollsLeft == 0)
				{
					m_autoAlignmentStatus = AUTO_ALIGNMENT_COMPLETED;
					m_oscillatorValue += 120;
				}
				reply.setParameterValue("GetAutoAlignmentStatus", new byte[] { (byte) m_autoAlignmentStatus });
				break;

			// cross-platform alignment panels

			// Version, Status Report, Metering and Test And Measurement screens

			default:
				reply.setError(UNKNOWN_KEY);
		}
		return reply;
	}

	/** Fails a request with an error that the reply also carries as its error data. */
	private static void fail(DataObject reply, int error)
	{
		reply.setError(error);
		reply.setParameterValue("ErrorData", error);
	}

	public synchronized boolean isAlignmentSessionOpen()
	{
		return m_alignmentSession;
	}

	public synchronized boolean isKeyed()
	{
		return m_keyed;
	}

	public synchronized int getOscillatorValue()
	{
		return m_oscillatorValue;
	}

	public synchronized int getSavedOscillatorValue()
	{
		return m_savedOscillatorValue;
	}

	/** Sets the reference oscillator's status: 1 operational, 0 failed, 2 warming up, 15 not present. */
	public synchronized void setOscillatorStatus(int status)
	{
		m_oscillatorStatus = status;
	}

	/**
	 * Changes a status field; the diagnostic messages note it while a diagnostic type is set, and
	 * the change is pushed while the real-time status session runs.
	 */
	private void changeStatus(String name, Object value)
	{
		m_status.put(name, value);
		if (!Integer.valueOf(0).equals(m_status.getOrDefault("DiagnosticType", 0)))
			m_diagnostics.append(name).append(" = ").append(value).append('\n');
		if (m_statusSession)
			push(Map.of(name, value));
	}

	/** A hardware event: a status field of the radio changes (a byte string is stored as byte[]). */
	public synchronized void setStatus(String name, Object value)
	{
		changeStatus(name, value);
	}

	public synchronized Object status(String name)
	{
		return m_status.getOrDefault(name, 0);
	}

	public synchronized boolean isStatusSessionRunning()
	{
		return m_statusSession;
	}

	/** Returns the value under an OID, as the radio reports it now, or null. */
	public synchronized Object snmpValue(String oid)
	{
		if (OID_DEVICE_MODE.equals(oid))
			return deviceMode();
		return m_mib.get(oid);
	}

	/** Sets an object the radio has; false when there is none under the OID or it refuses. */
	private boolean setSnmpValue(String oid, Object value)
	{
		if (value == null || !m_mib.containsKey(oid))
			return false;
		m_mib.put(oid, value);
		return true;
	}

	public synchronized int deviceMode()
	{
		return isRestarting() ? MODE_INITIALIZING : (Integer) m_mib.get(OID_DEVICE_MODE);
	}

	private void setMode(int mode, DataObject reply)
	{
		if (isRestarting())
			reply.setError(WRONG_MODE);
		else
			m_mib.put(OID_DEVICE_MODE, mode);
	}

	/** Restarts the radio: it reports initializing for sim.restartMillis (5 s), then it is up. */
	public synchronized void restart()
	{
		m_restartUntil = System.currentTimeMillis() + Long.getLong("sim.restartMillis", 5000L);
	}

	public synchronized boolean isRestarting()
	{
		return System.currentTimeMillis() < m_restartUntil;
	}

	/** Makes every request under the key fail with the error, until clearFailures. */
	public synchronized void failKey(int protocolKey, int error)
	{
		m_failures.put(protocolKey, error);
	}

	public synchronized void clearFailures()
	{
		m_failures.clear();
	}

	public void addRealTimeListener(Consumer<DataObject> listener)
	{
		m_realTimeListeners.add(listener);
	}

	public void removeRealTimeListener(Consumer<DataObject> listener)
	{
		m_realTimeListeners.remove(listener);
	}

	/** Pushes named values to every real-time listener. */
	void push(Map<String, Object> values)
	{
		DataObject data = new DataObject();
		for (Map.Entry<String, Object> value : values.entrySet())
			data.setParameterValue(value.getKey(), value.getValue());
		for (Consumer<DataObject> listener : new ArrayList<Consumer<DataObject>>(m_realTimeListeners))
			listener.accept(data);
	}
}
