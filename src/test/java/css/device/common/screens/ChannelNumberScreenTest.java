/*
 * Enters channel numbers on the channel number screen and checks what reaches the simulated radio:
 * the value, a restart, the confirmation and error popups, and the configuration field. The radio
 * starts at channel 12, so "nothing sent" means it still reports 12 and is not restarting. Each
 * entry clears the popups first so that only its own messages are compared.
 */
package css.device.common.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import css.core.service.ScreenManager;
import css.core.util.CSSUtilities;
import css.core.util.popup.Popup;
import css.core.util.popup.PopupProperties;
import css.device.TestHost;
import css.device.platform.summit.SummitServiceOperationalHandler;
import css.device.platform.summit.gslc.Gslc2ChannelNumberScreenMaker;

import java.util.Enumeration;
import java.util.List;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pnm.Main;
import pnm.config.configwindow.XField;
import pnm.ui.PnmField;

import sim.SimRadio;

public class ChannelNumberScreenTest
{
	private static final String TYPE = "css.core.deviceandhwtype";

	private final SimRadio m_radio = SimRadio.get();

	@Before
	public void start()
	{
		TestHost.start();
	}

	@After
	public void restore()
	{
		// Resumes the screen manager in case a test left it suspended by the station reset.
		ScreenManager.suspend(false);
	}

	/** Opens the screen from the menu and waits until it shows the radio's channel number. */
	private static ChannelNumber open()
	{
		TestHost.select("Channel Number Screen");
		JInternalFrame window = TestHost.window("Channel Number Screen");
		ChannelNumber screen = TestHost.components(window, ChannelNumber.class).get(0);
		// The screen reads the channel asynchronously; 12 is the simulator's starting channel.
		TestHost.await("the channel number", () -> "12".equals(screen.m_channelNumberLbl.getText()));
		return screen;
	}

	/** Enters a channel number and clicks OK; waits for the first popup. */
	private static void enter(ChannelNumber screen, String channel)
	{
		// Clearing first lets the wait below match only this entry's popups.
		Popup.clearShownMessages();
		TestHost.onEdt(() -> screen.m_channelNumberTFld.setText(channel));
		TestHost.click(screen.m_okBtn);
		TestHost.await("a popup", () -> !TestHost.popups().isEmpty());
		// Lets work queued after the first popup finish before the caller checks the radio and the
		// screen.
		TestHost.pause(150);
	}

	private static String error(int code)
	{
		// Builds the text a popup records for an error code, taken from PopupProperties by the
		// code's string form.
		return "Error: " + PopupProperties.getMessage(String.valueOf(code));
	}

	private Object radioChannel()
	{
		return m_radio.snmpValue(CSSUtilities.getOID("channelNumber"));
	}

	private static String brChannelNumField()
	{
		for (Enumeration<XField> fields = XField.getInstances(); fields.hasMoreElements();)
		{
			XField field = fields.nextElement();
			// Returns the value of the first field named brChannelNum, or null if no such field
			// exists.
			if (field.get_field_name().equals("brChannelNum"))
				return PnmField.getValue(field.get_field_id());
		}
		return null;
	}

	private void assertNothingSent()
	{
		assertEquals(12, radioChannel());
		assertFalse(m_radio.isRestarting());
	}

	@Test
	public void setsAConfirmedNumberAndResetsTheStation()
	{
		ChannelNumber screen = open();
		enter(screen, "25");
		// Accepting the number resets the station, which suspends the screen manager; the test
		// later waits for it to resume.
		TestHost.await("the reset", ScreenManager::isSuspended);

		assertEquals(List.of("Confirmation: " + PopupProperties.getMessage("-524341")), TestHost.popups());
		assertEquals(25, radioChannel());
		assertTrue(m_radio.isRestarting());
		assertEquals("25", screen.m_channelNumberLbl.getText());
		assertEquals("25", brChannelNumField());
		TestHost.await("the station back", () -> !ScreenManager.isSuspended());
	}

	@Test
	public void refusesNumbersOutOfThePlatformsRangeAndNonNumbers()
	{
		ChannelNumber screen = open();
		// Each row is a device type, the text entered and the expected error code. For example
		// CONVBR with "twelve" must give only error -524340, and none of the rows may reach the
		// radio.
		Object[][] cases = { { "ISR", "29", -524343 }, { "HPDBR", "6", -524346 }, { "CONVBR", "201", -524347 },
			{ "GSLC", "201", -524347 }, { "IR", "31", -524344 }, { "CONVBR", "twelve", -524340 } };
		for (Object[] c : cases)
		{
			System.setProperty(TYPE, (String) c[0]);
			enter(screen, (String) c[1]);
			assertEquals(c[0] + " " + c[1], List.of(error((Integer) c[2])), TestHost.popups());
		}
		assertNothingSent();
	}

	@Test
	public void refusesTheChangeInAModeThatForbidsIt()
	{
		// After restart the radio is in a mode that refuses the change, so entering 20 gives error
		// -524345 and the channel stays 12.
		m_radio.restart();
		ChannelNumber screen = open();
		enter(screen, "20");

		assertEquals(List.of(error(-524345)), TestHost.popups());
		assertEquals(12, radioChannel());
	}

	@Test
	public void sendsNothingWhenTheChangeIsDeclined()
	{
		ChannelNumber screen = open();
		Popup.setConfirmationAnswer(false);
		enter(screen, "20");

		assertNothingSent();
		assertEquals("12", screen.m_channelNumberLbl.getText());
	}

	@Test
	public void showsTheStationsErrorDataWhenItRefusesTheNumberAndDoesNotResetIt()
	{
		ChannelNumber screen = open();
		enter(screen, "100");
		// The simulator refuses 100 with REJECTED, and the popup shows the message for that code.
		TestHost.await("the refusal", () -> TestHost.popups().contains(error(SimRadio.REJECTED)));
		TestHost.pause(300);

		assertNothingSent();
		assertEquals("12", screen.m_channelNumberLbl.getText());
		assertNotEquals("100", brChannelNumField());
	}

	@Test
	public void showsAFailureWithoutDataAsAFailedSet()
	{
		ChannelNumber screen = open();
		// Makes key 2020 fail with REJECTED. The screen must then show its own failed-set message,
		// -524339, not the simulator's code.
		m_radio.failKey(2020, SimRadio.REJECTED);
		enter(screen, "20");
		TestHost.await("the failure", () -> TestHost.popups().contains(error(-524339)));
		TestHost.pause(300);

		assertNothingSent();
		assertEquals("12", screen.m_channelNumberLbl.getText());
	}

	@Test
	public void opensTheGslc2ScreenOnAGslc2()
	{
		System.setProperty(TYPE, "GSLC2:HW2");
		TestHost.onEdt(() -> new SummitServiceOperationalHandler().operationSelected("Channel Number Screen", null));

		ChannelNumber gslc2 = null;
		// Frames that earlier tests opened may still exist, so only a visible frame whose screen
		// uses the Gslc2 maker counts.
		for (JInternalFrame frame : Main.start().getInternalFrames())
		{
			for (ChannelNumber screen : TestHost.components(frame, ChannelNumber.class))
			{
				if (frame.isVisible() && screen.m_screenMaker instanceof Gslc2ChannelNumberScreenMaker)
					gslc2 = screen;
			}
		}
		assertNotNull(gslc2);
		ChannelNumber screen = gslc2;
		TestHost.await("the channel number", () -> "12".equals(screen.m_channelNumberLbl.getText()));
		TestHost.click(TestHost.button(screen, "Cancel"::equals));
		assertFalse(screen.m_window.isVisible());
	}
}
