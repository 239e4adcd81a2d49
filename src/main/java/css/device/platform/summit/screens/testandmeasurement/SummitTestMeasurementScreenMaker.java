package css.device.platform.summit.screens.testandmeasurement;

import css.device.platform.common.screens.testandmeasurement.BrTestMeasurementScreenMaker;

/**
 * The Test And Measurement screen of the HPD base radios: the same screen and keys as the other
 * base radios.
 */
public class SummitTestMeasurementScreenMaker extends BrTestMeasurementScreenMaker
{
}
