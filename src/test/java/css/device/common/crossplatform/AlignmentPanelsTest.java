/*
 * Drives the alignment panels' frame from AlignmentPanelsExample against the simulated radio,
 * through TestHost's clicks and waits. Covers reading and changing the station's mode, battery
 * equalization, the oscillator's auto alignment and save, and the wireline level and tone. Each
 * test starts from TestHost.start's reset radio and cleared popups. The frame a test opens is kept
 * in m_frame so the @After step can close it.
 */
package css.device.common.crossplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import css.core.screens.component.control.PairedRegexFormattedTextField;
import css.core.service.ProtocolMultiplexer;
import css.core.util.popup.Popup;
import css.device.TestHost;
import css.device.common.crossplatform.component.alignment.AlignmentModePanel;
import css.device.common.crossplatform.component.alignment.ReferenceOscillatorInternalPanel;
import css.device.common.crossplatform.component.alignment.RxWirelineComponent;
import css.device.common.crossplatform.component.alignment.WirelineSaveInternalPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import sim.SimRadio;

public class AlignmentPanelsTest
{
	/**
	 * The recorded text of the mode-change confirmation; tests compare it with the popup list.
	 */
	private static final String MODE_QUESTION = "Confirmation: Do you want to change the station's mode?";

	private final SimRadio m_radio = SimRadio.get();
	/**
	 * Set only by open or by a test that opens its own panel, so close can find the frame; it
	 * stays null in tests that open none.
	 */
	private JInternalFrame m_frame;

	@Before
	public void start()
	{
		TestHost.start();
	}

	@After
	public void close()
	{
		TestHost.onEdt(() -> {
			// The frame may already be closed by the panel itself, as when the mode cannot be
			// read, so closing again is skipped.
			if (m_frame != null && !m_frame.isClosed())
				m_frame.doDefaultCloseAction();
		});
	}

	private JInternalFrame open()
	{
		// The frame must be built on the Swing thread, as AlignmentPanelsExample.open requires.
		TestHost.onEdt(() -> m_frame = AlignmentPanelsExample.open());
		return m_frame;
	}

	private static boolean shows(Container root, String text)
	{
		// Matches whole texts of labels and text fields anywhere below root, so "Normal" does not
		// match "Normal Mode".
		return TestHost.components(root, JLabel.class).stream().anyMatch(label -> text.equals(label.getText()))
			|| TestHost.components(root, JTextField.class).stream().anyMatch(field -> text.equals(field.getText()));
	}

	@Test
	public void modePanelReadsTheModeTellsItsObserversAndChangesTheModeAfterTheConfirmation()
	{
		JInternalFrame frame = open();
		TestHost.await("Normal", () -> shows(frame, "Normal"));
		// In normal mode only the change to service is offered, so the other button is expected to
		// be absent rather than disabled.
		assertNull(TestHost.button(frame, "Change to Normal Mode"::equals));
		AbstractButton toService = TestHost.button(frame, "Change to Service Mode"::equals);
		assertTrue(toService.isEnabled());

		// The first click is declined; after the pause the radio must still be in normal mode.
		Popup.setConfirmationAnswer(false);
		TestHost.click(toService);
		TestHost.pause(200);
		assertEquals(SimRadio.MODE_NORMAL, m_radio.deviceMode());

		Popup.setConfirmationAnswer(true);
		changeMode(frame, "Service");
		assertEquals(SimRadio.MODE_SERVICE, m_radio.deviceMode());
		// Index 1 because the declined question was recorded first at index 0.
		assertEquals(MODE_QUESTION, TestHost.popups().get(1));

		changeMode(frame, "Normal");
		assertEquals(SimRadio.MODE_NORMAL, m_radio.deviceMode());
	}

	@Test
	public void modePanelOffersServiceModeAgainOnceItsSubclassAllowsIt()
	{
		// var keeps the anonymous subclass's type, so the test can call allowServiceMode, which
		// reaches the panel's protected enable and disable methods.
		var modePanel = new AlignmentModePanel()
		{
			void allowServiceMode(boolean allowed)
			{
				if (allowed)
					enableSwitchingToServiceMode();
				else
					disableSwitchingToServiceMode();
			}
		};
		TestHost.onEdt(() -> m_frame = AlignmentPanelsExample.open(modePanel));
		AbstractButton toService = shown(m_frame, "Change to Service Mode");
		TestHost.await("the mode read", toService::isEnabled);

		TestHost.onEdt(() -> modePanel.allowServiceMode(false));
		assertFalse(toService.isEnabled());
		TestHost.onEdt(() -> modePanel.allowServiceMode(true));
		changeMode(m_frame, "Service");
	}

