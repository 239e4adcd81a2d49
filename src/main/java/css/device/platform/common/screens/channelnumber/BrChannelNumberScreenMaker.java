package css.device.platform.common.screens.channelnumber;

import css.device.common.screens.ChannelNumberScreenMaker;

public class BrChannelNumberScreenMaker extends ChannelNumberScreenMaker
{
}
