/*
 * Configures the VLAN screen and picks between two sets of command parameter names by reading a
 * feature bitmap from the device over SNMP. The constructor calls checkIfNewVlanSupported first,
 * then fills the command, listener and updater tables, which are tied together by the request keys
 * 101, 102 and 103. When the lowest bit of the parsed bitmap is set, the command rows use the
 * nma-prefixed VLAN names; otherwise they use the unprefixed ones.
 */
package css.device.common.screens;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.SnmpEngineUtilities;

import java.util.StringTokenizer;

import pnm.util.Audit;

public class CommonNewVlanScreenMaker extends GenericScreenMaker
{
	private static final String FILE = "CommonNewVlanScreenMaker";
	private static final String NMA_FEATURE_BITMAP_OID = ".1.3.6.1.4.1.161.3.5.9.3";
	
	public CommonNewVlanScreenMaker()
	{
		
		// Runs before any field is set, so the SNMP get happens during construction, and its
		// result picks which table is built below.
		boolean isNewVlanSupported = checkIfNewVlanSupported();

		m_screenName = "Vlan Screen";
		m_gui = new CommonVlanScreen();
		m_screenSize_X = 300;
		m_screenSize_Y = 175;
		m_handle = this;
				
		if(isNewVlanSupported)
		{
			m_cmdHandlerRulesTable = new Object[][] 
            {
			    {
			        new Integer(103),
				    new String[]{ "nmaVLanNumberActual", "nmaVLanCount" },
				    new String[]{ "Integer", "Integer" },
				    new Integer(1004)
			    },
			    {
			        new Integer(101),
			        new String[]{ "nmaAgentState" },
			        new String[]{ "Integer[]" },
			        new Integer(1006)
			    },
				{
					new Integer(102),
				    new String[]{ "nmaVLanNumberRequested" },
				    new String[]{ "int" },
				    new Integer(1005)
				}
			};
		}
		else
		{
			// Same keys, types and row order as the branch above; only the parameter names differ.
			m_cmdHandlerRulesTable = new Object[][] 
			{
			    {
			        new Integer(103),
				    new String[]{ "vlanNumberActual", "vlanCount" },
				    new String[]{ "Integer", "Integer" },
				    new Integer(1004)
			    },
			    {
			        new Integer(101),
			        new String[]{ "nmaAgentState" },
			        new String[]{ "Integer[]" },
			        new Integer(1006)
			    },
				{
					new Integer(102),
				    new String[]{ "vlanNumberRequested" },
				    new String[]{ "int" },
				    new Integer(1005)
				}
			};
		}
		
		// Both m_okBtn rows belong to the same button: key 101 goes with m_window.lockWindow, and
		// key 102 goes with userRequest and getVlanNumber.
		m_guiListenerRulesTable = new Object[][] 
		{ 
			{
			    "INI",
			    new Integer(103),
				null,
				null,
				null, 
				null
			},
			{
			    "m_okBtn",
			    new Integer(101),
				null,
				null,
				"m_window.lockWindow",
				null
			},			
			{   "m_okBtn",		
				new Integer(102), 
				new Boolean(true),
				"userRequest", 
				"getVlanNumber",
				null
			}
		};
		
		m_guiUpdaterRulesTable = new Object[][]
       {
             {
                 new Integer(103),
                 "updateCurrentVlanNumber",
                 new String[]{ "-1" }
             },			
             {
                 new Integer(101),
                 "updateAgentState",
                 new String[]{ "-1" }
             },			
             {
                 new Integer(102),
                 "updateVlanNumber",
                 new String[]{ "-2" }
             }			
		};
	}
	
	/**
	 * Does a MIB based Get to determine if the new Vlan Screen should be used.
	 * 
	 * @return Indicates whether the new Vlan Screen should be used or not.
	 */
	private boolean checkIfNewVlanSupported()
	{
		boolean retVal = false;
		String value = null;
		String bitmapStrNumbers = null;
	    
		StringTokenizer stringToken;
		
		//Do the Get
		String resultStr = SnmpEngineUtilities.getSnmpValue(ConnectionService.getIPAddress(), NMA_FEATURE_BITMAP_OID);
		
		//Check for nulls
		if ( resultStr != null )
		{
			//Set the result as the current value and trim it
			value = resultStr.trim();
			
			try
			{
				stringToken = new StringTokenizer( value, " " );
					
				// Go through, set the current as the previous and set a new current
				while ( stringToken.hasMoreTokens())
				{
					// After the loop, bitmapStrNumbers holds the token read just before the last
					// one, or the whole trimmed string when there is only one token: for "a 3F 00"
					// it is "3F", and for "3F" it is "3F". A blank reply gives no tokens, leaves
					// it null and returns false.
					bitmapStrNumbers = value;
					value = stringToken.nextToken ();
				}
				
				if (bitmapStrNumbers != null) 
				{

					Long bitmapHex=new Long( Long.parseLong(bitmapStrNumbers, 16 ));
					Long flagHex =  new Long (Long.parseLong("1", 16 ));
					// byteValue keeps the low eight bits and the mask keeps bit 0, so "3F" gives
					// 0x3F & 1 = 1 and the new names are used, while "3E" gives 0.
					Long isFlagSet=(long) (bitmapHex.byteValue() & flagHex.byteValue());	
				
					// Check to see the new vlan bit is set or not. If it is set, use new vlan code
					if(isFlagSet == 1)
					{
						retVal = true;
						
					}
				}
			}
			catch(Exception e)
			{
				// A token that is not hexadecimal, or is too large for a long, ends here with
				// retVal still false.
				Audit.audit(1001, FILE, "Exception thrown while trying to get the Feature BitMap: " + e);
			}

		}
		else
		{
			Audit.audit(1001, FILE, "Null returned when getting Feature Bitmap");
		}
				
		return retVal;
	}	
	

}
