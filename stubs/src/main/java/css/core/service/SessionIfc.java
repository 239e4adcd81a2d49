// Stand-in for the host framework's session (css.core.service.SessionIfc): sends a rule's message
// to the device and returns the reply.
package css.core.service;

public interface SessionIfc
{
	MessageIfc send(MessageIfc message);
}
