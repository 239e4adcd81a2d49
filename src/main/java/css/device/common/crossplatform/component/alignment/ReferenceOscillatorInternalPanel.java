/*
 * Shows and adjusts a device's internal frequency reference oscillator in a Swing service panel.
 * When a serviceable mode arrives, the panel requests the oscillator status. Only an OPERATIONAL
 * status enables the controls and triggers a read of the oscillator value into a label and a
 * read-only slider. The Auto Alignment button sends a set operation for the chosen external
 * frequency. If that succeeds, it opens a modal progress dialog and schedules 600 status polls,
 * one per second, on a shared single-thread scheduler. A COMPLETED or FAILED reply, the final
 * timeout poll, or an abort stops the remaining polls. Save sends a save operation, and closing
 * the frame cancels polling and resets the panel.
 */
package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ChangeObserver;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServicePanel;
import css.core.screens.component.StateChangeListener;
import css.core.screens.component.StateResponder;
import css.core.service.session.CallbackAction;
import css.core.service.session.Command;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.core.util.popup.InfoPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import pnm.util.EngineUtilities;

/**
 * Receives the device mode through updateValue as a ChangeObserver, and gives the hosting frame
 * its closing and tab-state listeners as a StateResponder.
 */
public class ReferenceOscillatorInternalPanel extends ServicePanel implements StateResponder, ChangeObserver<DeviceMode> {

	private static final long serialVersionUID = -1831967863767564261L;

	  private static final CssLogger LOG = CssLogger.getCssLogger(ReferenceOscillatorInternalPanel.class);
	
	
	 
	
	
    /**
     * Step list rendered by the JLabel's HTML support as a numbered table at the top of the panel.
     */
    private static final String LAB_INSTRUCTION = 
    "<HTML><BODY><TABLE>" +
    	      "<TR><TD VALIGN=TOP>1</TD>" +
    	      "<TD>The Device should be powered on for 7 days to allow the" +
    	      " oscillator to stabilize before the oscillator is adjusted.</TD></TR>" +
    	      "<TR><TD VALIGN=TOP>2</TD>" +
    	      "<TD>Using a service monitor with a measurement accuracy of .001 PPM," +
    	      " as provided by a rubidium reference,</TD></TR>" +
    	      "<TR><TD VALIGN=TOP> </TD>" +
    	      "<TD>monitor the selected station's transmit output frequency.</TD></TR>" +
    	      "<TR><TD VALIGN=TOP>3</TD>" +
    	      "<TD>When the target frequency has been reached, save the Reference Oscillator setting" +
    	      " to the device by clicking the Save button.</TD><TR>" +
    	      
    	      "<TR><TD VALIGN=TOP></TD></TR>" +
    	    "</TABLE></BODY></HTML>";
 
    
    
    
    private static final String INTERNAL_FREQ_REF_OSCILLATOR_STATUS_LABEL = "Internal Frequency Reference Oscillator Status:";
    
    private static final String INTERNAL_FREQ_REF_OSCILLATOR_STATUS_TOOL_TIP = "Current Internal Frequency Reference Oscillator Status.";
    
    private static final String INTERNAL_FREQ_REF_OSCILLATOR_STATUS_DEFAULT_VALUE = "N/A";
   
    
    
    private static final String CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_LABEL = "Current Internal Frequency Reference Oscillator Value";
    
    private static final String CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_TOOL_TIP = "Current Internal Frequency Reference Oscillator Value.";
    
    private static final String CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_DEFAULT_VALUE = "N/A";
    
    
    
    private static final String TRANSMIT_FREQ_LABEL = "Transmit Frequency (MHz):";
    
    private static final String TRANSMIT_FREQ_TOOL_TIP = "Current Transmit Frequency value.";
    
    private static final String TRANSMIT_FREQ_DEFAULT_VALUE = "N/A";
    
    
    
    /**
     * Status text written by ReferenceOscStatus.updateOnPanel and set back to "N/A" by
     * setDefaultValues.
     */
    private JLabel internalFreqStatusValue;
    
    private JLabel currentInternalFreqRefOscillatorValue;
    
    /**
     * Display-only mirror of the oscillator value label; it is created disabled and only
     * recognizeFrequencyOscillatorValue and setDefaultValues move it.
     */
    private JSlider currentInternalFreqRefOscillatorSlider;
    
    private JComboBox<Frequency> autoAlignmentComboBox;
    
    private JButton autoAlignmentButton;
    
    private JButton saveButton;
    
    /**
     * Non-null from a successful auto-alignment start until the dialog is closed or the frame
     * closes; poll callbacks test it for null before touching it.
     */
    private AutoAlignmentTimer dialog;

    private static final String SAVE_REFERENCE_OSCILATOR_VALUE_ERROR_MESSAGE = "Unable to save Reference Oscillator value.";

    private static final String SAVE_BUTTON_LABEL = "Save"; 
    
    private static final String SAVE_BUTTON_TOOLTIP = "This button will save the current reference oscillator value to the device."; 
      
    private static final String SAVE_BUTTON_MESSAGE = "Click the save button to save the set reference oscillator value.";
      
      
    private static final String AUTO_CALIBRATION_PANEL_LABEL = "Auto Calibration";
      
    private static final String EXT_REF_OSCILLATOR_FREQUENCY = "Ext Ref Oscillator Frequency";
      
    private static final String EXT_REF_OSCILLATOR_FREQUENCY_SUFFIX = "MHz";
      
