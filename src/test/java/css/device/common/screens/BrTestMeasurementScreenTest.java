/*
 * Opens the test and measurement screen from the menu or through the Summit handler, and checks
 * keying against the simulated radio's mode. The @After step closes the screen and waits until the
 * menu items are enabled again, so the next test starts with an open menu.
 */
package css.device.common.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import css.device.TestHost;
import css.device.platform.common.screens.testandmeasurement.BrTestMeasurementScreen;
import css.device.platform.summit.SummitServiceOperationalHandler;
import css.device.platform.summit.screens.testandmeasurement.SummitTestMeasurementScreenMaker;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pnm.util.MainWindow;

import sim.SimRadio;

public class BrTestMeasurementScreenTest
{
	private static final String SCREEN = "Test And Measurement Screen";

	private final SimRadio m_radio = SimRadio.get();
	/**
	 * The main window returned by TestHost.start; close needs it to find the screen and read the
	 * menu's state.
	 */
	private MainWindow m_host;

	@Before
	public void start()
	{
		m_host = TestHost.start();
	}

	@After
	public void close()
	{
		for (JInternalFrame window : m_host.getInternalFrames())
		{
			if (window.getTitle().equals(SCREEN) && window.isVisible())
				TestHost.onEdt(window::doDefaultCloseAction);
		}
		// The metering item is disabled while this screen is open, as the Alignment_Screen check
		// in the test also shows. Waiting for it makes the close finish before the next test.
		TestHost.await("the menu items", () -> m_host.isMenuItemEnabled("Metering_Screen"));
	}

	private static boolean shows(JInternalFrame window, String state)
	{
		return TestHost.components(window, JLabel.class).stream().anyMatch(label -> state.equals(label.getText()));
	}

	@Test
	public void keysUpAndDeKeysTheTransmitterOnlyInServiceMode()
	{
		TestHost.select(SCREEN);
		TestHost.await("the screen", () -> TestHost.window(SCREEN) != null);
		JInternalFrame window = TestHost.window(SCREEN);
		TestHost.await("De-keyed", () -> shows(window, "De-keyed"));
		assertFalse(m_host.isMenuItemEnabled("Alignment_Screen"));

		// In normal mode Key Up must raise the mode error and leave the radio de-keyed.
		TestHost.click(TestHost.button(window, "Key Up"::equals));
		TestHost.await("the refusal", () -> TestHost.popups().contains(
			"Error: The request is not allowed in the station's current mode."));
		assertFalse(m_radio.isKeyed());

		// Sets service mode directly on the simulator, with no confirmation popup.
		m_radio.setDeviceMode(SimRadio.MODE_SERVICE);
		TestHost.click(TestHost.button(window, "Key Up"::equals));
		TestHost.await("Keyed", () -> shows(window, "Keyed"));
		assertTrue(m_radio.isKeyed());

		TestHost.click(TestHost.button(window, "De-Key"::equals));
		TestHost.await("De-keyed again", () -> shows(window, "De-keyed"));
		assertFalse(m_radio.isKeyed());
	}

	@Test
	public void opensTheSummitMakerOnAnHpdBaseRadio()
	{
		// Set after TestHost.start, which resets the type to CONVBR before the next test.
		System.setProperty("css.core.deviceandhwtype", "HPDBR");
		SummitServiceOperationalHandler handler = new SummitServiceOperationalHandler();
		TestHost.onEdt(() -> handler.operationSelected(SCREEN, null));

		TestHost.await("the screen", () -> TestHost.window(SCREEN) != null && shows(TestHost.window(SCREEN), "De-keyed"));
		BrTestMeasurementScreen screen = TestHost.components(TestHost.window(SCREEN), BrTestMeasurementScreen.class).get(0);
		assertTrue(screen.m_screenMaker instanceof SummitTestMeasurementScreenMaker);
	}
}
