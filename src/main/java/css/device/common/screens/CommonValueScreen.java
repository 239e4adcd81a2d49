package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssLogger;

import java.awt.GridLayout;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import pnm.ui.UIInternalFrame;

/**
 * Base of the screens that show values read from the station when they open. Each value has its
 * own row; a value with several elements (a table column) shows one element per line.
 */
public abstract class CommonValueScreen extends GenericScreen
{
	private static final long serialVersionUID = 1L;

	private static final CssLogger LOG = CssLogger.getCssLogger(CommonValueScreen.class);

	private static final String NOT_AVAILABLE = "N/A";

	/** The names of the values, in the order of the read */
	private final String[] m_names;

	/** Shows the values */
	private final JTextArea[] m_values;

	/** Shown when the values cannot be read */
	private final String m_readError;

	protected CommonValueScreen(String[] names, String readError)
	{
		m_names = names;
		// The areas are created in buildScreen; every slot stays null until then.
		m_values = new JTextArea[names.length];
		m_readError = readError;
	}

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker)
	{
		m_window = (UIInternalFrame)window;
		m_screenMaker = screenMaker;

		// One row per name, with the label in the first column and its value in the second.
		setLayout(new GridLayout(m_names.length, 2));
		for (int i = 0; i < m_names.length; i++)
		{
			m_values[i] = new JTextArea(NOT_AVAILABLE);
			m_values[i].setEditable(false);
			m_values[i].setOpaque(false);
			add(new JLabel(m_names[i] + ":"));
			add(m_values[i]);
		}
	}

	public void initialize()
	{
		display(null);
	}

	/**
	 * Shows the values read from the station, or the read error.
	 *
	 * @param result the result of the read, 0 on success
	 * @param values the elements of each value, in the order of the names
	 */
	protected void showValues(int result, Object[]... values)
	{
		boolean read = result == 0;
		// One null or empty value fails the whole read, so a partial result is never shown.
		for (Object[] value : values)
			read = read && value != null && value.length > 0;
		if (read)
		{
			display(values);
		}
		else
		{
			LOG.error("showValues - " + m_readError);
			display(null);
			popupError(m_readError);
		}
	}

	/** Shows the values, or N/A for each when they are null. */
	private void display(Object[][] values)
	{
		// values needs one entry per name, in name order.
		for (int i = 0; i < m_values.length; i++)
		{
			String text = NOT_AVAILABLE;
			if (values != null)
				text = Arrays.stream(values[i]).map(String::valueOf).collect(Collectors.joining("\n"));
			m_values[i].setText(text);
		}
	}
}
