// Stand-in for the host framework's GridBagLayout helper (css.core.util.GridBagAdder).
package css.core.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagAdder
{
	/**
	 * Adds a component to a GridBagLayout container: its cell, weights, height and width in cells,
	 * anchor and fill, internal padding and insets.
	 */
	public static void add(Container cont, Component comp, int gridx, int gridy, double weightx,
		double weighty, int gridheight, int gridwidth, int anchor, int fill, int ipad, int top,
		int left, int bottom, int right)
	{
		GridBagConstraints constraints = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
			weightx, weighty, anchor, fill, new Insets(top, left, bottom, right), ipad, ipad);
		cont.add(comp, constraints);
	}
}
