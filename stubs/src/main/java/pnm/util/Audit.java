// Stand-in for the host's audit trail (pnm.util.Audit): keeps the entries in memory and logs them.
package pnm.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class Audit
{
	private static final Logger LOG = Logger.getLogger(Audit.class.getName());
	private static final List<String> ENTRIES = Collections.synchronizedList(new ArrayList<String>());

	public static void audit(int code, String file, String message)
	{
		String entry = code + " " + file + ": " + message;
		ENTRIES.add(entry);
		LOG.fine(entry);
	}

	/** The entries audited so far, oldest first. */
	public static List<String> getEntries()
	{
		synchronized (ENTRIES)
		{
			return new ArrayList<String>(ENTRIES);
		}
	}
}
