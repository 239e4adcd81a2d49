package css.device.platform.common.screens.channelnumber;

import css.device.common.screens.ChannelNumberScreenMaker;

/**
 * Builds the base radio's channel number screen. At start it reads the station's mode and its
 * current channel number; OK sets the confirmed channel number and then resets the station so
 * that it takes the new channel.
 */
public class BrChannelNumberScreenMaker extends ChannelNumberScreenMaker
{
	public BrChannelNumberScreenMaker()
	{
		m_screenName = "Channel Number Screen";
		m_gui = new BrChannelNumber();
		m_screenSize_X = 420;
		m_screenSize_Y = 160;
		// Hands this maker to the screen when buildService builds it.
		m_handle = this;

		// 101 reads the mode and 102 the channel number under key 1006. 103 sets the channel
		// number under key 2020; the station answers its error data under the same name when it
		// refuses the number. 104 resets the station (key 2015).
		m_cmdHandlerRulesTable = new Object[][]
		{
			{
				new Integer(101),
				new String[]{ "deviceMode", "instanceId" },
				new String[]{ "Integer[]", "Integer[]" },
				new Integer(1006)
			},
			{
				new Integer(102),
				new String[]{ "channelNumber" },
				new String[]{ "Integer[]" },
				new Integer(1006)
			},
			{
				new Integer(103),
				new String[]{ "channelNumber" },
				new String[]{ "Integer" },
				new Integer(2020)
			},
			{
				new Integer(104),
				null,
				null,
				new Integer(2015)
			}
		};

		// The window stays locked from the mode read until the channel number is shown. The two
		// OK rows share userRequest, which is asked once per click; a failed set (103) ends the
		// click, so the station is not reset.
		m_guiListenerRulesTable = new Object[][]
		{
			{
				"INI",
				new Integer(101),
				null,
				null,
				"m_window.lockWindow",
				null
			},
			{
				"INI",
				new Integer(102),
				null,
				null,
				null,
				null
			},
			{
				"m_okBtn",
				new Integer(103),
				new Boolean(true),
				"userRequest",
				"getChannelNumber",
				Boolean.TRUE
			},
			{
				"m_okBtn",
				new Integer(104),
				new Boolean(true),
				"userRequest",
				null,
				null
			}
		};

		// The tables name the screen's methods and its OK button by string. Renaming
		// getDeviceMode, updateCurrentChannelNumber, updateChannelNumber, updateResetDependencies
		// or m_okBtn in the screen means renaming them here too, since the compiler does not check
		// these strings.
		m_guiUpdaterRulesTable = new Object[][]
		{
			{
				new Integer(101),
				"getDeviceMode",
				new String[]{ "-1" }
			},
			{
				new Integer(102),
				"updateCurrentChannelNumber",
				new String[]{ "-1" }
			},
			{
				new Integer(103),
				"updateChannelNumber",
				new String[]{ "-1" }
			},
			{
				new Integer(104),
				"updateResetDependencies",
				new String[]{ "-2" }
			}
		};
	}
}
