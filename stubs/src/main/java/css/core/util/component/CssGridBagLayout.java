// Stand-in for the host's column layout (css.core.util.component.CssGridBagLayout): a
// GridBagLayout that places components added without constraints one under the other in the
// current column; changeColumn moves to the top of the next column.
package css.core.util.component;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class CssGridBagLayout extends GridBagLayout
{
	private static final long serialVersionUID = 1L;

	private int m_column;
	private int m_row;

	public void changeColumn()
	{
		m_column++;
		m_row = 0;
	}

	public int getCurrentColumn()
	{
		return m_column;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		if (constraints == null)
		{
			constraints = new GridBagConstraints(m_column, m_row++, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0);
		}
		super.addLayoutComponent(comp, constraints);
	}
}
