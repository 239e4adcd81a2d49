package css.device.platform.summit.tables;

/**
 * The Summit service's SNMP parameters that the common BR table does not hold. Each entry:
 * parameter name, OID, BER type (2 = integer, 4 = octet string).
 */
public interface SummitOidTable 
{
	/**
	 * Each row must keep the order name, OID, BER type. The names are the parameters used in the
	 * screens' tables, such as forwardPower, reflectedPower and receivedSignal for the metering
	 * screen. The MS-BR3600 and I-RBR3600 tables are this same array, so changing a row here
	 * changes all three.
	 */
	static final Object[][] SUMMIT_OID_TABLE = new Object[][] {
		new Object[] { "nmaAgentState", ".1.3.6.1.4.1.161.3.5.9.4", (byte) 2 },
		new Object[] { "nmaVLanNumberActual", ".1.3.6.1.4.1.161.3.5.9.5", (byte) 2 },
		new Object[] { "nmaVLanCount", ".1.3.6.1.4.1.161.3.5.9.6", (byte) 2 },
		new Object[] { "nmaVLanNumberRequested", ".1.3.6.1.4.1.161.3.5.9.7", (byte) 2 },
		new Object[] { "vlanNumberActual", ".1.3.6.1.4.1.161.3.5.8.1", (byte) 2 },
		new Object[] { "vlanCount", ".1.3.6.1.4.1.161.3.5.8.2", (byte) 2 },
		new Object[] { "vlanNumberRequested", ".1.3.6.1.4.1.161.3.5.8.3", (byte) 2 },
		new Object[] { "sPowerSupplyType", ".1.3.6.1.4.1.161.3.6.22.2.8.4.1.1", (byte) 2 },
		new Object[] { "batteryType", ".1.3.6.1.4.1.161.3.6.22.2.8.4.1.2", (byte) 2 },
		// Version, Status Report and Metering screens
		new Object[] { "softwareVersion", ".1.3.6.1.4.1.161.3.6.22.2.9.1.1", (byte) 4 },
		new Object[] { "hardwareVersion", ".1.3.6.1.4.1.161.3.6.22.2.9.1.2", (byte) 4 },
		new Object[] { "statusReport", ".1.3.6.1.4.1.161.3.6.22.2.9.2.1", (byte) 4 },
		new Object[] { "forwardPower", ".1.3.6.1.4.1.161.3.6.22.2.9.3.1", (byte) 2 },
		new Object[] { "reflectedPower", ".1.3.6.1.4.1.161.3.6.22.2.9.3.2", (byte) 2 },
		new Object[] { "receivedSignal", ".1.3.6.1.4.1.161.3.6.22.2.9.3.3", (byte) 2 }
	};

	/** The MS-BR3600 has the same parameters */
	static final Object[][] SUMMIT_MSBR3600_OID_TABLE = SUMMIT_OID_TABLE;

	/** The I-RBR3600 has the same parameters */
	static final Object[][] SUMMIT_IRBR3600_OID_TABLE = SUMMIT_OID_TABLE;
}
