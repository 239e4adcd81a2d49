// Stand-in for the host's service panel (css.core.screens.component.ServicePanel): a panel of a
// service frame that talks to the connected device through the host's session.
package css.core.screens.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.Session;
import css.core.util.popup.PopupProperties;

import java.awt.Component;
import java.awt.Window;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class ServicePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The host's session to the connected device, shared by the panels. */
	private static final Session SESSION = new Session();

	/**
	 * A component with the message the host's status bar shows for it. The stand-in's service
	 * frames have no status bar, so nothing reads it back.
	 */
	public static class StatusBarComponent
	{
		public StatusBarComponent(ServicePanel owner, JComponent component, String message)
		{
		}
	}

	/** Dresses a component: its tool tip by a message code or text. */
	public static class ComponentWrapper<T extends JComponent>
	{
		private final T m_component;

		public ComponentWrapper(ServicePanel owner, T component)
		{
			m_component = component;
		}

		public ComponentWrapper<T> setToolTipCode(String code)
		{
			String text = PopupProperties.getMessage(code);
			m_component.setToolTipText(text == null ? code : text);
			return this;
		}

		public T build()
		{
			return m_component;
		}
	}

	/** Reads the panel's state from the device. */
	public abstract void init();

	/** Takes a real-time packet of the device. */
	public abstract void decode(FspRealTimeDataObject object);

	public abstract Set<StatusBarComponent> getStatusBarComponents();

	/** What the panel does when its frame closes. */
	public FrameClosingListener getFrameClosingListener()
	{
		return () -> {};
	}

	protected void setComponentsEnabled(boolean enabled)
	{
		for (Component component : getComponents())
			component.setEnabled(enabled);
	}

	protected Session getSession()
	{
		return SESSION;
	}

	/** Closes the frame that holds the panel. */
	protected FrameClosingListener getFrameRequestClosingListener()
	{
		return () -> {
			JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this);
			if (frame != null)
				frame.doDefaultCloseAction();
			else
			{
				Window window = SwingUtilities.getWindowAncestor(this);
				if (window != null)
					window.dispose();
			}
		};
	}
}
