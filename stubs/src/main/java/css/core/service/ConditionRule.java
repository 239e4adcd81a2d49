// Stand-in for the host framework's choice rule (css.core.service.ConditionRule): runs the first
// of its rules whose condition holds.
package css.core.service;

public class ConditionRule implements RuleIfc
{
	private final Rule[] m_rules;

	public ConditionRule(Rule[] rules)
	{
		m_rules = rules;
	}

	public boolean process(SessionIfc session)
	{
		for (Rule rule : m_rules)
		{
			if (rule.condition(session))
				return rule.execute(session);
		}
		return false;
	}
}
