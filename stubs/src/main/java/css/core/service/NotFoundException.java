// Stand-in for the host framework's lookup exception (css.core.service.NotFoundException).
package css.core.service;

public class NotFoundException extends Exception
{
	private static final long serialVersionUID = 1L;

	public NotFoundException(String message)
	{
		super(message);
	}
}
