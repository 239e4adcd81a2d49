// Stand-in for the host's column layout (css.core.util.component.CssGridBagLayout): a
// GridBagLayout that places the components added without constraints in a grid of two columns,
// row by row. Adding a component moves the column cursor one cell on, and so does changeColumn, so
// a skipped element keeps the following ones in their columns.
package css.core.util.component;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class CssGridBagLayout extends GridBagLayout
{
	private static final long serialVersionUID = 1L;

	private static final int COLUMNS = 2;

	private int m_column;
	private int m_row;

	public void changeColumn()
	{
		if (++m_column == COLUMNS)
		{
			m_column = 0;
			m_row++;
		}
	}

	public int getCurrentColumn()
	{
		return m_column;
	}

	public void addLayoutComponent(Component comp, Object constraints)
	{
		if (constraints == null)
		{
			constraints = new GridBagConstraints(m_column, m_row, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0);
			changeColumn();
		}
		super.addLayoutComponent(comp, constraints);
	}
}