    private static final String EXT_REF_OSCILLATOR_FREQUENCY_COMBOBOX_TOOLTIP = "External frequency reference: 5 MHz or 10 MHz.";
      
    private static final String EXT_REF_OSCILLATOR_FREQUENCY_COMBOBOX_MESSAGE = "External frequency reference for automatic alignment procedure.";
      
    private static final String AUTO_ALIGNMENT_BUTTON_LABEL = "Auto Alignment"; 
    
    private static final String AUTO_ALIGNMENT_BUTTON_TOOLTIP = "This button will auto-calculate the reference oscillator value."; 
      
    private static final String AUTO_ALIGNMENT_BUTTON_MESSAGE = "Click this button to auto-calculate the Reference Oscillator value.";
      
    private static final String CURRENT_INT_FREQ_REF_OSCILLATOR_SLIDER_TOOLTIP = "Current Internal Frequency Reference Oscillator Value.";
        
    /**
     * Last mode passed to updateValue, read by the tab-selection listener and cleared when the
     * frame closes.
     */
    private DeviceMode mode;

    
    /**
     * Last reported oscillator status; it starts as NOT_AVAILABLE and is left unchanged when a
     * status reply carries no value.
     */
    private ReferenceOscStatus status = ReferenceOscStatus.NOT_AVAILABLE;
    
    /**
     * Shown both when a NOT_AVAILABLE status arrives while the panel is visible and when the tab
     * is selected in that state.
     */
    private static final String INTERNAL_FREQUENCY_REFERENCE_STATUS_NOT_AVAILABLE_INFO = 
    	"Internal Frequency Reference Oscillator Status is not available";
    
    
   /**auto-alignment timeout in seconds*/
   private static final int MAX_AUTOALIGNMENT_TASK_DELAY = 600;
    
   /**
    * With MAX_AUTOALIGNMENT_TASK_DELAY this gives a 600 second window; poll i runs i seconds after
    * the start.
    */
   private static final TimeUnit UNIT = TimeUnit.SECONDS;
   
   /**
    * Futures of the pending status polls: 599 periodic polls plus the final timeout poll, so the
    * initial capacity matches the count.
    */
   private List<ScheduledFuture<?>> scheduledTasks = new ArrayList<>(MAX_AUTOALIGNMENT_TASK_DELAY);

   /**
    * Volatile because poll callbacks set it while the button handler resets it; it makes
    * finishAutoAlignmentProcess act once per run.
    */
   private volatile boolean alignmentFinished = false;
   
   /**
    * Static and created lazily, so every instance of the panel shares one scheduler thread and its
    * polls run one at a time.
    */
   private static ScheduledExecutorService pool = null;
   

      
    /**
     * Columns 1 and 2 hold the content, while columns 0 and 3 are weighted padding that keeps the
     * content centred.
     */
    public ReferenceOscillatorInternalPanel() {
    	 setLayout(new GridBagLayout());

         GridBagConstraints gbc = new GridBagConstraints();
         
        

         // lab instructions
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(20, 5, 2, 5);
         gbc.gridx = 1;
         gbc.gridy = 0;
         gbc.gridwidth = 2;
         gbc.gridheight = 1;
         add(new JLabel(LAB_INSTRUCTION, SwingConstants.CENTER), gbc);

         // the output labels
         gbc.weightx = 0;
         gbc.weighty = 0;
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.gridwidth = 1;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         // Each row pairs a right-aligned caption in column 1 with a centred value in column 2.
         add((new ComponentWrapper(this, new JLabel(INTERNAL_FREQ_REF_OSCILLATOR_STATUS_LABEL, SwingConstants.RIGHT))
         .setToolTipCode(INTERNAL_FREQ_REF_OSCILLATOR_STATUS_TOOL_TIP).build()), gbc);
         gbc.gridx = 2;
         internalFreqStatusValue = new JLabel(INTERNAL_FREQ_REF_OSCILLATOR_STATUS_DEFAULT_VALUE, SwingConstants.CENTER);
         add(internalFreqStatusValue, gbc);
         
         gbc.insets = new Insets(2, 5, 2, 5);
         gbc.gridy = 2;
         gbc.gridx = 1;
         add((new ComponentWrapper(this, new JLabel(TRANSMIT_FREQ_LABEL, SwingConstants.RIGHT))
         .setToolTipCode(TRANSMIT_FREQ_TOOL_TIP).build()), gbc);
         gbc.gridx = 2;
         add(new JLabel(TRANSMIT_FREQ_DEFAULT_VALUE, SwingConstants.CENTER), gbc);
         
         gbc.insets = new Insets(15, 5, 2, 5);
         gbc.gridy = 3;
         gbc.gridx = 1;
         add((new ComponentWrapper(this, new JLabel(CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_LABEL
         		, SwingConstants.RIGHT)).setToolTipCode(CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_TOOL_TIP).build()), gbc);
         gbc.gridx = 2;
         currentInternalFreqRefOscillatorValue = new JLabel(CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_DEFAULT_VALUE, SwingConstants.CENTER);
         add(currentInternalFreqRefOscillatorValue, gbc);
         
         gbc.insets = new Insets(2, 5, 2, 5);
         gbc.fill = GridBagConstraints.CENTER;
         gbc.gridwidth = 2;
         gbc.gridy = 4;
         gbc.gridx = 1;
         // The slider spans both content columns under the value row.
         currentInternalFreqRefOscillatorSlider = createSlider();
         add(currentInternalFreqRefOscillatorSlider, gbc);
         
         gbc.fill = GridBagConstraints.HORIZONTAL;
         
         gbc.gridy = 5;
         add(createAutoCalibrationPanel(), gbc);
         
         gbc.gridy = 6;
         add(createSavePanel(), gbc);

         // the padding
         gbc.insets = new Insets(2, 5, 20, 5);
         // The bottom row of rigid areas fixes minimum column widths (10, 300, 300, 10); only the
         // outer columns take extra width.
         gbc.fill = GridBagConstraints.BOTH;
         gbc.anchor = GridBagConstraints.PAGE_END;
         gbc.gridwidth = 1;
         gbc.weightx = 1;
         gbc.weighty = 1;
         gbc.gridy = 7;
         gbc.gridx = 0;
         add(Box.createRigidArea(new Dimension(10, 1)), gbc);
         gbc.weightx = 0;
         gbc.gridx = 1;
         add(Box.createRigidArea(new Dimension(300, 1)), gbc);
         gbc.gridx = 2;
         add(Box.createRigidArea(new Dimension(300, 1)), gbc);
         gbc.weightx = 1;
         gbc.gridx = 3;
         add(Box.createRigidArea(new Dimension(10, 1)), gbc);
         
         // Must follow the two create*Panel calls, since the listeners attach to buttons those
         // methods assign; called earlier, the fields would still be null.
         addControllers();
         
         // Controls stay disabled until a status reply of OPERATIONAL enables them.
         setActionComponentsEnabled(false); 
    }

