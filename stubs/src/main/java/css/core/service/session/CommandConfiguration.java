// Stand-in for the host's command description (css.core.service.session.CommandConfiguration):
// the parameter's name, the class its value is read as and its length in bytes.
package css.core.service.session;

import java.util.List;

public interface CommandConfiguration
{
	String getName();

	Class<?> getValueClass();

	int getByteLength();

	/** A command of this configuration carrying the value (null asks the device for it). */
	default Command<?> generate(Object value)
	{
		return new Command<Object>(this, value);
	}

	/** The value of this configuration's command among the commands, or null. */
	@SuppressWarnings("unchecked")
	default <T> T findValue(List<Command<?>> commands)
	{
		for (Command<?> command : commands)
		{
			if (command.getConfiguration() == this)
				return (T) command.getValue();
		}
		return null;
	}
}
