/*
 * Drives the Summit Alignment screen against SimRadio. The Carrier Squelch tab covers reads,
 * setting and saving the level, the Rx qualifier, bandwidth, SINAD and the speaker volume. The
 * Reference Oscillator tab covers setting and stepping the value, key up and auto alignment.
 * Opening the screen starts an alignment session and disables the Metering and Test and
 * Measurement menu items until it closes. The helpers wait for a known read before returning a
 * tab, and the @After hook closes any leftover window and waits for the session to end.
 */
package css.device.platform.summit.screens.alignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import css.core.util.TimeDialogWithCancel;
import css.device.TestHost;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import pnm.util.MainWindow;

import sim.SimRadio;

public class SummitAlignmentScreenTest
{
	private final SimRadio m_radio = SimRadio.get();
	private MainWindow m_main;

	@Before
	public void start()
	{
		m_main = TestHost.start();
	}

	@After
	public void close()
	{
		// Also called in the middle of a test; waiting for the session's end keeps the next open
		// from overlapping the old session.
		JInternalFrame window = TestHost.window("Alignment Screen");
		if (window != null)
			TestHost.onEdt(window::doDefaultCloseAction);
		TestHost.await("the session's end", () -> !m_radio.isAlignmentSessionOpen());
	}

	/** Opens the screen, with the radio put in service mode first when asked. */
	private SummitAlignmentScreen open(boolean serviceMode)
	{
		if (serviceMode)
			m_radio.setDeviceMode(SimRadio.MODE_SERVICE);
		TestHost.select("Alignment Screen");
		TestHost.await("the alignment screen", () -> TestHost.window("Alignment Screen") != null);
		// The screen is the first SummitAlignmentScreen component inside the frame.
		return TestHost.components(TestHost.window("Alignment Screen"), SummitAlignmentScreen.class).get(0);
	}

	/** Opens the screen in service mode and waits for the Carrier Squelch reads. */
	private CarrierSquelchTab openCarrierSquelch()
	{
		CarrierSquelchTab csq = open(true).m_carrierSquelchTab;
		// The receiver frequency label is used as the sign that the tab's first reads have
		// arrived.
		TestHost.await("the receiver frequency", () -> "806.0125".equals(csq.m_rxFrequencyLbl.getText()));
		return csq;
	}

	/** Opens the screen and waits for the Reference Oscillator reads. */
	private SacReferenceOscillatorFrequencyTab openOscillator(boolean serviceMode)
	{
		SacReferenceOscillatorFrequencyTab sac = open(serviceMode).m_sacTab;
		TestHost.await("the oscillator value", () -> "32768".equals(sac.getRefOscValue().getText()));
		TestHost.await("the transmit frequency", () -> "851.012500".equals(sac.m_txFrequencyLbl.getText()));
		return sac;
	}

	@Test
	public void readsTheCarrierSquelchValuesAndSetsAndSavesTheLevel()
	{
		CarrierSquelchTab csq = openCarrierSquelch();
		assertEquals(10, csq.m_spinLevel.getValue());
		assertEquals("12.5 kHz", csq.m_bandwidthLbl.getText());
		assertEquals("Open Rx", csq.getRxQualifiersValue().toString());

		TestHost.onEdt(() -> csq.m_spinLevel.setValue(20));
		TestHost.click(csq.m_setLevelBtn);
		// Set changes only the working level; the saved level stays at 10 until Save is clicked.
		TestHost.await("the level set", () -> m_radio.getCsqLevel(false) == 20);
		assertEquals(10, m_radio.getCsqLevel(true));

		TestHost.click(csq.m_saveLevelBtn);
		TestHost.await("the level saved", () -> m_radio.getCsqLevel(true) == 20);
	}

