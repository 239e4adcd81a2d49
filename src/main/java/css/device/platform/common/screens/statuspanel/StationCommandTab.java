package css.device.platform.common.screens.statuspanel;

import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.component.GenericListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class StationCommandTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final JButton m_btn = new JButton();
	private final GenericListener m_listener = new GenericListener();

	JButton getbtnTXPLComponent() { return m_btn; }
	JButton getbtnTransmit3TestToneComponent() { return m_btn; }
	GenericListener get3TestTonesTimerListener() { return m_listener; }
	JButton getbtn1KHzToneComponent() { return m_btn; }
	GenericListener get1kHzTimerListener() { return m_listener; }
	JButton getbtnRepeatModeComponent() { return m_btn; }
	JButton getbtnSelectiveAlarmsComponent() { return m_btn; }

	public class SetTXPL_ON_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetTXPL_OFF_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetRepeatMode_RK_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetRepeatMode_RS_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetSelectiveAlarms_ON_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetSelectiveAlarms_OFF_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class Set3TestTones_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class Sleep_3TestTones_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class Set1KHzTones_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class Sleep_1KHz_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
}
