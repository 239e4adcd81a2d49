// Stand-in for the host framework's pushed real-time data (css.core.service.RealTimeDataObject).
package css.core.service;

public class RealTimeDataObject
{
	private final DataObject m_data;

	public RealTimeDataObject(DataObject data)
	{
		m_data = data;
	}

	public int getError()
	{
		return m_data.getError();
	}

	public int getSize()
	{
		return m_data.getParameterNames().size();
	}

	public String getName(int index)
	{
		return m_data.getParameterNames().get(index);
	}

	public Object getValue(String name) throws NotFoundException
	{
		if (!m_data.getParameterNames().contains(name))
			throw new NotFoundException(name);
		return m_data.getParameterValue(name);
	}
}
