// Stand-in for the host's decoded real-time packet of the service protocol
// (css.core.protocol.fsp.FspRealTimeDataObject): the named values of one packet.
package css.core.protocol.fsp;

import css.core.service.DataObject;

public class FspRealTimeDataObject extends DataObject
{
}
