package css.device.platform.summit.screens.alignment;

import css.core.util.component.CSSComboItem;
import css.core.util.component.CSSJComboBox;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import pnm.ui.UIInternalFrame;

/**
 * The components of the Carrier Squelch tab: the CSQ set level with the level last read from the
 * station, the channel bandwidth, the receiver qualifier, the receiver frequency, the local speaker
 * volume, the SINAD measurement and the CSQ state. The SINAD and CSQ state modes are 1 while the
 * measurement runs and 2 while it is stopped.
 */
public class CarrierSquelchTabGUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Shown while no SINAD measurement runs */
	protected static String STOP_SINAD_VALUE = "---";
	private static final String NO_VALUE = "N/A";

	/**
	 * The range 0 to 127 fits a signed byte, so the byteValue() call in getThresholdValue never
	 * wraps. For example, 127 stays 127.
	 */
	final JSpinner m_spinLevel = new JSpinner(new SpinnerNumberModel(0, 0, 127, 1));
	final JButton m_setLevelBtn = new JButton("Set");
	final JButton m_saveLevelBtn = new JButton("Save");
	final JLabel m_bandwidthLbl = new JLabel(NO_VALUE);
	final JRadioButton m_bandwidth125Btn = new JRadioButton("12.5 kHz");
	final JRadioButton m_bandwidth25Btn = new JRadioButton("25 kHz");
	final CSSJComboBox<CSSComboItem> m_cmbRxQualifiers = new CSSJComboBox<CSSComboItem>();
	final JLabel m_rxFrequencyLbl = new JLabel(NO_VALUE);
	/**
	 * The volume runs from 0 to 20 and starts at 10. Its model holds Integer values, so the cast
	 * in getSpeakerVolumeValue holds.
	 */
	private final JSpinner m_spinSpeakerVolume = new JSpinner(new SpinnerNumberModel(10, 0, 20, 1));
	final JButton m_sinadBtn = new JButton();
	final JLabel m_sinadLbl = new JLabel(STOP_SINAD_VALUE);
	final JLabel m_csqStateLbl = new JLabel(NO_VALUE);

	private int m_storedLevel;
	private int m_sinadMode;
	/**
	 * The CSQ state starts in mode 2, stopped. The SINAD mode is set to 2 by the constructor.
	 */
	private int m_csqStateMode = 2;

	public CarrierSquelchTabGUI()
	{
		setLayout(new GridLayout(0, 1));
		ButtonGroup bandwidth = new ButtonGroup();
		bandwidth.add(m_bandwidth125Btn);
		bandwidth.add(m_bandwidth25Btn);
		SummitAlignmentScreen.addRow(this, "CSQ Set Level:", m_spinLevel, m_setLevelBtn, m_saveLevelBtn);
		SummitAlignmentScreen.addRow(this, "Current Channel Bandwidth:", m_bandwidthLbl, m_bandwidth125Btn, m_bandwidth25Btn);
		SummitAlignmentScreen.addRow(this, "Analog Rx Qualifier:", m_cmbRxQualifiers);
		SummitAlignmentScreen.addRow(this, "Current Receiver Frequency (MHz):", m_rxFrequencyLbl);
		SummitAlignmentScreen.addRow(this, "Local Speaker Volume:", m_spinSpeakerVolume);
		SummitAlignmentScreen.addRow(this, "SINAD (dB):", m_sinadLbl, m_sinadBtn);
		SummitAlignmentScreen.addRow(this, "CSQ State:", m_csqStateLbl);
		// The SINAD measurement starts stopped, so the button first reads "Start".
		setSINADMode(2);
	}

	/** Shows no values read from the station. */
	void clear()
	{
		m_bandwidthLbl.setText(NO_VALUE);
		m_rxFrequencyLbl.setText(NO_VALUE);
		m_csqStateLbl.setText(NO_VALUE);
		// Only the labels are reset. The SINAD mode, the CSQ state mode, the spinners and the
		// qualifier keep their values.
		setSINADValue(STOP_SINAD_VALUE);
	}

	protected void setRxQualifiersModel(DefaultComboBoxModel<CSSComboItem> model)
	{
		m_cmbRxQualifiers.setModel(model);
	}

	protected JSpinner getSpinComponent()
	{
		return m_spinSpeakerVolume;
	}

	protected UIInternalFrame getWindow()
	{
		// This returns null while the tab is not inside a UIInternalFrame.
		return (UIInternalFrame)SwingUtilities.getAncestorOfClass(UIInternalFrame.class, this);
	}

	protected Byte getThresholdValue()
	{
		return Byte.valueOf(((Number)m_spinLevel.getValue()).byteValue());
	}

	protected void updateThresholdLevel(int level)
	{
		m_spinLevel.setValue(Integer.valueOf(level));
	}

	protected int getStoredCSQSetLevel()
	{
		return m_storedLevel;
	}

	protected void setStoredCSQSetLevel(int level)
	{
		m_storedLevel = level;
	}

	/** Shows the bandwidth ("12.5 kHz" or "25 kHz") and selects its button. */
	protected void setCurrentChannel(String channel)
	{
		// Any text other than "25 kHz", for example "12.5 kHz", selects the 12.5 kHz button. The
		// text must not be null.
		m_bandwidthLbl.setText(channel);
		(channel.equals(m_bandwidth25Btn.getText()) ? m_bandwidth25Btn : m_bandwidth125Btn).setSelected(true);
	}

	protected void setCurrentQualifier(int qualifier)
	{
		for (int i = 0; i < m_cmbRxQualifiers.getItemCount(); i++)
		{
			// Each matching item is selected in turn, so the last match wins. With no match, the
			// selection stays as it was.
			if (m_cmbRxQualifiers.getItemAt(i).getCode() == qualifier)
				m_cmbRxQualifiers.setSelectedIndex(i);
		}
	}

	protected void setCurrentReceiverFrequency(String frequency)
	{
		m_rxFrequencyLbl.setText(frequency);
	}

	protected Integer getSpeakerVolumeValue()
	{
		return (Integer)m_spinSpeakerVolume.getValue();
	}

	protected CSSComboItem getRxQualifiersValue()
	{
		// This returns null while nothing is selected.
		return (CSSComboItem)m_cmbRxQualifiers.getSelectedItem();
	}

	protected int getSINADMode()
	{
		return m_sinadMode;
	}

	/** Mode 1 offers to stop the running measurement, mode 2 to start one. */
	protected void setSINADMode(int mode)
	{
		m_sinadMode = mode;
		// Any mode other than 1 shows "Start", just as mode 2 does.
		m_sinadBtn.setText(mode == 1 ? "Stop" : "Start");
	}

	protected void setSINADValue(String value)
	{
		m_sinadLbl.setText(value);
	}

	/** Shows the squelch state the station reports: 1 open, 0 closed, otherwise not known. */
	protected void updateCSQState(Integer state)
	{
		// A null state shows "N/A", the same as an unknown code such as 2.
		int code = state == null ? -1 : state.intValue();
		m_csqStateLbl.setText(code == 1 ? "OPEN" : code == 0 ? "CLOSED" : NO_VALUE);
	}

	protected int getCSQStateMode()
	{
		return m_csqStateMode;
	}

	protected void setCSQStateMode(int mode)
	{
		m_csqStateMode = mode;
	}

	/** Grays out the controls that change the station. */
	protected void setCSQGrayed(boolean grayed)
	{
		// The read-only labels are not in this list. The qualifier combo and the volume spinner
		// are.
		for (JComponent control : new JComponent[] { m_spinLevel, m_setLevelBtn, m_saveLevelBtn, m_bandwidth125Btn,
			m_bandwidth25Btn, m_cmbRxQualifiers, m_spinSpeakerVolume, m_sinadBtn })
		{
			control.setEnabled(!grayed);
		}
	}
}
