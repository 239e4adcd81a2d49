// Stand-in for the host's task chain (css.core.service.session.DuplexTask): runs tasks one after
// the other, each sent once the callback of the one before has run.
package css.core.service.session;

import java.util.List;

public class DuplexTask implements Task
{
	private final Task m_task;
	private final Task m_next;
	private final Session m_session;

	private DuplexTask(Task task, Task next, Session session)
	{
		m_task = task;
		m_next = next;
		m_session = session;
	}

	/** Chains the tasks in order, leaving out nulls; null when there is no task. */
	public static DuplexTask createTasksChain(List<Task> tasks, Session session)
	{
		DuplexTask chain = null;
		for (int i = tasks.size() - 1; i >= 0; i--)
		{
			if (tasks.get(i) != null)
				chain = new DuplexTask(tasks.get(i), chain, session);
		}
		return chain;
	}

	public int getProtocolKey()
	{
		return m_task.getProtocolKey();
	}

	public List<Command<?>> getCommands()
	{
		return m_task.getCommands();
	}

	public CallbackAction getCallbackAction()
	{
		return (result, results) -> {
			m_task.getCallbackAction().actionPerformed(result, results);
			if (m_next != null)
				m_session.send(m_next);
		};
	}
}
