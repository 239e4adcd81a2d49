package css.device.platform.summit.gslc;

import css.device.common.screens.ChannelNumberScreenMaker;

public class Gslc2ChannelNumberScreenMaker extends ChannelNumberScreenMaker
{
}
