/*
 * Defines the alignment operations sent to the device, each with an integer key, an operation code
 * and sub-code, a type, and optionally the command configurations that carry its data. The
 * wireline panel passes keys to its tasks: 5300 to read levels, 5301 to save them and 5313 to set
 * the alignment type. Several constants share an operation code and differ only in sub-code.
 * POWER_SUPPLY_TYPE_GET and BATTERY_TYPE_GET share key 1006 with null codes and differ only in
 * their command configuration. Every constant uses the four-argument or varargs constructor, so
 * getTransformationClass returns null for all of them.
 */
package css.device.common.crossplatform.component.alignment.fsp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations for alignment related commands.
 */
public enum AlignmentOperation implements Operation {
    /**
     * With no configuration given, these two keep an empty command list.
     */
    START_SESSION(2003, (byte) 2, (byte) 3, Type.SEND),
    STOP_SESSION(2109, (byte) 1, (byte) 3, Type.SEND),
    POWER_SUPPLY_TYPE_GET(1006, null, null, Type.SEND, AlignmentCommandConfiguration.POWER_SUPPLY_TYPE),
    BATTERY_TYPE_GET(1006, null, null, Type.SEND, AlignmentCommandConfiguration.BATTERY_TYPE),
    BATTERY_EQUALIZATION_STATUS_GET(5000, (byte) 65, (byte) 0, Type.SEND,
            AlignmentCommandConfiguration.BATTERY_EQALIZATION_STATUS),
    BATTERY_EQUALIZATION_STATUS_ON_SET(5001, (byte) 49, (byte) 1, Type.SEND),
    BATTERY_EQUALIZATION_STATUS_OFF_SET(5002, (byte) 49, (byte) 0, Type.SEND),
    BATTERY_EQUALIZATION_ALIGNMENT_TYPE_SET(5321, (byte) 63, (byte) 0, Type.SEND),
    SAC_REFERENCE_OSCILLATOR_STATUS_GET(2185, (byte) 50, (byte) 0, Type.SEND,
            AlignmentCommandConfiguration.SAC_REFERENCE_OSCILLATOR_STATUS),
    SAC_FREQUENCY_OSCILLATOR_VALUE_GET(2187, (byte) 48, (byte) 0, Type.SEND,
            AlignmentCommandConfiguration.SAC_FREQUENCY_OSCILLATOR_VALUE),
    SAC_FREQUENCY_OSCILLATOR_AUTO_ALIGNMENT_5MGZ_SET(2191, (byte) 52, (byte) 0, Type.SEND),
    SAC_FREQUENCY_OSCILLATOR_AUTO_ALIGNMENT_10MGZ_SET(2192, (byte) 52, (byte) 1, Type.SEND),
    SAC_FREQUENCY_OSCILLATOR_AUTO_ALIGNMENT_SAVE(2193, (byte) 53, (byte) 0, Type.SEND),
    AUTO_ALIGNMENT_STATUS_ABORT(2194, (byte) 54, (byte) 0, Type.SEND),
    AUTO_ALIGNMENT_STATUS_GET(2195, (byte) 55, (byte) 0, Type.SEND,
            AlignmentCommandConfiguration.AUTO_ALIGNMENT_STATUS),
    WIRELINE_ALIGNMENT_LEVELS_SAVE_SET(5301, (byte) 68, (byte) 0, Type.SEND),
    WIRELINE_ALIGNMENT_LEVELS_GET(5300, (byte) 69, (byte) 0, Type.SEND,
            AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_LEVELS),
    /**
     * Tone on and off share code 70 with sub-codes 0 and 5. The two level setters below share code
     * 71 with sub-codes 0 and 6, each with its own 2-byte Short configuration.
     */
    WIRELINE_ALIGNMENT_LINE2_1KHZ_TONE_ON_SET(5314, (byte) 70, (byte) 0, Type.SEND),
    WIRELINE_ALIGNMENT_LINE2_TONE_OFF_SET(5318, (byte) 70, (byte) 5, Type.SEND),
    WIRELINE_ALIGNMENT_LINE2_1KHZ_TONE_LEVEL_SET(5303, (byte) 71, (byte) 0, Type.SEND,
            AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_1KHZ_TONE_LEVEL),
    WIRELINE_ALIGNMENT_LINE_1_SET(5309, (byte) 71, (byte) 6, Type.SEND,
            AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_LINE_1_LEVEL),
    /**
     * Shares code 63 with BATTERY_EQUALIZATION_ALIGNMENT_TYPE_SET; only the sub-code differs, 3
     * here and 0 there.
     */
    WIRELINE_ALIGNMENT_TYPE_SET(5313, (byte) 63, (byte) 3, Type.SEND),
    /**
     * These two share code 25 and the KEYUP_DEKEY configuration, and differ in key and in
     * sub-code, 1 versus 0.
     */
    KEYUP_SET(2196, (byte) 25, (byte) 1, Type.SEND, AlignmentCommandConfiguration.KEYUP_DEKEY),
    DEKEY_SET(2198, (byte) 25, (byte) 0, Type.SEND, AlignmentCommandConfiguration.KEYUP_DEKEY);

    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    private Type type;
    /**
     * Initialized per constant, so a constant built without configurations gets an empty list,
     * never null.
     */
    private List<CommandConfiguration> commands = new ArrayList<>();
    private Class<? extends FspRealTimeDataObject> clazz;

    private AlignmentOperation(final Integer key, final Byte operationCode, final Byte subOperationCode,
            final Type type) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
    }

    private AlignmentOperation(final Integer key, final Byte operationCode, final Byte subOperationCode,
            final Type type, final CommandConfiguration... commands) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        // Copies the varargs in the order the constant lists them.
        for (CommandConfiguration command : commands) {
            this.commands.add(command);
        }
    }

    private AlignmentOperation(final Integer key, final Byte operationCode, final Byte subOperationCode,
            final Type type, final Class<? extends FspRealTimeDataObject> clazz) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        this.clazz = clazz;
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
        // Returns a new list on each call, so a caller changing it leaves the constant's own list
        // unchanged.
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        // Null for every constant here, since no constant passes a class.
        return clazz;
    }
}
