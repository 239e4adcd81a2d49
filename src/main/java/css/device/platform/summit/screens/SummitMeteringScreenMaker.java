package css.device.platform.summit.screens;

import css.device.common.screens.GenericScreenMaker;

public class SummitMeteringScreenMaker extends GenericScreenMaker
{
}
