// Stand-in for the host's engine utilities (pnm.util.EngineUtilities): gives the main window.
package pnm.util;

public class EngineUtilities
{
	private static MainWindow s_mainWindow;

	public static synchronized MainWindow getMainApplicationWindow()
	{
		if (s_mainWindow == null)
			s_mainWindow = new MainWindow();
		return s_mainWindow;
	}
}
