// Stand-in for the host framework's message interface (css.core.service.MessageIfc).
package css.core.service;

public interface MessageIfc
{
	int getError();

	/** Returns the named value, as the class the request declared for it. */
	Object getParameterValue(String name);

	DataObject getDataObject();
}
