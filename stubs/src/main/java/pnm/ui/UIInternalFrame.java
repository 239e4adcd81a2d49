// Stand-in for the host's screen window (pnm.ui.UIInternalFrame): an internal frame of the main
// window's desktop that a screen can lock against input while a request runs.
package pnm.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class UIInternalFrame extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	private volatile boolean m_locked;

	public UIInternalFrame(String title)
	{
		super(title, true, true, false, true);
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		JPanel glass = new JPanel();
		glass.setOpaque(false);
		glass.addMouseListener(new MouseAdapter() {});
		glass.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setGlassPane(glass);
	}

	/** Blocks the user's input to the window until unlockWindow. */
	public void lockWindow()
	{
		m_locked = true;
		getGlassPane().setVisible(true);
	}

	public void unlockWindow()
	{
		m_locked = false;
		getGlassPane().setVisible(false);
	}

	public boolean isLocked()
	{
		return m_locked;
	}
}
