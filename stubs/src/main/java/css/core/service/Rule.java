// Stand-in for the host framework's rule (css.core.service.Rule): when its condition holds, its
// message is sent and the reply handed to update.
package css.core.service;

public abstract class Rule implements RuleIfc
{
	public abstract MessageIfc getMessage(SessionIfc session);

	public boolean condition(SessionIfc session)
	{
		return true;
	}

	public boolean update(SessionIfc session, int result, MessageIfc response)
	{
		return result == 0;
	}

	public boolean process(SessionIfc session)
	{
		return condition(session) && execute(session);
	}

	/**
	 * Sends the message, if the rule gives one, and hands the reply to update. A message with no
	 * protocol key is not sent, and the rules after it go on.
	 */
	boolean execute(SessionIfc session)
	{
		MessageIfc message = getMessage(session);
		if (message == null)
			return false;
		if (((Message) message).getProtocolKey() == 0)
			return true;
		MessageIfc response = session.send(message);
		return update(session, response.getError(), response);
	}
}
