package css.device.platform.summit.screens.testandmeasurement;

import css.device.common.screens.GenericScreenMaker;

public class SummitTestMeasurementScreenMaker extends GenericScreenMaker
{
}
