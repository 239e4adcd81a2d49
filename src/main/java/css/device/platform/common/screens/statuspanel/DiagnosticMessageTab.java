package css.device.platform.common.screens.statuspanel;

import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.component.CSSJComboBox;
import css.core.util.component.GenericListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class DiagnosticMessageTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	GenericListener m_oGenericListener = new GenericListener();
	CSSJComboBox<String> m_cmbTypes = new CSSJComboBox<String>();
	private final JButton m_captureBtn = new JButton();

	JButton getCaptureComponent() { return m_captureBtn; }

	public class SetDiagnosticTypeToDisabled_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class SetDiagnosticType_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
	public class Capture_Rule extends Rule { public MessageIfc getMessage(SessionIfc session) { return null; } }
}
