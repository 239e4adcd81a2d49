package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.service.ScreenManager;
import css.core.service.SessionManager;

import java.awt.BorderLayout;

import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;

/**
 * Builds a table-driven screen: the subclass sets the screen, its window size and its three rule
 * tables, and buildService puts the screen in a window of the main window, where the session
 * manager runs the rules.
 */
public class GenericScreenMaker
{
	/** The screen's name, which is also its window title */
	protected String m_screenName;
	/** The name of the session the screen's rules run in */
	protected String m_sessionType;
	/** The screen */
	protected GenericScreen m_gui;
	/** The screen maker handed to the screen */
	protected GenericScreenMaker m_handle;
	protected int m_screenSize_X;
	protected int m_screenSize_Y;
	/** Rows {rule key, parameter names, type names, protocol key} */
	protected Object[][] m_cmdHandlerRulesTable;
	/** Rows {trigger, rule key, expected, condition, pre-action, flag} */
	protected Object[][] m_guiListenerRulesTable;
	/** Rows {rule key, updater, {"-1"} or {"-2"}} */
	protected Object[][] m_guiUpdaterRulesTable;

	private UIInternalFrame m_window;
	private SessionManager m_sessionManager;

	/**
	 * Builds the screen in a new window, registers its rules and opens it.
	 */
	public void buildService()
	{
		// The subclass must have set m_gui, m_handle, the size and the tables before this runs.
		m_window = new UIInternalFrame(m_screenName);
		StatusBarListener statusBar = new StatusBarListener();
		// The screen is built first, so its window field and components exist before the session
		// manager gets the screen.
		m_gui.buildScreen(m_window, statusBar, m_handle);
		m_window.getContentPane().add(m_gui, BorderLayout.CENTER);
		m_window.getContentPane().add(statusBar, BorderLayout.SOUTH);
		m_window.setSize(m_screenSize_X, m_screenSize_Y);
		// Without a session type, the screen name also names the session.
		m_sessionManager = new SessionManager(m_gui, m_window,
			m_sessionType == null ? m_screenName : m_sessionType,
			m_cmdHandlerRulesTable, m_guiListenerRulesTable, m_guiUpdaterRulesTable);
		registerAllRules(m_sessionManager);
		EngineUtilities.getMainApplicationWindow().addScreen(m_window);
		// initialize neither rebuilds the window nor registers the rules again, so it can be
		// called again to reopen.
		initialize();
	}

	/**
	 * Opens the screen again: resets it, shows its window and runs its start rules.
	 */
	public void initialize()
	{
		// The screen resets before the session starts, so the reset cannot overwrite the start
		// rules' results.
		m_gui.initialize();
		ScreenManager.addScreen(m_gui, m_window);
		m_window.setVisible(true);
		m_sessionManager.start();
	}

	/**
	 * Registers the rules that the tables cannot describe.
	 *
	 * @param manager the session manager of the screen
	 */
	protected void registerAllRules(SessionManager manager)
	{
	}
}
