/*
 * Polls a device after a restart until it reports a state other than initializing or a reset
 * timeout runs out, then tells ScreenManager which of the two happened. handleRestart records
 * startResetTime and arms an Alarm on this object. alarmCall sends a synchronous state request and
 * calls ScreenManager.update(true) when the device is up; otherwise it arms a new Alarm until the
 * timeout, measured from startResetTime, has passed, and then calls ScreenManager.update(false).
 * handleRestart must therefore run first.
 */
package css.device.common.protocol.cmdmgr;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.protocol.fsp.CmdManager;
import css.core.service.CmdHandler;
import css.core.service.CmdHandlerRules;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.service.ScreenManager;
import css.core.util.Alarm;
import css.core.util.CssLogger;

import java.util.Vector;

public class ScCmdManager extends CmdManager
{
	private static final CssLogger  LOG = CssLogger.getCssLogger(ScCmdManager.class);
	private Alarm alarm;
	private long startResetTime;
	
	public void handleRestart()
	{ 		
		alarm = new Alarm(15000, this);
		alarm.start();
		
		startResetTime = System.currentTimeMillis();
	}

	public void alarmCall(Object obj) {
		boolean isUp = false;
		 
		final int SSC_APP_STATE_INITIALIZING = 4;
		final Object cmdHandlerRulesTable[][] = {{
			Integer.valueOf(2),
		    new String[]{ "scState" },
		    new String[]{ "Integer[]" },
		    Integer.valueOf(1006),
		}};
		CmdHandlerRules rules = new CmdHandlerRules(cmdHandlerRulesTable);
		ProtocolMultiplexer protocolReceiver = ProtocolMultiplexer.getCoreProtocolMultiplexer();
		final CmdHandler cmdHandler = new CmdHandler( rules, "DeviceModeRequest", protocolReceiver );
		
		if((ConnectionInfoObject.getDeviceType() != null))
		{
			DataObject	data = cmdHandler.processSyncRequest( 2, new String[]{ "" } );
			
			if(data != null && data.getError() == 0 )
			{
			   Vector v  = (Vector) data.getParameterValue( "scState" );
			  
			    if(v != null && v.size() > 0)
			    {
			    	// Only the first scState element is checked, and a value of 4 keeps isUp
			    	// false. An empty reply, an error reply or an unknown device type also leave
			    	// isUp false, and all of these cases fall through to the timeout check.
			    	if(((Integer) v.elementAt(0)).intValue() != SSC_APP_STATE_INITIALIZING)
			    	{
			    		isUp = true;
			    		
			    	} 
			    	else LOG.trace(new StringBuffer("alarmCall - " ).append("Device initializes.").toString());
			    			
			    }
			}
			else LOG.warn(new StringBuffer("alarmCall - " ).append("Error while retrieving current device state.").toString());
		}	
		else LOG.error(new StringBuffer("alarmCall - " ).append("Cannot determine device type.").toString());
		
		if(isUp)  ScreenManager.update( true );
		else
		{
			long currentTime = System.currentTimeMillis();
			String timeStr = ConnectionInfoObject.getResetTimeout();
			if(null != timeStr)
			{
			  try
			  {	
				long timeout = Long.parseLong(timeStr);
				// The timeout property is compared with differences of currentTimeMillis, so it is
				// read as milliseconds: with "60000", retries go on until 60000 ms after
				// handleRestart.
				if( (currentTime-startResetTime)< timeout ) 
				{
				  alarm = new Alarm(5000, this);
				  alarm.start();
			    }
			    else ScreenManager.update(false);
			   } 
			   catch(Exception e) 
			   {
				 // An unparsable timeout stops polling with update(false) instead of retrying.
				 LOG.error(new StringBuffer("alarmCall - " ).append("Caught exception while checking for device to restart")
						 .toString(), e);
				 ScreenManager.update( false );
			   }
			} else 
			{
				LOG.error(new StringBuffer("alarmCall - " ).append("Error while getting timeout value from properties.").toString());
				ScreenManager.update( false );
			}
		}
		  
	}
}
