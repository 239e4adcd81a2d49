package css.device.common.crossplatform.component.mode.fsp;

/**
 * The general device modes, with the value the device reports for each.
 */
public enum DeviceMode {
	/**
	 * The numbers are the codes the device reports, so they are not contiguous and must not be
	 * renumbered.
	 */
	INITIAILIZATION(1, "Initialization"),
	NORMAL(2, "Normal"),
	CONFIGURATION(4, "Configuration"),
	SERVICE(5, "Service"),
	NA(-1, "N/A");

	private int fspValue;
	private String modeName;

	private DeviceMode(int fspValue, String modeName) {
		this.fspValue = fspValue;
		this.modeName = modeName;
	}

	public int getFspValue() {
		return fspValue;
	}

	public String getModeName() {
		return modeName;
	}

	/**
	 * Only in service mode may the station be aligned or serviced.
	 */
	public boolean isServiceable() {
		return this == SERVICE;
	}
}
