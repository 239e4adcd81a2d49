/*
 * Keeps the station's diagnostic message type and the captured messages in step with the status
 * session. The screen passes each status value to updateStatus, which moves the type combo to the
 * station's code. The two type rules send a new code under one protocol key and, through the
 * shared SetStatus_Rule, show it once the station takes it. A capture request appends the
 * station's collected text to the read-only area.
 */
package css.device.platform.common.screens.statuspanel;

import css.core.service.Message;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.core.util.component.CSSComboItem;
import css.core.util.component.CSSJComboBox;
import css.core.util.component.GenericListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The station's diagnostic messages: the type of messages the station collects, and the capture
 * of the messages it collected.
 */
public class DiagnosticMessageTab extends JPanel
{
	private static final long serialVersionUID = 1L;

	private static final String DIAGNOSTIC_TYPE = "DiagnosticType";
	private static final int DIAGNOSTIC_TYPE_KEY = 2305;
	private static final int CAPTURE_KEY = 2306;
	/**
	 * Code of the first combo item. The disabling rule sends it as a fixed value, so that rule
	 * runs only while the station reports another type, or none yet.
	 */
	private static final int DISABLED = 0;

	private final BrStatusPanelScreen m_screen;

	/** Fired to turn the diagnostic messages off */
	GenericListener m_oGenericListener = new GenericListener();
	JComboBox<CSSComboItem> m_cmbTypes = new CSSJComboBox<CSSComboItem>();
	private final JButton m_captureBtn = new JButton("Capture");
	private final JTextArea m_messages = new JTextArea(20, 60);

	public DiagnosticMessageTab(BrStatusPanelScreen screen)
	{
		m_screen = screen;
		m_cmbTypes.addItem(new CSSComboItem(DISABLED, "Disabled"));
		m_cmbTypes.addItem(new CSSComboItem(1, "Errors"));
		m_cmbTypes.addItem(new CSSComboItem(2, "Errors and Warnings"));
		m_cmbTypes.addItem(new CSSComboItem(3, "All Messages"));
		m_messages.setEditable(false);

		setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Diagnostic Type"));
		top.add(m_cmbTypes);
		top.add(m_captureBtn);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(m_messages), BorderLayout.CENTER);
	}

	JButton getCaptureComponent()
	{
		return m_captureBtn;
	}

	void updateStatus(String name, Object value)
	{
		// Other names are ignored. A code outside 0 to 3 matches no item, and a null code matches
		// none either, so in both cases the combo keeps its selection.
		if (DIAGNOSTIC_TYPE.equals(name))
			BrStatusPanelScreen.select(m_cmbTypes, BrStatusPanelScreen.code(value));
	}

	public class SetDiagnosticTypeToDisabled_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetDiagnosticTypeToDisabled_Rule()
		{
			super(m_screen, DIAGNOSTIC_TYPE_KEY, DIAGNOSTIC_TYPE, Integer.valueOf(DISABLED));
		}
	}

	public class SetDiagnosticType_Rule extends BrStatusPanelScreen.SetStatus_Rule
	{
		public SetDiagnosticType_Rule()
		{
			super(m_screen, DIAGNOSTIC_TYPE_KEY, DIAGNOSTIC_TYPE, null);
		}

		/**
		 * Sends the code of the chosen item. SetStatus_Rule builds no message when it equals the
		 * station's last code, for example choosing Errors (1) while the station reports 1.
		 */
		Integer value()
		{
			return Integer.valueOf(((CSSComboItem) m_cmbTypes.getSelectedItem()).getCode());
		}
	}

	/** Adds the messages the station collected since the last capture. */
	public class Capture_Rule extends Rule
	{
		private static final String MESSAGES = "DiagnosticMessages";

		public MessageIfc getMessage(SessionIfc session)
		{
			Message message = new Message();
			// The parameter is declared with its type but no value; update reads the station's
			// text from the reply under the same name.
			message.addParameter(MESSAGES, String.class);
			message.setProtocolKey(CAPTURE_KEY);
			return message;
		}

		public boolean update(SessionIfc session, int result, MessageIfc response)
		{
			// The text is appended, never replaced, so the area keeps earlier captures. A reply
			// without the parameter adds nothing.
			if (result != 0)
				m_screen.popupError("unable_to_capture_diagnostics");
			else if (response.getParameterValue(MESSAGES) != null)
				m_messages.append((String) response.getParameterValue(MESSAGES));
			return result == 0;
		}
	}
}
