// Stand-in for the host's session failure (css.core.service.session.SessionException).
package css.core.service.session;

public class SessionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public SessionException(String message)
	{
		super(message);
	}
}
