package css.device.platform.common.screens.statuspanel;

import css.core.screens.tools.StatusBarListener;
import css.core.service.MessageIfc;
import css.core.service.Rule;
import css.core.service.SessionIfc;
import css.device.common.screens.GenericScreen;
import css.device.common.screens.GenericScreenMaker;

import javax.swing.JButton;

public class BrStatusPanelScreen extends GenericScreen
{
	private static final long serialVersionUID = 1L;

	BrStationStatusPanel m_stationStatusPanel = new BrStationStatusPanel();
	BrHardwareStatusPanel m_hardwareStatusPanel = new BrHardwareStatusPanel();
	DiagnosticMessageTab m_diagnosticMessageTab = new DiagnosticMessageTab();
	StationCommandTab m_stationCommandTab = new StationCommandTab();
	JButton m_siteResetBtn = new JButton();
	public JButton m_resetBtn = new JButton();

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker) {}
	public void initialize() {}

	public class StartSiteReset_Rule extends Rule
	{
		public MessageIfc getMessage(SessionIfc session) { return null; }
	}
}
