// Stand-in for the host framework's logger (css.core.util.CssLogger): a thin wrapper over
// java.util.logging with the host's enter/exit tracing and level methods.
package css.core.util;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CssLogger
{
	private final Logger m_logger;

	private CssLogger(Class<?> owner)
	{
		m_logger = Logger.getLogger(owner.getName());
	}

	public static CssLogger getCssLogger(Class<?> owner)
	{
		return new CssLogger(owner);
	}

	public void enter(String method)
	{
		m_logger.log(Level.FINER, "enter " + method);
	}

	public void enter(String method, Object[] args)
	{
		if (m_logger.isLoggable(Level.FINER))
			m_logger.log(Level.FINER, "enter " + method + " " + Arrays.deepToString(args));
	}

	public void exit(String method)
	{
		m_logger.log(Level.FINER, "exit " + method);
	}

	public void exit(String method, Object result)
	{
		m_logger.log(Level.FINER, "exit " + method + " = " + result);
	}

	public void trace(String message)
	{
		m_logger.log(Level.FINEST, message);
	}

	public void debug(String message)
	{
		m_logger.log(Level.FINE, message);
	}

	public void info(String message)
	{
		m_logger.log(Level.INFO, message);
	}

	public void info(String message, Throwable cause)
	{
		m_logger.log(Level.INFO, message, cause);
	}

	public void warn(String message)
	{
		m_logger.log(Level.WARNING, message);
	}

	public void warn(String message, Throwable cause)
	{
		m_logger.log(Level.WARNING, message, cause);
	}

	public void error(String message)
	{
		m_logger.log(Level.SEVERE, message);
	}

	public void error(String message, Throwable cause)
	{
		m_logger.log(Level.SEVERE, message, cause);
	}
}
