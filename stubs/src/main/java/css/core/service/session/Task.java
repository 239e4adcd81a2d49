// Stand-in for the host's session task (css.core.service.session.Task): a protocol key, its
// commands and the callback that takes the reply.
package css.core.service.session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Task
{
	int getProtocolKey();

	List<Command<?>> getCommands();

	CallbackAction getCallbackAction();

	static Task of(CallbackAction action, int protocolKey, Command<?>... commands)
	{
		List<Command<?>> list = new ArrayList<Command<?>>(Arrays.asList(commands));
		return new Task()
		{
			public int getProtocolKey()
			{
				return protocolKey;
			}

			public List<Command<?>> getCommands()
			{
				return list;
			}

			public CallbackAction getCallbackAction()
			{
				return action;
			}
		};
	}
}
