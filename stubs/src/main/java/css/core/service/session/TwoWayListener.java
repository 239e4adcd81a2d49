// Stand-in for the host's two-way session listener: receives what the device pushes while a
// two-way session runs.
package css.core.service.session;

import css.core.service.DataObject;

public interface TwoWayListener
{
	void dataReceived(DataObject data);
}
