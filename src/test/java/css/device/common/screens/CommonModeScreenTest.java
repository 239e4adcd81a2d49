/*
 * Opens the mode screen from the menu and checks its mode switch against the simulated radio:
 * confirmed changes in both directions, a declined change, and a failed read. Each test starts
 * from TestHost.start, with confirmations answered yes.
 */
package css.device.common.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import css.core.util.popup.Popup;
import css.device.TestHost;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

import sim.SimRadio;

public class CommonModeScreenTest
{
	private final SimRadio m_radio = SimRadio.get();

	@Before
	public void start()
	{
		TestHost.start();
	}

	private JInternalFrame open()
	{
		TestHost.select("Mode Screen");
		TestHost.await("the mode screen", () -> TestHost.window("Mode Screen") != null);
		return TestHost.window("Mode Screen");
	}

	private static boolean shows(JInternalFrame window, String mode)
	{
		return TestHost.components(window, JLabel.class).stream().anyMatch(label -> mode.equals(label.getText()));
	}

	@Test
	public void switchesTheRadioToServiceModeAndBackAfterTheConfirmation()
	{
		JInternalFrame window = open();
		TestHost.await("Normal", () -> shows(window, "Normal"));

		TestHost.click(TestHost.button(window, "Change to Service Mode"::equals));
		TestHost.await("Service", () -> shows(window, "Service"));
		assertEquals(SimRadio.MODE_SERVICE, m_radio.deviceMode());

		TestHost.click(TestHost.button(window, "Change to Normal Mode"::equals));
		TestHost.await("Normal again", () -> shows(window, "Normal"));
		assertEquals(SimRadio.MODE_NORMAL, m_radio.deviceMode());
	}

	@Test
	public void sendsNothingWhenTheChangeIsDeclined()
	{
		JInternalFrame window = open();
		TestHost.await("Normal", () -> shows(window, "Normal"));
		// Clears the popups so the wait below ends only on this click's confirmation.
		Popup.clearShownMessages();
		Popup.setConfirmationAnswer(false);

		AbstractButton change = TestHost.button(window, "Change to Service Mode"::equals);
		TestHost.click(change);
		TestHost.await("the confirmation", () -> !TestHost.popups().isEmpty());
		// Gives a wrong mode change time to happen before the mode and the label are checked.
		TestHost.pause(200);

		assertEquals(SimRadio.MODE_NORMAL, m_radio.deviceMode());
		assertTrue(shows(window, "Normal"));
	}

	@Test
	public void showsTheErrorWhenTheModeCannotBeRead()
	{
		// Makes key 1006 fail, so the screen's mode read gets an error and shows N/A.
		m_radio.failKey(1006, SimRadio.REJECTED);
		JInternalFrame window = open();

		TestHost.await("the error", () -> TestHost.popups().contains("Error: Unable to get the station's current mode."));
		assertTrue(shows(window, "N/A"));
	}
}
