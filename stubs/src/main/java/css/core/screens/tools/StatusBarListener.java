// Stand-in for the host's status bar (css.core.screens.tools.StatusBarListener): shows a
// component's message while the mouse is over it.
package css.core.screens.tools;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class StatusBarListener extends JLabel
{
	private static final long serialVersionUID = 1L;

	public void registerComponent(JComponent component, String message)
	{
		component.addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent event)
			{
				setText(message);
			}

			public void mouseExited(MouseEvent event)
			{
				setText(" ");
			}
		});
	}
}
