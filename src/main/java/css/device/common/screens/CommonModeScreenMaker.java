/*
 * Configures the mode screen: the constructor supplies a CommonModeScreen with its size and rule
 * tables, and registerAllRules attaches the mode-change rules to that screen's button.
 */
package css.device.common.screens;

import css.core.service.ConditionRule;
import css.core.service.Rule;
import css.core.service.RuleIfc;
import css.core.service.SessionManager;
import css.core.util.CssLogger;

public class CommonModeScreenMaker extends GenericScreenMaker
{
	private static final String FILE = "CommonModeScreenMaker";
	private static final CssLogger LOG = CssLogger.getCssLogger(CommonModeScreenMaker.class);

	public CommonModeScreenMaker()
	{
		
		m_screenName = "Mode Screen";
		m_gui = new CommonModeScreen();
		m_screenSize_X = 300;
		m_screenSize_Y = 150;
		m_handle = this;
		
		// Request 101 reads deviceMode and instanceId as Integer arrays; the "INI" listener row
		// and the updater row below both use key 101, which links this request to
		// updateDeviceMode.
		m_cmdHandlerRulesTable = new Object[][] 
		{
			{
			    new Integer(101),
			    new String[]{ "deviceMode", "instanceId" },
			    new String[]{ "Integer[]", "Integer[]" },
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
		
		m_guiUpdaterRulesTable = new Object[][]
         {
             {
                 new Integer(101),
                 "updateDeviceMode",
                 new String[]{ "-1" }
             }		
		};
		
	}
	
	protected void registerAllRules(SessionManager sessionMgr)
	{
	
		// The cast relies on m_gui still holding the CommonModeScreen set in the constructor.
		CommonModeScreen modeScreen = (CommonModeScreen)m_gui;

		// Both rules are inner-class instances of that same screen, so they must be created
		// through modeScreen.
		sessionMgr.addRule(modeScreen.getChangeModeButton(), 
		        new RuleIfc[] { new ConditionRule(
		                new Rule[] {
		                        modeScreen.new ChangeToNormalMode_Rule(),
				                modeScreen.new ChangeToServiceMode_Rule()	
		                })});
	}
	
}
