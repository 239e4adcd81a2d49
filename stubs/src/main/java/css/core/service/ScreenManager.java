// Stand-in for the host framework's screen manager (css.core.service.ScreenManager): keeps the
// open screens, locks them while the device restarts (suspend(true)), unlocks them again
// (suspend(false), update(true)) or closes them when the device did not come back (update(false)).
// Like the host's connection watch, a suspension in which the device drops the connection (a
// station or site reset) ends once the connection is back. Like the host's resume, suspend(false)
// initializes the open service panels (added with their frame) again, each ending first what its
// earlier init() started, as closing does.
package css.core.service;

import css.core.screens.component.ServicePanel;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import pnm.ui.UIInternalFrame;

import sim.SimRadio;

public class ScreenManager
{
	private static final Map<Object, UIInternalFrame> SCREENS = new LinkedHashMap<Object, UIInternalFrame>();
	private static boolean s_suspended;

	public static synchronized void addScreen(Object screen, UIInternalFrame window)
	{
		SCREENS.put(screen, window);
		if (s_suspended)
			window.lockWindow();
	}

	public static synchronized void removeScreen(Object screen)
	{
		SCREENS.remove(screen);
	}

	public static synchronized boolean isSuspended()
	{
		return s_suspended;
	}

	public static synchronized void suspend(boolean suspend)
	{
		if (suspend != s_suspended)
		{
			s_suspended = suspend;
			for (UIInternalFrame window : SCREENS.values())
			{
				if (suspend)
					window.lockWindow();
				else
					window.unlockWindow();
			}
			if (suspend)
				watchConnection();
		}
		if (!suspend)
		{
			for (Object screen : SCREENS.keySet())
			{
				if (screen instanceof ServicePanel)
				{
					ServicePanel panel = (ServicePanel) screen;
					SwingUtilities.invokeLater(() -> {
						panel.getFrameClosingListener().actionPerformed();
						panel.init();
					});
				}
			}
		}
	}

	private static void watchConnection()
	{
		Thread watch = new Thread(() -> {
			boolean lost = false;
			while (isSuspended())
			{
				if (SimRadio.get().isConnectionLost())
					lost = true;
				else if (lost)
				{
					update(true);
					return;
				}
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}, "connection watch");
		watch.setDaemon(true);
		watch.start();
	}

	/** Ends a suspension: the screens go on when the device is up, else they close. */
	public static void update(boolean deviceUp)
	{
		suspend(false);
		if (!deviceUp)
		{
			JInternalFrame[] windows;
			synchronized (ScreenManager.class)
			{
				windows = SCREENS.values().toArray(new JInternalFrame[0]);
			}
			for (JInternalFrame window : windows)
				SwingUtilities.invokeLater(window::doDefaultCloseAction);
		}
	}
}
