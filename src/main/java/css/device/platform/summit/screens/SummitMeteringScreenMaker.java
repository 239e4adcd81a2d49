/*
 * Configures the metering screen's name, size and three rule tables; the tables are tied together
 * only by request number 101, so a change to it must be made in every table.
 */
package css.device.platform.summit.screens;

import css.device.common.screens.GenericScreenMaker;

public class SummitMeteringScreenMaker extends GenericScreenMaker
{
	public SummitMeteringScreenMaker()
	{
		m_screenName = "Metering Screen";
		m_gui = new SummitMeteringScreen();
		m_screenSize_X = 300;
		m_screenSize_Y = 150;
		m_handle = this;

		// Request 101 reads the metered values under key 1006 at start ("INI"), and its result
		// goes to updateMeters.
		m_cmdHandlerRulesTable = new Object[][]
		{
			{
				new Integer(101),
				new String[]{ "forwardPower", "reflectedPower", "receivedSignal" },
				new String[]{ "Integer[]", "Integer[]", "Integer[]" },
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

		// The three array parameters of updateMeters are declared in the same order as the command
		// table's parameter names.
		m_guiUpdaterRulesTable = new Object[][]
		{
			{
				new Integer(101),
				"updateMeters",
				new String[]{ "-1" }
			}
		};
	}
}
