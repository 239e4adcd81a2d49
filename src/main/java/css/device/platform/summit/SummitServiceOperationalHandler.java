/*
 * Routes main-menu selections for the base-radio service to screen makers, keeping one maker of
 * each kind in this handler's fields. operationSelected compares the operation text against fixed
 * menu names, ignoring case. The first selection of a screen constructs its maker and calls
 * buildService, and later selections only call initialize on the cached maker. The Alignment,
 * Metering and Test And Measurement branches each disable the other two menu items, which
 * SummitServiceMaker.handleMenuItemDependencies enables again. Names that match no branch are
 * reported through Audit with code 1002.
 */
package css.device.platform.summit;

import css.core.util.CssConstants;
import css.core.util.Devices;
import css.device.common.screens.ChannelNumberScreenMaker;
import css.device.common.screens.CommonModeScreenMaker;
import css.device.common.screens.CommonNewVlanScreenMaker;
import css.device.common.screens.CommonStatusReportPanelMaker;
import css.device.common.screens.CommonVersionMaker;
import css.device.platform.common.screens.channelnumber.BrChannelNumberScreenMaker;
import css.device.platform.common.screens.statuspanel.BrStatusPanelScreenMaker;
import css.device.platform.common.screens.testandmeasurement.BrTestMeasurementScreenMaker;
import css.device.platform.summit.gslc.Gslc2ChannelNumberScreenMaker;
import css.device.platform.summit.screens.SummitMeteringScreenMaker;
import css.device.platform.summit.screens.alignment.SummitAlignmentScreenMaker;
import css.device.platform.summit.screens.testandmeasurement.SummitTestMeasurementScreenMaker;

import pnm.util.Audit;
import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * Handles the command form the main menu and launch the correct screen accordingly.
 */
public class SummitServiceOperationalHandler implements OperationHandlerIfc, CssConstants {
	/** The file name that this class is contained in */
	private static final String FILE = "SummitBRServiceOperationalHandler";
	/** The screen for Summit alignment screen */
	private SummitAlignmentScreenMaker summitAlignmentScreenMaker;
	/** The screen for channel number screen */
	private ChannelNumberScreenMaker channelNumberScreenMaker;
	/** The screen for common mode screen */
	private CommonModeScreenMaker commonModeScreenMaker;
	/** The screen for common version screen */
	private CommonVersionMaker commonVersionMaker;
	/** The screen for common status report screen */
	private CommonStatusReportPanelMaker commonStatusReportScreenMaker;
	/** The screen for Summit metering screen */
	private SummitMeteringScreenMaker summitMeteringScreenMaker;
	/** The screen for Summit test and measurement screen */
	private SummitTestMeasurementScreenMaker summitTestMeasurementScreenMaker;
	/** The screen for Common new VLAN screen */
	private CommonNewVlanScreenMaker commonNewVlanScreenMaker;	
	/** The screen for BR test and measurement screen */
	private BrTestMeasurementScreenMaker brTestMeasurementScreenMaker;
	/** The screen for BR status panel screen */
	private BrStatusPanelScreenMaker brStatusPanelMaker;
    
