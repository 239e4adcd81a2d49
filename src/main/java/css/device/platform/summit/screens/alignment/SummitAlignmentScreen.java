package css.device.platform.summit.screens.alignment;

import css.core.screens.tools.StatusBarListener;
import css.device.common.screens.GenericScreen;
import css.device.common.screens.GenericScreenMaker;

public class SummitAlignmentScreen extends GenericScreen
{
	private static final long serialVersionUID = 1L;

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker)
	{
	}

	public void initialize()
	{
	}

	boolean isMsBR3600()
	{
		return false;
	}

	boolean isIR3600()
	{
		return false;
	}

	boolean isDeviceInServiceMode()
	{
		return false;
	}
}
