// Stand-in for the host program that loads this device service: it connects the simulated
// radio, opens the main window, starts the Summit service and wires the service's menu items to
// its operational handler. The device type is the system property css.core.deviceandhwtype
// (default CONVBR, a conventional base radio).
package pnm;

import css.core.util.popup.ErrorPopup;
import css.device.platform.summit.SummitServiceMaker;
import css.device.platform.summit.SummitServiceOperationalHandler;

import javax.swing.SwingUtilities;

import pnm.config.configwindow.XField;
import pnm.util.EngineUtilities;
import pnm.util.MainWindow;

import sim.SimRadio;

public class Main
{
	/** The service's menu items, named as the service's code names them. */
	private static final String[] MENU_ITEMS = { "Version_Screen", "Status_Report_Screen",
		"Channel_Number_Screen", "Alignment_Screen", "Mode_Screen", "Metering_Screen",
		"Status_Panel_Screen", "Test_And_Measurement_Screen", "Vlan_Screen" };

	private static boolean s_started;

	public static void main(String[] args) throws Exception
	{
		SwingUtilities.invokeAndWait(Main::start);
	}

	/** Starts the host once and returns its main window. */
	public static synchronized MainWindow start()
	{
		MainWindow window = EngineUtilities.getMainApplicationWindow();
		if (s_started)
			return window;
		s_started = true;
		if (System.getProperty("css.core.deviceandhwtype") == null)
			System.setProperty("css.core.deviceandhwtype", "CONVBR");
		SimRadio.get();
		// The configuration window's field that the Channel Number Screen updates
		new XField("brChannelNum", 1);
		SummitServiceMaker serviceMaker = new SummitServiceMaker();
		int error = serviceMaker.initiateService();
		if (error == 0)
			window.setService(serviceMaker, new SummitServiceOperationalHandler(), MENU_ITEMS);
		else
			new ErrorPopup().display("The service cannot start on this device (error " + error + ").");
		window.setVisible(true);
		return window;
	}
}