	/**
	 * Called when a operation is selected from the menu
	 * 
	 * @param operation selected menu item
	 * @param o extra parameters if needed
	 * 
	 */
   @Override
   public void operationSelected (String operation, Object o)
   {
	   // The device and hardware type is read from the system property on every call, with
	   // "UNKNOWN" as the fallback. Only the Channel Number and Test And Measurement branches use
	   // it to choose a screen class.
	   String deviceAndHwType;
	   deviceAndHwType = System.getProperty("css.core.deviceandhwtype", "UNKNOWN");
	   // A null operation throws NullPointerException here. Text that matches none of the branches
	   // falls through to the audit call at the end.
	   if (operation.equalsIgnoreCase("Version Screen"))
	   {
		   // buildService runs only while the field is still null, so each screen is built at most
		   // once per handler.
		   if (commonVersionMaker == null)
		   {
			   commonVersionMaker = new CommonVersionMaker();  
			   commonVersionMaker.buildService();
		   }
		   else
		   {
			   // Later selections reuse the built screen, so anything this handler needs on every
			   // showing goes through initialize.
			   commonVersionMaker.initialize();
		   }
	   }
	   else if (operation.equalsIgnoreCase("Status Report Screen"))
	   {
		   if (commonStatusReportScreenMaker == null)
		   {
			   commonStatusReportScreenMaker = new CommonStatusReportPanelMaker();  
			   commonStatusReportScreenMaker.buildService();
		   }
		   else
		   {
			   commonStatusReportScreenMaker.initialize();
		   }
	   }
	   else if (operation.equalsIgnoreCase("Channel Number Screen"))
	   {
		   if (channelNumberScreenMaker == null)
		   {
			   // The screen class is fixed when the field is first filled. A GSLC2 device type
			   // yields the GSLC2 variant, and anything else, including "UNKNOWN", yields the BR
			   // variant. Later calls reuse that instance even if the property has since changed.
			   if (Devices.isGSLC2Application(deviceAndHwType))
				   channelNumberScreenMaker = new Gslc2ChannelNumberScreenMaker();
			   else
				   channelNumberScreenMaker = new BrChannelNumberScreenMaker();
			   channelNumberScreenMaker.buildService();
		   }
		   else
		   {
			   channelNumberScreenMaker.initialize();
		   }
	   }
	   else if (operation.equalsIgnoreCase("Alignment Screen"))
	   {
		   if (summitAlignmentScreenMaker == null)
		   {
			   summitAlignmentScreenMaker = new SummitAlignmentScreenMaker();   
			   summitAlignmentScreenMaker.buildService();
		   }
		   else
		   {
			   summitAlignmentScreenMaker.initialize();
		   }
		   // Opening alignment disables Metering and Test And Measurement. The service maker
		   // enables them again when handleMenuItemDependencies receives "Alignment Screen" while
		   // Alignment_Screen is enabled.
		   EngineUtilities.getMainApplicationWindow().disableMenuItem("Metering_Screen");
		   EngineUtilities.getMainApplicationWindow().disableMenuItem("Test_And_Measurement_Screen");
	   }
	   else if (operation.equalsIgnoreCase("Mode Screen"))
	   {
		   if (commonModeScreenMaker == null)
		   {
			   commonModeScreenMaker = new CommonModeScreenMaker();
			   commonModeScreenMaker.buildService();
		   }
		   else
		   {
			   commonModeScreenMaker.initialize();
		   }
	   }
	   else if (operation.equalsIgnoreCase("Metering Screen"))
	   {
		   if (summitMeteringScreenMaker == null)
		   {
			   summitMeteringScreenMaker = new SummitMeteringScreenMaker();
			   summitMeteringScreenMaker.buildService();
		   }
		   else
		   {
			   summitMeteringScreenMaker.initialize();
		   }
		   // Metering applies the same exclusion and disables the other two of the three linked
		   // screens.
		   EngineUtilities.getMainApplicationWindow().disableMenuItem("Alignment_Screen");
		   EngineUtilities.getMainApplicationWindow().disableMenuItem("Test_And_Measurement_Screen");
	   }
	   else if (operation.equalsIgnoreCase("Status Panel Screen"))
	   {
		   if (brStatusPanelMaker == null)
		   {
			   brStatusPanelMaker = new BrStatusPanelScreenMaker();
			   brStatusPanelMaker.buildService();
		   }
		   else
		   {
			   brStatusPanelMaker.initialize();
		   }
	   }
	   else if (operation.equalsIgnoreCase("Test And Measurement Screen"))
	   {
		   // HPD base radios get the Summit test screen and all other device types get the BR one.
		   // Each variant has its own cached field, so the property value at this call decides
		   // which field is built or reinitialized.
		   if (Devices.isHpdBrApplication(deviceAndHwType))
		   {
			   if (summitTestMeasurementScreenMaker == null)
			   {
				   summitTestMeasurementScreenMaker = new SummitTestMeasurementScreenMaker();
				   summitTestMeasurementScreenMaker.buildService();

			   }
			   else
			   {
				   summitTestMeasurementScreenMaker.initialize();
			   }
		   }
		   else
		   {
			   if (brTestMeasurementScreenMaker == null)
			   {
				   brTestMeasurementScreenMaker = new BrTestMeasurementScreenMaker();
				   brTestMeasurementScreenMaker.buildService();
			   }
			   else
			   {
				   brTestMeasurementScreenMaker.initialize();
			   }
		   }
		   // These items are disabled after either variant is shown, so the menu exclusion does
		   // not depend on which test screen was chosen.
		   EngineUtilities.getMainApplicationWindow().disableMenuItem("Alignment_Screen");
		   EngineUtilities.getMainApplicationWindow().disableMenuItem("Metering_Screen");
	   }
	   else if (operation.equalsIgnoreCase("Vlan Screen"))
	   {
		   if (commonNewVlanScreenMaker == null)
		   {
			   commonNewVlanScreenMaker = new CommonNewVlanScreenMaker();
			   commonNewVlanScreenMaker.buildService();
		   }
		   else
		   {
			   commonNewVlanScreenMaker.initialize();
		   }
	   }	   
	   else
		   Audit.audit (1002, FILE, "No such operation name exists: " + operation);
   }
}
