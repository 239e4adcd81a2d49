/*
 * Shows the battery equalization instructions, the battery type, the equalization status and one
 * button cell that holds either the On or the Off button. init starts a chain of session queries:
 * the equalization status is read first, then the battery type if the status is recognised, then
 * the power supply type if the battery type is one that can be equalized. The buttons are enabled
 * only when the supply code matches AC_48VDC_BATTERY_CHARGER. The button callbacks and the
 * updateView methods of the two nested enums all change the same panel fields, swapping which
 * button sits in the shared cell and adding the failure note when a value cannot be read. A
 * separate alignment-type set task is sent when the panel is showing at init or whenever it
 * becomes selected.
 */
package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ServicePanel;
import css.core.screens.component.StateChangeListener;
import css.core.screens.component.StateResponder;
import css.core.service.session.Command;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class BatteryEqualizationInternalPanel extends ServicePanel implements StateResponder {

	private static final long serialVersionUID = -7388119622706306901L;

	private static final CssLogger LOG = CssLogger.getCssLogger(BatteryEqualizationInternalPanel.class);

	private static final String BATTERY_INSTRUCTION = "<HTML><BODY><TABLE><TR><TD VALIGN=TOP>When battery equalization is turned ON, the connected device</TD></TR><TR><TD VALIGN=TOP>will equalize the battery for a specific period of time, which</TD></TR><TR><TD VALIGN=TOP>depends on the battery type, and then it will turn equalization OFF.</TD></TR><TR><TD VALIGN=TOP></TD></TR><TR><TD VALIGN=TOP>Once equalization is turned ON, the CSS can be disconnected from</TD></TR><TR><TD VALIGN=TOP>the device.</TD></TR><TR><TD VALIGN=TOP></TD></TR><TR><TD VALIGN=TOP>The user is also given the ability to turn OFF equalization before</TD></TR><TR><TD VALIGN=TOP>equalization has been completed for a particular type of battery.</TD></TR><TR><TD VALIGN=TOP></TD></TR><TR><TD VALIGN=TOP>See on-line help for specific battery equalization times.</TD></TR><TR><TD VALIGN=TOP></TD></TR><TR><TD VALIGN=TOP></TD></TR><TR><TD VALIGN=TOP></TD></TR></TABLE></BODY></HTML>";

	private static final String BATTERY_TYPE_LABEL = "Battery Type: ";

	private static final String EQUALIZATION_STATUS_LABEL = "Equalization is ";

	private static final String BATTERY_TYPE_DEFAULT_VALUE = BatteryType.NA.getDescription();

	private static final String EQUALIZATION_STATUS_DEFAULT_VALUE = BatteryEqualizationState.UNKNOWN.getDescription();

	private static final String TURN_ON_BUTTON_LABEL = "Turn Equalization On";

	private static final String TURN_OFF_BUTTON_LABEL = "Turn Equalization Off";

	private static final String TURN_ON_OFF_BUTTON_TOOL_TIP = "Turn the Battery Equalizer ON or OFF";

	private JLabel batteryTypeValue;

	private JLabel equalizationStatusValue;

	private JButton turnOffButton;

	private JButton turnOnButton;
	
	private JTextArea failureNote;

	/**
	 * Constraints for the shared button cell. Every path removes the other button before adding
	 * one here, so only one button occupies the cell at a time.
	 */
	private GridBagConstraints turnOnOffButtonGrid;
	
	/**
	 * Cloned while gridy is still 0, so the failure note goes in the row above the instructions
	 * when it is added later.
	 */
	private GridBagConstraints failureNoteGrid;
	
	private static final String BATTERY_EQUALIZATION_ERROR = "battery_equalization_failed";
	
	private static final String FAILURE_NOTE = "Unable to Get Initialization Values\nPerforming This Alignment Will Not Be Permitted";

	private static final String TURN_EQUALIZATION_BUTTON_MESSAGE = "Click to turn Equalization ON or OFF";

	/**
	 * Compared against the first element of the power supply reply in recognizePowerSupplyType.
	 */
	private static final int AC_48VDC_BATTERY_CHARGER = 11;

	/**
	 * Rows are laid out top to bottom: 0 is reserved for the failure note, 1 holds the
	 * instructions, 2 the battery type, 3 the status, 4 the button cell in column 2, and 5 holds
	 * width spacers.
	 */
	public BatteryEqualizationInternalPanel() {
		super();
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.insets = new Insets(20, 5, 2,	5);	
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.gridheight = 1;
		// The clone is required because the same constraints object keeps being changed for later
		// rows, while this field is reused by later add calls.
		failureNoteGrid = (GridBagConstraints) gridBagConstraints.clone();
		// The note is only created here. It is added to the panel only by the ERROR and UNKNOWN
		// updateView methods.
		failureNote = createFailureNoteComponent();
		gridBagConstraints.gridy = 1;
		add(new JLabel(BATTERY_INSTRUCTION), gridBagConstraints);

		gridBagConstraints.insets = new Insets(10, 5, 2, 5);
		gridBagConstraints.gridy = 2;
		JPanel batteryTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		batteryTypePanel.add(new JLabel(BATTERY_TYPE_LABEL));
		// Container.add returns the component it added, so the cast keeps a reference to the value
		// label for later updates.
		batteryTypeValue = (JLabel) batteryTypePanel.add(new JLabel(BATTERY_TYPE_DEFAULT_VALUE));
		add(batteryTypePanel, gridBagConstraints);

		gridBagConstraints.insets = new Insets(2, 5, 2, 5);
		gridBagConstraints.gridy = 3;
		JPanel equalizationStatusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		equalizationStatusPanel.add(new JLabel(EQUALIZATION_STATUS_LABEL));
		equalizationStatusValue = (JLabel) equalizationStatusPanel.add(new JLabel(EQUALIZATION_STATUS_DEFAULT_VALUE));
		add(equalizationStatusPanel, gridBagConstraints);

		gridBagConstraints.insets = new Insets(2, 5, 20, 5);
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridy = 4;
		turnOffButton = new JButton(TURN_OFF_BUTTON_LABEL);
		turnOffButton.setToolTipText(TURN_ON_OFF_BUTTON_TOOL_TIP);

		turnOnButton = new JButton(TURN_ON_BUTTON_LABEL);
		turnOnButton.setToolTipText(TURN_ON_OFF_BUTTON_TOOL_TIP);

		// Each button sends a set operation, and its callback receives the reply status and
		// commands when the device answers.
		turnOnButton.addActionListener(e -> getSession().send(
				Task.of(this::handleTurnOnButtonCallback, AlignmentOperation.BATTERY_EQUALIZATION_STATUS_ON_SET.getKey())));
		turnOffButton.addActionListener(e -> getSession().send(
				Task.of(this::handleTurnOffButtonCallback, AlignmentOperation.BATTERY_EQUALIZATION_STATUS_OFF_SET.getKey())));

		// Captures column 2, row 4, width 1, horizontal fill and a bottom inset of 20 for the
		// button cell, before the spacer row changes these constraints.
		turnOnOffButtonGrid = (GridBagConstraints) gridBagConstraints.clone();

		// Must run after both buttons and the button grid exist. It places the disabled On button
		// in the cell, and both buttons stay disabled until the power supply check passes.
		clearState();

		// The row 5 spacers fix minimum column widths of 100, 110, 180, 110 and 100. Column 2 gets
		// weightx 0, so extra width goes to the other columns and the button column keeps its
		// width.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.PAGE_END;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridx = 0;
		add(Box.createRigidArea(new Dimension(100, 1)), gridBagConstraints);
		gridBagConstraints.gridx = 1;
		add(Box.createHorizontalStrut(110), gridBagConstraints);
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 0.0;
		add(Box.createRigidArea(new Dimension(180, 1)), gridBagConstraints);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridx = 3;
		add(Box.createHorizontalStrut(110), gridBagConstraints);
		gridBagConstraints.gridx = 4;
		add(Box.createRigidArea(new Dimension(100, 1)), gridBagConstraints);
	}

	/**
	 * Status 0 means success. Any other status logs the error, shows the error popup and leaves
	 * the button and status text unchanged. On success the Off button replaces the On button and
	 * the status reads "On".
	 */
	private void handleTurnOnButtonCallback(int status, List<Command<?>> commands) {
		if (status != 0) {
			LOG.warn("Cannot turn on equalization - error occurred: " + status);
			new ErrorPopup().display(BATTERY_EQUALIZATION_ERROR);
		} else {
			switchEqualizationState(turnOffButton, BatteryEqualizationState.ON.getDescription());
		}
	}

	/**
	 * Mirrors the turn-on callback: on success the On button returns to the cell and the status
	 * reads "Off".
	 */
	private void handleTurnOffButtonCallback(int status, List<Command<?>> commands) {
		if (status != 0) {
			LOG.warn("Cannot turn off equalization - error occurred: " + status);
			new ErrorPopup().display(BATTERY_EQUALIZATION_ERROR);
		} else {
			switchEqualizationState(turnOnButton, BatteryEqualizationState.OFF.getDescription());
		}
	}

	/**
	 * The area is disabled so the disabled text colour applies. Its background copies the panel
	 * background as it is at construction time.
	 */
	private JTextArea createFailureNoteComponent() {
		JTextArea failureNote = new JTextArea();
		failureNote.setEditable(false);
		failureNote.setEnabled(false);	
		failureNote.setText(FAILURE_NOTE);
		failureNote.setFont(new Font("Arial", Font.BOLD, 12));	
		failureNote.setBackground(getBackground());
		failureNote.setDisabledTextColor(new Color(128,0, 64));
		return failureNote;
	}

	/**
	 * Starts the query chain. The alignment-type set task is sent here only if the panel is
	 * already showing; otherwise the state listener sends it once the panel is selected.
	 */
	public void init() {

		getSession().send(Task.of((status , callbackValues) -> {
			if (status != 0) {
				LOG.warn("Cannot get current battery equalization status");
				// UNKNOWN adds the failure note and sets the status text. The chain stops here, so
				// the buttons stay disabled.
				BatteryEqualizationState.UNKNOWN.updateView(this);
			} else {
				// The status reply is read as a single Integer, unlike the type replies, which are
				// Integer arrays.
				Integer value = (Integer) AlignmentCommandConfiguration.BATTERY_EQALIZATION_STATUS.findValue(callbackValues);
				if (value != null) {
					// Unmapped codes fall back to UNKNOWN. For example, code 7 shows the failure
					// note and ends the chain.
					BatteryEqualizationState state = BatteryEqualizationState.findByCode(value);
					state.updateView(this);
					LOG.debug("Has been recognized state: " + state);
					// Only OFF, ON, COMPLETED, ABORTED and FAILED continue on to the battery type
					// query.
					if ( state != BatteryEqualizationState.UNKNOWN) recognizeBatteryType();
				} else {
					// With a null value nothing is updated, so the labels keep their defaults and
					// the buttons stay disabled.
					LOG.warn("Value is null");
				}
			}
		}, AlignmentOperation.BATTERY_EQUALIZATION_STATUS_GET.getKey(),
				AlignmentCommandConfiguration.BATTERY_EQALIZATION_STATUS.generate(null)));

		if (isShowing()) {
			getSession().send(getBatteryEqualizationTypeSendTask());
		}
	}

	/**
	 * Real-time data is ignored. This panel changes only through task callbacks.
	 */
	public void decode(FspRealTimeDataObject realTimeDataObject) {
	}

	/**
	 * Both buttons are registered, although only one of them is in the panel at any time.
	 */
	public Set<StatusBarComponent> getStatusBarComponents() {
		Set<StatusBarComponent> components = new HashSet<>();
		components.add(new StatusBarComponent(this, turnOnButton, TURN_EQUALIZATION_BUTTON_MESSAGE));
		components.add(new StatusBarComponent(this, turnOffButton, TURN_EQUALIZATION_BUTTON_MESSAGE));
		return components;
	}

	@Override
	public StateChangeListener getStateChangeListener() {
		// Only the SELECTED state triggers a send. All other states are ignored.
		return state -> {
			if (state == StateChangeListener.State.SELECTED) getSession().send(getBatteryEqualizationTypeSendTask());
		};
	}

	/**
	 * A new task is built on each call and carries no generated command, unlike the get queries. A
	 * failure is only logged and the view does not change.
	 */
	private Task getBatteryEqualizationTypeSendTask(){
		return Task.of((status , callbackValues) -> {
			if (status != 0) {
				LOG.error("Cannot send Battery Equalization type command.");
			}
		}, AlignmentOperation.BATTERY_EQUALIZATION_ALIGNMENT_TYPE_SET.getKey());
	}

	/**
	 * Resets the panel to its starting look: the disabled On button in the cell, no failure note,
	 * and the default type and status texts.
	 */
	private void clearState() {
		turnOnButton.setEnabled(false);
		turnOffButton.setEnabled(false);
		remove(turnOffButton);
		add(turnOnButton, turnOnOffButtonGrid);
		remove(failureNote);
		revalidate();
		repaint();
		batteryTypeValue.setText(BATTERY_TYPE_DEFAULT_VALUE);
		equalizationStatusValue.setText(EQUALIZATION_STATUS_DEFAULT_VALUE);
	}

	/**
	 * Runs only after a recognised status. The reply is an Integer array and only its first
	 * element is used.
	 */
	private void recognizeBatteryType() {

		getSession().send(Task.of((status , callbackValues) -> {
			if (status != 0) {
				LOG.warn("Cannot get current battery type.");
				// ERROR shows the failure note, puts the On button in the cell and sets both the
				// type and status labels to "Error!", which ends the chain.
				BatteryType.ERROR.updateView(this);
			} else {
				Integer[] value = (Integer[]) AlignmentCommandConfiguration.BATTERY_TYPE.findValue(callbackValues);
				if (value != null) {
					// For example, code 14 maps to TYPE_14, which can be equalized, so the power
					// supply is queried next. Code 1 maps to NONE_WITH_CHARGER_OFF, which stops
					// the chain. Code 2 is unmapped and becomes ERROR.
					BatteryType batteryType = BatteryType.findByCode(value[0]);
					batteryType.updateView(this);
					LOG.debug("Has been recognized type: " + batteryType);
					if (BatteryType.getEqualizedTypes().contains(batteryType)) recognizePowerSupplyType();
				} else {
					LOG.warn("Value is null");
				}
			}
		}, AlignmentOperation.BATTERY_TYPE_GET.getKey(),
				AlignmentCommandConfiguration.BATTERY_TYPE.generate(null)));
	}

	/**
	 * The only place the buttons are enabled. Any other supply code, a failed reply or a null
	 * value leaves them disabled.
	 */
	private void recognizePowerSupplyType() {
		getSession().send(Task.of((status , callbackValues) -> {
			if (status != 0) {
				LOG.warn("Cannot get current power supply type.");
			} else {
				Integer[] value = (Integer[]) AlignmentCommandConfiguration.POWER_SUPPLY_TYPE.findValue(callbackValues);
				if (value != null) {
					// equalization can only be switched with an AC 48VDC battery charger
					if (value[0] == AC_48VDC_BATTERY_CHARGER) {
						turnOnButton.setEnabled(true);
						turnOffButton.setEnabled(true);
					}
					LOG.debug("Has been found supply type value: " + value[0]);
				} else {
					LOG.warn("Value is null");
				}
			}
		}, AlignmentOperation.POWER_SUPPLY_TYPE_GET.getKey(),
				AlignmentCommandConfiguration.POWER_SUPPLY_TYPE.generate(null)));
	}

	/**
	 * Both buttons are removed because either one may be in the cell. Container.remove does
	 * nothing for a component that is not a child of this panel.
	 */
	private void switchEqualizationState(JButton button, String description) {
		remove(turnOffButton);
		remove(turnOnButton);
		add(button, turnOnOffButtonGrid);
		equalizationStatusValue.setText(description);
		revalidate();
		repaint();
	}

	/**
	 * Maps reply codes to battery descriptions. The codes are not contiguous (0, 1, 5 to 21, 23),
	 * so any other code becomes ERROR through findByCode.
	 */
	private enum BatteryType {
		ERROR(-1, "Error!") {
			void updateView(BatteryEqualizationInternalPanel internalPanel) {
				internalPanel.add(internalPanel.failureNote, internalPanel.failureNoteGrid);
				internalPanel.remove(internalPanel.turnOffButton);
				internalPanel.add(internalPanel.turnOnButton, internalPanel.turnOnOffButtonGrid);
				internalPanel.equalizationStatusValue.setText(getDescription());
				internalPanel.batteryTypeValue.setText(getDescription());
				internalPanel.revalidate();
				internalPanel.repaint();
			}
		},
		NA(0, "N/A"),
		NONE_WITH_CHARGER_OFF(1, "None With Charger Off"),
		NONE_WITH_CHARGER_ON(23, "None With Charger On"),
		TYPE_5(5, "C&D TEL SERIES AGM VRLA"),
		TYPE_6(6, "C&D MPS SERIES Gel VRLA"),
		TYPE_7(7, "Exide Marathon AGM VRLA"),
		TYPE_8(8, "Exide PowerFit AGM VRLA"),
		TYPE_9(9, "Exide Sprinter AGM VRLA"),
		TYPE_10(10, "Exide DryFit A400 Gel VRLA"),
		TYPE_11(11, "Exide DryFit A500 Gel VRLA"),
		TYPE_12(12, "Exide DryFit A600 Gel VRLA"),
		TYPE_13(13, "Exide DryFit A700 Gel VRLA"),
		TYPE_14(14, "Exide Classic Flooded Lead-Antimony"),
		TYPE_15(15, "Exide Classic Flooded Lead-Calcium"),
		TYPE_16(16, "Other AGM VRLA"),
		TYPE_17(17, "Other Gel VRLA"),
		TYPE_18(18, "Other Flooded"),
		TYPE_19(19, "Saft Ni-Cd"),
		TYPE_20(20, "Alcad Ni-Cd"),
		TYPE_21(21, "Other Ni-Cd");

		private int code;
		private String description;
		/**
		 * The lookup map is filled in the static block because an enum constructor cannot use the
		 * class's non-constant static fields.
		 */
		private static final Map<Integer, BatteryType> valueToEnum = new HashMap<>();
		private static final Set<BatteryType> equalizedTypes;

		static {
			// Removing ERROR, NA and the two NONE types leaves TYPE_5 through TYPE_21.
			// getEqualizedTypes returns this set as it is.
			equalizedTypes = EnumSet.allOf(BatteryType.class);
			equalizedTypes.remove(ERROR);
			equalizedTypes.remove(NA);
			equalizedTypes.remove(NONE_WITH_CHARGER_OFF);
			equalizedTypes.remove(NONE_WITH_CHARGER_ON);
			// Each code is distinct, so no entry overwrites another.
			for (BatteryType type : values()) valueToEnum.put(type.code, type);
		}

		BatteryType(int code, String description) {
			this.code = code;
			this.description = description;
		}

		String getDescription() {
			return description;
		}

		/**
		 * By default only the type label changes. The buttons and the failure note are left alone.
		 */
		void updateView(BatteryEqualizationInternalPanel internalPanel) {
			internalPanel.batteryTypeValue.setText(getDescription());
		}

		@Override
		public String toString() {
			// For example, TYPE_19 prints as "TYPE_19[Saft Ni-Cd]" in the debug log.
			return this.name() + "[" + getDescription() + "]";
		}

		/**
		 * A null or unmapped code returns ERROR, because HashMap.get gives null for both.
		 */
		static BatteryType findByCode(Integer value) {
			BatteryType batteryType = valueToEnum.get(value);
			return batteryType == null ? ERROR : batteryType;
		}

		static Set<BatteryType> getEqualizedTypes() {
			return equalizedTypes;
		}
	}

	/**
	 * Maps status reply codes to a view. OFF, COMPLETED, ABORTED and FAILED use the default
	 * updateView, which shows the On button. ON shows the Off button, and UNKNOWN adds the failure
	 * note.
	 */
	private enum BatteryEqualizationState {
		UNKNOWN(-1, "Unknown") {
			void updateView(BatteryEqualizationInternalPanel internalPanel) {
				// The buttons are not touched here, so whichever button is in the cell keeps its
				// state.
				internalPanel.add(internalPanel.failureNote, internalPanel.failureNoteGrid);
				internalPanel.equalizationStatusValue.setText(getDescription());
				internalPanel.revalidate();
				internalPanel.repaint();
			}
		},
		OFF(0, "Off"),
		ON(1, "On") {
			void updateView(BatteryEqualizationInternalPanel internalPanel) {
				internalPanel.remove(internalPanel.turnOnButton);
				internalPanel.add(internalPanel.turnOffButton, internalPanel.turnOnOffButtonGrid);
				internalPanel.equalizationStatusValue.setText(getDescription());
				internalPanel.revalidate();
				internalPanel.repaint();
			}
		},
		COMPLETED(2, "Completed"),
		ABORTED(3, "Aborted"),
		FAILED(4, "Failed");

		private int code;
		private String description;
		private static final Map<Integer, BatteryEqualizationState> valueToEnum = new HashMap<>();

		static {
			for (BatteryEqualizationState state : values()) {
				valueToEnum.put(state.code, state);
			}
		}

		BatteryEqualizationState(int code, String description) {
			this.code = code;
			this.description = description;
		}

		String getDescription() {
			return description;
		}

		void updateView(BatteryEqualizationInternalPanel internalPanel) {
			internalPanel.remove(internalPanel.turnOffButton);
			internalPanel.add(internalPanel.turnOnButton, internalPanel.turnOnOffButtonGrid);
			internalPanel.equalizationStatusValue.setText(getDescription());
			internalPanel.revalidate();
			internalPanel.repaint();
		}

		/**
		 * Code -1 maps to UNKNOWN directly, and any unmapped code, such as 5, falls back to
		 * UNKNOWN.
		 */
		static BatteryEqualizationState findByCode(Integer code) {
			BatteryEqualizationState state = valueToEnum.get(code);
			return state == null ? UNKNOWN : state;
		}
	}
}
