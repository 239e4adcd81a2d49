package css.device.platform.common.screens.statuspanel;

import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.component.GenericListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class BrStationStatusPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public JButton m_receiverDisableBtn = new JButton();
	public JButton m_transmitterDisableBtn = new JButton();
	JTextField m_txtSetPersonality = new JTextField();
	JSpinner m_spinSpeakerVolume = new JSpinner();
	JCheckBox m_chkIntercom = new JCheckBox();
	JComboBox<String> m_comboRxQualifier = new JComboBox<String>();
	JComboBox<String> m_combo_localSpeakerVolume = new JComboBox<String>();
	private final GenericListener m_setChannelTimerListener = new GenericListener();

	GenericListener getSetChannelTimerListener() { return m_setChannelTimerListener; }

	public class GetEnabledPersonality_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetPersonality_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetSpeakerLevel_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetIntercomState_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetRxQualifier_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetLocalSpeakerLevelRule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
}
