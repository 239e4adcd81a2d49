// Stand-in for the host's dependent field (css.core.screens.component.control.DependentField): a
// field whose text follows the committed value of the field it is paired with.
package css.core.screens.component.control;

public interface DependentField
{
	void setDependentText(String text);
}
