// Stand-in for the host's status-field panel type (css.core.util.component.CssServicePanel).
package css.core.util.component;

import javax.swing.JPanel;

public class CssServicePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
