// Stand-in for the host's one-shot timer (css.core.util.Alarm): calls the listener's alarmCall
// once the time has passed.
package css.core.util;

public class Alarm
{
	/** Receives the call of an alarm. */
	public interface Listener
	{
		void alarmCall(Object alarm);
	}

	private final long m_millis;
	private final Listener m_listener;

	public Alarm(long millis, Listener listener)
	{
		m_millis = millis;
		m_listener = listener;
	}

	public void start()
	{
		Thread thread = new Thread(() -> {
			try
			{
				Thread.sleep(m_millis);
				m_listener.alarmCall(this);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}, "alarm");
		thread.setDaemon(true);
		thread.start();
	}
}
