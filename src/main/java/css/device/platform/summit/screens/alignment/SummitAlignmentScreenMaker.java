package css.device.platform.summit.screens.alignment;

import css.device.common.screens.GenericScreenMaker;

public class SummitAlignmentScreenMaker extends GenericScreenMaker
{
}
