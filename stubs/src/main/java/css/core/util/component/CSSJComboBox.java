// Stand-in for the host's combo box (css.core.util.component.CSSJComboBox).
package css.core.util.component;

import javax.swing.JComboBox;

public class CSSJComboBox<E> extends JComboBox<E>
{
	private static final long serialVersionUID = 1L;
}
