// Stand-in for the host framework's rule interface (css.core.service.RuleIfc): one step that a
// session runs, true when it succeeded; a chain of rules stops at the first step that fails.
package css.core.service;

public interface RuleIfc
{
	boolean process(SessionIfc session);
}
