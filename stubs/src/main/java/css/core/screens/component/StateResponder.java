// Stand-in for the host's selection-aware panel (css.core.screens.component.StateResponder).
package css.core.screens.component;

public interface StateResponder
{
	StateChangeListener getStateChangeListener();
}
