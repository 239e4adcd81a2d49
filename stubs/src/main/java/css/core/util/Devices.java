// Stand-in for the host framework's device catalogue (css.core.util.Devices). The connected
// device is named by the system property css.core.deviceandhwtype in the form
// "<APPLICATION>[:<HARDWARE>]", for example "CONVBR" or "GSLC2:HW2"; the predicates read the
// application part.
package css.core.util;

import java.util.EnumSet;
import java.util.Set;

public enum Devices
{
	LSS, LSS_GEN2, HPDBR, HPDBR_GEN2, IR, CONVBR, CONVBR_GEN2, MSBR3600, GSLC, GSLC2, ISR,
	GCM8000, GCM8000_CONV, GRV8000, HPDSC, ISC, SSC;

	private static final Set<Devices> BASE_RADIOS =
		EnumSet.of(LSS, LSS_GEN2, HPDBR, HPDBR_GEN2, IR, CONVBR, CONVBR_GEN2, MSBR3600, GSLC, GSLC2, ISR);

	/** Returns the device of the given name, or null when the name is not known. */
	public static Devices getDeviceByName(String name)
	{
		for (Devices device : values())
		{
			if (device.name().equalsIgnoreCase(name))
				return device;
		}
		return null;
	}

	/** Returns the application part of a device and hardware type. */
	public static String getBrDeviceName(String deviceAndHwType)
	{
		int colon = deviceAndHwType.indexOf(':');
		return colon < 0 ? deviceAndHwType : deviceAndHwType.substring(0, colon);
	}

	private static boolean is(String deviceAndHwType, Devices... devices)
	{
		if (deviceAndHwType == null)
			return false;
		Devices device = getDeviceByName(getBrDeviceName(deviceAndHwType));
		for (Devices candidate : devices)
		{
			if (candidate == device)
				return true;
		}
		return false;
	}

	public static boolean isBaseRadio(String deviceAndHwType)
	{
		return is(deviceAndHwType, BASE_RADIOS.toArray(new Devices[0]));
	}

	public static boolean isMsbrApplication(String deviceAndHwType)
	{
		return is(deviceAndHwType, LSS, LSS_GEN2);
	}

	public static boolean isMsBR3600Application(String deviceAndHwType)
	{
		return is(deviceAndHwType, MSBR3600);
	}

	public static boolean isIR3600Application(String deviceAndHwType)
	{
		return is(deviceAndHwType, IR);
	}

	public static boolean isGSLC2Application(String deviceAndHwType)
	{
		return is(deviceAndHwType, GSLC2);
	}

	public static boolean isGSLCApplication(String deviceAndHwType)
	{
		return is(deviceAndHwType, GSLC);
	}

	public static boolean isHpdBrApplication(String deviceAndHwType)
	{
		return is(deviceAndHwType, HPDBR, HPDBR_GEN2);
	}

	public static boolean isIsrApplication(String deviceAndHwType)
	{
		return is(deviceAndHwType, ISR);
	}

	public static boolean isConvBrApplication(String deviceAndHwType)
	{
		return is(deviceAndHwType, CONVBR, CONVBR_GEN2);
	}

	public static boolean isGcm8000ConvPlatform(String deviceAndHwType)
	{
		return is(deviceAndHwType, GCM8000_CONV);
	}

	public static boolean isGRV8000Platform(String deviceAndHwType)
	{
		return is(deviceAndHwType, GRV8000);
	}

	public static boolean isGcm8000Platform(String deviceAndHwType)
	{
		return is(deviceAndHwType, GCM8000, GCM8000_CONV);
	}

	public static boolean isHpdscPlatform(String deviceAndHwType)
	{
		return is(deviceAndHwType, HPDSC);
	}

	public static boolean isIscPlatform(String deviceAndHwType)
	{
		return is(deviceAndHwType, ISC);
	}

	public static boolean isSscPlatform(String deviceAndHwType)
	{
		return is(deviceAndHwType, SSC);
	}
}