	@Test
	public void setsTheRxQualifierTheUserChoosesAndNotTheOneItReads()
	{
		CarrierSquelchTab csq = openCarrierSquelch();
		// Choosing index 0 sends that qualifier, and the radio must then hold 0.
		TestHost.onEdt(() -> csq.m_cmbRxQualifiers.setSelectedIndex(0));
		TestHost.await("the radio's qualifier", () -> m_radio.getRxQualifier() == 0);
		close();

		// the radio back at Open Rx while the screen, still showing CSQ, is closed
		m_radio.reset();
		// Any write of key 5205 would now be refused with a popup, so an empty popup list and
		// qualifier 1 show that the reopened screen only read the qualifier and did not resend the
		// earlier choice.
		m_radio.failKey(5205, SimRadio.REJECTED);
		openCarrierSquelch();
		TestHost.await("the qualifier read", () -> "Open Rx".equals(csq.getRxQualifiersValue().toString()));
		// Gives a wrongly sent set time to produce its popup before the list is checked.
		TestHost.pause(300);
		assertTrue(TestHost.popups().isEmpty());
		assertEquals(1, m_radio.getRxQualifier());
	}

	@Test
	public void eachCarrierSquelchTabOffersItsRadiosQualifiersOnce()
	{
		// Built on the event dispatch thread: the default type offers 3 qualifiers and MSBR3600
		// offers 2, and each new tab's list starts fresh instead of growing.
		TestHost.onEdt(() -> {
			SummitAlignmentScreen screen = new SummitAlignmentScreen();
			assertEquals(3, new CarrierSquelchTab(screen).m_cmbRxQualifiers.getItemCount());
			System.setProperty("css.core.deviceandhwtype", "MSBR3600");
			assertEquals(2, new CarrierSquelchTab(screen).m_cmbRxQualifiers.getItemCount());
		});
	}

	@Test
	public void aBandwidthChangeReadsTheLevelAgain()
	{
		CarrierSquelchTab csq = openCarrierSquelch();

		TestHost.click(csq.m_bandwidth25Btn);
		// Switching to 25 kHz triggers a new level read, which this radio answers with 14.
		TestHost.await("the 25 kHz level", () -> Integer.valueOf(14).equals(csq.m_spinLevel.getValue()));
		assertEquals("25 kHz", csq.m_bandwidthLbl.getText());
	}

	@Test
	public void listsTheValuesThatCouldNotBeReadAtStart()
	{
		// Rejecting key 5200 makes the bandwidth read fail; the error lists each failed read on
		// its own dashed line.
		m_radio.failKey(5200, SimRadio.REJECTED);
		openCarrierSquelch();

		TestHost.await("the error", () -> TestHost.popups().contains("Error: Unable to read:\n- Channel bandwidth"));
	}

	@Test
	public void sinadShowsWaitThenThePushedValue()
	{
		CarrierSquelchTab csq = openCarrierSquelch();
		// The squelch state is awaited before SINAD starts, so the tab has its pushed values.
		TestHost.await("the squelch state", () -> "OPEN".equals(csq.m_csqStateLbl.getText()));

		TestHost.click(csq.m_sinadBtn);
		// The label shows "WAIT" until the radio pushes a SINAD value, and a second click puts the
		// stop value back.
		TestHost.await("WAIT", () -> "WAIT".equals(csq.m_sinadLbl.getText()));
		TestHost.await("the SINAD value", () -> "18.2".equals(csq.m_sinadLbl.getText()));

		TestHost.click(csq.m_sinadBtn);
		TestHost.await("the stop", () -> CarrierSquelchTabGUI.STOP_SINAD_VALUE.equals(csq.m_sinadLbl.getText()));
	}

