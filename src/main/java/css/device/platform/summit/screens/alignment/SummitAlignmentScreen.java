package css.device.platform.summit.screens.alignment;

import css.core.screens.tools.StatusBarListener;
import css.core.service.RealTimeDataObject;
import css.core.service.RealTimeUpdaterIfc;
import css.core.service.ScreenManager;
import css.core.util.CssLogger;
import css.core.util.Devices;
import css.core.util.component.GenericListener;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;
import css.device.common.screens.GenericScreen;
import css.device.common.screens.GenericScreenMaker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;

/**
 * The alignment screen: the Carrier Squelch and the Reference Oscillator tabs. It opens the
 * station's alignment session at start, reads the device mode and then starts the tabs' reads
 * (m_oGenericListener of each tab); when its window closes it fires m_closeListener, whose rules
 * stop the measurements and the alignment session.
 */
public class SummitAlignmentScreen extends GenericScreen implements RealTimeUpdaterIfc
{
	private static final long serialVersionUID = 1L;

	private static final CssLogger LOG = CssLogger.getCssLogger(SummitAlignmentScreen.class);

	CarrierSquelchTab m_carrierSquelchTab;
	SacReferenceOscillatorFrequencyTab m_sacTab;
	final JButton m_closeBtn = new JButton("Close");
	/** Fired when the window closes */
	final GenericListener m_closeListener = new GenericListener();

	private final JTabbedPane m_tabs = new JTabbedPane();
	/**
	 * This is volatile, so a read on another thread sees the last mode set by updateServiceMode.
	 */
	private volatile boolean m_serviceMode;

	public void buildScreen(Object window, StatusBarListener statusBar, GenericScreenMaker screenMaker)
	{
		m_window = (UIInternalFrame)window;
		m_screenMaker = screenMaker;

		// The tabs are created here, not in the constructor, so both fields stay null until
		// buildScreen runs.
		m_carrierSquelchTab = new CarrierSquelchTab(this);
		m_sacTab = new SacReferenceOscillatorFrequencyTab(this);
		setLayout(new BorderLayout());
		m_tabs.addTab("Carrier Squelch", m_carrierSquelchTab);
		m_tabs.addTab("Reference Oscillator", m_sacTab);
		add(m_tabs, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_closeBtn);
		add(buttonPanel, BorderLayout.SOUTH);
		statusBar.registerComponent(m_closeBtn, "Ends the alignment session and closes the screen");

		m_window.addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent event)
			{
				// The screen is removed before the close rules run. Those rules stop the
				// measurements and the alignment session.
				ScreenManager.removeScreen(SummitAlignmentScreen.this);
				m_closeListener.actionPerformed(new ActionEvent(SummitAlignmentScreen.this, ActionEvent.ACTION_PERFORMED, "close"));
			}
		});
	}

	/** Opens on the first tab, with no values shown until they are read again. */
	public void initialize()
	{
		// The first tab is selected again on each start, and the old values are cleared.
		m_tabs.setSelectedIndex(0);
		m_carrierSquelchTab.clear();
		m_sacTab.clear();
	}

	/**
	 * Takes the device mode read at start: the tabs' controls follow it, then the tabs read their
	 * values.
	 *
	 * @param result the result of the read, 0 on success
	 * @param deviceMode the device mode
	 */
	public void updateServiceMode(int result, Integer deviceMode)
	{
		// A failed read does not return early. The mode counts as not service, and the tabs still
		// start their reads.
		if (result != 0 || deviceMode == null)
		{
			LOG.error("updateServiceMode - Unable to get device mode");
			popupError("unable_to_get_mode");
		}
		// For example, a read with result 0 and the SERVICE value counts as service mode. A failed
		// read or a null mode never does.
		m_serviceMode = result == 0 && deviceMode != null && deviceMode.intValue() == DeviceMode.SERVICE.getFspValue();
		m_carrierSquelchTab.setServiceMode(m_serviceMode);
		// This is set before the start event reaches the Carrier Squelch tab.
		m_carrierSquelchTab.setInitialization(true);
		ActionEvent start = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "start");
		// The same start event goes to the Carrier Squelch tab first, then to the Reference
		// Oscillator tab.
		m_carrierSquelchTab.m_oGenericListener.actionPerformed(start);
		m_sacTab.m_oGenericListener.actionPerformed(start);
	}

	/** The values the station pushes are the Carrier Squelch tab's measurements. */
	public void realTimeUpdate(RealTimeDataObject rtData)
	{
		m_carrierSquelchTab.realTimeUpdate(rtData);
	}

	boolean isMsBR3600()
	{
		// The device type property is read again on each call.
		return Devices.isMsBR3600Application(System.getProperty("css.core.deviceandhwtype"));
	}

	boolean isIR3600()
	{
		return Devices.isIR3600Application(System.getProperty("css.core.deviceandhwtype"));
	}

	boolean isDeviceInServiceMode()
	{
		return m_serviceMode;
	}

	/** Adds a row of a tab: a label and its components. */
	static void addRow(JPanel tab, String label, JComponent... components)
	{
		// Each row is one left-aligned line. The tab's GridLayout(0, 1) stacks the rows in the
		// order they are added.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		row.add(new JLabel(label));
		for (JComponent component : components)
			row.add(component);
		tab.add(row);
	}
}
