package css.device.platform.common.screens.statuspanel;

import javax.swing.JPanel;

public class BrHardwareStatusPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
}
