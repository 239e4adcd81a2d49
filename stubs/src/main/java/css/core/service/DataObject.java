// Stand-in for the host framework's reply data (css.core.service.DataObject): the error code of a
// request and the named values the device returned, as the transport delivered them.
package css.core.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataObject
{
	private int m_error;
	private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();

	public int getError()
	{
		return m_error;
	}

	public void setError(int error)
	{
		m_error = error;
	}

	public Object getParameterValue(String name)
	{
		return m_values.get(name);
	}

	public void setParameterValue(String name, Object value)
	{
		m_values.put(name, value);
	}

	public List<String> getParameterNames()
	{
		return new ArrayList<String>(m_values.keySet());
	}
}