	@Test
	public void refusesAnOutOfRangeSpeakerVolume()
	{
		CarrierSquelchTab csq = openCarrierSquelch();
		// The spinner's number is edited through the text field of its default editor.
		JFormattedTextField field = ((JSpinner.DefaultEditor) csq.getSpinComponent().getEditor()).getTextField();

		TestHost.onEdt(() -> {
			field.setText("25");
			// The popups are checked right after this without waiting, so the range check runs
			// inside the dispatched key event.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});

		assertEquals(Arrays.asList("Error: Only numeric values between 0 and 20 are allowed in the Local Speaker Volume field."),
			TestHost.popups());
		// 25 is outside 0 to 20, so both the text and the spinner value go back to 10.
		assertEquals("10", field.getText());
		assertEquals(10, csq.getSpinComponent().getValue());
	}

	@Test
	public void readsTheOscillatorSetsItKeysUpAndRestoresARefusedValue()
	{
		SacReferenceOscillatorFrequencyTab sac = openOscillator(true);
		assertEquals("OPERATIONAL", sac.m_statusLbl.getText());

		JTextField value = sac.getRefOscValue();
		TestHost.onEdt(() -> {
			// 70000 is refused with an error, and the field returns to the stored 32768.
			value.setText("70000");
			value.postActionEvent();
		});
		TestHost.await("the refusal", () -> TestHost.popups().contains("Error: Unable to set the Reference Oscillator value."));
		TestHost.await("the stored value", () -> "32768".equals(value.getText()));

		TestHost.click(sac.getButRight());
		// The right button steps the value by one, from 32768 to 32769.
		TestHost.await("the next value", () -> m_radio.getOscillatorValue() == 32769);

		TestHost.click(sac.m_keyUpBtn);
		// Key up keys the radio and relabels the button "De-Key"; a second click reverses both.
		TestHost.await("the key up", () -> m_radio.isKeyed() && "De-Key".equals(sac.m_keyUpBtn.getText()));
		TestHost.click(sac.m_keyUpBtn);
		TestHost.await("the de-key", () -> !m_radio.isKeyed() && "Key Up".equals(sac.m_keyUpBtn.getText()));
	}

	@Test
	public void autoAlignmentCompletesAndTheValueIsReadAgain()
	{
		SacReferenceOscillatorFrequencyTab sac = openOscillator(true);

		TestHost.click(sac.m_autoAlignBtn);
		// Auto alignment ends with the value read again as 32888, and a dialog reports success
		// until its OK button is clicked.
		TestHost.await("the new value", () -> "32888".equals(sac.getRefOscValue().getText()));

		Window dialog = Arrays.stream(Window.getWindows())
			.filter(window -> window instanceof TimeDialogWithCancel && window.isVisible()).findFirst().get();
		assertTrue(TestHost.components(dialog, JLabel.class).stream()
			.anyMatch(label -> "Auto alignment completed successfully".equals(label.getText())));
		TestHost.click(TestHost.button(dialog, "OK"::equals));
		TestHost.await("the dialog closed", () -> !dialog.isVisible());
	}

	@Test
	public void keyUpIsRefusedOutsideServiceMode()
	{
		SacReferenceOscillatorFrequencyTab sac = openOscillator(false);

		TestHost.click(sac.m_keyUpBtn);
		// Outside service mode the click keys nothing and shows no popup; the pause gives either
		// of these time to appear.
		TestHost.pause(300);

		assertFalse(m_radio.isKeyed());
		assertEquals("Key Up", sac.m_keyUpBtn.getText());
		assertTrue(TestHost.popups().isEmpty());
	}

	@Test
	public void closingStopsTheSessionAndEnablesTheOtherScreensAgain()
	{
		SummitAlignmentScreen screen = open(false);
		TestHost.await("the session", m_radio::isAlignmentSessionOpen);
		// While the session is open, both of the other exclusive screens' menu items are disabled.
		assertFalse(m_main.isMenuItemEnabled("Metering_Screen"));
		assertFalse(m_main.isMenuItemEnabled("Test_And_Measurement_Screen"));

		TestHost.click(screen.m_closeBtn);

		TestHost.await("the session's end", () -> !m_radio.isAlignmentSessionOpen());
		TestHost.await("the menu items", () -> m_main.isMenuItemEnabled("Metering_Screen")
			&& m_main.isMenuItemEnabled("Test_And_Measurement_Screen"));
		// After Close the frame is gone, the session has ended and both menu items are enabled
		// again.
		assertEquals(null, TestHost.window("Alignment Screen"));
	}
}
