// Stand-in for the host's session to the connected device, as the service panels use it: tasks
// are sent in order on the session's own thread, and each callback runs on the Swing thread. A
// two-way session also passes what the device pushes to its listener, on the Swing thread, until
// it is terminated.
package css.core.service.session;

import css.core.service.Convert;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class Session
{
	private final ExecutorService m_thread = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "panel session");
		thread.setDaemon(true);
		return thread;
	});
	private Consumer<DataObject> m_twoWay;

	public void send(Task task)
	{
		m_thread.execute(() -> {
			List<Command<?>> commands = task.getCommands();
			Map<String, Object> parameters = new LinkedHashMap<String, Object>();
			for (Command<?> command : commands)
				parameters.put(command.getConfiguration().getName(), command.getValue());
			DataObject reply = ProtocolMultiplexer.getCoreProtocolMultiplexer().transmit(task.getProtocolKey(), parameters);
			for (Command<?> command : commands)
			{
				CommandConfiguration configuration = command.getConfiguration();
				command.setValue(Convert.to(reply.getParameterValue(configuration.getName()), configuration.getValueClass()));
			}
			SwingUtilities.invokeLater(() -> task.getCallbackAction().actionPerformed(reply.getError(), commands));
		});
	}

	/** Starts a two-way session for the operations and sends its first task, if any. */
	public synchronized void startTwoWayCommunication(TwoWayListener listener, Set<Operation> operations, Task task)
		throws SessionException
	{
		if (m_twoWay != null)
			throw new SessionException("A two-way session is already running.");
		m_twoWay = data -> SwingUtilities.invokeLater(() -> listener.dataReceived(data));
		ProtocolMultiplexer.getCoreProtocolMultiplexer().addRealTimeListener(m_twoWay);
		if (task != null)
			send(task);
	}

	/** Ends the two-way session, after sending the final task, if any. */
	public synchronized void terminateTwoWayCommunication(Task task)
	{
		if (task != null)
			send(task);
		if (m_twoWay != null)
			ProtocolMultiplexer.getCoreProtocolMultiplexer().removeRealTimeListener(m_twoWay);
		m_twoWay = null;
	}
}
