// Stand-in for the host's coloured text-field look (css.core.util.component.TextFieldBackgroundUI).
package css.core.util.component;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicTextFieldUI;

public class TextFieldBackgroundUI extends BasicTextFieldUI
{
	private final Color m_background;

	public TextFieldBackgroundUI(Color background)
	{
		m_background = background;
	}

	protected void paintBackground(Graphics g)
	{
		getComponent().setBackground(m_background);
		super.paintBackground(g);
	}
}