    private void addControllers() {
    	// The set operation's key comes from the selected Frequency, so 5 MHz and 10 MHz start
    	// different operations. Nothing is polled unless the device answers with result 0.
    	autoAlignmentButton.addActionListener(event -> {

    		getSession().send(Task.of((result, results) -> {
    			if (result != 0) {
    				LOG.warn("Cannot init auto-alignment process");
    			} else {
    				// Assigned before the polls are scheduled, so the first poll callback already
    				// finds the dialog to advance.
    				dialog = new AutoAlignmentTimer(EngineUtilities.getMainApplicationWindow());

    				alignmentFinished = false;
    				// Polls are scheduled before setVisible, because the dialog is
    				// application-modal and setVisible(true) blocks until it is closed.
    				startAutoAlignmentProcess();

    				dialog.setVisible(true);
    			}
    		}, ((Frequency) autoAlignmentComboBox.getSelectedItem()).getOperationKey()));    		
    	});
    	
    	saveButton.addActionListener(event -> {    		
    		// The save operation carries no commands; only a non-zero result is reported, and
    		// success is silent.
    		getSession().send(Task.of((result, results) -> {
    			if (result != 0) {
    				LOG.warn("Cannot save reference oscillator value");
    				new ErrorPopup().display(SAVE_REFERENCE_OSCILATOR_VALUE_ERROR_MESSAGE);
    			} 
    		}, AlignmentOperation.SAC_FREQUENCY_OSCILLATOR_AUTO_ALIGNMENT_SAVE.getKey()));
    	});      
    }
        
    /**
     * Assigns the saveButton field and centres the button in the middle column between 180-pixel
     * spacers.
     */
    private Component createSavePanel() {
       JPanel savePanel = new JPanel(new GridBagLayout());
       GridBagConstraints gbc = new GridBagConstraints();
       gbc.fill = GridBagConstraints.HORIZONTAL;
       gbc.insets = new Insets(6, 5, 5, 5);
       gbc.gridx = 1;
       gbc.gridy = 0;
       gbc.gridwidth = 1;
       gbc.gridheight = 1;       
       saveButton = (JButton) new ComponentWrapper(this, new JButton(SAVE_BUTTON_LABEL))
    		   .setToolTipCode(SAVE_BUTTON_TOOLTIP)
    		   .build();
       // VK_UNDEFINED leaves the button without a keyboard mnemonic.
       saveButton.setMnemonic(KeyEvent.VK_UNDEFINED);
       savePanel.add(saveButton, gbc);
       
       gbc.insets = new Insets(5, 5, 5, 5);
       gbc.anchor = GridBagConstraints.PAGE_END;
       gbc.gridy = 1;
       gbc.gridx = 0;
       savePanel.add(Box.createRigidArea(new Dimension(180, 1)), gbc);
       gbc.gridx = 1;
       savePanel.add(Box.createRigidArea(new Dimension(100, 1)), gbc);
       gbc.gridx = 2;
       savePanel.add(Box.createRigidArea(new Dimension(180, 1)), gbc);
       
       return savePanel;
    }
    
