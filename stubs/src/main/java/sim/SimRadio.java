// Stand-in for the device: a simulated land-mobile base radio, in process and without a network.
// It keeps the radio's state (its SNMP MIB by OID and the values behind the service protocol
// keys) and answers every request from that one state, dispatched by protocol key, so a value
// that is set reads back. A reset reports the initializing mode for a while, then the radio is up
// again. Tests may make a key fail (failKey) to reach the service's error paths, or answer late
// (delayKey).
package sim;

import css.core.service.Convert;
import css.core.service.DataObject;
import css.core.util.Devices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

public final class SimRadio
{
	/** The radio does not know the protocol key. */
	private static final int UNKNOWN_KEY = -0x40001;
	/** The radio has no object under the requested OID. */
	private static final int NO_SUCH_OBJECT = -0x40002;
	/** The radio refused the request or its value. */
	public static final int REJECTED = -0x40003;
	/** The request is not allowed in the radio's current mode. */
	private static final int WRONG_MODE = -0x40004;

	/** Reference oscillator status: 1 operational (0 failed, 2 warming up, 15 not present). */
	private static final int OSCILLATOR_OPERATIONAL = 1;
	/** Auto alignment status: 0 running, 1 failed or aborted, 2 completed. */
	private static final int AUTO_ALIGNMENT_RUNNING = 0;
	private static final int AUTO_ALIGNMENT_FAILED = 1;
	private static final int AUTO_ALIGNMENT_COMPLETED = 2;

	/** Device modes as the radio reports them. */
	private static final int MODE_INITIALIZING = 1;
	public static final int MODE_NORMAL = 2;
	public static final int MODE_SERVICE = 5;

	/** Site controller application states (scState): 4 initializing, 1 up. */
	private static final int SC_STATE_UP = 1;
	private static final int SC_STATE_INITIALIZING = 4;

	// OIDs of the radio's MIB
	static final String OID_DEVICE_MODE = ".1.3.6.1.4.1.161.3.6.22.2.1.2.1.2";
	static final String OID_CHANNEL_NUMBER = ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.1";
	static final String OID_SC_STATE = ".1.3.6.1.4.1.161.3.5.9.1";
	static final String OID_AGENT_STATE = ".1.3.6.1.4.1.161.3.5.9.4";
	static final String OID_VLAN_ACTUAL = ".1.3.6.1.4.1.161.3.5.9.5";
	static final String OID_VLAN_COUNT = ".1.3.6.1.4.1.161.3.5.9.6";
	static final String OID_VLAN_REQUESTED = ".1.3.6.1.4.1.161.3.5.9.7";
	static final String OID_STATUS_REPORT = ".1.3.6.1.4.1.161.3.6.22.2.9.2.1";
	static final String OID_FORWARD_POWER = ".1.3.6.1.4.1.161.3.6.22.2.9.3.1";
	static final String OID_REFLECTED_POWER = ".1.3.6.1.4.1.161.3.6.22.2.9.3.2";
	/** The radio has a channel for each personality in its MIB, under this OID plus the channel. */
	private static final String OID_PERSONALITY = ".1.3.6.1.4.1.161.3.6.46.2.1.6.1.2.";
	/** The radio's older VLAN objects are the same objects under other OIDs. */
	private static final Map<String, String> OLD_VLAN_OIDS = Map.of(
		".1.3.6.1.4.1.161.3.5.8.1", OID_VLAN_ACTUAL,
		".1.3.6.1.4.1.161.3.5.8.2", OID_VLAN_COUNT,
		".1.3.6.1.4.1.161.3.5.8.3", OID_VLAN_REQUESTED);

	private static final SimRadio RADIO = new SimRadio();

