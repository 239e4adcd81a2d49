// Stand-in for the host framework's protocol transport (css.core.service.ProtocolMultiplexer). It
// carries requests to the connected device, here the simulated radio in sim.SimRadio. The SNMP
// keys (1004 get, 1005 set, 1006 get of table columns) name their parameters by the names the
// service registered with CSSUtilities.addOID; the transport sends their OIDs.
package css.core.service;

import css.core.util.CSSUtilities;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import sim.SimRadio;

public class ProtocolMultiplexer
{
	/** Error of an SNMP request that names a parameter no OID table registered. */
	private static final int UNKNOWN_SNMP_PARAMETER = -0x50001;

	private static final ProtocolMultiplexer CORE = new ProtocolMultiplexer();

	public static ProtocolMultiplexer getCoreProtocolMultiplexer()
	{
		return CORE;
	}

	/** Sends a message and returns it with the device's reply. */
	public MessageIfc send(Message message)
	{
		message.setDataObject(transmit(message.getProtocolKey(), message.getParameters()));
		return message;
	}

	/** Sends named values under a protocol key and returns the reply by the same names. */
	public DataObject transmit(int protocolKey, Map<String, Object> parameters)
	{
		if (!SimRadio.isSnmpKey(protocolKey))
			return SimRadio.get().request(protocolKey, parameters);
		Map<String, Object> byOid = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> parameter : parameters.entrySet())
		{
			String oid = CSSUtilities.getOID(parameter.getKey());
			if (oid == null)
			{
				DataObject unknown = new DataObject();
				unknown.setError(UNKNOWN_SNMP_PARAMETER);
				return unknown;
			}
			byOid.put(oid, parameter.getValue());
		}
		DataObject reply = SimRadio.get().request(protocolKey, byOid);
		DataObject byName = new DataObject();
		byName.setError(reply.getError());
		for (String name : parameters.keySet())
			byName.setParameterValue(name, reply.getParameterValue(CSSUtilities.getOID(name)));
		return byName;
	}

	/** Delivers what the device pushes to the listener, until it is removed. */
	public void addRealTimeListener(Consumer<DataObject> listener)
	{
		SimRadio.get().addRealTimeListener(listener);
	}

	public void removeRealTimeListener(Consumer<DataObject> listener)
	{
		SimRadio.get().removeRealTimeListener(listener);
	}
}
