package css.device.common.screens;

/**
 * Screen that shows the station's status report, one line per entry.
 */
public class CommonStatusReportScreen extends CommonValueScreen
{
	private static final long serialVersionUID = 1L;

	public CommonStatusReportScreen()
	{
		super(new String[] { "Status Report" }, "Unable to get the status report from the station.");
	}

	public void updateStatusReport(int result, String[] statusReport)
	{
		// The report is the screen's only value, so it becomes a one-row table.
		showValues(result, new Object[][] { statusReport });
	}
}