    /**
     * Builds one row of the titled box: caption, frequency combo box, "MHz" suffix and the Auto
     * Alignment button. It also assigns the combo box and button fields that addControllers and
     * setActionComponentsEnabled rely on.
     */
    private Component createAutoCalibrationPanel() {
        JPanel calibrationPanel = new JPanel(new GridBagLayout());
        calibrationPanel.setBorder(BorderFactory.createTitledBorder(AUTO_CALIBRATION_PANEL_LABEL));
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(6, 5, 5, 5);
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        
        calibrationPanel.add(new JLabel(EXT_REF_OSCILLATOR_FREQUENCY, SwingConstants.RIGHT), gbc);
        
        gbc.gridx = 2;
        // The combo box shows each Frequency through its toString, so its entries read "5" and
        // "10" next to the "MHz" suffix.
        autoAlignmentComboBox = (JComboBox<Frequency>) new ComponentWrapper(this, new JComboBox<Frequency>(Frequency.values()))
        		.setToolTipCode(EXT_REF_OSCILLATOR_FREQUENCY_COMBOBOX_TOOLTIP)
        		.build();
        calibrationPanel.add(autoAlignmentComboBox, gbc);
        gbc.gridx = 3;
        calibrationPanel.add(new JLabel(EXT_REF_OSCILLATOR_FREQUENCY_SUFFIX, SwingConstants.LEFT), gbc);
        gbc.gridx = 4;
        autoAlignmentButton = (JButton) new ComponentWrapper(this, new JButton(AUTO_ALIGNMENT_BUTTON_LABEL))
        		.setToolTipCode(AUTO_ALIGNMENT_BUTTON_TOOLTIP)
        		.build();
        autoAlignmentButton.setMnemonic(KeyEvent.VK_UNDEFINED);
        calibrationPanel.add(autoAlignmentButton, gbc);
        
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.PAGE_END;
        gbc.gridy = 1;
        gbc.gridx = 0;
        calibrationPanel.add(Box.createRigidArea(new Dimension(60, 1)), gbc);
        gbc.gridx = 1;
        calibrationPanel.add(Box.createRigidArea(new Dimension(150, 1)), gbc);
        gbc.gridx = 2;
        calibrationPanel.add(Box.createRigidArea(new Dimension(100, 1)), gbc);
        gbc.gridx = 3;
        calibrationPanel.add(Box.createRigidArea(new Dimension(100, 1)), gbc);
        gbc.gridx = 4;
        calibrationPanel.add(Box.createRigidArea(new Dimension(100, 1)), gbc);
        gbc.gridx = 5;
        calibrationPanel.add(Box.createRigidArea(new Dimension(40, 1)), gbc);
        
        return calibrationPanel;
     }
     
    /**
     * Covers the unsigned 16-bit range 0 to 65535. Major ticks every 10000 give labels 0, 10000
     * and so on up to 60000, and minor ticks fall every 1000. The slider stays disabled, so the
     * user cannot drag it.
     */
    private JSlider createSlider() {
    	 JSlider slider = new JSlider();
    	 slider.setPaintLabels(true);
    	 slider.setSnapToTicks(false);
    	 slider.setMinorTickSpacing(1000);
    	 slider.setMinimum(0);
    	 slider.setMajorTickSpacing(10000);    	 
    	 slider.setMaximum(65535);
    	 slider.setPreferredSize(new Dimension(500, 43));
    	 slider.setMinimumSize(new Dimension(500, 43));
    	 slider.setPaintTrack(true);
    	 slider.setValue(0);    	 
    	 slider.setPaintTicks(true);
    	 slider.setToolTipText(CURRENT_INT_FREQ_REF_OSCILLATOR_SLIDER_TOOLTIP);
    	 slider.setEnabled(false);
    	 return slider;
    }

	@Override
	public void init() {
		// Each init starts with the controls disabled until a fresh status reply arrives.
		setActionComponentsEnabled(false);
	}

	@Override
	public void updateValue(DeviceMode mode) {
		// Status is only requested when the mode allows service. Action components are disabled
		// here and enabled only once the device reports OPERATIONAL, through
		// ReferenceOscStatus.updateOnPanel.
		setActionComponentsEnabled(false);
		// For a null or non-serviceable mode no request is sent, so the controls stay disabled and
		// the status label keeps its text.
		if (mode != null  && mode.isServiceable()) {			
				getSession().send(Task.of((result, results) -> {
						if (result != 0) {
							LOG.warn("Cannot get current frequency reference oscillator status");
							new ErrorPopup().display(-400000);
						} else {
							// A missing value keeps the previous status. An unknown code such as 7
							// maps to NOT_AVAILABLE and shows "NOT PRESENT".
							Integer statusInt = AlignmentCommandConfiguration.SAC_REFERENCE_OSCILLATOR_STATUS.findValue(results);
							if (null != statusInt) status = ReferenceOscStatus.findByCode(statusInt);
							status.updateOnPanel(this);
							
							// The oscillator value is read only for OPERATIONAL, the same status
							// that enabled the controls.
							if (status == ReferenceOscStatus.OPERATIONAL) {
								recognizeFrequencyOscillatorValue();
							}
						}					
				

				}, AlignmentOperation.SAC_REFERENCE_OSCILLATOR_STATUS_GET.getKey(), AlignmentCommandConfiguration.SAC_REFERENCE_OSCILLATOR_STATUS
						.generate(null))
				);
			
		}
		
		// Stored even when no request was sent, so the tab-selection check sees the latest mode.
		this.mode = mode;
	}

	/**
	 * This panel takes no real-time data; all values come from session task replies.
	 */
	@Override
	public void decode(FspRealTimeDataObject packet) {

	}

	@Override
	public Set<StatusBarComponent> getStatusBarComponents() {
		// Builds a new set on each call, mapping the three user controls to their status-bar
		// hints.
		Set<StatusBarComponent> components = new HashSet<>();
		components.add(new StatusBarComponent(this, autoAlignmentComboBox, EXT_REF_OSCILLATOR_FREQUENCY_COMBOBOX_MESSAGE));
		components.add(new StatusBarComponent(this, autoAlignmentButton, AUTO_ALIGNMENT_BUTTON_MESSAGE));
		components.add(new StatusBarComponent(this, saveButton, SAVE_BUTTON_MESSAGE));
		
	    return components;
	}

