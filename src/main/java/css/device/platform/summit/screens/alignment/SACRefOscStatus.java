package css.device.platform.summit.screens.alignment;

public enum SACRefOscStatus
{
	NA("NOT PRESENT"), OPERATIONAL("OPERATIONAL");

	private final String m_desc;

	private SACRefOscStatus(String desc)
	{
		m_desc = desc;
	}

	public String getDesc()
	{
		return m_desc;
	}
}
