/*
 * Drives the VLAN screen through TestHost against the radio from SimRadio.get() and checks several
 * outcomes. A plain change reaches the radio at once, while a wait popup counts down and the
 * window stays locked. A reply can arrive only after the countdown. Bad input or a bad agent state
 * is refused. With the HPDSC device type, the change asks for confirmation, restarts the radio and
 * suspends ScreenManager until the radio is back. Each test opens the screen through open(), which
 * returns only once the screen shows the radio's current VLAN.
 */
package css.device.common.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import css.core.service.ScreenManager;
import css.core.util.component.WaitPopup;
import css.device.TestHost;
import css.device.common.protocol.cmdmgr.ScCmdManager;
import css.device.common.tables.ScCommonOidTable;

import java.awt.Window;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import pnm.ui.UIInternalFrame;

import sim.SimRadio;

public class CommonVlanScreenTest
{
	/**
	 * ConnectionInfoObject.getDeviceType reads this property, so setting it changes the device
	 * type the host sees.
	 */
	private static final String DEVICE_TYPE = "css.core.deviceandhwtype";
	/**
	 * ConnectionInfoObject.getResetTimeout reads this property as milliseconds and falls back to
	 * 120000 when it is unset.
	 */
	private static final String RESET_TIMEOUT = "css.core.resettimeout";

	private final SimRadio m_radio = SimRadio.get();

	@Before
	public void start()
	{
		// Runs before every test, so each test opens its screen on a started host.
		TestHost.start();
	}

	/** Opens the screen and waits until it shows the radio's VLAN. */
	private UIInternalFrame open()
	{
		TestHost.select("Vlan Screen");
		// select only asks for the screen, so the test waits for the frame before it looks the
		// frame up and casts it.
		TestHost.await("the vlan screen", () -> TestHost.window("Vlan Screen") != null);
		UIInternalFrame window = (UIInternalFrame) TestHost.window("Vlan Screen");
		// The label matching the radio's VLAN shows that the first read has finished; with the
		// radio at VLAN 1, that label reads "1".
		TestHost.await("the actual vlan", () -> shows(window, String.valueOf(m_radio.vlanNumber())));
		return window;
	}

	private static boolean shows(JInternalFrame window, String text)
	{
		// Needs an exact label text, so "15" does not count as showing "5".
		return TestHost.components(window, JLabel.class).stream().anyMatch(label -> text.equals(label.getText()));
	}

	/** Enters a VLAN number and clicks OK. */
	private static void request(JInternalFrame window, String vlan)
	{
		// Swing components are touched on the event dispatch thread, and the VLAN entry is taken
		// to be the first JTextField in the frame.
		TestHost.onEdt(() -> TestHost.components(window, JTextField.class).get(0).setText(vlan));
		// The predicate matches the button text including its surrounding spaces.
		TestHost.click(TestHost.button(window, "  OK  "::equals));
	}

	private static boolean waitPopupShows(String message)
	{
		// Scans every top-level window for a visible WaitPopup with exactly this message, so a
		// closed popup or one with other text is not found.
		return Arrays.stream(Window.getWindows()).anyMatch(
			popup -> popup instanceof WaitPopup && popup.isVisible() && message.equals(((WaitPopup) popup).getMessage()));
	}

	@Test
	public void setsTheVlanAfterTheCountdown()
	{
		UIInternalFrame window = open();

		request(window, "5");
		// The radio holds the new VLAN before the screen shows it.
		TestHost.await("the radio's new vlan", () -> m_radio.vlanNumber() == 5);
		TestHost.await("the countdown", () -> waitPopupShows("Switching Vlans, please wait 14 seconds."));
		// During the countdown the window is locked and still hides 5, so the screen shows the
		// value only after the countdown, not as soon as the radio has it.
		assertTrue(window.isLocked());
		assertFalse(shows(window, "5"));

		// Most of the 14-second countdown passes here, and the await covers the rest.
		TestHost.pause(10000);
		TestHost.await("the new vlan on the screen", () -> shows(window, "5"));
		assertFalse(window.isLocked());
		// No error or other popup was recorded during the whole change.
		assertTrue(TestHost.popups().isEmpty());
	}

