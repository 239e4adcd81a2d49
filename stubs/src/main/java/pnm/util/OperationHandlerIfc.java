// Stand-in for the host's menu interface (pnm.util.OperationHandlerIfc): the host calls the
// service's handler with the operation of the menu item the user picked.
package pnm.util;

public interface OperationHandlerIfc
{
	void operationSelected(String operation, Object o);
}
