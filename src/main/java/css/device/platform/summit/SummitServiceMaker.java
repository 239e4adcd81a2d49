package css.device.platform.summit;

import css.core.service.DataObject;
import css.core.service.ServiceMaker;
import css.core.util.CSSUtilities;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.CssLogger;
import css.core.util.DeviceConstants;
import css.core.util.Devices;
import css.core.util.popup.PopupProperties;
import css.device.platform.common.tables.BrCommonOidTable;
import css.device.platform.summit.tables.SummitOidTable;

import pnm.util.EngineUtilities;

/**
 * Starts the service by setting all service particular parameters
 * to the one supported by the engine.
 */
public class SummitServiceMaker extends ServiceMaker implements CssErrorCodes, CssConstants, SummitOidTable, BrCommonOidTable {

	/** The logger for this class */
	private static final CssLogger LOG = CssLogger.getCssLogger(SummitServiceMaker.class);
	
	/**
	 * Creates a new instance of SummitServiceMaker
	 */
	public SummitServiceMaker() {
		LOG.enter("SummitServiceMaker");
		LOG.exit("SummitServiceMaker");
	}

	/**
	 * Initiates the communication. It adds all the required service specific parameters and error message 
	 * to the main app engine
	 * 
	 * @return 0 if successful otherwise an error code
	 */
	public int initiateService() {
		LOG.enter("initiateService");
		int error = 0;
		
		DataObject dataObject = null;
		String deviceAndHwType;
		// The common OIDs are registered before the device type is checked, so they are added even
		// when the service then fails. A failure here is only logged and does not set the returned
		// error.
		dataObject = CSSUtilities.addOID(BRCOMMON_OID_TABLE, "Common Service Initialization" );
		if (dataObject.getError() != 0)
			LOG.error("initiateService - Trouble adding the common BR OIDs to SNMP Interface");
		// identify the device type
		deviceAndHwType = System.getProperty("css.core.deviceandhwtype", "UNKNOWN");
		// Both an unset property and a non-base-radio device give -1. In either case m_deviceType
		// is not assigned and no device table is loaded.
		if(!deviceAndHwType.equals("UNKNOWN"))
		{
			if (Devices.isBaseRadio(deviceAndHwType))
				m_deviceType = Devices.getBrDeviceName(deviceAndHwType);
			else
				error = -1;
		}
		else
			error = -1;
		
		if (error == 0)
		{
			dataObject = null;
			// add oids to snmp interface
			if (Devices.isMsBR3600Application(deviceAndHwType))
			{
				dataObject = CSSUtilities.addOID(SUMMIT_MSBR3600_OID_TABLE, "Summit Service Initialization" );
			}
			else if (Devices.isIR3600Application(deviceAndHwType))
				dataObject = CSSUtilities.addOID(SUMMIT_IRBR3600_OID_TABLE, "Summit Service Initialization" );
			else
				dataObject = CSSUtilities.addOID(SUMMIT_OID_TABLE, "Summit Service Initialization" );
			error = dataObject.getError();
			// Error messages are loaded only after the OID table was added without error. The
			// returned code then comes from addMessages instead.
			if (error == 0)
			{
				// add error messages as well
				error = PopupProperties.addMessages(DeviceConstants.BR_SERVICE_ERROR_MESSAGES_FILE);
			}
			else
			{
				// This runs when adding the device OID table fails, not when loading the messages
				// fails. The error from the OID step is what gets returned.
				LOG.error("initiateService - Unable to add error messages.");
			}
		}
		LOG.exit("initiateService",Integer.valueOf(error));
		return error;
	}
	
	/**
	 * Allow a service to add dependencies for certain menu items
	 * 
	 * 
	 * @param menuName menu item
	 */
	@Override
	public void handleMenuItemDependencies(String menuName)
	{
	    LOG.enter("handleMenuItemDependencies", new Object[] { menuName });
	    // Alignment, Metering and Test And Measurement are mutually exclusive screens. Each one
	    // disables the other two when opened, and this re-enables those two once its own menu item
	    // is enabled again.
	    if((menuName.equalsIgnoreCase("Alignment Screen")) && (EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Alignment_Screen")) ) {
			EngineUtilities.getMainApplicationWindow().enableMenuItem("Test_And_Measurement_Screen");
			EngineUtilities.getMainApplicationWindow().enableMenuItem("Metering_Screen");
	    } else if((menuName.equalsIgnoreCase("Metering Screen")) && (EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Metering_Screen")) ) {
			EngineUtilities.getMainApplicationWindow().enableMenuItem("Alignment_Screen");
			EngineUtilities.getMainApplicationWindow().enableMenuItem("Test_And_Measurement_Screen");
	    } else if((menuName.equalsIgnoreCase("Test And Measurement Screen")) && (EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Test_And_Measurement_Screen")) ) {
			EngineUtilities.getMainApplicationWindow().enableMenuItem("Alignment_Screen");
			EngineUtilities.getMainApplicationWindow().enableMenuItem("Metering_Screen");
	    }
	    LOG.exit("handleMenuItemDependencies");
	}
	
}
