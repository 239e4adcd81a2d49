// Stand-in for the host's combo-box item (css.core.util.component.CSSComboItem): a code with its
// text.
package css.core.util.component;

public class CSSComboItem
{
	private final int m_code;
	private final String m_text;

	public CSSComboItem(int code, String text)
	{
		m_code = code;
		m_text = text;
	}

	public int getCode()
	{
		return m_code;
	}

	public String toString()
	{
		return m_text;
	}
}
