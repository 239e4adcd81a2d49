// Stand-in for the host's value observer (css.core.screens.component.ChangeObserver).
package css.core.screens.component;

public interface ChangeObserver<T>
{
	void updateValue(T value);
}
