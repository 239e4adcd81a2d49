// Stand-in for the host's error popup (css.core.util.popup.ErrorPopup).
package css.core.util.popup;

import javax.swing.JOptionPane;

public class ErrorPopup extends Popup
{
	public void display(int code)
	{
		show("Error", textOf(code), JOptionPane.ERROR_MESSAGE, false);
	}

	public void display(String keyOrText)
	{
		show("Error", textOf(keyOrText), JOptionPane.ERROR_MESSAGE, false);
	}
}
