// Stand-in for the host's selection callback (css.core.screens.component.StateChangeListener): a
// panel's tab was selected or left.
package css.core.screens.component;

public interface StateChangeListener
{
	enum State { SELECTED, UNSELECTED }

	void stateChanged(State state);
}
