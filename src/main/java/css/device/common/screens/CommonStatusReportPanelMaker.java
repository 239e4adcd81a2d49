package css.device.common.screens;

public class CommonStatusReportPanelMaker extends GenericScreenMaker
{
}
