/*
 * Defines the device-mode operations as enum constants, each carrying a numeric key, an operation
 * code, a sub-code and a send type that callers read back through the Operation interface. Only
 * DEVICE_MODE_GET carries a command configuration: DEVICE_MODE, from the nested
 * ModeCommandConfiguration enum, which describes one reply field by name, value class and byte
 * length. The constants are built once when the class loads, and no method changes them
 * afterwards.
 */
package css.device.common.crossplatform.component.mode.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum ModeOperation implements Operation {

	NORMAL_DEVICE_MODE_SET(Integer.valueOf(2010), (byte)0x03, Byte.valueOf((byte)0x02), Type.SEND),
	SERVICE_DEVICE_MODE_SET(Integer.valueOf(2011), (byte)0x03, Byte.valueOf((byte)0x05), Type.SEND),
	DEVICE_MODE_GET(Integer.valueOf(2012), (byte)0x04, Byte.valueOf((byte) 0x00),
			Type.SEND, ModeCommandConfiguration.DEVICE_MODE);
	
    private Integer	key;
    private Byte operationCode;
    private Byte subOperationCode;
	private Type					type;
	/**
	 * Starts empty, so the four-argument constructor leaves NORMAL_DEVICE_MODE_SET and
	 * SERVICE_DEVICE_MODE_SET with no configurations.
	 */
	private List<CommandConfiguration> commands = new ArrayList<CommandConfiguration>();
	
	private ModeOperation(Integer key, Byte operationCode, Byte subOperationCode, Type type) {
	    this.key = key;
	    this.operationCode = operationCode;
	    this.subOperationCode = subOperationCode;
		this.type = type;
	}
	
	private ModeOperation(Integer key, Byte operationCode, Byte subOperationCode, Type type, CommandConfiguration... configurations) {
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
		// Returns a fresh copy on every call, so a caller that adds to or clears the result cannot
		// alter the list held by the enum constant.
		return new ArrayList<CommandConfiguration>(commands);
	}

	@Override
	public Class<? extends FspRealTimeDataObject> getTransformationClass() {
		// Every constant of this enum returns null here.
		return null;
	}
	
	public static enum ModeCommandConfiguration implements CommandConfiguration {

		DEVICE_MODE("deviceMode", Integer.class, 1);

		private String			name;
		private Class<Integer>	clazz;
		private int				length;
		
		private ModeCommandConfiguration(String name, Class<Integer> clazz, int length) {
			this.name = name;
			this.clazz = clazz;
			this.length = length;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public Class<Integer> getValueClass() {
			return clazz;
		}

		@Override
		public int getByteLength() {
			return length;
		}

		@Override
		public String toString() {
			// For DEVICE_MODE this gives "DEVICE_MODE [deviceMode, class java.lang.Integer, 1]".
			return this.name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
		}
	}
}