	private final Map<String, Object> m_mib = new HashMap<String, Object>();
	private final Map<Integer, Integer> m_failures = new HashMap<Integer, Integer>();
	private final Map<Integer, Long> m_delays = new HashMap<Integer, Long>();
	private final List<Consumer<DataObject>> m_realTimeListeners = new CopyOnWriteArrayList<Consumer<DataObject>>();
	private long m_restartUntil;
	private long m_connectionLostUntil;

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
	/** OIDs of the transmit and receive frequencies in Hz, also read under 5319 and 5320 */
	static final String OID_TX_FREQUENCY = ".1.3.6.1.4.1.161.3.6.22.2.3.4.1.2";
	static final String OID_RX_FREQUENCY = ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.7";
	/** The received signal's level, in CSQ level units, and its SINAD in tenths of a dB */
	private static final int RX_SIGNAL_LEVEL = 12;
	private static final int RX_SINAD_TENTHS = 182;
	/** Channel bandwidth: 0 12.5 kHz, 1 25 kHz; each has its CSQ level, current and saved */
	private int m_csqBandwidth;
	private final int[] m_csqLevels = new int[2];
	private final int[] m_savedCsqLevels = new int[2];
	/** Analog Rx qualifier: 0 CSQ, 1 open Rx, 2 Rx qualifiers */
	private int m_rxQualifier;
	/** The measurements being pushed, by the name of their value */
	private final Map<String, TimerTask> m_measurements = new HashMap<String, TimerTask>();
	private final Timer m_pushTimer = new Timer("sim pushes", true);

	// alignment session, transmitter and reference oscillator state (Alignment Screen, the
	// cross-platform alignment panels and the Test And Measurement screens)
	private boolean m_alignmentSession;
	private boolean m_keyed;
	/** The power the keyed transmitter sends forward and gets reflected, in W */
	private static final int FORWARD_POWER = 100;
	private static final int REFLECTED_POWER = 2;
	private int m_oscillatorValue;
	private int m_savedOscillatorValue;
	private int m_autoAlignmentStatus;
	private int m_autoAlignmentPollsLeft;

	// cross-platform alignment panels state
	private int m_batteryEqualization;
	private final byte[] m_wirelineLevels = new byte[20];
	private final byte[] m_savedWirelineLevels = new byte[20];
	private boolean m_wirelineTone;

	private SimRadio()
	{
		reset();
	}

	/** Puts the radio back in its starting state: up, in Normal mode, with its default values. */
	public synchronized void reset()
	{
		m_mib.clear();
		m_failures.clear();
		m_delays.clear();
		m_restartUntil = 0;
		m_connectionLostUntil = 0;
		m_mib.put(OID_DEVICE_MODE, MODE_NORMAL);
		m_mib.put(OID_CHANNEL_NUMBER, 12);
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
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.13", 3);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.1.4.1.14", 1);
		m_mib.put(".1.3.6.1.4.1.161.3.6.46.2.1.4.1.47", 1);
		m_mib.put(".1.3.6.1.4.1.161.3.6.46.2.1.4.1.19", 1);
		for (int channel = 1; channel <= 64; channel++)
			m_mib.put(OID_PERSONALITY + channel, channel <= 16 ? 1 : 0);

		// Vlan Screen defaults
		// feature bitmap: bit 0 of its first byte announces the nma VLAN objects
		m_mib.put(".1.3.6.1.4.1.161.3.5.9.3", new byte[] { 0x1F, 0x00 });
		m_mib.put(OID_AGENT_STATE, 1);
		m_mib.put(OID_VLAN_ACTUAL, 1);
		m_mib.put(OID_VLAN_COUNT, 8);
		m_mib.put(OID_VLAN_REQUESTED, 1);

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
		m_csqBandwidth = 0;
		m_csqLevels[0] = m_savedCsqLevels[0] = 10;
		m_csqLevels[1] = m_savedCsqLevels[1] = 14;
		m_rxQualifier = 1;
		for (TimerTask measurement : m_measurements.values())
			measurement.cancel();
		m_measurements.clear();

