// Stand-in for the host's connection details (css.core.appservices.cs.ConnectionInfoObject).
package css.core.appservices.cs;

public class ConnectionInfoObject
{
	/** The connected device's type, css.core.deviceandhwtype, or null when none is set. */
	public static String getDeviceType()
	{
		return System.getProperty("css.core.deviceandhwtype");
	}

	/** How long a restarting device may take, in milliseconds: the setting css.core.resettimeout. */
	public static String getResetTimeout()
	{
		return System.getProperty("css.core.resettimeout", "120000");
	}
}
