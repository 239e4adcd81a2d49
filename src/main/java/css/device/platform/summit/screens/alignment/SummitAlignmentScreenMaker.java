package css.device.platform.summit.screens.alignment;

import css.core.service.ConditionRule;
import css.core.service.Rule;
import css.core.service.RuleIfc;
import css.core.service.SessionManager;
import css.core.util.CssLogger;
import css.core.util.Devices;
import css.device.common.screens.GenericScreenMaker;

/**
 * The screen maker of the alignment screen. Its tables open the station's alignment session and
 * read the device mode at start; the tabs' rules are registered on their components.
 */
public class SummitAlignmentScreenMaker extends GenericScreenMaker
{
	private static final CssLogger LOG = CssLogger.getCssLogger(SummitAlignmentScreenMaker.class);

	private static final int RULE_START_ALIGNMENT_SESSION = 101;
	private static final int RULE_GET_DEVICE_MODE = 102;

	public SummitAlignmentScreenMaker()
	{
		m_screenName = "Alignment Screen";
		// registerAllRules casts m_gui to this type.
		m_gui = new SummitAlignmentScreen();
		m_screenSize_X = 560;
		m_screenSize_Y = 420;
		m_handle = this;

		// Opening the session sends no parameters and returns none.
		m_cmdHandlerRulesTable = new Object[][]
		{
			{
				Integer.valueOf(RULE_START_ALIGNMENT_SESSION),
				null,
				null,
				Integer.valueOf(2003)
			},
			{
				Integer.valueOf(RULE_GET_DEVICE_MODE),
				new String[] { "deviceMode" },
				new String[] { "Integer" },
				Integer.valueOf(2012)
			}
		};

		// The session is opened first; the device mode read then starts the tabs' reads.
		m_guiListenerRulesTable = new Object[][]
		{
			{ "INI", Integer.valueOf(RULE_START_ALIGNMENT_SESSION), null, null, null, null },
			{ "INI", Integer.valueOf(RULE_GET_DEVICE_MODE), null, null, null, null }
		};

		// Only the device mode read updates the screen. The result of opening the session goes to
		// no method.
		m_guiUpdaterRulesTable = new Object[][]
		{
			{
				Integer.valueOf(RULE_GET_DEVICE_MODE),
				"updateServiceMode",
				new String[] { "-1" }
			}
		};
	}

	protected void registerAllRules(SessionManager manager)
	{
		LOG.enter("registerAllRules");
		SummitAlignmentScreen screen = (SummitAlignmentScreen)m_gui;
		CarrierSquelchTab csq = screen.m_carrierSquelchTab;
		SacReferenceOscillatorFrequencyTab sac = screen.m_sacTab;

		/**********************************************************************
		 * Carrier Squelch tab
		 *********************************************************************/

		// The reads run only when the station takes the start of the carrier squelch process,
		// that is in service mode; ShowErrorMessageRule ends them.
		manager.addRule(csq.m_oGenericListener, new RuleIfc[] {
			csq.new StartCarrierSquelch(),
			csq.new GetThresholdLevel(),
			csq.new GetCurrentChannelBandwidth(),
			csq.new GetRxQualifier(),
			csq.new GetCurrentRxFrequency(),
			csq.new ShowErrorMessageRule() });
		// The CSQ state start sits in its own rule array on the same listener, not in the chain
		// above that ShowErrorMessageRule ends.
		manager.addRule(csq.m_oGenericListener, new RuleIfc[] { csq.new CSQState_Start() });

		manager.addRule(csq.m_setLevelBtn, new RuleIfc[] { csq.new SetThresholdLevel() });
		manager.addRule(csq.m_saveLevelBtn, new RuleIfc[] { csq.new SaveThresholdLevel() });
		manager.addRule(csq.m_bandwidth125Btn, new RuleIfc[] { csq.new SetChannelBandwidth_125() });
		manager.addRule(csq.m_bandwidth25Btn, new RuleIfc[] { csq.new SetChannelBandwidth_25() });
		manager.addRule(csq.m_cmbRxQualifiers, new RuleIfc[] { csq.new SetRxQualifiers_Rule() });
		manager.addRule(csq.getSpinComponent(), new RuleIfc[] { csq.new SetSpeakerVolume_Rule() });
		// Auto lock is set only for the speaker volume spinner.
		manager.setAutoLockScreen(csq.getSpinComponent(), true);
		manager.addRule(csq.m_sinadBtn, new RuleIfc[] { csq.new SINADMeasurement() });

		// Closing the window stops the SINAD measurement and the CSQ state. The rule that stops
		// the alignment session is registered on the same listener further below.
		manager.addRule(screen.m_closeListener, new RuleIfc[] {
			csq.new SINADMeasurement_Disable(),
			csq.new CSQState_Stop() });

		/**********************************************************************
		 * Reference Oscillator tab
		 *********************************************************************/

		// A module that is not present fails the status rule, so its value is not read.
		manager.addRule(sac.m_oGenericListener, new RuleIfc[] {
			sac.new Init_Rule_SacFreqRefOscStatus(),
			sac.new Get_SacFreqRefOsc_Value_Rule() });
		// The device type property is read once, here. A ConvBR station gets its own transmit
		// service rule in place of the hardware type rule.
		Rule hardwareRule = Devices.isConvBrApplication(System.getProperty("css.core.deviceandhwtype"))
			? sac.new Init_Rule_ConvBR_Tx_Service() : sac.new Init_Rule_Hardware_Type();
		manager.addRule(sac.m_oGenericListener, new RuleIfc[] { hardwareRule, sac.new Get_KeyUp_DeKey_Status_Rule() });
		manager.addRule(sac.m_oGenericListener, new RuleIfc[] { sac.new Init_Rule_Transmit_Frequency() });

		manager.addRule(sac.getRefOscValue(), new RuleIfc[] { sac.new Set_SACFreqOscVal_Rule() });
		manager.addRule(sac.m_autoAlignBtn, new RuleIfc[] { sac.new AutoAligment_Rule() });
		manager.addRule(sac.m_saveBtn, new RuleIfc[] { sac.new Save_SACFreqOscVal_Rule() });
		// The one button carries both the key-up and the de-key rule, wrapped in a ConditionRule.
		// The tab's button text follows setKeyUp.
		manager.addRule(sac.m_keyUpBtn, new RuleIfc[] { new ConditionRule(new Rule[] {
			sac.new KeyUp_Rule(),
			sac.new DeKey_Rule() }) });

		manager.addRule(screen.m_closeListener, new RuleIfc[] { sac.new Stop_AlignmentSession_Rule() });
		// The Close button runs Close_Screen. When the window closes, the closing listener fires
		// m_closeListener.
		manager.addRule(screen.m_closeBtn, new RuleIfc[] { sac.new Close_Screen() });
		LOG.exit("registerAllRules");
	}
}
