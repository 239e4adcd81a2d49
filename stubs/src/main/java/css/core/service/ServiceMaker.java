// Stand-in for the host framework's service base (css.core.service.ServiceMaker): the host starts
// a device service through initiateService and tells it when a screen's menu item closes.
package css.core.service;

public abstract class ServiceMaker
{
	/** The name of the connected device, set by the service when it accepts the device. */
	protected String m_deviceType;

	/** Adds the service's parameters and messages to the host; 0 when the service can run. */
	public abstract int initiateService();

	/** Called by the host when the screen of a menu item closes. */
	public void handleMenuItemDependencies(String menuName)
	{
	}
}
