package css.device.platform.summit.gslc;

import css.device.platform.common.screens.channelnumber.BrChannelNumberScreenMaker;

/**
 * Builds the GSLC2's channel number screen: the base radio's screen and rules, which read the
 * GSLC2 type themselves (its channel number range is the general one, 1 to 30).
 */
public class Gslc2ChannelNumberScreenMaker extends BrChannelNumberScreenMaker
{
}
