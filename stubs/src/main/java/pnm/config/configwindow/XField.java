// Stand-in for the host's configuration-window field registry (pnm.config.configwindow.XField):
// every field the configuration window defines, by name and id.
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

public class XField
{
	private static final Vector<XField> INSTANCES = new Vector<XField>();

	private final String m_name;
	private final int m_id;

	public XField(String name, int id)
	{
		m_name = name;
		m_id = id;
		INSTANCES.add(this);
	}

	public static Enumeration<XField> getInstances()
	{
		return new Vector<XField>(INSTANCES).elements();
	}

	public String get_field_name()
	{
		return m_name;
	}

	public int get_field_id()
	{
		return m_id;
	}
}
