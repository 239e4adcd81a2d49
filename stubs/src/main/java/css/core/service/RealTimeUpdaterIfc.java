// Stand-in for the host framework's real-time receiver (css.core.service.RealTimeUpdaterIfc): a
// screen that implements it gets the data the device pushes while its session runs.
package css.core.service;

public interface RealTimeUpdaterIfc
{
	void realTimeUpdate(RealTimeDataObject rtData);
}
