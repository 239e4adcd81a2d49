// Stand-in for the host's message catalogue (css.core.util.popup.PopupProperties): the texts that
// popups show for error codes and message keys, loaded from the services' message files.
package css.core.util.popup;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PopupProperties
{
	/** Error of addMessages when the file cannot be read. */
	private static final int MESSAGES_NOT_LOADED = -1;

	private static final Properties MESSAGES = new Properties();

	/** Loads a class-path properties file of code or key = text; 0 when it was loaded. */
	public static int addMessages(String file)
	{
		try (InputStream in = PopupProperties.class.getClassLoader().getResourceAsStream(file))
		{
			if (in == null)
				return MESSAGES_NOT_LOADED;
			MESSAGES.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			return 0;
		}
		catch (Exception e)
		{
			return MESSAGES_NOT_LOADED;
		}
	}

	/** The text of a code or key, or null when none was loaded. */
	public static String getMessage(String codeOrKey)
	{
		return MESSAGES.getProperty(codeOrKey);
	}
}
