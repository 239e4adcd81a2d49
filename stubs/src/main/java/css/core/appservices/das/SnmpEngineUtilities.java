// Stand-in for the host's SNMP engine (css.core.appservices.das.SnmpEngineUtilities): a get of one
// OID from the agent at an address. The only agent is the simulated radio, at the connection's
// address.
package css.core.appservices.das;

import css.core.appservices.cs.ConnectionService;

import sim.SimRadio;

public class SnmpEngineUtilities
{
	/** The value as text (an octet string as hex bytes "1F 00"), or null when nothing answers. */
	public static String getSnmpValue(String ipAddress, String oid)
	{
		if (!ConnectionService.getIPAddress().equals(ipAddress))
			return null;
		Object value = SimRadio.get().snmpValue(oid);
		if (!(value instanceof byte[]))
			return value == null ? null : value.toString();
		StringBuilder text = new StringBuilder();
		for (byte b : (byte[]) value)
			text.append(String.format("%02X ", b));
		return text.toString().trim();
	}
}
