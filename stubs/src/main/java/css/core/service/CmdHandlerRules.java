// Stand-in for the host framework's command table (css.core.service.CmdHandlerRules). Each row is
// {Integer ruleKey, String[] parameter names or null, String[] type names or null, Integer
// protocol key}.
package css.core.service;

import java.util.HashMap;
import java.util.Map;

public class CmdHandlerRules
{
	private static final Map<String, Class<?>> TYPES = new HashMap<String, Class<?>>();
	static
	{
		TYPES.put("Integer", Integer.class);
		TYPES.put("int", Integer.class);
		TYPES.put("Integer[]", Integer[].class);
		TYPES.put("String", String.class);
		TYPES.put("String[]", String[].class);
		TYPES.put("Byte", Byte.class);
		TYPES.put("byte[]", byte[].class);
		TYPES.put("Object[][]", Object[][].class);
		TYPES.put("Object", Object.class);
	}

	private final Map<Integer, Object[]> m_rows = new HashMap<Integer, Object[]>();

	public CmdHandlerRules(Object[][] cmdHandlerRulesTable)
	{
		for (Object[] row : cmdHandlerRulesTable)
			m_rows.put((Integer) row[0], row);
	}

	public String[] getParameterNames(int ruleKey)
	{
		String[] names = (String[]) m_rows.get(ruleKey)[1];
		return names == null ? new String[0] : names;
	}

	public Class<?>[] getParameterClasses(int ruleKey)
	{
		String[] types = (String[]) m_rows.get(ruleKey)[2];
		Class<?>[] classes = new Class<?>[getParameterNames(ruleKey).length];
		for (int i = 0; i < classes.length; i++)
			classes[i] = TYPES.get(types[i]);
		return classes;
	}

	public int getProtocolKey(int ruleKey)
	{
		return ((Integer) m_rows.get(ruleKey)[3]).intValue();
	}
}
