package css.device.common.tables;

/**
 * The SNMP parameters that the common site-controller commands read. Each entry: parameter name,
 * OID, BER type (2 = integer, 4 = octet string).
 */
public interface ScCommonOidTable
{
	/**
	 * A single row: scState is read as a BER integer.
	 */
	static final Object[][] SCCOMMON_OID_TABLE = new Object[][] {
		new Object[] { "scState", ".1.3.6.1.4.1.161.3.5.9.1", (byte) 2 }
	};
}
