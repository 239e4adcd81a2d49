package css.device.platform.summit.screens.alignment;

import css.core.util.component.CSSComboItem;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import pnm.ui.UIInternalFrame;

public class CarrierSquelchTabGUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected static String STOP_SINAD_VALUE = "";

	private final JSpinner m_spinner = new JSpinner();

	protected void setRxQualifiersModel(DefaultComboBoxModel<CSSComboItem> model) {}
	protected JSpinner getSpinComponent() { return m_spinner; }
	protected UIInternalFrame getWindow() { return null; }
	protected Byte getThresholdValue() { return null; }
	protected void updateThresholdLevel(int level) {}
	protected int getStoredCSQSetLevel() { return 0; }
	protected void setStoredCSQSetLevel(int level) {}
	protected void setCurrentChannel(String channel) {}
	protected void setCurrentQualifier(int qualifier) {}
	protected void setCurrentReceiverFrequency(String frequency) {}
	protected Integer getSpeakerVolumeValue() { return null; }
	protected CSSComboItem getRxQualifiersValue() { return null; }
	protected int getSINADMode() { return 0; }
	protected void setSINADMode(int mode) {}
	protected void setSINADValue(String value) {}
	protected void updateCSQState(Integer state) {}
	protected int getCSQStateMode() { return 0; }
	protected void setCSQStateMode(int mode) {}
	protected void setCSQGrayed(boolean grayed) {}
}
