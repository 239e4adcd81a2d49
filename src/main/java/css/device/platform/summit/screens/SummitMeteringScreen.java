/*
 * Shows the station's forward power, reflected power and received signal through the common value
 * screen's labels and error text.
 */
package css.device.platform.summit.screens;

import css.device.common.screens.CommonValueScreen;

/**
 * Screen that shows the station's metered values.
 */
public class SummitMeteringScreen extends CommonValueScreen
{
	private static final long serialVersionUID = 1L;

	public SummitMeteringScreen()
	{
		super(new String[] { "Forward Power (W)", "Reflected Power (W)", "Received Signal (dBm)" },
			"Unable to get the metered values from the station.");
	}

	/**
	 * Hands the read's result and the three arrays on in the same order as the labels.
	 */
	public void updateMeters(int result, Integer[] forwardPower, Integer[] reflectedPower, Integer[] receivedSignal)
	{
		showValues(result, forwardPower, reflectedPower, receivedSignal);
	}
}
