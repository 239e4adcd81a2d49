// Stand-in for the host's session command (css.core.service.session.Command): one value of a
// task, described by its command configuration; a reply fills the value in.
package css.core.service.session;

public class Command<T>
{
	private final CommandConfiguration m_configuration;
	private T m_value;

	public Command(CommandConfiguration configuration, T value)
	{
		m_configuration = configuration;
		m_value = value;
	}

	public CommandConfiguration getConfiguration()
	{
		return m_configuration;
	}

	public T getValue()
	{
		return m_value;
	}

	@SuppressWarnings("unchecked")
	void setValue(Object value)
	{
		m_value = (T) value;
	}
}
