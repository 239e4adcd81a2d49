// Stand-in for the host's information popup (css.core.util.popup.InfoPopup).
package css.core.util.popup;

import javax.swing.JOptionPane;

public class InfoPopup extends Popup
{
	public void display(String keyOrText)
	{
		show("Information", textOf(keyOrText), JOptionPane.INFORMATION_MESSAGE, false);
	}
}
