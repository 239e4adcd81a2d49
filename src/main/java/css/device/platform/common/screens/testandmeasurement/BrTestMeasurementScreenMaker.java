package css.device.platform.common.screens.testandmeasurement;

import css.core.service.RuleIfc;
import css.core.service.SessionManager;
import css.device.common.screens.GenericScreenMaker;

public class BrTestMeasurementScreenMaker extends GenericScreenMaker
{
	public BrTestMeasurementScreenMaker()
	{
		m_screenName = "Test And Measurement Screen";
		m_gui = new BrTestMeasurementScreen();
		m_screenSize_X = 300;
		m_screenSize_Y = 150;
		m_handle = this;

		// Request 101 reads the transmitter's state under key 2199 at start ("INI"), and its
		// result goes to updateTransmitterMode.
		m_cmdHandlerRulesTable = new Object[][]
		{
			{
				new Integer(101),
				new String[]{ "sTransmitterMode" },
				new String[]{ "Byte" },
				new Integer(2199)
			}
		};

		// The "INI" row sends request 101 once, when the screen starts.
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

		// This row names the screen method as a string. If updateTransmitterMode(int, Byte) is
		// renamed, this string must change with it.
		m_guiUpdaterRulesTable = new Object[][]
		{
			{
				new Integer(101),
				"updateTransmitterMode",
				new String[]{ "-1" }
			}
		};
	}

	protected void registerAllRules(SessionManager sessionMgr)
	{
		// This cast holds because the constructor sets m_gui to a BrTestMeasurementScreen.
		// Subclasses such as SummitTestMeasurementScreenMaker inherit that constructor.
		BrTestMeasurementScreen screen = (BrTestMeasurementScreen)m_gui;

		// The key buttons send their key; the rules are inner classes of the screen instance.
		sessionMgr.addRule(screen.getKeyUpButton(), new RuleIfc[] { screen.new KeyUp_Rule() });
		sessionMgr.addRule(screen.getDeKeyButton(), new RuleIfc[] { screen.new DeKey_Rule() });
	}
}
