// Stand-in for the host's operation description (css.core.service.session.Operation): a protocol
// key with its operation codes and the commands it carries.
package css.core.service.session;

import css.core.protocol.fsp.FspRealTimeDataObject;

import java.util.List;

public interface Operation
{
	enum Type { SEND }

	Type getType();

	Integer getKey();

	Byte getCode();

	Byte getSubCode();

	List<CommandConfiguration> getCommandsConfigurations();

	Class<? extends FspRealTimeDataObject> getTransformationClass();
}
