// Stand-in helper of the host's popups: shows a message dialog on the Swing thread and waits for
// it. When the system property css.test.popups is "record" (the tests), nothing is shown: each
// message is recorded and a confirmation takes the answer the test set.
package css.core.util.popup;

import css.core.util.CssLogger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class Popup
{
	private static final CssLogger LOG = CssLogger.getCssLogger(Popup.class);
	private static final List<String> SHOWN = Collections.synchronizedList(new ArrayList<String>());
	private static volatile boolean s_confirmationAnswer = true;

	public static List<String> getShownMessages()
	{
		synchronized (SHOWN)
		{
			return new ArrayList<String>(SHOWN);
		}
	}

	public static void clearShownMessages()
	{
		SHOWN.clear();
	}

	public static void setConfirmationAnswer(boolean answer)
	{
		s_confirmationAnswer = answer;
	}

	/** The text of an error or message code. */
	protected static String textOf(int code)
	{
		String text = PopupProperties.getMessage(String.valueOf(code));
		return text == null ? "Error " + code : text;
	}

	/** The text of a message key, or the string itself when it is no key. */
	protected static String textOf(String keyOrText)
	{
		String text = PopupProperties.getMessage(keyOrText);
		return text == null ? keyOrText : text;
	}

	/** Shows a message and returns the JOptionPane answer. */
	protected static int show(String title, String text, int messageType, boolean confirm)
	{
		if ("record".equals(System.getProperty("css.test.popups")))
		{
			SHOWN.add(title + ": " + text);
			return !confirm || s_confirmationAnswer ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
		}
		AtomicInteger answer = new AtomicInteger(JOptionPane.NO_OPTION);
		Runnable dialog = () -> {
			if (confirm)
				answer.set(JOptionPane.showConfirmDialog(null, text, title, JOptionPane.YES_NO_OPTION, messageType));
			else
				JOptionPane.showMessageDialog(null, text, title, messageType);
		};
		try
		{
			if (SwingUtilities.isEventDispatchThread())
				dialog.run();
			else
				SwingUtilities.invokeAndWait(dialog);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e)
		{
			LOG.error("show - the dialog failed", e.getCause());
		}
		return answer.get();
	}
}
