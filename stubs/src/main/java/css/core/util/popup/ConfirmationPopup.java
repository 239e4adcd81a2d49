// Stand-in for the host's confirmation popup (css.core.util.popup.ConfirmationPopup): asks yes or
// no; getStatus tells whether the user confirmed.
package css.core.util.popup;

import javax.swing.JOptionPane;

public class ConfirmationPopup extends Popup
{
	private boolean m_status;

	public void display(int code)
	{
		ask(textOf(code));
	}

	public void display(String keyOrText)
	{
		ask(textOf(keyOrText));
	}

	private void ask(String text)
	{
		m_status = show("Confirmation", text, JOptionPane.QUESTION_MESSAGE, true) == JOptionPane.YES_OPTION;
	}

	public boolean getStatus()
	{
		return m_status;
	}
}
