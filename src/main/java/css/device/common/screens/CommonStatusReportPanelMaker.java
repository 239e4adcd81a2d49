package css.device.common.screens;

public class CommonStatusReportPanelMaker extends GenericScreenMaker
{
	public CommonStatusReportPanelMaker()
	{
		m_screenName = "Status Report Screen";
		m_gui = new CommonStatusReportScreen();
		m_screenSize_X = 400;
		m_screenSize_Y = 200;
		// The screen is handed this maker when buildService builds it.
		m_handle = this;

		// Request 101 reads the status report, a table column of lines, under key 1006 at start
		// ("INI"), and its result goes to updateStatusReport.
		m_cmdHandlerRulesTable = new Object[][]
		{
			{
				new Integer(101),
				new String[]{ "statusReport" },
				new String[]{ "String[]" },
				new Integer(1006)
			}
		};

		// INI is the only trigger, so the report is read when the screen starts and by no control.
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

		m_guiUpdaterRulesTable = new Object[][]
		{
			{
				new Integer(101),
				"updateStatusReport",
				new String[]{ "-1" }
			}
		};
	}
}
