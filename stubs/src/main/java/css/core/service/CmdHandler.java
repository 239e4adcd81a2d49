// Stand-in for the host framework's command handler (css.core.service.CmdHandler): sends the
// request a command-table row describes and waits for the device's reply.
package css.core.service;

import css.core.util.CssLogger;

public class CmdHandler
{
	private static final CssLogger LOG = CssLogger.getCssLogger(CmdHandler.class);

	private final CmdHandlerRules m_rules;
	private final String m_name;
	private final ProtocolMultiplexer m_multiplexer;

	public CmdHandler(CmdHandlerRules rules, String name, ProtocolMultiplexer multiplexer)
	{
		m_rules = rules;
		m_name = name;
		m_multiplexer = multiplexer;
	}

	/**
	 * Sends the request of a rule, with the given values for its parameters in order (null or
	 * missing values ask the device for them), and returns the reply as transported.
	 */
	public DataObject processSyncRequest(int ruleKey, Object[] values)
	{
		String[] names = m_rules.getParameterNames(ruleKey);
		Class<?>[] classes = m_rules.getParameterClasses(ruleKey);
		Message message = new Message();
		for (int i = 0; i < names.length; i++)
			message.addParameter(names[i], classes[i], values != null && i < values.length ? values[i] : null);
		message.setProtocolKey(m_rules.getProtocolKey(ruleKey));
		LOG.debug(m_name + " - request " + ruleKey + " with key " + message.getProtocolKey());
		return m_multiplexer.send(message).getDataObject();
	}
}
