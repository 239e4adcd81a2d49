// Stand-in for the host's checked text field
// (css.core.screens.component.control.PairedRegexFormattedTextField): typed text is formatted as it
// is taken over and kept only when the field's text then matches the input pattern; a committed
// text is made consistent, must match the value pattern and is passed to the paired field;
// revertText goes back to the last committed text.
package css.core.screens.component.control;

import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class PairedRegexFormattedTextField<T extends DependentField> extends JFormattedTextField
{
	private static final long serialVersionUID = 1L;

	private final Pattern m_values;
	private final T m_pairedField;
	private String m_committed = "";

	public PairedRegexFormattedTextField(String permittedInputRegex, String permittedValuesRegex, T pairedField)
	{
		Pattern input = Pattern.compile(permittedInputRegex);
		m_values = Pattern.compile(permittedValuesRegex);
		m_pairedField = pairedField;
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
		{
			public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
				throws BadLocationException
			{
				String taken = text == null ? "" : formatTakenOverString(text);
				String current = bypass.getDocument().getText(0, bypass.getDocument().getLength());
				String next = current.substring(0, offset) + taken + current.substring(offset + length);
				if (input.matcher(next).matches())
					super.replace(bypass, offset, length, taken, attributes);
			}

			public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
				throws BadLocationException
			{
				replace(bypass, offset, 0, text, attributes);
			}

			public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException
			{
				replace(bypass, offset, length, "", null);
			}
		});
	}

	/** Makes a committed text consistent; this field takes it as it is. */
	public String checkValueConsistency(String current, String previous)
	{
		return current;
	}

	/** Formats a text taken over from typing or pasting before it is checked. */
	protected String formatTakenOverString(String takenOver)
	{
		return takenOver;
	}

	/** Shows a text; a committed text becomes the value the field reverts to. */
	public void setText(String text, boolean commit)
	{
		if (!commit)
		{
			setText(text);
			return;
		}
		String value = checkValueConsistency(formatTakenOverString(text), m_committed);
		if (value == null || !m_values.matcher(value).matches())
			value = m_committed;
		m_committed = value;
		setText(value);
		if (m_pairedField != null && !value.isEmpty())
			m_pairedField.setDependentText(value);
	}

	public void revertText()
	{
		setText(m_committed);
	}
}
