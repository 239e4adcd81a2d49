package css.device.platform.common.screens.testandmeasurement;

import css.device.common.screens.GenericScreenMaker;

public class BrTestMeasurementScreenMaker extends GenericScreenMaker
{
}
