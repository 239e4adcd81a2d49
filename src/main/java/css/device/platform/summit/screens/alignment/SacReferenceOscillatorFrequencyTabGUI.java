package css.device.platform.summit.screens.alignment;

import css.core.util.component.GenericListener;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The components of the Reference Oscillator tab: the oscillator's status, its value (Enter in the
 * field or a step with the arrow buttons sends it), the external reference frequency for the auto
 * alignment, the auto-alignment and save buttons, the transmit frequency and the key up / de-key
 * button.
 */
public class SacReferenceOscillatorFrequencyTabGUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** The value last read from the station */
	protected Integer m_nStoredValue;

	/** Fired to read the tab's values from the station */
	public GenericListener m_oGenericListener = new GenericListener();

	final JLabel m_statusLbl = new JLabel("N/A");
	private final JTextField m_refOscValue = new JTextField(6);
	private final JButton m_butLeft = new JButton("<");
	private final JButton m_butRight = new JButton(">");
	/**
	 * The items are Integers, so the cast in getRefOscilatorFreq holds. The first item, 10, is
	 * selected at start.
	 */
	final JComboBox<Integer> m_cmbFrequency = new JComboBox<Integer>(new Integer[] { 10, 5 });
	final JButton m_autoAlignBtn = new JButton("Auto Align");
	final JButton m_saveBtn = new JButton("Save");
	final JLabel m_txFrequencyLbl = new JLabel("N/A");
	final JButton m_keyUpBtn = new JButton();

	private boolean m_keyUp;
	private SACRefOscStatus m_status = SACRefOscStatus.NA;

	public SacReferenceOscillatorFrequencyTabGUI()
	{
		setLayout(new GridLayout(0, 1));
		SummitAlignmentScreen.addRow(this, "Reference Oscillator Status:", m_statusLbl);
		SummitAlignmentScreen.addRow(this, "Reference Oscillator Value:", m_butLeft, m_refOscValue, m_butRight);
		SummitAlignmentScreen.addRow(this, "External Reference (MHz):", m_cmbFrequency, m_autoAlignBtn, m_saveBtn);
		SummitAlignmentScreen.addRow(this, "Transmit Frequency (MHz):", m_txFrequencyLbl, m_keyUpBtn);
		m_butLeft.addActionListener(event -> step(-1));
		m_butRight.addActionListener(event -> step(1));
		// The tab first offers key up, with the oscillator's controls disabled until an
		// operational status turns them on.
		setKeyUp(true);
		updateScreenSacOperational(false);
	}

	/** Shows no values read from the station. */
	void clear()
	{
		// The status kept in m_status and the key up / de-key mode stay as they were.
		m_statusLbl.setText("N/A");
		m_refOscValue.setText("");
		m_txFrequencyLbl.setText("N/A");
	}

	/** Steps the value and sends it, as Enter in the field does. */
	private void step(int delta)
	{
		// A field that holds no number is neither stepped nor sent.
		Integer value = getReferenceOscillatorValue();
		if (value != null)
		{
			setReferenceOscillatorValue(value + delta);
			// This fires the field's action listeners as Enter does, so the rule on the field
			// sends the stepped value. For example, 37 becomes 38 with ">".
			m_refOscValue.postActionEvent();
		}
	}

	/** The external reference frequency in MHz: 5 or 10 */
	protected int getRefOscilatorFreq()
	{
		return (Integer)m_cmbFrequency.getSelectedItem();
	}

	/** The value in the field, or null when it is no number */
	protected Integer getReferenceOscillatorValue()
	{
		try
		{
			// Surrounding blanks are ignored, so " 42 " gives 42. Empty text gives null.
			return Integer.valueOf(m_refOscValue.getText().trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	protected JTextField getRefOscValue()
	{
		return m_refOscValue;
	}

	protected JButton getButLeft()
	{
		return m_butLeft;
	}

	protected JButton getButRight()
	{
		return m_butRight;
	}

	protected void setReferenceOscillatorValue(Integer value)
	{
		m_refOscValue.setText(value == null ? "" : value.toString());
	}

	/** True offers key up, false de-key */
	protected void setKeyUp(boolean keyUp)
	{
		m_keyUp = keyUp;
		m_keyUpBtn.setText(keyUp ? "Key Up" : "De-Key");
	}

	protected boolean isKeyUp()
	{
		return m_keyUp;
	}

	/** Only a station that can transmit offers key up and de-key. */
	protected void updateScreenForHwType(boolean value)
	{
		// Only the enabled state changes. The button text still follows setKeyUp.
		m_keyUpBtn.setEnabled(value);
	}

	protected void setTransmitFrequency(String frequency)
	{
		m_txFrequencyLbl.setText(frequency);
	}

	protected void setStatus(int status)
	{
		// A code that is not defined, such as 3, is kept and shown as NA, "NOT PRESENT".
		m_status = SACRefOscStatus.findByCode(status);
		m_statusLbl.setText(m_status.getDesc());
	}

	protected SACRefOscStatus getStatus()
	{
		return m_status;
	}

	/** The oscillator's controls are enabled only while it is operational. */
	protected void updateScreenSacOperational(boolean operational)
	{
		// The key up / de-key button is not in this list. updateScreenForHwType sets it.
		for (JComponent control : new JComponent[] { m_refOscValue, m_butLeft, m_butRight, m_cmbFrequency,
			m_autoAlignBtn, m_saveBtn })
		{
			control.setEnabled(operational);
		}
	}

	protected void updateScreenSacOperational(boolean operational, String status)
	{
		// The text is shown as given. m_status is not changed.
		m_statusLbl.setText(status);
		updateScreenSacOperational(operational);
	}
}