	@Override
	public FrameClosingListener getFrameClosingListener() {
		return () -> {
			// Polls are cancelled first, so no further poll runs against a dialog that is about to
			// be disposed.
			cancelScheduledTasks();
			
			if (dialog != null) {
				dialog.setVisible(false);
				dialog.dispose();
				dialog = null;
			}
			setActionComponentsEnabled(false);
			setDefaultValues();		
			mode = null;				
		};
	}
	
    /**
     * Requests the oscillator value and writes it to both the label and the slider. A null value
     * leaves both as they were. It runs after an OPERATIONAL status and again when an
     * auto-alignment run ends, so the new value shows up.
     */
    private void recognizeFrequencyOscillatorValue() {
		getSession().send(Task.of((result, results) -> {
			if (result != 0) {
				LOG.warn("Cannot get current frequency reference oscillator value");
				   new ErrorPopup().display(-400001);
			} else {
				Integer value = AlignmentCommandConfiguration.SAC_FREQUENCY_OSCILLATOR_VALUE.findValue(results);
				if (value != null) {
					currentInternalFreqRefOscillatorValue.setText(value.toString());
					currentInternalFreqRefOscillatorSlider.setValue(value.intValue());
				} 
			}			
		}, AlignmentOperation.SAC_FREQUENCY_OSCILLATOR_VALUE_GET.getKey(), AlignmentCommandConfiguration.SAC_FREQUENCY_OSCILLATOR_VALUE
				.generate(null)));
	}
	
	
	/**
	 * The slider is left out on purpose of this toggle: it is always disabled.
	 */
	private void setActionComponentsEnabled(boolean enabled) {
		autoAlignmentButton.setEnabled(enabled);
		autoAlignmentComboBox.setEnabled(enabled);
		saveButton.setEnabled(enabled);
	}
	
	/**
	 * Restores the state the constructor builds: 5 MHz selected, slider at 0 and both value labels
	 * at "N/A".
	 */
	private void setDefaultValues() {
		autoAlignmentComboBox.setSelectedItem(Frequency.MHZ_5);
		currentInternalFreqRefOscillatorSlider.setValue(0);
		currentInternalFreqRefOscillatorValue.setText(CURRENT_INTERNAL_FREQ_REF_OSCILLATOR_VALUE_DEFAULT_VALUE);
		internalFreqStatusValue.setText(INTERNAL_FREQ_REF_OSCILLATOR_STATUS_DEFAULT_VALUE);		
	}

	@Override
	public StateChangeListener getStateChangeListener() {		
		return (state) -> {			
			// When the tab is selected with no known oscillator (the NOT_AVAILABLE default or a
			// reply saying so) and the mode is serviceable, the user is told again.
			if (state == StateChangeListener.State.SELECTED) {
				 if (status == ReferenceOscStatus.NOT_AVAILABLE && mode != null && mode.isServiceable()) {
					 new InfoPopup().display(INTERNAL_FREQUENCY_REFERENCE_STATUS_NOT_AVAILABLE_INFO);
				 }
			} 
			
		};			
	}
	
	private void startAutoAlignmentProcess() {
		ScheduledExecutorService pool = getExecutorPool();
				
		// Schedules polls at 1 through 599 seconds. Each callback moves the dialog one step, and a
		// COMPLETED or FAILED reply ends the run through realizeAction. For example, COMPLETED at
		// poll 120 calls finishAutoAlignmentProcess(true), which cancels the later polls.
		for (int i = 1; i < MAX_AUTOALIGNMENT_TASK_DELAY; i++) {
			scheduledTasks.add(pool.schedule( () -> 
				getSession().send(new AutoAlignmentStatusTask() {
					@Override
					public CallbackAction getCallbackAction() {
						return new CallbackAction() {
							@Override
							public void actionPerformed(int result, List<Command<?>> results) {
								if (dialog != null) {
									dialog.pushProgress();
								}
								if (result != 0) {
									LOG.warn("Cannot get auto-alignment status");
								} else {
									// A reply without a status value gives findByCode a null key,
									// which the HashMap lookup misses, so it counts as in progress
									// and polling continues.
									AutoAlignmentStatus status = 
											AutoAlignmentStatus.findByCode(
													AlignmentCommandConfiguration.AUTO_ALIGNMENT_STATUS.findValue(results));
									status.realizeAction(ReferenceOscillatorInternalPanel.this);
								}		
							}									
						};
						
					}								
				})
				
			,i, UNIT));		
		}
		
		// The last poll at 600 seconds brings the dialog to its 600th step and closes the run as a
		// timeout unless the device reports COMPLETED or FAILED.
		scheduledTasks.add(pool.schedule(() -> {
			getSession().send(new AutoAlignmentStatusTask() {

				@Override
				public CallbackAction getCallbackAction() {
					return (result, results) -> {
						if (dialog != null) {
							dialog.pushProgress();
						}
						
						// Defaults to IN_PROGRES, so a failed request on the last poll also ends
						// as a timeout.
						AutoAlignmentStatus status =  AutoAlignmentStatus.IN_PROGRES;
						
						if (result == 0) {
							status = 
									AutoAlignmentStatus.findByCode(
											AlignmentCommandConfiguration.AUTO_ALIGNMENT_STATUS.findValue(results));
							status.realizeAction(ReferenceOscillatorInternalPanel.this);
						} else {
							LOG.error("Cannot get auto-alignment status");
						}				
						
						// COMPLETED and FAILED have already finished the run through
						// realizeAction; only an in-progress or unknown state gets here.
						if (status == AutoAlignmentStatus.IN_PROGRES) {
							LOG.error("Auto-alignment status is still in progress or different error occurred. Operation is finished because of timeout");
							finishAutoAlignmentProcess(false);
						}
						
					}; 
					
				}
				
			});
		}, MAX_AUTOALIGNMENT_TASK_DELAY, UNIT));		
	}
	
	
	/**
	 * The flag makes only the first call per run act, so a poll that ran before cancellation took
	 * effect cannot finish the run twice. The reset happens in the button handler before the next
	 * run starts.
	 */
	private void finishAutoAlignmentProcess(boolean result) {
		if (!alignmentFinished) {
			alignmentFinished = true;
			
			cancelScheduledTasks();
	
			recognizeFrequencyOscillatorValue();
			
			if (dialog != null) {
				// With false, the dialog picks the timeout or error text from its progress value.
				dialog.finish(result);
			}
		}
	}
	
