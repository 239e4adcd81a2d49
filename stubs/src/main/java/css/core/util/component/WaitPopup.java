// Stand-in for the host's progress popup (css.core.util.component.WaitPopup): a small window with
// a message and a progress bar.
package css.core.util.component;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import pnm.util.EngineUtilities;

public class WaitPopup extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JLabel m_message = new JLabel(" ");
	private final JProgressBar m_progress = new JProgressBar(0, 100);

	public WaitPopup(String title)
	{
		super(EngineUtilities.getMainApplicationWindow(), title, false);
		getContentPane().add(m_message, BorderLayout.NORTH);
		getContentPane().add(m_progress, BorderLayout.SOUTH);
		setSize(320, 90);
		setLocationRelativeTo(getOwner());
	}

	/** Shows the popup with the message. */
	public void display(String message)
	{
		m_message.setText(message);
		setVisible(true);
	}

	public int getProgress()
	{
		return m_progress.getValue();
	}

	public void setProgress(int progress)
	{
		m_progress.setValue(progress);
	}

	public String getMessage()
	{
		return m_message.getText();
	}
}