		m_alignmentSession = false;
		m_keyed = false;
		m_oscillatorValue = 32768;
		m_savedOscillatorValue = m_oscillatorValue;
		m_autoAlignmentStatus = AUTO_ALIGNMENT_RUNNING;
		m_autoAlignmentPollsLeft = 0;

		// cross-platform alignment panels defaults
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.8.4.1.1", 11);
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.8.4.1.2", 16);
		m_batteryEqualization = 0;
		Arrays.fill(m_wirelineLevels, (byte) 0);
		m_wirelineLevels[1] = 56;
		System.arraycopy(m_wirelineLevels, 0, m_savedWirelineLevels, 0, m_wirelineLevels.length);
		m_wirelineTone = false;

		// Version and Metering defaults (the status report and the power come from the state)
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.9.1.1", "R02.10.05");
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.9.1.2", "HW 03.01");
		m_mib.put(".1.3.6.1.4.1.161.3.6.22.2.9.3.3", -87);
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
		Long delay = m_delays.get(protocolKey);
		try
		{
			// waiting gives up the radio's lock, so it answers other requests meanwhile
			if (delay != null)
				wait(delay);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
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
			case 2313:
				restart();
				m_connectionLostUntil = m_restartUntil;
				break;

			// Channel Number Screen
			case 2020:
				// It refuses a channel it has not, answering the error data in place of the number.
				Object channel = parameters.get("channelNumber");
				if (channel != null && m_mib.containsKey(OID_PERSONALITY + channel))
					m_mib.put(OID_CHANNEL_NUMBER, channel);
				else
				{
					reply.setError(REJECTED);
					reply.setParameterValue("channelNumber", REJECTED);
				}
				break;

			// Status Panel Screen: 2001 starts and 2155 stops the real-time status session (the
			// radio pushes each status change while it runs), 2180 reads status fields, 2150/2151
			// enable/inhibit the transmitter and 2152/2153 the receiver; 2300 channel personality
			// (enabled ones only), 2301-2305, 2307, 2311, 2312 the STATUS_SETTINGS, 2306 diagnostic
			// capture, 2308 three test tones and 2309 1 kHz tone (service mode), 2310 test tone off;
			// 2313 site reset is answered with the station reset (2015)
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
				if (Integer.valueOf(1).equals(m_mib.get(OID_PERSONALITY + personality)))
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

			// Alignment Screen
			case 5200:
				reply.setParameterValue("sCsqGetChannelBandwidth", m_csqBandwidth);
				break;
			case 5201:
			case 5202:
				if (inServiceMode(reply))
					m_csqBandwidth = protocolKey - 5201;
				break;
			case 5203:
				reply.setParameterValue("sCsqGetRxQualifier", m_rxQualifier);
				break;
			case 5204:
			case 5205:
			case 5217:
				if (inServiceMode(reply))
					m_rxQualifier = protocolKey == 5217 ? 2 : protocolKey - 5204;
				break;
			case 5206:
				reply.setParameterValue("sCsqGetThresholdLevel", m_csqLevels[m_csqBandwidth]);
				break;
			case 5207:
			case 5209:
				Object level = parameters.get(protocolKey == 5207 ? "sCsqSetThresholdLevel" : "sCsqSaveThresholdLevel");
				if (!(level instanceof Byte) || (Byte) level < 0)
					fail(reply, REJECTED);
				else if (inServiceMode(reply))
				{
					m_csqLevels[m_csqBandwidth] = (Byte) level;
					if (protocolKey == 5209)
						m_savedCsqLevels[m_csqBandwidth] = (Byte) level;
				}
				break;
			case 5208:
				inServiceMode(reply);
				break;
			case 5210:
				Object volume = parameters.get("setSpeakerVolumeCSQ");
				if (!(volume instanceof Byte) || (Byte) volume < 0 || (Byte) volume > 20)
					fail(reply, REJECTED);
				else
					inServiceMode(reply);
				break;
			case 5221:
				measure("sCsqSINADValue", () -> RX_SINAD_TENTHS);
				break;
			case 5222:
				stopMeasuring("sCsqSINADValue");
				break;
			case 5224:
				measure("sCsqStateValue", () -> RX_SIGNAL_LEVEL >= m_csqLevels[m_csqBandwidth] ? 1 : 0);
				break;
			case 5225:
				stopMeasuring("sCsqStateValue");
				break;
			case 5319:
				reply.setParameterValue("sTxFrequency", Convert.toBytes((Integer) m_mib.get(OID_TX_FREQUENCY)));
				break;
			case 5320:
				reply.setParameterValue("sCsqGetReceiverFrequency", Convert.toBytes((Integer) m_mib.get(OID_RX_FREQUENCY)));
				break;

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
				reply.setParameterValue("SacFrequencyReferenceOscillatorStatus", OSCILLATOR_OPERATIONAL);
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
				if (deviceMode() == MODE_SERVICE)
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
			case 5000:
				reply.setParameterValue("batteryEqualizationStatus", m_batteryEqualization);
				break;
			case 5001:
			case 5002:
				m_batteryEqualization = protocolKey == 5001 ? 1 : 0;
				break;
			case 5313:
			case 5321:
				// the alignment type (wireline, battery equalization): taken, nothing of it is read back
				break;
			case 5300:
				reply.setParameterValue("sWirelineGetLevels", m_wirelineLevels.clone());
				break;
			case 5301:
				System.arraycopy(m_wirelineLevels, 0, m_savedWirelineLevels, 0, m_wirelineLevels.length);
				break;
			case 5303:
				// the 1 kHz tone level in tenths of a dB below 0 dBm, 0 to 200
				Object toneLevel = parameters.get("setWireline1kHz");
				if (toneLevel instanceof Number && ((Number) toneLevel).intValue() >= 0 && ((Number) toneLevel).intValue() <= 200)
				{
					m_wirelineLevels[0] = (byte) (((Number) toneLevel).intValue() >> 8);
					m_wirelineLevels[1] = (byte) ((Number) toneLevel).intValue();
				}
				else
					fail(reply, REJECTED);
				break;
			case 5314:
				if (deviceMode() == MODE_SERVICE)
					m_wirelineTone = true;
				else
					fail(reply, WRONG_MODE);
				break;
			case 5318:
				m_wirelineTone = false;
				break;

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

	/** True in service mode; else the reply fails as not allowed in the current mode. */
	private boolean inServiceMode(DataObject reply)
	{
		if (deviceMode() == MODE_SERVICE)
			return true;
		fail(reply, WRONG_MODE);
		return false;
	}

	/** Pushes a measured value (as bytes) every sim.pushMillis ms (1 s) until it is stopped. */
	private void measure(String name, IntSupplier value)
	{
		stopMeasuring(name);
		TimerTask measurement = new TimerTask()
		{
			public void run()
			{
				byte[] bytes;
				synchronized (SimRadio.this)
				{
					bytes = Convert.toBytes(value.getAsInt());
				}
				push(Map.of(name, bytes));
			}
		};
		m_measurements.put(name, measurement);
		long period = Long.getLong("sim.pushMillis", 1000L);
		m_pushTimer.schedule(measurement, period, period);
	}

	private void stopMeasuring(String name)
	{
		TimerTask measurement = m_measurements.remove(name);
		if (measurement != null)
			measurement.cancel();
	}

	/** The CSQ level of the current bandwidth: as set, or as saved. */
	public synchronized int getCsqLevel(boolean saved)
	{
		return (saved ? m_savedCsqLevels : m_csqLevels)[m_csqBandwidth];
	}

	/** Analog Rx qualifier: 0 CSQ, 1 open Rx, 2 Rx qualifiers. */
	public synchronized int getRxQualifier()
	{
		return m_rxQualifier;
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

	/** Battery equalization: 0 off, 1 on. */
	public synchronized int getBatteryEqualization()
	{
		return m_batteryEqualization;
	}

	public synchronized boolean isWirelineToneOn()
	{
		return m_wirelineTone;
	}

	/** The wireline levels the radio saved (bytes 0-1: the 1 kHz tone level in tenths of a dB). */
	public synchronized byte[] getSavedWirelineLevels()
	{
		return m_savedWirelineLevels.clone();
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
		if (OID_SC_STATE.equals(oid))
			return isRestarting() ? SC_STATE_INITIALIZING : SC_STATE_UP;
		if (OID_STATUS_REPORT.equals(oid))
			return statusReport();
		if (OID_FORWARD_POWER.equals(oid))
			return m_keyed ? FORWARD_POWER : 0;
		if (OID_REFLECTED_POWER.equals(oid))
			return m_keyed ? REFLECTED_POWER : 0;
		return m_mib.get(OLD_VLAN_OIDS.getOrDefault(oid, oid));
	}

	/** The status report's lines, from the radio's mode and its transmitter's and receiver's state. */
	private List<String> statusReport()
	{
		int mode = deviceMode();
		String[] state = { "Enabled", "Inhibited", "Failed" };
		return List.of("Mode: " + (mode == MODE_SERVICE ? "Service" : mode == MODE_NORMAL ? "Normal" : "Initializing"),
			"Transmitter: " + state[(Integer) status("TransmitterOperationalState")],
			"Receiver: " + state[(Integer) status("ReceiverOperationalState")]);
	}

	/** Sets an object the radio has; false when there is none under the OID or it refuses. */
	private boolean setSnmpValue(String oid, Object value)
	{
		oid = OLD_VLAN_OIDS.getOrDefault(oid, oid);
		if (value == null || !m_mib.containsKey(oid))
			return false;
		if (OID_VLAN_REQUESTED.equals(oid))
			return switchVlan(value);
		m_mib.put(oid, value);
		return true;
	}

	/**
	 * Switches to a requested VLAN (1 to the VLAN count); a site controller (HPDSC, ISC, SSC)
	 * restarts for it.
	 */
	private boolean switchVlan(Object vlan)
	{
		if (!(vlan instanceof Integer) || (Integer) vlan < 1 || (Integer) vlan > (Integer) m_mib.get(OID_VLAN_COUNT))
			return false;
		m_mib.put(OID_VLAN_REQUESTED, vlan);
		m_mib.put(OID_VLAN_ACTUAL, vlan);
		String type = System.getProperty("css.core.deviceandhwtype");
		if (Devices.isHpdscPlatform(type) || Devices.isIscPlatform(type) || Devices.isSscPlatform(type))
			restart();
		return true;
	}

	public synchronized int vlanNumber()
	{
		return (Integer) m_mib.get(OID_VLAN_ACTUAL);
	}

	/** Sets the NMA agent state; 1 and 6 let the service change the VLAN. */
	public synchronized void setAgentState(int state)
	{
		m_mib.put(OID_AGENT_STATE, state);
	}

	public synchronized int deviceMode()
	{
		return isRestarting() ? MODE_INITIALIZING : (Integer) m_mib.get(OID_DEVICE_MODE);
	}

	/** Puts the radio in a mode (MODE_NORMAL, MODE_SERVICE), as its own front panel would. */
	public synchronized void setDeviceMode(int mode)
	{
		m_mib.put(OID_DEVICE_MODE, mode);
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

	/** A station or site reset (2015, 2313) drops the connection until the radio is up again. */
	public synchronized boolean isConnectionLost()
	{
		return System.currentTimeMillis() < m_connectionLostUntil;
	}

	/** Makes every request under the key fail with the error, until the radio is reset. */
	public synchronized void failKey(int protocolKey, int error)
	{
		m_failures.put(protocolKey, error);
	}

	/** Makes the radio answer every request under the key that many milliseconds late, until it is reset. */
	public synchronized void delayKey(int protocolKey, long millis)
	{
		m_delays.put(protocolKey, millis);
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
