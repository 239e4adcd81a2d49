/*
 * Shows the station's software and hardware versions by passing both read arrays to the shared
 * value display, which lists each array's elements one per line.
 */
package css.device.common.screens;

/**
 * Screen that shows the station's software and hardware versions.
 */
public class CommonVersionScreen extends CommonValueScreen
{
	private static final long serialVersionUID = 1L;

	public CommonVersionScreen()
	{
		super(new String[] { "Software Version", "Hardware Version" },
			"Unable to get the versions from the station.");
	}

	public void updateVersions(int result, String[] softwareVersion, String[] hardwareVersion)
	{
		showValues(result, softwareVersion, hardwareVersion);
	}
}
