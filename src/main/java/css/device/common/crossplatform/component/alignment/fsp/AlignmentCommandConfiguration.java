/*
 * Lists the alignment command payloads, each pairing a field name, the Java class its value is
 * read as and a byte count, exposed through CommandConfiguration. AlignmentOperation attaches
 * these to operations. The wireline panel uses WIRELINE_ALIGNMENT_LEVELS to build the levels
 * request and to find the levels in the reply.
 */
package css.device.common.crossplatform.component.alignment.fsp;

import css.core.service.session.CommandConfiguration;

/**
 * Commands configurations for alignment related operations.
 */
public enum AlignmentCommandConfiguration implements CommandConfiguration {

    PROTOCOL_CONNECTION_TYPE("ProtocolConnectionType", Byte.class, 1),
    TRANSMISSION_TYPE("TransmitType", Byte.class, 1),
    POWER_SUPPLY_TYPE("sPowerSupplyType", Integer[].class, 1),
    BATTERY_TYPE("batteryType", Integer[].class, 1),
    BATTERY_EQALIZATION_STATUS("batteryEqualizationStatus", Integer.class, 1),
    SAC_REFERENCE_OSCILLATOR_STATUS("SacFrequencyReferenceOscillatorStatus", Integer.class, 1),
    SAC_FREQUENCY_OSCILLATOR_VALUE("SacFrequencyReferenceValue", Integer.class, 2),
    AUTO_ALIGNMENT_STATUS("GetAutoAlignmentStatus", Byte.class, 1),
    /**
     * The only 20-byte entry, read as Byte[]; the wireline panel casts the found value to that
     * type.
     */
    WIRELINE_ALIGNMENT_LEVELS("sWirelineGetLevels", Byte[].class, 20),
    WIRELINE_ALIGNMENT_1KHZ_TONE_LEVEL("setWireline1kHz", Short.class, 2),
    WIRELINE_ALIGNMENT_LINE_1_LEVEL("setWirelineLine1", Short.class, 2),
    KEYUP_DEKEY("sTransmitterMode", Integer.class, 1),
    STATION_TX_CAPABILITY("gslcStationTxCapability", Integer[].class, 1);

    private String name;
    private Class<?> clazz;
    private int length;

    private AlignmentCommandConfiguration(final String name, final Class<?> clazz, final int length) {
        this.name = name;
        this.clazz = clazz;
        this.length = length;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return clazz;
    }

    @Override
    public int getByteLength() {
        return length;
    }

    @Override
    public String toString() {
        // WIRELINE_ALIGNMENT_LEVELS prints as WIRELINE_ALIGNMENT_LEVELS [sWirelineGetLevels, class
        // [Ljava.lang.Byte;, 20], because Class.toString of an array type gives its binary name.
        return name() + " [" + getName() + ", " + getValueClass().toString() + ", " + getByteLength() + "]";
    }
}
