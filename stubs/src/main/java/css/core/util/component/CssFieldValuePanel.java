// Stand-in for the host's status field (css.core.util.component.CssFieldValuePanel): a label and
// its value, the value's background coloured by the red, green and yellow value lists (comma
// separated) or by the colour map.
package css.core.util.component;

import css.core.util.timesuspender.Ticker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class CssFieldValuePanel extends CssServicePanel
{
	private static final long serialVersionUID = 1L;

	private final JTextField m_value = new JTextField();
	private final List<String> m_red;
	private final List<String> m_green;
	private final List<String> m_yellow;
	private final HashMap<String, Color> m_colors;

	public CssFieldValuePanel(String label, String defaultValue, int labelWidth, int valueWidth,
		int labelHeight, String red, String green, String yellow, HashMap<String, Color> colors)
	{
		this(label, defaultValue, labelWidth, valueWidth, labelHeight, red, green, yellow, colors, null);
	}

	public CssFieldValuePanel(String label, String defaultValue, int labelWidth, int valueWidth,
		int labelHeight, String red, String green, String yellow, HashMap<String, Color> colors, Ticker ticker)
	{
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		JLabel name = new JLabel(label);
		name.setPreferredSize(new Dimension(labelWidth, labelHeight));
		add(name);
		m_value.setEditable(false);
		m_value.setPreferredSize(new Dimension(valueWidth, labelHeight + 2));
		add(m_value);
		m_red = split(red);
		m_green = split(green);
		m_yellow = split(yellow);
		m_colors = colors;
		setValue(defaultValue);
	}

	private static List<String> split(String values)
	{
		return values == null ? List.of() : Arrays.asList(values.split("\\s*,\\s*"));
	}

	/** Shows a value in its colour; the colour is set first, so the value shows with it. */
	public void setValue(String value)
	{
		Color color = m_colors == null ? null : m_colors.get(value);
		if (m_red.contains(value))
			color = Color.RED;
		else if (m_green.contains(value))
			color = Color.GREEN;
		else if (m_yellow.contains(value))
			color = Color.YELLOW;
		m_value.setBackground(color == null ? Color.WHITE : color);
		m_value.setText(value);
	}

	public String getValue()
	{
		return m_value.getText();
	}

	public Color getValueBackground()
	{
		return m_value.getBackground();
	}
}
