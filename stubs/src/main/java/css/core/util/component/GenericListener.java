// Stand-in for the host's event relay (css.core.util.component.GenericListener): an action
// listener that a screen fires (from a timer, say) and that hands each event on to the listeners
// registered with it, such as a session's rules.
package css.core.util.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GenericListener implements ActionListener
{
	private final List<ActionListener> m_listeners = new CopyOnWriteArrayList<ActionListener>();

	public void addActionListener(ActionListener listener)
	{
		m_listeners.add(listener);
	}

	public void actionPerformed(ActionEvent event)
	{
		for (ActionListener listener : m_listeners)
			listener.actionPerformed(event);
	}
}
