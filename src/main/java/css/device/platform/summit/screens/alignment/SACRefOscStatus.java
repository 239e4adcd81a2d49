package css.device.platform.summit.screens.alignment;

/**
 * The status of the SAC frequency reference oscillator, by the code the station reports. A code
 * the station does not define shows as not present.
 */
public enum SACRefOscStatus
{
	FAILED(0, "FAILED"),
	OPERATIONAL(1, "OPERATIONAL"),
	WARMING_UP(2, "WARMING UP"),
	/**
	 * The lookup falls back to NA, so a code not listed here, such as 3, also shows as "NOT
	 * PRESENT".
	 */
	NA(15, "NOT PRESENT");

	private final int m_code;
	private final String m_desc;

	private SACRefOscStatus(int code, String desc)
	{
		m_code = code;
		m_desc = desc;
	}

	public String getDesc()
	{
		return m_desc;
	}

	static SACRefOscStatus findByCode(int code)
	{
		for (SACRefOscStatus status : values())
		{
			if (status.m_code == code)
				return status;
		}
		// Reached for any code that no constant holds.
		return NA;
	}
}
