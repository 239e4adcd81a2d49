// Stand-in for the host's connection service (css.core.appservices.cs.ConnectionService). The
// device's address is the setting css.core.ipaddress (default 127.0.0.1, the simulated radio).
package css.core.appservices.cs;

public class ConnectionService
{
	public static String getIPAddress()
	{
		return System.getProperty("css.core.ipaddress", "127.0.0.1");
	}
}
