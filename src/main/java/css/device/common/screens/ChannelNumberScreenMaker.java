package css.device.common.screens;

/**
 * Base of the screen makers of the channel number screen.
 */
public abstract class ChannelNumberScreenMaker extends GenericScreenMaker
{
}
