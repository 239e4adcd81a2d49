// Stand-in for the host framework's protocol message (css.core.service.Message): a protocol key
// with named, typed parameters. Sent through a session, it comes back as the reply, whose values
// are read as the classes the request declared.
package css.core.service;

import java.util.LinkedHashMap;
import java.util.Map;

public class Message implements MessageIfc
{
	private int m_protocolKey;
	private final Map<String, Class<?>> m_classes = new LinkedHashMap<String, Class<?>>();
	private final Map<String, Object> m_values = new LinkedHashMap<String, Object>();
	private DataObject m_data = new DataObject();

	public void addParameter(String name, Class<?> type)
	{
		addParameter(name, type, null);
	}

	public void addParameter(String name, Class<?> type, Object value)
	{
		m_classes.put(name, type);
		m_values.put(name, value);
	}

	public void setProtocolKey(int protocolKey)
	{
		m_protocolKey = protocolKey;
	}

	public int getProtocolKey()
	{
		return m_protocolKey;
	}

	/** The request's values by parameter name, each converted to its declared class. */
	public Map<String, Object> getParameters()
	{
		Map<String, Object> parameters = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> entry : m_values.entrySet())
			parameters.put(entry.getKey(), Convert.to(entry.getValue(), m_classes.get(entry.getKey())));
		return parameters;
	}

	/** Takes the device's answer as this message's reply. */
	public void setDataObject(DataObject data)
	{
		m_data = data;
	}

	public int getError()
	{
		return m_data.getError();
	}

	public Object getParameterValue(String name)
	{
		Class<?> type = m_classes.get(name);
		Object value = m_data.getParameterValue(name);
		return type == null ? value : Convert.to(value, type);
	}

	public DataObject getDataObject()
	{
		return m_data;
	}
}
