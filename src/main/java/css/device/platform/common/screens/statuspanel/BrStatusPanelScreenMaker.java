/*
 * Sets up the status panel screen by filling inherited GenericScreenMaker fields with three tables
 * keyed by integer rule keys, then binds the screen's sub-panel components to rule objects in
 * registerAllRules. The command handler table gives each key its method names, their parameter
 * types at matching positions, and a failure error code. The GUI listener table ties a trigger
 * (the "INI" string, the "X" string, or a component path) to a key, with an expected Boolean, a
 * condition method name and an action name. The updater table ties a key to a GUI method and a
 * string argument array. Every key used in the listener and updater tables has a row in the
 * command handler table. registerAllRules reads the BrStatusPanelScreen object created in the
 * constructor, so the constructor must run first.
 */
package css.device.platform.common.screens.statuspanel;

import css.core.service.ConditionRule;
import css.core.service.Rule;
import css.core.service.RuleIfc;
import css.core.service.SessionManager;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.CssLogger;
import css.core.util.component.CSSJComboBox;
import css.device.common.screens.GenericScreenMaker;
import css.device.platform.common.tables.BrCommonOidTable;

/**
 * The screen maker of the status panel screen. It defines the rules tables
 * of the screen and registers its component rules.
 */
public class BrStatusPanelScreenMaker extends GenericScreenMaker implements
        CssErrorCodes, CssConstants, BrCommonOidTable {

    /**
     * Component field name used as a trigger in the listener table, where it starts the reset rule
     * 102 with the condition method "userRequest" and no action.
     */
    private static final String RESET_BTN = "m_resetBtn";
    /**
     * Dotted path to a button inside m_stationStatusPanel. Its two listener rows differ only in
     * key and expected Boolean next to "m_stationStatusPanel.isReceiverEnable": TRUE goes with the
     * inhibit key 106 and FALSE with the enable key 104.
     */
    private static final String RECEIVER_INHIBIT_BTN =
        "m_stationStatusPanel.m_receiverDisableBtn";
    /**
     * Same layout as the receiver button path: TRUE beside
     * "m_stationStatusPanel.isTransmitterEnable" goes with key 105 and FALSE with key 103, and
     * both rows name "m_window.lockWindow" as the action.
     */
    private static final String TRANSMIT_INHIBIT_BTN =
        "m_stationStatusPanel.m_transmitterDisableBtn";
    /**
     * Type name for array-valued parameters in the common-parameter rows. The single-value rows,
     * such as ErrorData, spell "Integer" directly instead, so array and scalar types stay
     * distinct.
     */
    private static final String PARAM_STRING = "String[]";
    /**
     * Array type for the numeric common parameters, for example BrSiteID, SystemId, TxFreq and
     * RxFreq in the row for key 100.
     */
    private static final String PARAM_INTEGER = "Integer[]";

    /**
     * Key 99 fetches "deviceMode" as a single Integer. Its "INI" listener row has no condition or
     * action, its last column is Boolean.TRUE, and its updater is "getServiceMode" with the
     * argument "-1".
     */
    private static final int RULE_GET_DEVICE_MODE_KEY = 99;
    /**
     * Keys 102 to 106 are the reset, enable and inhibit commands. The enable and inhibit keys each
     * return one Integer "ErrorData" and carry their own failure code.
     */
    private static final int RULE_RCVR_INHIBIT = 106;
    /**
     * Key 105 runs when the transmitter button's condition is expected TRUE; its updater is
     * "m_stationStatusPanel.updateTransmitterDisable".
     */
    private static final int RULE_XMIT_INHIBIT = 105;
    /**
     * Key 104 is paired with FALSE on the receiver button; its updater is
     * "m_stationStatusPanel.updateReceiverEnable".
     */
    private static final int RULE_RCVR_ENABLE = 104;
    /**
     * Key 103 is paired with FALSE on the transmitter button; its updater is
     * "m_stationStatusPanel.updateTransmitterEnable".
     */
    private static final int RULE_XMIT_ENABLE = 103;
    /**
     * Key 102 is the only command row whose method names and parameter types are both null. Its
     * updater "updateResetDependencies" takes "-2" rather than "-1".
     */
    private static final int RULE_RESET_DEVICE = 102;
    /**
     * Key 111 owns the largest command row: 56 method names and 56 types matched by position. For
     * example, the 27th and 28th names, TxPlDpl and RxPlDpl, line up with "byte[]", and the 29th,
     * ChannelPersonality, lines up with "Integer". Adding or removing a name needs the same change
     * at the same index in the type array.
     */
    private static final int RULE_REAL_TIME_INIT_PACKET = 111;
    /**
     * Key 100 reads six values (site and system ids, two names, two frequencies). Its "INI" row is
     * conditioned on "isSupport6Parameters", and its updater is
     * "m_hardwareStatusPanel.updateStationStatus".
     */
    private static final int RULE_COMMON_PARAMS_NON_3600 = 100;
    /**
     * Key 113 reads only BrSiteID, StationName and BrSiteName, gated by "isIR3600Application". Key
     * 122 uses that same condition for the system id.
     */
    private static final int RULE_COMMON_PARAMS_IRBR3600 = 113;
    /**
     * Key 114 reads StationName alone, gated by "isMsBR3600Application". That condition also gates
     * keys 121 and 123.
     */
    private static final int RULE_COMMON_PARAMS_MSBR3600 = 114;
    /**
     * Key 115 reads four values, including GSLCSubsiteId, gated by "isGSLC2Application". The plain
     * GSLC subsite key 124 uses "isGSLCApplication" instead.
     */
    private static final int RULE_COMMON_PARAMS_GSLC2 = 115;
    /**
     * Key 101 is one of four subsite keys (101, 120, 123, 124) whose updater is
     * "m_hardwareStatusPanel.updateScreenSubSiteId". Each of the four is gated by a different
     * application condition.
     */
    private static final int RULE_MSBR_SUBSITE = 101;
    // Convergence Site
    private static final int RULE_CVBR_SUBSITE = 120;
    // MSBR3600 System ID
    private static final int RULE_MSBR3600_SYS_ID = 121;
    // I-RBR3600 System ID
    private static final int RULE_IRBR3600_SYS_ID = 122;
    // MSBR3600 COMMON PARAM Subsite Id
    private static final int RULE_MSBR3600_SUBSITE_ID = 123;
    /**
     * Key 124 reads "GSLCSubsiteId" by itself, as an Integer array.
     */
    private static final int RULE_GSLC_SUBSITE = 124;
    /**
     * Key 125 reads "infrastructureInterface", gated by "isConvBrApplication". Its updater is
     * "m_stationStatusPanel.isIntercomEnable" rather than a method on the hardware panel.
     */
    private static final int RULE_CVBR_INFRASTRUCTURE_IFACE = 125;

    /**
     * Despite its name, this value is a rule key in the same 99–126 series. It reads
     * "convBRComparator" and updates through "m_stationCommandTab.setComparatorType". Keys 126,
     * 120 and 125 share the condition "isConvBrApplication".
     */
    private static final int COMPARATOR_TYPE = 126;

    /**
     * Logger used for enter/exit tracing in the constructor and in registerAllRules.
     */
    private static final CssLogger LOG = CssLogger
            .getCssLogger(BrStatusPanelScreenMaker.class);

    /**
     * Assigns every table and setting on inherited fields. The method names in the tables are
     * plain strings, so a renamed GUI or device method breaks only when those strings are
     * resolved, not at compile time.
     */
    public BrStatusPanelScreenMaker() {
        LOG.enter("BrStatusPanelScreenMaker");
        // Display name and session type for this screen, stored as plain strings on the base
        // class.
        super.m_screenName = "Status Panel Screen";
        super.m_sessionType = "real_time_status";
        // registerAllRules casts m_gui back to BrStatusPanelScreen. Assigning a different type
        // here would make that cast throw ClassCastException.
        super.m_gui = new BrStatusPanelScreen();
        // The base class receives this maker as its handle.
        super.m_handle = this;

        // Width and height values stored for the screen, 850 by 770.
        super.m_screenSize_X = 850;
        super.m_screenSize_Y = 770;

        /***********************************************************************
         * Set the command handler rules table to define the processing rules
         ***********************************************************************/
        super.m_cmdHandlerRulesTable =
            new Object[][] {
                /***************************************************************
                 * Key, MethodNames, ParameterTypes, failureErrorCode
                 **************************************************************/
                {
                    new Integer(RULE_GET_DEVICE_MODE_KEY),
                    new String[] { "deviceMode" },
                    new String[] { "Integer" },
                    new Integer(2012)
                },
                {
                    new Integer(10001),
                    new String[] {
                        "ProtocolConnectionType",
                        "TransmitType",
                        "TranslationInfo",
                        "realTimeDataPipe"
                    },
                    new String[] { "Byte", "Byte", "Object[][]", "Object" },
                    new Integer(2001)
                },
                {
                    new Integer(RULE_COMMON_PARAMS_NON_3600),
                    new String[] {
                        "BrSiteID",
                        "SystemId",
                        "StationName",
                        "BrSiteName",
                        "TxFreq",
                        "RxFreq"
                    },
                    new String[] {
                        PARAM_INTEGER,
                        PARAM_INTEGER,
                        PARAM_STRING,
                        PARAM_STRING,
                        PARAM_INTEGER,
                        PARAM_INTEGER
                    },
                    new Integer(1006)
                },
                {
                    new Integer(RULE_COMMON_PARAMS_IRBR3600),
                    new String[] { "BrSiteID", "StationName", "BrSiteName" },
                    new String[] { PARAM_INTEGER, PARAM_STRING, PARAM_STRING },
                    new Integer(1006)
                },
                {
                    new Integer(RULE_COMMON_PARAMS_MSBR3600),
                    new String[] { "StationName" },
                    new String[] { PARAM_STRING },
                    new Integer(1006)
                },
                {
                    new Integer(RULE_COMMON_PARAMS_GSLC2),
                    new String[] { "BrSiteID", "GSLCSubsiteId", 
                        "StationName", "BrSiteName" },
                    new String[] { PARAM_INTEGER, PARAM_INTEGER,
                            PARAM_STRING, PARAM_STRING },
                    new Integer(1006)
                },
                {
                    new Integer(RULE_MSBR_SUBSITE),
                    new String[] { "SubsiteId" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },
                {
                    new Integer(COMPARATOR_TYPE),
                    new String[] { "convBRComparator" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_CVBR_SUBSITE),
                    new String[] { "SubsiteIdConvBR" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_CVBR_INFRASTRUCTURE_IFACE),
                    new String[] { "infrastructureInterface" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_GSLC_SUBSITE),
                    new String[] { "GSLCSubsiteId" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_MSBR3600_SYS_ID),
                    new String[] { "MSBR3600SystemID" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_IRBR3600_SYS_ID),
                    new String[] { "IR3600SystemID" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_MSBR3600_SUBSITE_ID),
                    new String[] { "MSBR3600SubsiteId" },
                    new String[] { PARAM_INTEGER },
                    new Integer(1006)
                },

                {
                    new Integer(RULE_RESET_DEVICE),
                    null,
                    null,
                    new Integer(2015)
                },
                {
                    new Integer(RULE_XMIT_ENABLE),
                    new String[] { "ErrorData" },
                    new String[] { "Integer" },
                    new Integer(2150)
                },
                {
                    new Integer(RULE_RCVR_ENABLE),
                    new String[] { "ErrorData" },
                    new String[] { "Integer" },
                    new Integer(2152)
                },
                {
                    new Integer(RULE_XMIT_INHIBIT),
                    new String[] { "ErrorData" },
                    new String[] { "Integer" },
                    new Integer(2151)
                },
                {
                    new Integer(RULE_RCVR_INHIBIT),
                    new String[] { "ErrorData" },
                    new String[] { "Integer" },
                    new Integer(2153)
                },
                {
                    new Integer(RULE_REAL_TIME_INIT_PACKET),
                    new String[] {
                        "Exciter",
                        "ReceiverState",
                        "TxSynthesizer",
                        "RxSynthesizer",
                        "PowerAmplifier",
                        "PowerSupply",
                        "ControlModule",
                        "InfrastructureInterface",
                        "ExternalReference",
                        "StationOperationalMode",
                        "StationUsage",
                        "TransmitterOperationalState",
                        "TransmitterActivity",
                        "ReceiverOperationalState",
                        "ReceiverActivity",
                        "NetworkAccessCode",
                        "Lan1",
                        "Lan2",
                        "IntegratedRefA",
                        "IntegratedRefB",
                        "TransmitterActivitySlot2",
                        "ReceiverActivitySlot2",
                        "RepeaterState",
                        "RepeaterActivityState",
                        "RxAccessCode",
                        "SacFrequencyReference",
                        "TxPlDpl",
                        "RxPlDpl",
                        "ChannelPersonality",
                        "SpeakerLevel",
                        "IntercomState",
                        "TransmitSource",
                        "ScanState",
                        "Main/Standby",
                        "ScanChannel",
                        "OverVoltageAlarm",
                        "StationAlarm",
                        "AnalogInfrastructureState",
                        "AnalogRXQualifiers",
                        "sCommandsGetTXPL",
                        "SelectiveAlarm",
                        "CurrentTXFreq",
                        "CurrentRXFreq",
                        "GetSubscriberID",
                        "GetPowerSupplyStateNew",
                        "GetLinkRepeaterNumber",
                        "GetZoneControllerLinkState",
                        "GetSiteControllerRepeaterNumber",
                        "GetIRSiteState",
                        "GetIRSiteLANState",
                        "GetControlChannelRepeaterNumber",
                        "1PPS",
                        "GetReceiveTgId",
                        "GetTransmitTgId",
                        "getLocalSpeakerSource",
                        "AlternateDigitalInfrastructureLink"
                    },
                    new String[] {
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "byte[]",
                        "byte[]",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "byte[]",
                        "byte[]",
                        "byte[]",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "Integer",
                        "byte[]",
                        "byte[]",
                        "Integer",
                        "Integer"
                    },
                    new Integer(2180)
                },
                {
                    new Integer(10002), null, null, new Integer(2155)
                }
            };

        /***********************************************************************
         * Set the GUI listener rules table to define GUI actions to trigger
         **********************************************************************/
        super.m_guiListenerRulesTable =
            new Object[][] {
                {
                    "INI",
                    new Integer(RULE_GET_DEVICE_MODE_KEY),
                    null,
                    null,
                    null,
                    Boolean.TRUE
                },
                {
                    "INI",
                    new Integer(10001),
                    Boolean.TRUE,
                    "isLoginSuccessfull",
                    "startSession",
                    Boolean.TRUE
                },
                {
                    "INI",
                    new Integer(RULE_COMMON_PARAMS_NON_3600),
                    Boolean.TRUE,
                    "isSupport6Parameters",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_COMMON_PARAMS_IRBR3600),
                    Boolean.TRUE,
                    "isIR3600Application",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_COMMON_PARAMS_MSBR3600),
                    Boolean.TRUE,
                    "isMsBR3600Application",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_COMMON_PARAMS_GSLC2),
                    Boolean.TRUE,
                    "isGSLC2Application",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_MSBR_SUBSITE),
                    Boolean.TRUE,
                    "isMsbrApplication",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(COMPARATOR_TYPE),
                    Boolean.TRUE,
                    "isConvBrApplication",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_CVBR_SUBSITE),
                    Boolean.TRUE,
                    "isConvBrApplication",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_CVBR_INFRASTRUCTURE_IFACE),
                    Boolean.TRUE,
                    "isConvBrApplication",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_GSLC_SUBSITE),
                    Boolean.TRUE,
                    "isGSLCApplication",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_MSBR3600_SYS_ID),
                    Boolean.TRUE,
                    "isMsBR3600Application",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_IRBR3600_SYS_ID),
                    Boolean.TRUE,
                    "isIR3600Application",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_MSBR3600_SUBSITE_ID),
                    Boolean.TRUE,
                    "isMsBR3600Application",
                    null,
                    null
                },
                {
                    "INI",
                    new Integer(RULE_REAL_TIME_INIT_PACKET),
                    null,
                    null,
                    null,
                    null
                },
                {
                    "X",
                    new Integer(10002),
                    Boolean.TRUE,
                    "canCloseScreen",
                    "closeScreen",
                    null
                },
                {
                    TRANSMIT_INHIBIT_BTN,
                    new Integer(RULE_XMIT_INHIBIT),
                    Boolean.TRUE,
                    "m_stationStatusPanel.isTransmitterEnable",
                    "m_window.lockWindow",
                    null
                },
                {
                    TRANSMIT_INHIBIT_BTN,
                    new Integer(RULE_XMIT_ENABLE),
                    Boolean.FALSE,
                    "m_stationStatusPanel.isTransmitterEnable",
                    "m_window.lockWindow",
                    null
                },
                {
                    RECEIVER_INHIBIT_BTN,
                    new Integer(RULE_RCVR_INHIBIT),
                    Boolean.TRUE,
                    "m_stationStatusPanel.isReceiverEnable",
                    "m_window.lockWindow",
                    null
                },
                {
                    RECEIVER_INHIBIT_BTN,
                    new Integer(RULE_RCVR_ENABLE),
                    Boolean.FALSE,
                    "m_stationStatusPanel.isReceiverEnable",
                    "m_window.lockWindow",
                    null
                },
                {
                    RESET_BTN,
                    new Integer(RULE_RESET_DEVICE), Boolean.TRUE, "userRequest", null, null
                }
            };

        /***********************************************************************
         * Set the GUI updater rules table to define actions that auto-executed
         * after command is executed by the command handler
         **********************************************************************/
        super.m_guiUpdaterRulesTable =
            new Object[][] {
                {
                    new Integer(RULE_GET_DEVICE_MODE_KEY),
                    "getServiceMode",
                    new String[] { "-1" }
                },
                {
                    new Integer(10001),
                    "handleStartSession",
                    new String[] { "-2" }
                },
                {
                    new Integer(RULE_GET_DEVICE_MODE_KEY),
                    "getServiceMode",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_COMMON_PARAMS_NON_3600),
                    "m_hardwareStatusPanel.updateStationStatus",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_COMMON_PARAMS_IRBR3600),
                    "m_hardwareStatusPanel.updateCommonParamsIrbr3600",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_COMMON_PARAMS_MSBR3600),
                    "m_hardwareStatusPanel.updateCommonParamsMsbr3600",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_COMMON_PARAMS_GSLC2),
                    "m_hardwareStatusPanel.updateCommonParamsGSLC2",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_MSBR_SUBSITE),
                    "m_hardwareStatusPanel.updateScreenSubSiteId",
                    new String[] { "-1" }
                },
                {
                    new Integer(COMPARATOR_TYPE),
                    "m_stationCommandTab.setComparatorType",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_CVBR_SUBSITE),
                    "m_hardwareStatusPanel.updateScreenSubSiteId",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_GSLC_SUBSITE),
                    "m_hardwareStatusPanel.updateScreenSubSiteId",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_MSBR3600_SYS_ID),
                    "m_hardwareStatusPanel.updateScreenSystemId",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_IRBR3600_SYS_ID),
                    "m_hardwareStatusPanel.updateScreenSystemId",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_MSBR3600_SUBSITE_ID),
                    "m_hardwareStatusPanel.updateScreenSubSiteId",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_CVBR_INFRASTRUCTURE_IFACE),
                    "m_stationStatusPanel.isIntercomEnable",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_RESET_DEVICE),
                    "updateResetDependencies",
                    new String[] { "-2" }
                },
                {
                    new Integer(RULE_XMIT_ENABLE),
                    "m_stationStatusPanel.updateTransmitterEnable",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_RCVR_ENABLE),
                    "m_stationStatusPanel.updateReceiverEnable",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_XMIT_INHIBIT),
                    "m_stationStatusPanel.updateTransmitterDisable",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_RCVR_INHIBIT),
                    "m_stationStatusPanel.updateReceiverDisable",
                    new String[] { "-1" }
                },
                {
                    new Integer(RULE_REAL_TIME_INIT_PACKET),
                    "handleInitialRealTimeStatus",
                    new String[] { "-1" }
                },
                {
                    new Integer(10002),
                    "handleStopSession",
                    new String[] { "-2" }
                },
            };

        // Tables are only assigned at this point. A key is traced through all three by value; for
        // example, 105 pairs TRANSMIT_INHIBIT_BTN with "m_window.lockWindow" in the listener
        // table, expects ErrorData with code 2151 in the command table, and names
        // updateTransmitterDisable in the updater table.
        LOG.exit("BrStatusPanelScreenMaker");
    }

    /**
     * Registers component-driven rules that the tables do not express. Each rule is an inner-class
     * instance built with "outer.new", so it is bound to the exact panel instance taken from
     * m_gui.
     */
    @Override
    protected void registerAllRules(SessionManager manager) {
        LOG.enter("registerAllRules");

        // Relies on the constructor having stored a BrStatusPanelScreen in m_gui.
        BrStatusPanelScreen gui = (BrStatusPanelScreen) super.m_gui;
        // Sub-panels are read straight from public fields of the screen. If any field is null
        // here, the first addRule that dereferences it fails with NullPointerException.
        BrStationStatusPanel ssPanel = gui.m_stationStatusPanel;
        DiagnosticMessageTab diagMgs = gui.m_diagnosticMessageTab;
        StationCommandTab stationCommandTab = gui.m_stationCommandTab;

        // The diagnostic tab's generic listener gets the rule that sets the diagnostic type to
        // disabled.
        manager.addRule(diagMgs.m_oGenericListener,
            new RuleIfc[] { diagMgs.new SetDiagnosticTypeToDisabled_Rule() });

        // The personality text field and the channel timer listener are registered separately: the
        // field gets GetEnabledPersonality_Rule and the timer listener gets SetPersonality_Rule.
        manager.addRule(ssPanel.m_txtSetPersonality,
            new RuleIfc[] { ssPanel.new GetEnabledPersonality_Rule() });

        // Timer events from the station status panel are routed to SetPersonality_Rule.
        manager.addRule(ssPanel.getSetChannelTimerListener(),
            new RuleIfc[] { ssPanel.new SetPersonality_Rule() });
        // Auto-lock is turned on for four components, each right after its addRule: the
        // personality field, the speaker volume spinner, the intercom checkbox and the local
        // speaker combo box. The diagnostic components and the Rx qualifier combo box do not get
        // it.
        manager.setAutoLockScreen(ssPanel.m_txtSetPersonality, true);

        // m_cmbTypes is cast to CSSJComboBox before registration. If the field holds another type,
        // the cast throws ClassCastException here.
        manager.addRule((CSSJComboBox) diagMgs.m_cmbTypes,
            new RuleIfc[] { diagMgs.new SetDiagnosticType_Rule() });

        // The capture component comes from a getter rather than a field, unlike most of the other
        // components.
        manager.addRule(diagMgs.getCaptureComponent(),
            new RuleIfc[] { diagMgs.new Capture_Rule() });

        // Speaker volume spinner changes go to SetSpeakerLevel_Rule.
        manager.addRule(ssPanel.m_spinSpeakerVolume,
            new RuleIfc[] { ssPanel.new SetSpeakerLevel_Rule() });
        // Auto-lock is enabled for the spinner just registered.
        manager.setAutoLockScreen(ssPanel.m_spinSpeakerVolume, true);

        // Intercom checkbox changes go to SetIntercomState_Rule.
        manager.addRule(ssPanel.m_chkIntercom,
            new RuleIfc[] { ssPanel.new SetIntercomState_Rule() });
        // Auto-lock is enabled for the intercom checkbox.
        manager.setAutoLockScreen(ssPanel.m_chkIntercom, true);

        // The Rx qualifier combo box gets a rule but no auto-lock call.
        manager.addRule(ssPanel.m_comboRxQualifier,
            new RuleIfc[] { ssPanel.new SetRxQualifier_Rule() });

        // local speaker
        manager.addRule(ssPanel.m_combo_localSpeakerVolume,
            new RuleIfc[] { ssPanel.new SetLocalSpeakerLevelRule() });
        // Auto-lock is enabled for the local speaker combo box registered just above.
        manager.setAutoLockScreen(ssPanel.m_combo_localSpeakerVolume, true);

        /**********************************************************************
         * Station Commands Tab Rules
         *********************************************************************/

        manager.addRule(stationCommandTab.getbtnTXPLComponent(),
            new RuleIfc[] { new ConditionRule(new Rule[] {
                stationCommandTab.new SetTXPL_ON_Rule(),
                stationCommandTab.new SetTXPL_OFF_Rule() }) });

        // The three-tone button and its timer listener are registered separately. The button gets
        // Set3TestTones_Rule and the listener on the next call gets Sleep_3TestTones_Rule.
        manager.addRule(stationCommandTab.getbtnTransmit3TestToneComponent(),
            new RuleIfc[] { stationCommandTab.new Set3TestTones_Rule() });

        // captures the timer expiration for the three tones
        manager.addRule(stationCommandTab.get3TestTonesTimerListener(),
            new RuleIfc[] { stationCommandTab.new Sleep_3TestTones_Rule() });

        // Same split for the 1 kHz tone: the button gets Set1KHzTones_Rule and its timer listener
        // gets Sleep_1KHz_Rule.
        manager.addRule(stationCommandTab.getbtn1KHzToneComponent(),
            new RuleIfc[] { stationCommandTab.new Set1KHzTones_Rule() });

        // captures the timer expiration for the 1 KHz tone
        manager.addRule(stationCommandTab.get1kHzTimerListener(),
            new RuleIfc[] { stationCommandTab.new Sleep_1KHz_Rule() });

        // Both repeat-mode rules (RK first, RS second) are passed as a single ConditionRule in one
        // array, like the TXPL and selective-alarm buttons.
        manager.addRule(stationCommandTab.getbtnRepeatModeComponent(),
            new RuleIfc[] { new ConditionRule(new Rule[] {
                stationCommandTab.new SetRepeatMode_RK_Rule(),
                stationCommandTab.new SetRepeatMode_RS_Rule() }) });

        // The ON and OFF selective-alarm rules are wrapped in one ConditionRule, ON listed first.
        manager.addRule(stationCommandTab.getbtnSelectiveAlarmsComponent(),
            new RuleIfc[] { new ConditionRule(new Rule[] {
                stationCommandTab.new SetSelectiveAlarms_ON_Rule(),
                stationCommandTab.new SetSelectiveAlarms_OFF_Rule() }) });

        /**********************************************************************
         * Site Reset
         *********************************************************************/

        // add the rule for the site reset
        manager.addRule(gui.m_siteResetBtn,
            new RuleIfc[] { gui.new StartSiteReset_Rule() });

        // Closes the trace opened at the start of registration; nothing is returned.
        LOG.exit("registerAllRules");
    }

}