	@Test
	public void showsTheVlanWhenTheRadioAnswersAfterTheCountdown()
	{
		UIInternalFrame window = open();
		// Holds back the radio's answer for key 1005, so the screen's read of the new value
		// completes only after the countdown has ended.
		m_radio.delayKey(1005, 16000);

		request(window, "5");
		TestHost.await("the countdown", () -> waitPopupShows("Switching Vlans, please wait 14 seconds."));
		TestHost.pause(15000);
		TestHost.await("the new vlan on the screen", () -> shows(window, "5"));
		assertFalse(window.isLocked());
	}

	@Test
	public void refusesAVlanOutOfRangeOrNotANumber()
	{
		UIInternalFrame window = open();

		// "9" is out of range and "five" is not a number; each request is awaited by the popup
		// count, so the second is sent only after the first error.
		request(window, "9");
		TestHost.await("the first error", () -> TestHost.popups().size() == 1);
		request(window, "five");
		TestHost.await("the second error", () -> TestHost.popups().size() == 2);
		// Gives any extra popup time to appear before the exact list is compared.
		TestHost.pause(200);

		assertEquals(Collections.nCopies(2, "Error: The VLAN number is not valid for this station."), TestHost.popups());
		assertEquals(1, m_radio.vlanNumber());
		assertFalse(window.isLocked());
	}

	@Test
	public void refusesTheChangeInABadAgentState()
	{
		UIInternalFrame window = open();
		// Puts the radio in agent state 3, which this test expects the screen to refuse.
		m_radio.setAgentState(3);

		request(window, "5");
		TestHost.await("the error", () -> !TestHost.popups().isEmpty());
		TestHost.pause(200);
		assertEquals(Arrays.asList("Error: Invalid Agent State. Cannot Change Vlan Number."), TestHost.popups());
		assertEquals(1, m_radio.vlanNumber());
		assertFalse(window.isLocked());
	}

	@Test
	public void restartsASiteControllerForTheNewVlanAndResumesWhenItIsUp()
	{
		// Set before opening, so the screen treats the device as HPDSC; this type takes the
		// confirmation and restart path.
		System.setProperty(DEVICE_TYPE, "HPDSC");
		UIInternalFrame window = open();

		request(window, "3");
		TestHost.await("the suspension", ScreenManager::isSuspended);
		// The confirmation is recorded among the popups, and the change still went ahead: the
		// radio is at 3 and restarting.
		assertEquals(Arrays.asList("Confirmation: The station will be reset to apply the change. Do you want to continue?"),
			TestHost.popups());
		assertEquals(3, m_radio.vlanNumber());
		assertTrue(m_radio.isRestarting());
		assertTrue(window.isLocked());

		// the manager asks for the radio's state 15 s after the restart
		TestHost.pause(14000);
		// After the pause, the await covers the remaining time until the manager's state query
		// lifts the suspension.
		TestHost.await("the resumption", () -> !ScreenManager.isSuspended());
		assertFalse(window.isLocked());
		assertTrue(window.isVisible());
	}

	@Test
	public void closesTheScreensWhenTheRadioIsStillInitializingAfterTheResetTimeout()
	{
		JInternalFrame window = open();
		// Restarts the radio and suspends the screens directly, as a reset would, without going
		// through the screen.
		m_radio.restart();
		ScreenManager.suspend(true);
		String timeout = System.getProperty(RESET_TIMEOUT);
		// The old value is saved first; a timeout of 0 makes the reset time count as already over.
		System.setProperty(RESET_TIMEOUT, "0");
		try
		{
			ScCmdManager manager = new ScCmdManager();
			// init registers the common OID table through CSSUtilities.addOID before the manager
			// is used.
			manager.init(ScCommonOidTable.SCCOMMON_OID_TABLE);
			// CmdManager implements Alarm.Listener, so calling alarmCall directly runs the
			// manager's check at once instead of waiting for an alarm.
			manager.alarmCall(null);
		}
		finally
		{
			// Restores the earlier setting, or removes it, so later tests again get the 120000
			// default.
			if (timeout == null)
				System.clearProperty(RESET_TIMEOUT);
			else
				System.setProperty(RESET_TIMEOUT, timeout);
		}

		// The check lifts the suspension and, because the radio is still restarting, closes the
		// screen opened earlier.
		assertFalse(ScreenManager.isSuspended());
		TestHost.await("the closed screen", () -> !window.isVisible());
	}
}
