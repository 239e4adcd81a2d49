/*
 * Opens the value screens from the menu and compares the texts of their text areas, in component
 * order, with the simulated radio's values. The radio's state is changed through other screens or
 * the protocol multiplexer, and the screens are reopened to show that they read again. The @After
 * step closes the value screens and waits for the alignment menu item, which is disabled while
 * they are open.
 */
package css.device.common.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import css.core.service.ProtocolMultiplexer;
import css.device.TestHost;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JInternalFrame;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pnm.Main;

import sim.SimRadio;

/** The Version, Status Report and Metering screens, which show values read at start. */
public class CommonValueScreenTest
{
	@Before
	public void start()
	{
		TestHost.start();
	}

	@After
	public void close()
	{
		for (String screen : new String[] { "Version Screen", "Status Report Screen", "Metering Screen" })
		{
			JInternalFrame window = TestHost.window(screen);
			if (window != null)
				TestHost.onEdt(window::doDefaultCloseAction);
		}
		TestHost.await("the menu items", () -> Main.start().isMenuItemEnabled("Alignment_Screen"));
	}

	private static JInternalFrame open(String screen)
	{
		TestHost.select(screen);
		TestHost.await(screen, () -> TestHost.window(screen) != null);
		return TestHost.window(screen);
	}

	private static List<String> values(JInternalFrame window)
	{
		// Collects every text area below the window in component order, so expected lists follow
		// that order.
		return TestHost.components(window, JTextArea.class).stream().map(JTextArea::getText).collect(Collectors.toList());
	}

	private static void awaitValues(JInternalFrame window, String... values)
	{
		// The whole list must match, not just contain the values, before the wait ends.
		TestHost.await(String.join(", ", values), () -> values(window).equals(List.of(values)));
	}

	@Test
	public void showsTheRadiosVersionsStatusReportAndMeteredValues()
	{
		awaitValues(open("Version Screen"), "R02.10.05", "HW 03.01");
		awaitValues(open("Status Report Screen"), "Mode: Normal\nTransmitter: Enabled\nReceiver: Enabled");
		awaitValues(open("Metering Screen"), "0", "0", "-87");
		// Reads succeeded, so no error popup may have been recorded.
		assertTrue(TestHost.popups().isEmpty());
	}

	@Test
	public void theStatusReportAndTheMetersFollowTheRadiosState()
	{
		SimRadio radio = SimRadio.get();
		JInternalFrame statusPanel = open("Status Panel Screen");
		TestHost.await("the status session", radio::isStatusSessionRunning);
		TestHost.click(TestHost.button(statusPanel, "Inhibit Transmitter"::equals));
		// Waits until the simulator's status for TransmitterOperationalState reads 1 before
		// opening the report.
		TestHost.await("the inhibited transmitter", () -> Integer.valueOf(1).equals(radio.status("TransmitterOperationalState")));
		awaitValues(open("Status Report Screen"), "Mode: Normal\nTransmitter: Inhibited\nReceiver: Enabled");

		radio.setDeviceMode(SimRadio.MODE_SERVICE);
		JInternalFrame testAndMeasurement = open("Test And Measurement Screen");
		TestHost.click(TestHost.button(testAndMeasurement, "Key Up"::equals));
		TestHost.await("the keyed transmitter", radio::isKeyed);
		// The metering item stays disabled while the test and measurement screen is open, so the
		// screen is closed and the item awaited before opening metering.
		TestHost.onEdt(testAndMeasurement::doDefaultCloseAction);
		TestHost.await("the metering menu item", () -> Main.start().isMenuItemEnabled("Metering_Screen"));
		awaitValues(open("Metering Screen"), "100", "2", "-87");
	}

	@Test
	public void readsTheValuesAgainWhenReopened()
	{
		JInternalFrame window = open("Version Screen");
		awaitValues(window, "R02.10.05", "HW 03.01");
		TestHost.onEdt(window::doDefaultCloseAction);
		// Key 1005 changes the version on the simulator while the screen is closed. The reopened
		// screen must show it, so it reads again on each open.
		assertEquals(0, ProtocolMultiplexer.getCoreProtocolMultiplexer()
			.transmit(1005, Map.of("softwareVersion", "R02.11.00")).getError());

		awaitValues(open("Version Screen"), "R02.11.00", "HW 03.01");
	}

	@Test
	public void showsTheErrorWhenTheValuesCannotBeRead()
	{
		// With key 1006 failing, every metered value is expected to read N/A, along with an error
		// popup.
		SimRadio.get().failKey(1006, SimRadio.REJECTED);
		JInternalFrame window = open("Metering Screen");

		TestHost.await("the error", () -> TestHost.popups().contains("Error: Unable to get the metered values from the station."));
		assertEquals(List.of("N/A", "N/A", "N/A"), values(window));
	}
}