	/**
	 * Changes the station's mode with the mode panel's button, confirmed, and waits until the panel
	 * shows the new mode and offers the change back.
	 */
	private static void changeMode(JInternalFrame frame, String mode)
	{
		String back = "Service".equals(mode) ? "Normal" : "Service";
		TestHost.click(shown(frame, "Change to " + mode + " Mode"));
		// The button text flips once the mode has changed, so the wait needs both the new mode
		// shown and the button for the change back.
		TestHost.await(mode + " mode", () -> shows(frame, mode) && TestHost.button(frame, ("Change to " + back + " Mode")::equals) != null);
	}

	@Test
	public void aModeOutsideTheOperableSetClosesTheFrame()
	{
		// After restart the panel is expected to fail reading the mode, show one error popup and
		// close its own frame.
		m_radio.restart();
		JInternalFrame frame = open();

		TestHost.await("the frame to close", frame::isClosed);
		assertEquals(List.of("Error: Unable to get the station's current mode."), TestHost.popups());
	}

	@Test
	public void batteryEqualizationIsOfferedOnlyForAnEqualizableBatteryOnTheCharger()
	{
		// Each pair is a power supply type and a battery type sent with key 1005 before a fresh
		// frame opens. Only the pair 11 and 16 is expected to enable equalization.
		int[][] supplyAndBattery = { { 7, 16 }, { 11, 1 }, { 11, 16 } };
		for (int[] values : supplyAndBattery)
		{
			// Closes the previous iteration's frame; on the first pass m_frame is still null and
			// nothing happens.
			close();
			transmit(1005, Map.of("sPowerSupplyType", values[0], "batteryType", values[1]));
			JInternalFrame frame = open();
			AbstractButton on = TestHost.button(frame, "Turn Equalization On"::equals);
			if (values[0] == 11 && values[1] == 16)
				TestHost.await("the buttons", on::isEnabled);
			else
			{
				TestHost.await("the equalization state", () -> shows(frame, "Off"));
				// Gives the panel time to enable the button wrongly, so the disabled state is not
				// just a read still in progress.
				TestHost.pause(300);
				assertFalse(on.isEnabled());
			}
		}
		// m_frame now holds the last frame, opened with the pair 11 and 16; the equalization
		// clicks below run on it.
		assertTrue(shows(m_frame, "Other AGM VRLA"));

		TestHost.click(TestHost.button(m_frame, "Turn Equalization On"::equals));
		TestHost.await("equalization on", () -> shows(m_frame, "On") && m_radio.getBatteryEqualization() == 1);
		TestHost.click(TestHost.button(m_frame, "Turn Equalization Off"::equals));
		TestHost.await("equalization off", () -> shows(m_frame, "Off") && m_radio.getBatteryEqualization() == 0);
	}

	private static void transmit(int key, Map<String, Object> values)
	{
		// A non-zero error means the simulator refused the values, and the test would run against
		// the wrong state.
		assertEquals(0, ProtocolMultiplexer.getCoreProtocolMultiplexer().transmit(key, values).getError());
	}

	@Test
	public void referenceOscillatorRunsAutoAlignmentToCompletionAndSaves()
	{
		// The simulator reads this property; it is cleared in finally so later tests get the
		// default.
		System.setProperty("sim.autoAlignmentPolls", "1");
		try
		{
			JInternalFrame frame = open();
			ReferenceOscillatorInternalPanel oscillator = TestHost.components(frame, ReferenceOscillatorInternalPanel.class).get(0);
			changeMode(frame, "Service");
			TestHost.await("the oscillator value", () -> shows(oscillator, "32768"));
			assertTrue(shows(oscillator, "OPERATIONAL"));

			TestHost.click(TestHost.button(oscillator, "Auto Alignment"::equals));
			TestHost.await("the auto alignment dialog", () -> dialog() != null);
			AbstractButton ok = TestHost.button(dialog(), "OK"::equals);
			// OK stays disabled while the alignment runs, so its enabling marks the end. The value
			// then moves from 32768 to 32888.
			TestHost.await("the end of the auto alignment", ok::isEnabled);
			TestHost.click(ok);
			TestHost.await("the new value", () -> shows(oscillator, "32888"));

			TestHost.click(TestHost.button(oscillator, "Save"::equals));
			TestHost.await("the saved value", () -> m_radio.getSavedOscillatorValue() == 32888);
			// Only the mode confirmation is expected, so neither the alignment nor the save may
			// raise a popup.
			assertEquals(List.of(MODE_QUESTION), TestHost.popups());
		}
		finally
		{
			System.clearProperty("sim.autoAlignmentPolls");
		}
	}

	private static JDialog dialog()
	{
		// Returns the first showing JDialog in the order of Window.getWindows, or null when none
		// shows.
		for (Window window : Window.getWindows())
		{
			if (window instanceof JDialog && window.isShowing())
				return (JDialog) window;
		}
		return null;
	}

