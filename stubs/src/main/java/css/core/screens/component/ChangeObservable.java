// Stand-in for the host's observable value (css.core.screens.component.ChangeObservable).
package css.core.screens.component;

public interface ChangeObservable<T>
{
	<E extends ChangeObserver<T>> void registerObserver(E observer);
}