	private void cancelScheduledTasks() {
		int cancelled = 0;
		int finished = 0;
		for (ScheduledFuture<?> f : scheduledTasks) {
			// cancel(false) does not interrupt a poll that is already running; futures that have
			// already run return false and are counted as finished.
			if (f.cancel(false)) {
				cancelled++;
			} else {
				finished++;
			}
		}
		
					
		// Picks singular or plural wording, e.g. 1 gives "task has" and 3 gives "tasks have".
		LOG.debug("" + cancelled + " auto-alignment status task" + (cancelled == 1 ? " has" : "s have") + " been cancelled. "
				+ finished + " task" + (finished == 1 ? " was" : "s were") + " finished.");
		// Clearing the list keeps a later run from cancelling or counting stale futures again.
		scheduledTasks.clear();
	}
	
	/**
	 * Creates the shared scheduler on first use; later runs from any panel instance reuse its
	 * single thread.
	 */
	private ScheduledExecutorService getExecutorPool() {
		if (pool == null) {
			pool = Executors.newScheduledThreadPool(1);
		}
		return pool;
	}
	
	
	/**
	 * Fixes the protocol key and the single status command of every poll, so subclasses supply
	 * only the callback. A new command list is built on each call.
	 */
	private abstract class AutoAlignmentStatusTask implements Task {
		@Override
		public int getProtocolKey() {
			return AlignmentOperation.AUTO_ALIGNMENT_STATUS_GET.getKey();
		}

		@Override
		public List<Command<?>> getCommands() {
			List<Command<?>> result = new ArrayList<>();
	        result.add(AlignmentCommandConfiguration.AUTO_ALIGNMENT_STATUS.generate(null));
	        return result;
		}
	}
	
	/**
	 * Device auto-alignment states by byte code: 0 in progress, 1 failed, 2 completed. Only the
	 * last two override realizeAction to end the run.
	 */
	private enum AutoAlignmentStatus {
		IN_PROGRES((byte)0),
		FAILED((byte)1) {
			@Override
			void realizeAction(ReferenceOscillatorInternalPanel panel) {
				panel.finishAutoAlignmentProcess(false);
			}
			
		}, 
		COMPLETED((byte)2) {
			@Override
			void realizeAction(ReferenceOscillatorInternalPanel panel) {
				panel.finishAutoAlignmentProcess(true);
			}
		};
		
		/**
		 * Kept as a boxed Byte so map lookups by a Byte code match.
		 */
		Byte code;
		
		AutoAlignmentStatus(Byte code) {
			this.code = code;
		}
		
		/**
		 * No-op for IN_PROGRES, which leaves polling running.
		 */
		void realizeAction(ReferenceOscillatorInternalPanel panel) {
			
		}
		
		private static final Map<Byte, AutoAlignmentStatus> codeToEnum = new HashMap<>();
		static {
			for (AutoAlignmentStatus status : AutoAlignmentStatus.values()) {
				codeToEnum.put(status.code, status);
			}
		}
		
		/**
		 * Any code not in the map, null included, counts as IN_PROGRES; for example 5 keeps
		 * polling until a known state or the timeout arrives.
		 */
		static AutoAlignmentStatus findByCode(Byte code) {
			AutoAlignmentStatus result = codeToEnum.get(code);
			return (result == null) ? IN_PROGRES : result;
		}
		
	}
		
	/**
	 * Oscillator status codes 0, 1, 2 and 15, each with the text shown in the status label;
	 * OPERATIONAL and NOT_AVAILABLE add behaviour on top of the label update.
	 */
	private enum ReferenceOscStatus {
		FAILED(0, "FAILED"), 
		OPERATIONAL(1, "OPERATIONAL") {
			@Override
			void updateOnPanel(ReferenceOscillatorInternalPanel panel) {
				super.updateOnPanel(panel);
				// The only place that enables the auto-alignment and save controls.
				panel.setActionComponentsEnabled(true);
			}
	    }, 
		WARMING_UP(2, "WARMING UP"), 
		NOT_AVAILABLE(15, "NOT PRESENT") {
			@Override
			void updateOnPanel(ReferenceOscillatorInternalPanel panel) {
				super.updateOnPanel(panel);
				// The popup appears only when the panel is on screen; otherwise the tab-selection
				// listener shows it later.
				if (panel.isShowing()) {				
					new InfoPopup().display(INTERNAL_FREQUENCY_REFERENCE_STATUS_NOT_AVAILABLE_INFO);
				}
			}
		};
	    		
