// Stand-in for the host's configuration-window field values (pnm.ui.PnmField).
package pnm.ui;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PnmField
{
	private static final Map<Integer, String> VALUES = new ConcurrentHashMap<Integer, String>();

	public static void setValue(int fieldId, String value)
	{
		VALUES.put(fieldId, value);
	}

	public static String getValue(int fieldId)
	{
		return VALUES.get(fieldId);
	}
}
