package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.util.popup.ErrorPopup;
import css.core.util.popup.InfoPopup;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import pnm.ui.UIInternalFrame;

/**
 * Base of the table-driven screens. The screen maker builds the screen into its window, and the
 * screen's fields and methods are what the maker's rule tables name.
 */
public abstract class GenericScreen extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The window the screen is built in */
	protected UIInternalFrame m_window;

	/** The screen maker that built the screen */
	protected GenericScreenMaker m_screenMaker;

	/**
	 * Creates the screen's components in the window.
	 *
	 * @param window the window the screen is built in
	 * @param statusBar the status bar of the window
	 * @param screenMaker the screen maker of the screen
	 */
	public abstract void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker);

	/**
	 * Resets the screen each time it is opened.
	 */
	public abstract void initialize();

	public void popupError(int code)
	{
		new ErrorPopup().display(code);
	}

	public void popupError(String message)
	{
		new ErrorPopup().display(message);
	}

	public void popupInfo(String message)
	{
		new InfoPopup().display(message);
	}

	/**
	 * Closes the screen's window.
	 */
	public void close()
	{
		// m_window must be set by buildScreen first; a null window throws here at once. The close
		// is queued on the event dispatch thread, so it happens after the caller returns.
		SwingUtilities.invokeLater(m_window::doDefaultCloseAction);
	}
}
