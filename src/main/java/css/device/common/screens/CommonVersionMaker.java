package css.device.common.screens;

public class CommonVersionMaker extends GenericScreenMaker
{
	public CommonVersionMaker()
	{
		m_screenName = "Version Screen";
		m_gui = new CommonVersionScreen();
		m_screenSize_X = 300;
		m_screenSize_Y = 120;
		// The screen is handed this maker when buildService builds it.
		m_handle = this;

		// Request 101 reads the software and hardware versions under key 1006 at start ("INI"),
		// and its result goes to updateVersions.
		m_cmdHandlerRulesTable = new Object[][]
		{
			{
				new Integer(101),
				new String[]{ "softwareVersion", "hardwareVersion" },
				new String[]{ "String[]", "String[]" },
				new Integer(1006)
			}
		};

		m_guiListenerRulesTable = new Object[][]
		{
			{
				"INI",
				new Integer(101),
				null,
				null,
				null,
				null
			}
		};

		// The parameter order of request 101 matches updateVersions' arguments after the result:
		// software version, then hardware version.
		m_guiUpdaterRulesTable = new Object[][]
		{
			{
				new Integer(101),
				"updateVersions",
				new String[]{ "-1" }
			}
		};
	}
}
