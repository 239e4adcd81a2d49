// Stand-in for the host framework's GridBagLayout helper (css.core.util.GridBagAdder).
package css.core.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagAdder
{
	/** Adds a component to a GridBagLayout container with the given constraints. */
	public static void add(Container cont, Component comp, int gridx, int gridy, double weightx,
		double weighty, int gridwidth, int gridheight, int fill, int ipadx, int ipady, int top,
		int left, int bottom, int right)
	{
		GridBagConstraints constraints = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
			weightx, weighty, GridBagConstraints.CENTER, fill, new Insets(top, left, bottom, right),
			ipadx, ipady);
		cont.add(comp, constraints);
	}
}