	    int value;
	    String description;


	    ReferenceOscStatus(int value, String description) {
	      this.value = value;
	      this.description = description;
	    }

	    private static final Map<Integer, ReferenceOscStatus> valueToEnum = new HashMap<>();
		static {
			for (ReferenceOscStatus status : ReferenceOscStatus.values()) {
				valueToEnum.put(status.value, status);
			}
		}
		
		/**
		 * Unknown codes map to NOT_AVAILABLE, which shows "NOT PRESENT" and the info popup.
		 */
		static ReferenceOscStatus findByCode(Integer code) {
			ReferenceOscStatus result = valueToEnum.get(code);
			return  (result == null) ? NOT_AVAILABLE : result;
		}
		
		void updateOnPanel(ReferenceOscillatorInternalPanel panel) {
			panel.internalFreqStatusValue.setText(description);
		}

	}  
	 
	 /**
	  * Choices of the external reference frequency; toString supplies the combo box text and
	  * getOperationKey the set operation the Auto Alignment button sends.
	  */
	 private  enum Frequency {
	    MHZ_5("5", AlignmentOperation.SAC_FREQUENCY_OSCILLATOR_AUTO_ALIGNMENT_5MGZ_SET.getKey()),
	    MHZ_10("10", AlignmentOperation.SAC_FREQUENCY_OSCILLATOR_AUTO_ALIGNMENT_10MGZ_SET.getKey());

	    private String value;
	    private int code;
	    
	    Frequency(String value, int code) {
	      this.value = value;
	      this.code = code;
	    }
	    
	    
	    public int getOperationKey() {
	    	return code;
	    }

	    @Override
	    public String toString() {
	      return value;
	    }
	 }
	 
	 
	/**
	 * Modal progress dialog for one auto-alignment run, with one progress step per status poll.
	 * The window close button does nothing by itself; the listener in addControllers handles it.
	 * OK stays disabled until the run finishes or an abort reply arrives.
	 */
	private class AutoAlignmentTimer extends JDialog {
		
		private static final long serialVersionUID = 1740406365918356700L;
		 
		private Icon errorIcon = UIManager.getIcon("OptionPane.errorIcon");
		 
		private Icon infoIcon = UIManager.getIcon("OptionPane.informationIcon");
		 
		private static final String ONGOING_LABEL = "<html><div align='center'>Auto alignment in progress. Please wait...<br> </div></html>";
		 
		private static final String TIMEOUT_LABEL = "<html><div align='center'>Auto alignment did not complete within the 10 minutes<br>"
      			+ "timeout window.</div></html>";
		 
		private static final String ERROR_LABEL = "<html><div align='center'>Auto alignment did not complete successfully.<br></div></html>";
		 
		private static final String SUCCESS_LABEL = "<html><div align='center'>Auto alignment completed successfully<br></div></html>";
		 
		private static final String ABORT_CONFIRMATION_MESSAGE = "Do you really want to abort the auto alignment process?";
		 
		/**
		 * One step per scheduled poll, so a full bar means the 600 second window has passed.
		 */
		private static final int MAX_STEP_COUNT = MAX_AUTOALIGNMENT_TASK_DELAY;
		 
		JProgressBar progressBar;
		 
		JLabel iconLabel;
		 
		JLabel messageLabel;
  
		JButton okButton = new JButton("OK");
		 
		JButton abortButton = new JButton("Abort");
  
