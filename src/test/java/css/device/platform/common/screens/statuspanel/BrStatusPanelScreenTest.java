/*
 * Drives the Status Panel screen against the SimRadio radio. Opening the screen starts a status
 * session whose values fill CssFieldValuePanel rows, which the tests find by component name. The
 * tests check those values and colours for the conventional station and for GSLC2, the transmitter
 * inhibit and enable buttons, the station and site resets that suspend ScreenManager, a failed
 * mode read, the personality and TXPL setters, and that closing the screen ends the session. A row
 * the device lacks shows up as a null field, not an empty one.
 */
package css.device.platform.common.screens.statuspanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import css.core.service.ScreenManager;
import css.core.util.component.CssFieldValuePanel;
import css.core.util.popup.Popup;
import css.device.TestHost;
import css.device.platform.summit.SummitServiceOperationalHandler;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pnm.ui.UIInternalFrame;
import pnm.util.MainWindow;

import sim.SimRadio;

public class BrStatusPanelScreenTest
{
	private static final String TYPE = "css.core.deviceandhwtype";
	private static final String TITLE = "Status Panel Screen";
	/**
	 * Serves both as the row name on the screen and as the status key the radio reports.
	 */
	private static final String TRANSMITTER = "TransmitterOperationalState";

	private final SimRadio m_radio = SimRadio.get();
	/**
	 * Kept from TestHost.start so the GSLC2 test can find a frame opened directly through a
	 * handler.
	 */
	private MainWindow m_main;

	@Before
	public void start()
	{
		m_main = TestHost.start();
	}

	@After
	public void restore()
	{
		// The reset tests leave ScreenManager suspended, so the suspension is lifted after every
		// test.
		ScreenManager.suspend(false);
	}

	/** Opens the screen and waits for the real-time session and its initial packet. */
	private JInternalFrame open()
	{
		TestHost.select(TITLE);
		TestHost.await("the screen", () -> TestHost.window(TITLE) != null);
		JInternalFrame window = TestHost.window(TITLE);
		// A running session alone is not enough; the Transmitter row reading "Enabled" shows that
		// values have reached the screen.
		TestHost.await("the session", () -> m_radio.isStatusSessionRunning() && "Enabled".equals(value(window, TRANSMITTER)));
		return window;
	}

	private static CssFieldValuePanel field(JInternalFrame window, String name)
	{
		// Returns the first panel whose component name equals the row name, or null when the
		// screen has no such row.
		return TestHost.components(window, CssFieldValuePanel.class).stream()
			.filter(field -> name.equals(field.getName())).findFirst().orElse(null);
	}

	private static String value(JInternalFrame window, String name)
	{
		CssFieldValuePanel field = field(window, name);
		// null stands for a missing row, and awaitValue then keeps waiting because null never
		// equals the expected text.
		return field == null ? null : field.getValue();
	}

	private static void awaitValue(JInternalFrame window, String name, String value)
	{
		// The wait is described by row and value, such as "Exciter OK".
		TestHost.await(name + " " + value, () -> value.equals(value(window, name)));
	}

	private static void enter(JTextField field, String text)
	{
		field.setText(text);
		// Fires the field's action listeners as Enter would; callers run this on the event
		// dispatch thread.
		field.postActionEvent();
	}

	@Test
	public void showsTheConventionalStationsIdentityStatusAndOwnRows()
	{
		JInternalFrame window = open();

		awaitValue(window, "StationName", "Station 1");
		awaitValue(window, "SubsiteId", "4");
		awaitValue(window, "BrSiteID", "7");
		awaitValue(window, "SystemId", "418");
		awaitValue(window, "BrSiteName", "North Hill");
		awaitValue(window, "TxFreq", "851.01250 MHz");
		awaitValue(window, "RxFreq", "806.01250 MHz");
		awaitValue(window, "TxPlDpl", "1318");
		awaitValue(window, "Exciter", "OK");
		assertEquals(Color.GREEN, field(window, "Exciter").getValueBackground());
		// Rows that only GSLC2 shows are absent for the conventional station.
		assertNull(field(window, "StationOperationalMode"));
		assertNull(field(window, "CurrentTXFreq"));
	}

	@Test
	public void showsTheGslc2ParametersAndLeavesOutTheRowsItHasNot()
	{
		// Set before the handler runs, so the handler builds the GSLC2 layout.
		System.setProperty(TYPE, "GSLC2");
		// The frames listed before the call let the new frame be picked out as the first one
		// missing from this list.
		List<JInternalFrame> before = Arrays.asList(m_main.getInternalFrames());
		SummitServiceOperationalHandler handler = new SummitServiceOperationalHandler();
		TestHost.onEdt(() -> handler.operationSelected(TITLE, null));
		JInternalFrame window = Arrays.stream(m_main.getInternalFrames()).filter(frame -> !before.contains(frame))
			.findFirst().get();
		try
		{
			awaitValue(window, "SubsiteId", "6");
			awaitValue(window, "StationName", "Station 1");
			awaitValue(window, "BrSiteID", "7");
			awaitValue(window, "BrSiteName", "North Hill");
			awaitValue(window, "CurrentTXFreq", "851.01250 MHz");
			awaitValue(window, "StationOperationalMode", "Wide Area");
			assertNull(field(window, "SystemId"));
			assertNull(field(window, "TxFreq"));
			assertNull(field(window, "TxPlDpl"));
		}
		finally
		{
			// Closes the frame even when an assertion fails, so it does not stay open for later
			// tests.
			TestHost.onEdt(window::doDefaultCloseAction);
		}
	}

