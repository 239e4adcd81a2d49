// Stand-in for the host's placeholder of a status field that the device does not have
// (css.core.util.component.CssFieldEmptyPanel).
package css.core.util.component;

public class CssFieldEmptyPanel extends CssServicePanel
{
	private static final long serialVersionUID = 1L;
}
