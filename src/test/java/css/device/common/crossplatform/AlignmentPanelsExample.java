package css.device.common.crossplatform;

import css.core.screens.component.ServicePanel;
import css.core.service.ScreenManager;
import css.device.common.crossplatform.component.alignment.AlignmentModePanel;
import css.device.common.crossplatform.component.alignment.BatteryEqualizationInternalPanel;
import css.device.common.crossplatform.component.alignment.ReferenceOscillatorInternalPanel;
import css.device.common.crossplatform.component.alignment.RxWirelineComponent;
import css.device.common.crossplatform.component.alignment.WirelineSaveInternalPanel;
import css.device.common.crossplatform.component.mode.ModeComponent;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.Main;
import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;

/**
 * The alignment panels' caller, doing what a host's service frame does with them: an alignment
 * mode panel whose tabs are the battery equalization, reference oscillator and wireline panels,
 * the station's mode below it, the mode observers registered, every panel initialized, handed to
 * the screen manager with its frame and told when the frame closes.
 */
public class AlignmentPanelsExample
{
	public static final String TITLE = "Alignment Panels";

	public static void main(String[] args) throws Exception
	{
		// Swing components are created and shown on the Swing thread.
		SwingUtilities.invokeAndWait(() -> {
			Main.start();
			open();
		});
	}

	/** Opens the frame on the main window; call on the Swing thread. */
	public static UIInternalFrame open()
	{
		return open(new AlignmentModePanel());
	}

	public static UIInternalFrame open(AlignmentModePanel modePanel)
	{
		ModeComponent modeComponent = new ModeComponent();
		BatteryEqualizationInternalPanel battery = new BatteryEqualizationInternalPanel();
		ReferenceOscillatorInternalPanel oscillator = new ReferenceOscillatorInternalPanel();
		// Supplies the border title and level label the component asks its subclass for.
		RxWirelineComponent<Object> rxWireline = new RxWirelineComponent<Object>()
		{
			protected String getBorderTitle()
			{
				return "Rx Wireline";
			}

			protected String getRxValueLabel()
			{
				return "Rx Wireline Level";
			}
		};
		WirelineSaveInternalPanel<Object> wireline = new WirelineSaveInternalPanel<Object>() {};
		// The rx row goes into the save panel before that panel becomes the Wireline tab.
		wireline.add(rxWireline);
		modePanel.add("Battery Equalization", battery);
		modePanel.add("Reference Oscillator", oscillator);
		modePanel.add("Wireline", wireline);
		// Only these three hear mode changes; the battery and save panels are not registered.
		modePanel.registerObserver(modeComponent);
		modePanel.registerObserver(oscillator);
		modePanel.registerObserver(rxWireline);

		// The same list registers and initialises the panels on open and releases them on close,
		// so a panel added here gets both.
		List<ServicePanel> panels = List.of(modeComponent, battery, oscillator, rxWireline, wireline, modePanel);
		UIInternalFrame frame = new UIInternalFrame(TITLE);
		// Disposing makes the frame report closed, which a test waits for.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.add(modePanel, BorderLayout.CENTER);
		frame.add(modeComponent, BorderLayout.SOUTH);
		frame.addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameClosing(InternalFrameEvent event)
			{
				// Each panel leaves the screen manager before its own closing listener runs.
				panels.forEach(panel -> {
					ScreenManager.removeScreen(panel);
					panel.getFrameClosingListener().actionPerformed();
				});
			}
		});
		frame.pack();
		EngineUtilities.getMainApplicationWindow().addScreen(frame);
		frame.setVisible(true);
		// Panels are registered only once the frame is on the main window and visible, each before
		// its init.
		panels.forEach(panel -> {
			ScreenManager.addScreen(panel, frame);
			panel.init();
		});
		return frame;
	}
}
