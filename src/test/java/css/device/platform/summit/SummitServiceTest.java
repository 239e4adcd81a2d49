/*
 * Checks SummitServiceMaker and SummitServiceOperationalHandler. initiateService returns 0 for the
 * base radio type GSLC2:HW2 and registers that type's OIDs and error messages; it returns -1 when
 * no type is set or for HPDSC. For each of the three exclusive screens, handling its menu
 * dependencies re-enables the other two items only while its own item is enabled. An operation
 * name the handler does not know is written to the audit log and opens no frame.
 */
package css.device.platform.summit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import css.core.util.CSSUtilities;
import css.core.util.popup.ErrorPopup;
import css.device.TestHost;

import org.junit.Test;

import pnm.util.Audit;
import pnm.util.MainWindow;

public class SummitServiceTest
{
	@Test
	public void startsOnABaseRadioWithItsOidsAndMessages()
	{
		TestHost.start();
		// initiateService reads the device type when it is called, so setting the type after start
		// is enough.
		System.setProperty("css.core.deviceandhwtype", "GSLC2:HW2");

		assertEquals(0, new SummitServiceMaker().initiateService());
		assertNotNull(CSSUtilities.getOID("deviceMode"));
		assertNotNull(CSSUtilities.getOID("nmaAgentState"));
		// Code -524345 shows the message checked below only after the service has registered its
		// messages.
		new ErrorPopup().display(-524345);
		assertEquals("Error: The channel number cannot be changed in the station's current mode.",
			TestHost.popups().get(0));
	}

	@Test
	public void refusesAnUnknownDeviceOrOneThatIsNoBaseRadio()
	{
		System.clearProperty("css.core.deviceandhwtype");
		assertEquals(-1, new SummitServiceMaker().initiateService());

		System.setProperty("css.core.deviceandhwtype", "HPDSC");
		assertEquals(-1, new SummitServiceMaker().initiateService());
	}

	@Test
	public void reenablesTheOtherExclusiveItemsWhileTheClosedOnesItemIsEnabled()
	{
		MainWindow window = TestHost.start();
		String[][] exclusive = {
			{ "Alignment Screen", "Metering_Screen", "Test_And_Measurement_Screen" },
			{ "Metering Screen", "Alignment_Screen", "Test_And_Measurement_Screen" },
			{ "Test And Measurement Screen", "Alignment_Screen", "Metering_Screen" } };
		SummitServiceMaker serviceMaker = new SummitServiceMaker();
		for (String[] items : exclusive)
		{
			// Menu items are named with underscores instead of the title's spaces, so "Metering
			// Screen" becomes "Metering_Screen".
			String own = items[0].replace(' ', '_');
			window.disableMenuItem(items[1]);
			window.disableMenuItem(items[2]);
			window.disableMenuItem(own);
			// While the screen's own item is disabled, handling its dependencies leaves the other
			// items disabled.
			serviceMaker.handleMenuItemDependencies(items[0]);
			assertFalse(window.isMenuItemEnabled(items[1]));

			window.enableMenuItem(own);
			// Once its own item is enabled, the same call re-enables both of the other items.
			serviceMaker.handleMenuItemDependencies(items[0]);
			assertTrue(window.isMenuItemEnabled(items[1]));
			assertTrue(window.isMenuItemEnabled(items[2]));
		}
	}

	@Test
	public void auditsAnUnknownOperationAndOpensNothing()
	{
		MainWindow window = TestHost.start();
		int windows = window.getInternalFrames().length;

		new SummitServiceOperationalHandler().operationSelected("Frequency Screen", null);

		// The audit entry carries the code 1002 and the unknown name, and the frame count stays
		// the same.
		assertTrue(Audit.getEntries().contains(
			"1002 SummitBRServiceOperationalHandler: No such operation name exists: Frequency Screen"));
		assertEquals(windows, window.getInternalFrames().length);
	}
}
