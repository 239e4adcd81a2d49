/*
 * Describes the station TX capability query as a single enum constant, STATION_TX_CAPABILITY_GET,
 * which exposes its key and send type through the Operation interface. Its operation code and
 * sub-code are both null. It is built without command configurations, so getCommandsConfigurations
 * yields an empty list. The nested enum names one reply field, gslcStationTxCapability, typed as
 * an Integer array with a byte length of 1.
 */
package css.device.common.crossplatform.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum StationTXCapabilityOperation implements Operation {

	/**
	 * Passing null for both codes means getCode and getSubCode return null for this constant, so
	 * any caller must tolerate missing codes.
	 */
	STATION_TX_CAPABILITY_GET(Integer.valueOf(1006), null, null, Type.SEND),
	/**
	 * The lone semicolon ends the constant list, so further constants can be added above it
	 * without touching the separator.
	 */
	;
	
    private Integer	key;
    private Byte operationCode;
    private Byte subOperationCode;
	private Type type;
	private List<CommandConfiguration> commands = new ArrayList<CommandConfiguration>();
		
	private StationTXCapabilityOperation(Integer key, Byte operationCode, Byte subOperationCode, Type type) {
	    this.key = key;
	    this.operationCode = operationCode;
	    this.subOperationCode = subOperationCode;
		this.type = type;
	}
	
	private StationTXCapabilityOperation(Integer key, Byte operationCode, Byte subOperationCode, Type type, CommandConfiguration... configurations) {
	    this.key = key;
	    this.operationCode = operationCode;
	    this.subOperationCode = subOperationCode;
		this.type = type;
		Collections.addAll(commands, configurations);
	}
	
	@Override
	public Type getType() {
		return type;
	}
	
    @Override
	public Integer getKey() {
		return key;
	}

	@Override
	public Byte getCode() {
		return operationCode;
	}

	@Override
	public Byte getSubCode() {
	    return subOperationCode;
	}
	
	@Override
	public List<CommandConfiguration> getCommandsConfigurations() {
		// Copies the list so callers cannot change the constant's own configurations.
		return new ArrayList<CommandConfiguration>(commands);
	}

	@Override
	public Class<? extends FspRealTimeDataObject> getTransformationClass() {
		return null;
	}
	
	public static enum StationTXCapabilityCommandConfiguration implements CommandConfiguration {

		STATION_TX_CAPABILITY("gslcStationTxCapability", Integer[].class, 1);

		private String			name;
		private Class<Integer[]>	clazz;
		private int				length;
		
		private StationTXCapabilityCommandConfiguration(String name, Class<Integer[]> clazz, int length) {
			this.name = name;
			this.clazz = clazz;
			this.length = length;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Class<Integer[]> getValueClass() {
			return clazz;
		}

		@Override
		public int getByteLength() {
			return length;
		}

		@Override
		public String toString() {
			// Gives "STATION_TX_CAPABILITY [gslcStationTxCapability, class [Ljava.lang.Integer;,
			// 1]", since Class.toString prints array types in their binary form.
			return this.name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
		}
	}
}
