// Stand-in for the host's main application window: a frame with a desktop for the screens and a
// menu of the service's operations. Menu items are named with '_' for ' ' (Alignment_Screen); a
// click hands the operation ("Alignment Screen") to the service's handler, and when a screen's
// window closes the service maker is told through handleMenuItemDependencies.
package pnm.util;

import css.core.service.ServiceMaker;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class MainWindow extends JFrame
{
	private static final long serialVersionUID = 1L;

	private final JDesktopPane m_desktop = new JDesktopPane();
	private final JMenu m_menu = new JMenu("Service");
	private final Map<String, JMenuItem> m_items = new LinkedHashMap<String, JMenuItem>();
	private ServiceMaker m_serviceMaker;

	MainWindow()
	{
		super("Device Service");
		JMenuBar bar = new JMenuBar();
		bar.add(m_menu);
		setJMenuBar(bar);
		setContentPane(m_desktop);
		setPreferredSize(new Dimension(1100, 850));
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		pack();
	}

	/** Adds the service's menu items and hands their operations to the handler. */
	public void setService(ServiceMaker serviceMaker, OperationHandlerIfc handler, String[] itemNames)
	{
		m_serviceMaker = serviceMaker;
		for (String itemName : itemNames)
		{
			JMenuItem item = new JMenuItem(itemName.replace('_', ' '));
			item.addActionListener(event -> handler.operationSelected(itemName.replace('_', ' '), null));
			m_items.put(itemName, item);
			m_menu.add(item);
		}
	}

	public JMenuItem getMenuItem(String itemName)
	{
		return m_items.get(itemName);
	}

	public boolean isMenuItemEnabled(String itemName)
	{
		JMenuItem item = m_items.get(itemName);
		return item != null && item.isEnabled();
	}

	public void enableMenuItem(String itemName)
	{
		setMenuItemEnabled(itemName, true);
	}

	public void disableMenuItem(String itemName)
	{
		setMenuItemEnabled(itemName, false);
	}

	private void setMenuItemEnabled(String itemName, boolean enabled)
	{
		JMenuItem item = m_items.get(itemName);
		if (item != null)
			item.setEnabled(enabled);
	}

	public JInternalFrame[] getInternalFrames()
	{
		return m_desktop.getAllFrames();
	}

	/** Shows a screen's window on the desktop. */
	public void addScreen(JInternalFrame window)
	{
		window.addComponentListener(new ComponentAdapter()
		{
			public void componentHidden(ComponentEvent event)
			{
				if (m_serviceMaker != null)
					m_serviceMaker.handleMenuItemDependencies(window.getTitle());
			}
		});
		m_desktop.add(window);
	}
}
