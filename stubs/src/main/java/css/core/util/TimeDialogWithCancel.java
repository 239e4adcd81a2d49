// Stand-in for the host's countdown dialog with a Cancel button (css.core.util.TimeDialogWithCancel).
// While the countdown runs, the button cancels; once stopped, it reads OK and closes the dialog.
package css.core.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JPanel;

public class TimeDialogWithCancel extends TimeDialog
{
	private static final long serialVersionUID = 1L;

	private final JButton m_button = new JButton("Cancel");
	private PostAction m_cancelAction;
	private PostAction m_okAction;
	private volatile int m_result = -1;

	public TimeDialogWithCancel(Frame owner, WindowSettings settings)
	{
		super(owner, settings);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(m_button);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		m_button.addActionListener(event -> {
			if (m_result < 0)
			{
				if (m_cancelAction != null)
					m_cancelAction.PerformPostAction();
			}
			else
			{
				if (m_okAction != null)
					m_okAction.PerformPostAction();
				setVisible(false);
				dispose();
			}
		});
	}

	public void setPostCancelActionPerformer(PostAction action)
	{
		m_cancelAction = action;
	}

	public void setPostOkActionPerformer(PostAction action)
	{
		m_okAction = action;
	}

	/** Ends the countdown with a message and its result (1 success, 0 failure or timeout). */
	public void stop(String message, int result)
	{
		m_result = result;
		stop(message);
	}

	protected void ended()
	{
		if (m_result < 0)
			m_result = 0;
		m_button.setText("OK");
	}
}
