package css.device.common.screens;

public class CommonVersionMaker extends GenericScreenMaker
{
}
