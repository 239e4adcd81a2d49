// Stand-in for the host's command manager base (css.core.protocol.fsp.CmdManager): registers a
// service's OID table before its commands run, and receives the alarms it sets.
package css.core.protocol.fsp;

import css.core.util.Alarm;
import css.core.util.CSSUtilities;

public abstract class CmdManager implements Alarm.Listener
{
	public void init(Object[][] oidTable)
	{
		CSSUtilities.addOID(oidTable, getClass().getName());
	}
}