		public AutoAlignmentTimer(Frame frame) {
			super(frame, ModalityType.APPLICATION_MODAL);
		
			createView(getRootPane());
			okButton.setEnabled(false);
			// A progress value of 0 shows "600 s".
			progressBar.setString(calculateRemainingTime(0));

			setResizable(false);
			setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			pack();
			setLocationRelativeTo(ReferenceOscillatorInternalPanel.this);
			
			addControllers();
		}
		
	    		
		private void addControllers() {			
			addWindowListener(new WindowAdapter() {	
				@Override
				public void windowClosing(WindowEvent event) {
					// Once OK is enabled, closing just closes. Before that, closing counts as an
					// abort request and needs confirmation.
					if (okButton.isEnabled()) {
						close();
					} else if (confirmAbort() && (progressBar.getValue() < MAX_STEP_COUNT)) {
						abortProcess();
					}						
				}
			});
			
			okButton.addActionListener(event -> close());
			
			abortButton.addActionListener(event -> {							
				// The progress check stops an abort from being sent once the bar is already full.
				if (confirmAbort() && (progressBar.getValue() < MAX_STEP_COUNT)) {
					abortProcess();
				}						
			});
		}

		
		/**
		 * True only when the user picks Yes; No or dismissing the dialog returns false.
		 */
		private boolean confirmAbort() {
			return (JOptionPane.showConfirmDialog(this, ABORT_CONFIRMATION_MESSAGE, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) 
					? true : false;

		}
		 
		/**
		 * Stops polling before sending the abort. Whatever the reply, OK is enabled and a bar that
		 * is not yet full is filled and labelled as a timeout.
		 */
		private void abortProcess() {			
			abortButton.setEnabled(false);	
			
			cancelScheduledTasks();		
			
			getSession().send(Task.of((res, results) -> {
				if (res != 0) {
					LOG.error("Cannot send auto-alignment abort command");
				}
				
				okButton.setEnabled(true);
				
				if (progressBar.getValue() < MAX_STEP_COUNT) {			
					messageLabel.setText(TIMEOUT_LABEL);
					progressBar.setString(calculateRemainingTime(MAX_STEP_COUNT));
					progressBar.setValue(MAX_STEP_COUNT);
				}
				
			}, AlignmentOperation.AUTO_ALIGNMENT_STATUS_ABORT.getKey()));
		}
		 
		/**
		 * Clearing the outer dialog field makes any later poll callback skip its progress and
		 * finish calls.
		 */
		private void close() {
			setVisible(false);
			
			dialog = null;
			
			dispose();
		}
		 
		/**
		 * Places the icon in column 1 and the message across columns 2 to 4. The bar spans columns
		 * 1 to 4, OK sits in column 2 and Abort in column 3, with weighted padding at columns 0
		 * and 5.
		 */
		private JRootPane createView(JRootPane rootPane) {
			Container pane = rootPane.getContentPane();			

			pane.setLayout(new GridBagLayout());
	    	 	    	
	    	GridBagConstraints gbc = new GridBagConstraints();

	        // icon and message
	    	gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.insets = new Insets(20, 5, 2, 5);
	        gbc.gridx = 1;
	        gbc.gridy = 0;
	        gbc.gridwidth = 1;
	        gbc.gridheight = 1;
	        iconLabel = new JLabel(infoIcon, SwingConstants.RIGHT);
	        pane.add(iconLabel, gbc);
	         
	        gbc.insets = new Insets(2, 5, 2, 5);
	        gbc.gridx = 2;
	        gbc.gridwidth = 3;	        
	        messageLabel = new JLabel(ONGOING_LABEL,SwingConstants.CENTER);   
	        pane.add(messageLabel, gbc);
		 
	        // progress bar
	        progressBar = new JProgressBar(JProgressBar.HORIZONTAL, 0, MAX_STEP_COUNT);
	        progressBar.setStringPainted(true);
	        Dimension preferred = new Dimension(330, 20);
	        progressBar.setPreferredSize(preferred);
	        progressBar.setMinimumSize(preferred);
	        progressBar.setMaximumSize(preferred);
        
	        gbc.gridx = 1;
	        gbc.gridy = 1;
	        gbc.gridwidth = 4;
	        pane.add(progressBar, gbc);
		 
	        //buttons
	        gbc.gridx = 2;
	        gbc.gridy = 2;
	        gbc.gridwidth = 1;
	        pane.add(okButton, gbc);
	        
	        gbc.gridx = 3;
	        pane.add(abortButton, gbc);
	        
	        // the padding
	        gbc.insets = new Insets(2, 5, 20, 5);
	        gbc.fill = GridBagConstraints.BOTH;
	        gbc.anchor = GridBagConstraints.PAGE_END;
	        gbc.gridwidth = 1;
	        gbc.weightx = 1;
	        gbc.weighty = 1;
	        gbc.gridy = 4;
	        gbc.gridx = 0;
	        pane.add(Box.createRigidArea(new Dimension(20, 1)), gbc);
	        gbc.weightx = 0;
	        gbc.gridx = 1;
	        pane.add(Box.createRigidArea(new Dimension(50, 1)), gbc);
	        gbc.gridx = 2;
	        pane.add(Box.createRigidArea(new Dimension(100, 1)), gbc);
	        gbc.gridx = 3;
	        pane.add(Box.createRigidArea(new Dimension(100, 1)), gbc);
	        gbc.gridx = 4;
	        pane.add(Box.createRigidArea(new Dimension(50, 1)), gbc);
	        gbc.weightx = 1;
	        gbc.gridx = 5;
	        pane.add(Box.createRigidArea(new Dimension(20, 1)), gbc);
	       
	        return rootPane;
		}
		
		/**
		 * Moves the bar one step per poll reply; for example 41 becomes 42 and the text becomes
		 * "558 s".
		 */
		void pushProgress() {
			int value = progressBar.getValue();
			progressBar.setString(calculateRemainingTime(++value));
			progressBar.setValue(value);
		}
		 
		/**
		 * On success the info icon stays. On failure, a full bar means the final timeout poll
		 * ended the run; for example, FAILED at poll 50 leaves the bar at 50 and shows the error
		 * text.
		 */
		void finish(boolean result) {
			if (result) {
				messageLabel.setText(SUCCESS_LABEL);
			} else {
				iconLabel.setIcon(errorIcon);
				
				if (progressBar.getValue() == MAX_STEP_COUNT) {					
					messageLabel.setText(TIMEOUT_LABEL);
				} else {					
					messageLabel.setText(ERROR_LABEL);
				}
			}
			
			progressBar.setString(calculateRemainingTime(MAX_STEP_COUNT));
			progressBar.setValue(MAX_STEP_COUNT);
			okButton.setEnabled(true);	
			abortButton.setEnabled(false);
		}
		 
		/**
		 * Remaining seconds are steps left, since polls run once a second, clamped at zero: 0
		 * gives "600 s" and 650 gives "0 s".
		 */
		private String calculateRemainingTime(int progress) {
			int remainingTime = 0;
			return "" + (((remainingTime = MAX_STEP_COUNT - progress) >= 0) ? remainingTime : "0" )+ " s";			
		}
	}	
}
