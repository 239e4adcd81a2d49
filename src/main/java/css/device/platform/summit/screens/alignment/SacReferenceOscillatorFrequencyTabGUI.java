package css.device.platform.summit.screens.alignment;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SacReferenceOscillatorFrequencyTabGUI extends JPanel
{
	private static final long serialVersionUID = 1L;

	protected Integer m_nStoredValue;

	private final JTextField m_refOscValue = new JTextField();
	private final JButton m_butLeft = new JButton("<");
	private final JButton m_butRight = new JButton(">");

	protected int getRefOscilatorFreq() { return 0; }
	protected Integer getReferenceOscillatorValue() { return null; }
	protected JTextField getRefOscValue() { return m_refOscValue; }
	protected JButton getButLeft() { return m_butLeft; }
	protected JButton getButRight() { return m_butRight; }
	protected void setReferenceOscillatorValue(Integer value) {}
	protected void setKeyUp(boolean keyUp) {}
	protected boolean isKeyUp() { return false; }
	protected void updateScreenForHwType(boolean value) {}
	protected void setTransmitFrequency(String frequency) {}
	protected void setStatus(int status) {}
	protected SACRefOscStatus getStatus() { return null; }
	protected void updateScreenSacOperational(boolean operational) {}
	protected void updateScreenSacOperational(boolean operational, String status) {}
}
