// Stand-in for the host framework's utilities (css.core.util.CSSUtilities): the registry that maps
// the SNMP parameter names a service uses to the device's OIDs.
package css.core.util;

import css.core.service.DataObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CSSUtilities
{
	/** Error returned when a table row is not {name, OID, BER type}. */
	private static final int INVALID_OID_ROW = -1;

	private static final Map<String, String> OIDS = new ConcurrentHashMap<String, String>();

	/**
	 * Registers every {name, OID, BER type} row of a table with the SNMP interface.
	 *
	 * @return a data object whose error is 0 when every row was registered
	 */
	public static DataObject addOID(Object[][] table, String caller)
	{
		DataObject result = new DataObject();
		for (Object[] row : table)
		{
			if (row.length < 2 || !(row[0] instanceof String) || !(row[1] instanceof String))
			{
				result.setError(INVALID_OID_ROW);
				continue;
			}
			OIDS.put((String) row[0], (String) row[1]);
		}
		return result;
	}

	/** Returns the OID registered under an SNMP parameter name, or null. */
	public static String getOID(String name)
	{
		return OIDS.get(name);
	}
}