	@Test
	public void inhibitsAndEnablesTheTransmitterAndShowsTheStationsRefusal()
	{
		JInternalFrame window = open();

		TestHost.click(TestHost.button(window, "Inhibit Transmitter"::equals));
		awaitValue(window, TRANSMITTER, "Inhibited");
		// The radio stores inhibited as 1 and enabled as 0, and the inhibited row turns yellow.
		assertEquals(1, m_radio.status(TRANSMITTER));
		assertEquals(Color.YELLOW, field(window, TRANSMITTER).getValueBackground());

		TestHost.click(TestHost.button(window, "Enable Transmitter"::equals));
		awaitValue(window, TRANSMITTER, "Enabled");
		assertEquals(0, m_radio.status(TRANSMITTER));

		// Makes the radio reject key 2151, so the next inhibit is refused; the row keeps "Enabled"
		// and the window is not left locked.
		m_radio.failKey(2151, SimRadio.REJECTED);
		TestHost.click(TestHost.button(window, "Inhibit Transmitter"::equals));
		TestHost.await("the refusal", () -> TestHost.popups().contains("Error: The station rejected the request."));
		assertEquals("Enabled", value(window, TRANSMITTER));
		assertFalse(((UIInternalFrame) window).isLocked());
	}

	@Test
	public void resetsTheStationOnlyAfterTheConfirmationAndSuspendsTheScreens()
	{
		JInternalFrame window = open();
		AbstractButton reset = TestHost.button(window, "Reset Station"::equals);

		// With the answer set to no, the question appears but the radio does not restart; the
		// pause gives a reset sent by mistake time to show.
		Popup.setConfirmationAnswer(false);
		TestHost.click(reset);
		TestHost.await("the question", () -> TestHost.popups().contains("Confirmation: Do you want to reset the station?"));
		TestHost.pause(200);
		assertFalse(m_radio.isRestarting());

		// With the answer set to yes, the same click suspends the screens and restarts the radio.
		Popup.setConfirmationAnswer(true);
		TestHost.click(reset);
		TestHost.await("the suspension", ScreenManager::isSuspended);
		assertTrue(m_radio.isRestarting());
	}

	@Test
	public void aSiteResetSuspendsTheScreensUntilTheRadioIsBack()
	{
		UIInternalFrame window = (UIInternalFrame) open();

		TestHost.click(TestHost.button(window, "Site Reset"::equals));
		// The window is locked during the suspension and unlocked once the suspension ends.
		TestHost.await("the suspension", ScreenManager::isSuspended);
		assertTrue(m_radio.isRestarting());
		assertTrue(window.isLocked());
		TestHost.await("the radio back", () -> !ScreenManager.isSuspended());
		assertFalse(window.isLocked());
	}

	@Test
	public void showsAFailedModeRead()
	{
		// Rejects key 2012 before the screen opens, so the first mode read fails and no status
		// session starts.
		m_radio.failKey(2012, SimRadio.REJECTED);
		TestHost.select(TITLE);
		TestHost.await("the error", () -> TestHost.popups().contains("Error: Unable to get the station's current mode."));
		assertFalse(m_radio.isStatusSessionRunning());
	}

	@Test
	public void setsAnEnabledPersonalityAndTheTxplInTheRadio()
	{
		JInternalFrame window = open();
		// Reaches the personality entry through fields of the screen, which is the first component
		// of the frame's content pane.
		JTextField personality = ((BrStatusPanelScreen) window.getContentPane().getComponent(0))
			.m_stationStatusPanel.m_txtSetPersonality;

		TestHost.onEdt(() -> enter(personality, "5"));
		awaitValue(window, "ChannelPersonality", "5");
		assertEquals(5, m_radio.status("ChannelPersonality"));

		// Personality 20 is not enabled in the station, so the error is shown and the radio keeps
		// 5.
		TestHost.onEdt(() -> enter(personality, "20"));
		TestHost.await("the refusal", () -> TestHost.popups().contains(
			"Error: The channel personality is not enabled in the station."));
		assertEquals(5, m_radio.status("ChannelPersonality"));

		// TXPL On sets the radio's status to 1, the row shows "On", and the button then offers
		// "TXPL Off".
		TestHost.click(TestHost.button(window, "TXPL On"::equals));
		awaitValue(window, "sCommandsGetTXPL", "On");
		assertEquals(1, m_radio.status("sCommandsGetTXPL"));
		TestHost.await("TXPL Off", () -> TestHost.button(window, "TXPL Off"::equals) != null);
	}

	@Test
	public void showsAStatusChangeOfTheRadioWithItsColour()
	{
		JInternalFrame window = open();

		// A pushed Exciter status of 1 changes the row from "OK" on green to "Failed" on red.
		m_radio.setStatus("Exciter", 1);
		awaitValue(window, "Exciter", "Failed");
		assertEquals(Color.RED, field(window, "Exciter").getValueBackground());
	}

	@Test
	public void eachPanelKeepsItsOwnApplicableTable()
	{
		HashMap<String, String[]> conventional = new HashMap<String, String[]>();
		conventional.put("Row", new String[] { "CONVBR" });
		// Two panels are built with different tables; the first must still accept "Row Label"
		// after the second exists, so each panel keeps its own table.
		BrStatusCommonPanel panel = new BrStatusCommonPanel(conventional);
		HashMap<String, String[]> gslc2 = new HashMap<String, String[]>();
		gslc2.put("Row", new String[] { "GSLC2" });
		new BrStatusCommonPanel(gslc2);

		assertTrue(panel.isApplicable("Row Label"));
	}

	@Test
	public void closingStopsTheSession()
	{
		JInternalFrame window = open();

		TestHost.onEdt(window::doDefaultCloseAction);
		// Closing through the default close action must end the radio's status session and hide
		// the frame.
		TestHost.await("the session's end", () -> !m_radio.isStatusSessionRunning());
		assertFalse(window.isVisible());
	}
}
