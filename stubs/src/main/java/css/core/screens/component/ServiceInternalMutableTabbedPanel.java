// Stand-in for the host's tabbed service panel
// (css.core.screens.component.ServiceInternalMutableTabbedPanel): add(title, panel) adds a tab;
// a panel that is a StateResponder is told when its tab is selected or left.
package css.core.screens.component;

import java.awt.Component;

import javax.swing.JTabbedPane;

public class ServiceInternalMutableTabbedPanel extends JTabbedPane
{
	private static final long serialVersionUID = 1L;

	private Component m_selected;

	public ServiceInternalMutableTabbedPanel()
	{
		addChangeListener(event -> {
			Component selected = getSelectedComponent();
			if (selected == m_selected)
				return;
			tell(m_selected, StateChangeListener.State.UNSELECTED);
			m_selected = selected;
			tell(selected, StateChangeListener.State.SELECTED);
		});
	}

	private static void tell(Component panel, StateChangeListener.State state)
	{
		if (panel instanceof StateResponder)
			((StateResponder) panel).getStateChangeListener().stateChanged(state);
	}
}
