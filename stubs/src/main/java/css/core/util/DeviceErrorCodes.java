// Stand-in for the host framework's device error codes (css.core.util.DeviceErrorCodes).
package css.core.util;

public class DeviceErrorCodes
{
	/** Codes of the general device error block, -0x40000 down to -0x4FFFF. */
	private static final int GENERAL_FIRST = -0x40000;
	private static final int GENERAL_LAST = -0x4FFFF;

	/**
	 * Tells whether a code the device returned as error data is a general device error, which has
	 * its own text in the loaded messages.
	 */
	public static boolean isInGeneralErrorRange(Integer code)
	{
		return code != null && code.intValue() <= GENERAL_FIRST && code.intValue() >= GENERAL_LAST;
	}
}
