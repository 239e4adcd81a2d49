// Stand-in for the host's task callback (css.core.service.session.CallbackAction): receives the
// result of a task and its commands with the values the device returned.
package css.core.service.session;

import java.util.List;

public interface CallbackAction
{
	void actionPerformed(int result, List<Command<?>> results);
}
