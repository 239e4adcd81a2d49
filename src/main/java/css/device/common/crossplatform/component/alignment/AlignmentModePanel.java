/*
 * Supplies the mode panel settings for the alignment screens: one fixed note for every device
 * mode, the full set of alignment operations, the stop-session key, and which device modes allow
 * alignment work.
 */
package css.device.common.crossplatform.component.alignment;

import css.core.service.session.Operation;
import css.core.service.session.Task;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.ModePanel;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * ModePanel implementation that is parameterized for AlignmentOperations.
 *
 */
public class AlignmentModePanel extends ModePanel {

	private static final long serialVersionUID = 3880347756961221287L;

	private static final String SERVICE_NORMAL_CHANGE_MODE_NOTE = 
			"Note: The station must be set to Service mode in order to perform any alignment or tone generation.";

	@Override
	public String getDefaultModeNote() {
		return SERVICE_NORMAL_CHANGE_MODE_NOTE;
	}

	@Override
	public String getModeNote(DeviceMode mode) {
		return getDefaultModeNote();
	}

	@Override
	public Set<Operation> getOperations() {
		// Builds a new HashSet from all AlignmentOperation constants on every call, so a caller
		// that changes the returned set does not affect later callers.
		return new HashSet<Operation>(EnumSet.allOf(AlignmentOperation.class));
	}

	@Override
	public Integer getStopSessionKey() {
		return AlignmentOperation.STOP_SESSION.getKey();
	}

	@Override
	public boolean isModeOperable(DeviceMode mode) {

       // Every mode except these three is operable. A null mode also yields true, since
       // EnumSet.contains(null) returns false.
       return !EnumSet.of(DeviceMode.CONFIGURATION, DeviceMode.INITIAILIZATION, DeviceMode.NA).contains(mode);
	}

	@Override
	public Task getStartTask() {
		return null;
	}

	@Override
	public Task getAdditionalTask() {
		return null;
	}


}