	@Test
	public void wirelineReadsSendsRevertsAndSavesTheLevel()
	{
		JInternalFrame frame = open();
		changeMode(frame, "Service");
		RxWirelineComponent<?> rx = TestHost.components(frame, RxWirelineComponent.class).get(0);
		JTextField level = TestHost.components(rx, PairedRegexFormattedTextField.class).get(0);
		TestHost.await("the peak level", () -> shows(rx, "-1.2"));
		// The editable level field and the peak value are filled by separate reads, hence the wait
		// on the peak before checking the field.
		assertEquals("-5.6", level.getText());

		AbstractButton toneOn = TestHost.button(rx, "Tone On"::equals);
		TestHost.await("service mode", toneOn::isEnabled);
		TestHost.click(toneOn);
		AbstractButton toneOff = shown(rx, "Tone Off");
		assertTrue(m_radio.isWirelineToneOn());
		TestHost.click(toneOff);
		shown(rx, "Tone On");
		assertFalse(m_radio.isWirelineToneOn());
		JTabbedPane tabs = TestHost.components(frame, JTabbedPane.class).get(0);
		// Selects the third tab, the wireline panel added third. Switching to the first tab then
		// must turn the tone off without a click.
		TestHost.onEdt(() -> tabs.setSelectedIndex(2));
		TestHost.click(toneOn);
		shown(rx, "Tone Off");
		TestHost.onEdt(() -> tabs.setSelectedIndex(0));
		TestHost.await("the tone off on leaving the tab", () -> !m_radio.isWirelineToneOn());

		// The comma form is accepted and the field then reads "-7.5". The later "-25" is refused
		// and the field falls back to "-7.5".
		enter(level, "-7,5");
		TestHost.await("the new peak", () -> shows(rx, "-3.1"));
		enter(level, "-25");
		TestHost.await("the refusal", () -> TestHost.popups().contains("Error: Unable to set Wireline Level."));
		assertEquals("-7.5", level.getText());

		// The disabled field shows the stored level; it changes only after Save.
		JTextField stored = TestHost.components(rx, JTextField.class).stream().filter(field -> !field.isEnabled()).findFirst().get();
		assertEquals("-5.6", stored.getText());
		WirelineSaveInternalPanel<?> wireline = TestHost.components(frame, WirelineSaveInternalPanel.class).get(0);
		TestHost.click(TestHost.button(wireline, "Save"::equals));
		TestHost.await("the stored level", () -> "-7.5".equals(stored.getText()));
		// Only the first two bytes of the saved levels are checked, 0 and 75 after saving -7.5.
		assertArrayEquals(new byte[] { 0, 75 }, Arrays.copyOf(m_radio.getSavedWirelineLevels(), 2));
	}

	@Test
	public void wirelinePanelsKeepTheirOrderAboveTheSaveButton()
	{
		TestHost.onEdt(() -> {
			// Runs on the Swing thread without a frame. Indexed adds insert among the rows, and
			// remove and removeAll must leave the Save button last.
			WirelineSaveInternalPanel<Object> wireline = new WirelineSaveInternalPanel<Object>() {};
			for (String name : new String[] { "A", "B", "C" })
				wireline.add(new JLabel(name));
			wireline.add(new JLabel("X"), 1);
			wireline.add(new JLabel("Y"), 2);
			assertRows(wireline, "A", "X", "Y", "B", "C", "Save");

			wireline.remove(1);
			wireline.add(new JLabel("D"));
			assertRows(wireline, "A", "Y", "B", "C", "D", "Save");

			wireline.removeAll();
			wireline.add(new JLabel("E"));
			assertRows(wireline, "E", "Save");
		});
	}

	/** Each text's label or button lies below the one before it. */
	private static void assertRows(Container panel, String... texts)
	{
		// Sizing to the preferred size and laying out gives rows their positions without showing
		// the panel.
		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
		// Starts below zero so a first row at y 0 passes the strict check.
		int above = -1;
		for (String text : texts)
		{
			Component row = TestHost.button(panel, text::equals);
			if (row == null)
				row = TestHost.components(panel, JLabel.class).stream().filter(label -> text.equals(label.getText())).findFirst().get();
			int top = SwingUtilities.convertPoint(row, 0, 0, panel).y;
			assertTrue(text + " below the row above", top > above);
			above = top;
		}
	}

	/** The button once it is shown. */
	private static AbstractButton shown(Container root, String text)
	{
		TestHost.await(text, () -> TestHost.button(root, text::equals) != null);
		// The button is looked up again because await does not return what the condition found.
		return TestHost.button(root, text::equals);
	}

	private static void enter(JTextField field, String text)
	{
		TestHost.onEdt(() -> {
			field.setText(text);
			// The Enter key press goes straight to each registered key listener instead of through
			// the event queue, so only key listeners see it.
			KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener listener : field.getKeyListeners())
				listener.keyPressed(enter);
		});
	}
}
