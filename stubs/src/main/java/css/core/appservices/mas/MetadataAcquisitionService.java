// Stand-in for the host's device metadata (css.core.appservices.mas.MetadataAcquisitionService).
package css.core.appservices.mas;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.util.Devices;

public class MetadataAcquisitionService
{
	/** The name of the connected device, or null when none is connected. */
	public static String getDeviceName()
	{
		String deviceType = ConnectionInfoObject.getDeviceType();
		return deviceType == null ? null : Devices.getBrDeviceName(deviceType);
	}
}
