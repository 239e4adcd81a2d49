// Stand-in for the host's countdown dialog (css.core.util.TimeDialog): shows an operation with the
// seconds left until it times out.
package css.core.util;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class TimeDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	/** What the dialog shows: its title, the operation, the timeout's summary and the seconds. */
	public static class WindowSettings
	{
		public int m_nCounter;
		public String m_sWindowName;
		public String m_sOperationName;
		public String m_sOperationSummary;
	}

	/** An action run after the dialog ends. */
	public interface PostAction
	{
		void PerformPostAction();
	}

	protected final WindowSettings m_settings;
	protected final JLabel m_message;
	private final JLabel m_remaining = new JLabel(" ", SwingConstants.CENTER);
	private final Timer m_timer;
	private int m_secondsLeft;
	private PostAction m_timeoutAction;

	public TimeDialog(Frame owner, WindowSettings settings)
	{
		super(owner, settings.m_sWindowName, false);
		m_settings = settings;
		m_message = new JLabel(settings.m_sOperationName, SwingConstants.CENTER);
		getContentPane().add(m_message, BorderLayout.NORTH);
		getContentPane().add(m_remaining, BorderLayout.CENTER);
		m_timer = new Timer(1000, event -> tick());
		setSize(420, 140);
		setLocationRelativeTo(owner);
	}

	public void setPostTimoutActionPerformer(PostAction action)
	{
		m_timeoutAction = action;
	}

	/** Starts the countdown. */
	public void start()
	{
		m_secondsLeft = m_settings.m_nCounter;
		m_remaining.setText(m_secondsLeft + " seconds left");
		m_timer.start();
	}

	/** Ends the countdown and shows the message. */
	public void stop(String message)
	{
		m_timer.stop();
		m_message.setText(message);
		m_remaining.setText(" ");
		ended();
	}

	/** Called when the countdown has ended. */
	protected void ended()
	{
	}

	private void tick()
	{
		m_secondsLeft--;
		m_remaining.setText(m_secondsLeft + " seconds left");
		if (m_secondsLeft <= 0)
		{
			stop(m_settings.m_sOperationSummary);
			if (m_timeoutAction != null)
				m_timeoutAction.PerformPostAction();
		}
	}
}
