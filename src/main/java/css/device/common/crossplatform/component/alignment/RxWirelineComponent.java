/*
 * Builds a Swing panel for the receive wireline audio level on a GridBagLayout, with a read-only
 * peak level field, an editable current level field, a read-only stored level field and one cell
 * that shows either a Tone On or a Tone Off button. Button clicks, and Enter or focus loss in the
 * current field, each send a session Task keyed by an AlignmentOperation. Each task's callback
 * shows an error popup on a nonzero code and otherwise swaps the visible button or confirms the
 * text. Levels travel as unsigned tenths of a dB, while the field shows them as negative dBm.
 * Whichever tone button is currently added records whether the tone is on, and that record drives
 * the tone-off request sent when the panel is unselected or its frame closes.
 */
package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ChangeObserver;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServicePanel;
import css.core.screens.component.StateChangeListener;
import css.core.screens.component.control.DependentField;
import css.core.screens.component.control.PairedRegexFormattedTextField;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Component for setup of Rx Wireline parameter.
 */
public abstract class RxWirelineComponent<T> extends WirelineServiceInternalPanel<T>
        implements ChangeObserver<DeviceMode> {
    private static final long serialVersionUID = -7407555379409965077L;

    private static final CssLogger LOG = CssLogger.getCssLogger(RxWirelineComponent.class);

    private static final String PEAK_AUDIO_LEVEL_LABEL = "Peak Audio Level";
    private static final String PEAK_AUDIO_LEVEL_TOOL_TIP = "Specify the peak audio level. The peak is 4.4 dB above Rx Wireline level.";

    private static final String CURRENT_LABEL = "Current";

    private static final String STORED_LABEL = "Stored";

    private static final String DBM_LABEL = "dBm";

    private static final String TONE_ON_LABEL = "Tone On";
    private static final String TONE_ON_TOOL_TIP = "Click the Tone On button to cause the station generate a 1 kHz test tone.";
    private static final String TONE_ON_MESSAGE = "Click the Tone On button to cause the station generate a 1 kHz test tone.";

    private static final String TONE_OFF_LABEL = "Tone Off";
    private static final String TONE_OFF_TOOL_TIP = "Click the Tone Off button to cause the station stop generate a 1 kHz test tone.";
    private static final String TONE_OFF_MESSAGE = "Click the Tone Off button to cause the station stop generate a 1 kHz test tone.";

    private static final String AUDIO_OUT_LEVEL_TOOL_TIP = "Specify the base radio audio out level desired for a received RF signal at 60% of the rated system deviation.";
    private static final String AUDIO_OUT_CURRENT_LEVEL_MESSAGE = "Current Base Radio Audio Out Level Level. Range: -20 to 0 dBm.";

    /**
     * First regex given to the current level field. It accepts empty text, a zero form such as
     * "0", "0." or "0,0", or a minus sign with up to three digits and one decimal digit, using a
     * dot or comma as separator. Partial entries such as "-" or "-12." therefore match.
     */
    private static final String PERMITTED_INPUT_VALUES = "((0[\\.,]?0?)|(-\\d{0,3}[\\.,]?\\d?))?";
    private static final String ZERO = "(0{1}((\\.?)|(\\.{1}0?))?)";
    private static final String DECIMAL_AND_FRACTION = "([03456789]{1}((\\.?)|(\\.{1}\\d?))?)";
    private static final String ONE_AND_FRACTION = "(1{1}((\\.{1}\\d?)|(\\d{1}((\\.{1}\\d?)|(\\.?))?))?)";
    private static final String TWO_AND_FRACTION = "(2{1}((0{1}((\\.{1}0?)|(\\.?))?)|(\\.{1}\\d?))?)";
    private static final String VALUE = "(" + DECIMAL_AND_FRACTION + "|" + ONE_AND_FRACTION + "|" + TWO_AND_FRACTION
            + ")?";
    private static final String NEGATIVE_VALUE = "(-{1}" + VALUE + ")";
    /**
     * Second regex: zero ("0", "0.", "0.0") or a minus sign with a magnitude from 0 to 20, at most
     * one decimal digit, and a dot separator only. The single-digit part excludes 1 and 2, which
     * ONE_AND_FRACTION (1, 10 to 19) and TWO_AND_FRACTION (2, 2.x, 20, 20.0) handle, so "-20.5"
     * and "-21" fail. A bare "-" matches because VALUE is optional.
     */
    private static final String PERMITTED_VALUES = "(" + ZERO + "|" + NEGATIVE_VALUE + ")?";

    /**
     * setDependentText yields this value for a current level of -10.0 (-10.0 + 4.4). The frame
     * closing listener restores it.
     */
    private static final String PEAK_AUDIO_LEVEL_DEFAULT_VALUE = "-5.6";
    private T valuePassedFromExternalPanel;

    private WirelineDependentTextField peakAudioLevelTextField;

    private JTextField storedAudioOutLevelTextField;

    private PairedRegexFormattedTextField<WirelineDependentTextField> currentAudioOutLevelTextField;

    private JButton toneOnButton;

    private JButton toneOffButton;

    /**
     * Copy of the tone button cell's constraints (column 0, row 2), kept so switchToneState can
     * put either button back in that cell.
     */
    private GridBagConstraints toneOnOffButtonGrid;

    private static final String UNABLE_TO_SET_WIRELINE_TONE_STATUS_ON_ERROR = "Unable to set Wireline Tone Status On.";
    private static final String UNABLE_TO_SET_WIRELINE_TONE_STATUS_OFF_ERROR = "Unable to set Wireline Tone Status Off.";
    private static final String UNABLE_TO_SET_WIRELINE_1KHZ_TONE_LEVEL_ERROR = "Unable to set Wireline Level.";

    private DeviceMode mode;

    /**
     * Index of the high byte in the array passed to convertWirelineLevels; the next constant
     * indexes the low byte.
     */
    private static final int TONE_LEVEL_FIRST_INDEX = 0;
    private static final int TONE_LEVEL_SECOND_INDEX = 1;

    /**
     * Shift applied to the high byte when two bytes are combined into one level.
     */
    protected static final int MOVE_COUNTS = 8;

    /**
     * Mask that removes byte sign extension, so byte -56 becomes 200.
     */
    protected static final int BASE_BIT_MASK = 255;

    /**
     * Instantiates a new rx wireline component.
     */
    public RxWirelineComponent() {
        // getBorderTitle and getRxValueLabel are called from this constructor, so subclass
        // overrides run before the subclass's own fields are initialized and must not rely on
        // them.
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(getBorderTitle()));
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(6, 5, 2, 5);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;

        this.add(new ComponentWrapper(this, new JLabel(PEAK_AUDIO_LEVEL_LABEL)).setToolTipCode(PEAK_AUDIO_LEVEL_TOOL_TIP).build(), constraints);

        constraints.gridx = 2;
        this.peakAudioLevelTextField = new WirelineDependentTextField(PEAK_AUDIO_LEVEL_DEFAULT_VALUE);
        this.peakAudioLevelTextField.setToolTipText(PEAK_AUDIO_LEVEL_TOOL_TIP);
        this.peakAudioLevelTextField.setEditable(false);
        this.add(peakAudioLevelTextField, constraints);

        constraints.gridy = 1;
        this.add(new JLabel(CURRENT_LABEL), constraints);

        constraints.gridx = 4;
        this.add(new JLabel(STORED_LABEL), constraints);

        constraints.gridy = 2;

        constraints.insets = new Insets(6, 10, 2, 5);
        constraints.gridx = 0;
        this.toneOnButton = (JButton) new ComponentWrapper(this, new JButton(TONE_ON_LABEL)).setToolTipCode(TONE_ON_TOOL_TIP).build();
        this.add(toneOnButton, constraints);

        // Tone Off is built but not added, so only Tone On shows until a tone-on request succeeds.
        this.toneOffButton = (JButton) new ComponentWrapper(this, new JButton(TONE_OFF_LABEL)).setToolTipCode(TONE_OFF_TOOL_TIP).build();

        // Cloned because the shared constraints object is changed again below, and switchToneState
        // later needs these exact values.
        toneOnOffButtonGrid = (GridBagConstraints) constraints.clone();

        constraints.insets = new Insets(6, 5, 2, 5);
        constraints.gridx = 1;
        this.add(new ComponentWrapper(this, new JLabel(getRxValueLabel())).setToolTipCode(AUDIO_OUT_LEVEL_TOOL_TIP).build(),
                constraints);

        constraints.gridx = 2;
        // The paired field gets both regexes and the peak field as its dependent, whose
        // setDependentText shows the current level plus 4.4.
        this.currentAudioOutLevelTextField = new PairedRegexFormattedTextField<WirelineDependentTextField>(
                PERMITTED_INPUT_VALUES, PERMITTED_VALUES, peakAudioLevelTextField) {
            private static final long serialVersionUID = 1L;

            private final Pattern DOT = Pattern.compile("[\\.,]");
            private final Pattern DECIMAL = Pattern.compile("\\d");
            private final Pattern DASH_AND_ZERO = Pattern.compile("-?0+[\\.,]{1}0");

            // Empty text, or text with no digit such as "-", yields previousValue. Otherwise a
            // missing fraction is completed, so "-5" and "-5." both become "-5.0". A negative zero
            // is then reduced by removeDashForZero.
            public String checkValueConsistency(String currentValue, String previousValue) {
                if (currentValue != null && !currentValue.equals("")) {
                    String consistencyValue;

                    if (!DECIMAL.matcher(currentValue).find())
                        consistencyValue = previousValue;
                    else {
                        Matcher dotMatcher = DOT.matcher(currentValue);

                        if (!dotMatcher.find())
                            consistencyValue = removeDashForZero(currentValue + ".0");
                        else {
                            if (dotMatcher.end() == currentValue.length())
                                consistencyValue = removeDashForZero(currentValue + '0');
                            else
                                consistencyValue = removeDashForZero(currentValue);
                        }
                    }

                    return consistencyValue;
                }

                return previousValue;
            }

            // A text made only of zeros with one zero decimal, such as "-0.0" or "00.0", is cut to
            // its last three characters, "0.0". Any other text is returned unchanged.
            private String removeDashForZero(String value) {
                if (DASH_AND_ZERO.matcher(value).matches())
                    return value.substring(value.length() - 3);

                return value;
            }

            // Turns a comma separator into a dot, which the second regex and BigDecimal require.
            protected String formatTakenOverString(String takenOverString) {
                return takenOverString.replace(',', '.');
            }
        };

        this.currentAudioOutLevelTextField.setToolTipText(AUDIO_OUT_LEVEL_TOOL_TIP);
        this.add(currentAudioOutLevelTextField, constraints);

        constraints.gridx = 4;
        this.storedAudioOutLevelTextField = new JTextField();
        this.storedAudioOutLevelTextField.setEditable(false);
        this.storedAudioOutLevelTextField.setEnabled(false);
        this.add(this.storedAudioOutLevelTextField, constraints);

        constraints.insets = new Insets(6, 0, 2, 5);

        constraints.gridx = 3;
        this.add(new JLabel(DBM_LABEL), constraints);

        constraints.gridx = 5;
        this.add(new JLabel(DBM_LABEL), constraints);

        constraints.insets = new Insets(5, 10, 6, 5);
        constraints.anchor = GridBagConstraints.PAGE_END;
        constraints.gridy = 3;
        constraints.gridx = 0;
        // Row 3 holds one-pixel-high rigid areas that set minimum widths for columns 0 to 6.
        this.add(Box.createRigidArea(new Dimension(90, 1)), constraints);

        constraints.insets = new Insets(5, 5, 6, 5);
        constraints.gridx = 1;
        this.add(Box.createRigidArea(new Dimension(140, 1)), constraints);

        constraints.gridx = 2;
        this.add(Box.createRigidArea(new Dimension(60, 1)), constraints);

        constraints.gridx = 3;
        this.add(Box.createRigidArea(new Dimension(20, 1)), constraints);

        constraints.gridx = 4;
        this.add(Box.createRigidArea(new Dimension(60, 1)), constraints);

        constraints.gridx = 5;
        this.add(Box.createRigidArea(new Dimension(20, 1)), constraints);

        constraints.gridx = 6;
        this.add(Box.createRigidArea(new Dimension(130, 1)), constraints);

        addControllers();
    }

    private void addControllers() {
        // On success Tone Off replaces Tone On in the shared cell. On failure Tone On stays, so
        // the tone is still treated as off.
        this.toneOnButton.addActionListener(e -> getSession().send(Task.of((code, results) -> {
            if (code != 0) {
                LOG.warn("Cannot set Wireline Tone Status On");
                new ErrorPopup().display(UNABLE_TO_SET_WIRELINE_TONE_STATUS_ON_ERROR);
            }
            else
                switchToneState(toneOffButton);

        }, AlignmentOperation.WIRELINE_ALIGNMENT_LINE2_1KHZ_TONE_ON_SET.getKey())));

        // Passing false leaves Tone Off visible if the request fails, so the user can retry.
        this.toneOffButton.addActionListener(e -> setOffStatusTone(false));

        this.currentAudioOutLevelTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent event) {
                // Both Enter and focus loss send the level, so each one sends its own request.
                if (event.getKeyCode() == KeyEvent.VK_ENTER)
                    sendToneLevel();
            }
        });
        this.currentAudioOutLevelTextField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent event) {
                sendToneLevel();
            }
        });
    }

    private void sendToneLevel() {
        // The level argument is computed from the field text when the task is built, not when the
        // result arrives. On failure the field reverts its text. On success the text is set again
        // with setText(text, true), the same call used for device values.
        getSession().send(Task.of((code, results) -> {
            if (code != 0) {
                currentAudioOutLevelTextField.revertText();
                LOG.warn("Cannot set Wireline Tone level");
                new ErrorPopup().display(UNABLE_TO_SET_WIRELINE_1KHZ_TONE_LEVEL_ERROR);
            }
            else
                currentAudioOutLevelTextField.setText(currentAudioOutLevelTextField.getText(), true);

        }, AlignmentOperation.WIRELINE_ALIGNMENT_LINE2_1KHZ_TONE_LEVEL_SET.getKey(),
                AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_1KHZ_TONE_LEVEL
                        .generate(convertWirelineStatusToneLevel(currentAudioOutLevelTextField.getText()))));
    }

    /**
     * decideIfSwitch is true for the unselect and frame-closing paths. There Tone On is restored
     * even when the request fails, so the panel does not keep showing a tone as on.
     */
    private void setOffStatusTone(boolean decideIfSwitch) {
        getSession().send(Task.of((code, results) -> {
            if (code != 0) {
                LOG.warn("Cannot set Wireline Tone Status Off");
                new ErrorPopup().display(UNABLE_TO_SET_WIRELINE_TONE_STATUS_OFF_ERROR);

                if (decideIfSwitch)
                    switchToneState(toneOnButton);
            }
            else
                switchToneState(toneOnButton);

        }, AlignmentOperation.WIRELINE_ALIGNMENT_LINE2_TONE_OFF_SET.getKey()));
    }

    /**
     * Removing both buttons first keeps exactly one in the cell. revalidate and repaint are needed
     * for the layout to show the change.
     */
    private void switchToneState(JButton button) {
        remove(toneOnButton);
        remove(toneOffButton);

        add(button, toneOnOffButtonGrid);

        revalidate();
        repaint();
    }

    /**
     * Buttons start disabled until updateValue supplies a serviceable mode.
     */
    public void init() {
        setActionComponentsEnabled(false);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void updateValue(DeviceMode mode) {
        // A null mode throws NullPointerException before any state changes.
        Objects.requireNonNull(mode);
        this.mode = mode;

        setActionComponentsEnabled(this.mode.isServiceable());
    }

    @Override
    public StateChangeListener getStateChangeListener() {
        // Turns the tone off only when the panel becomes UNSELECTED and Tone Off is the button
        // currently shown.
        return state -> {
            if (state == StateChangeListener.State.UNSELECTED && shouldTurnOffStatusTone())
                setOffStatusTone(true);
        };
    }

    public void decode(FspRealTimeDataObject data) {
    }

    public Set<ServicePanel.StatusBarComponent> getStatusBarComponents() {
        Set<ServicePanel.StatusBarComponent> components = new HashSet<>();
        components.add(new ServicePanel.StatusBarComponent(this, this.toneOnButton, TONE_ON_MESSAGE));
        components.add(new ServicePanel.StatusBarComponent(this, this.toneOffButton, TONE_OFF_MESSAGE));
        components.add(new ServicePanel.StatusBarComponent(this, this.currentAudioOutLevelTextField, AUDIO_OUT_CURRENT_LEVEL_MESSAGE));

        return components;
    }

    public FrameClosingListener getFrameClosingListener() {
        return () -> {
            // Resets the peak field, turns off a tone that is on, and clears the mode, so a new
            // mode must arrive through updateValue.
            peakAudioLevelTextField.setText(PEAK_AUDIO_LEVEL_DEFAULT_VALUE);

            if (shouldTurnOffStatusTone())
                setOffStatusTone(true);

            mode = null;
        };
    }

    @Override
    public void convertWirelineLevels(Byte[] levels) {
        // Combines two bytes as an unsigned big-endian value in tenths of a dB and shows it
        // negated. For example, bytes 0x00 and 0xC8 give 200, then 20.0, then "-20.0" in both the
        // current and stored fields. The array needs at least two non-null elements.
        int wirelineValue = ((BASE_BIT_MASK & levels[TONE_LEVEL_FIRST_INDEX]) << MOVE_COUNTS)
                + (BASE_BIT_MASK & levels[TONE_LEVEL_SECOND_INDEX]);

        String value = new BigDecimal(wirelineValue).movePointLeft(1).negate().toString();
        currentAudioOutLevelTextField.setText(value, true);
        storedAudioOutLevelTextField.setText(value);
    }

    @Override
    public void persistCurrentValues() {
        // Stores the current text unchanged, including any unconfirmed edit.
        storedAudioOutLevelTextField.setText(currentAudioOutLevelTextField.getText());
    }

    protected abstract String getBorderTitle();

    protected abstract String getRxValueLabel();

    private Short convertWirelineStatusToneLevel(String stringLevel) {
        if (stringLevel != null && !stringLevel.equals("")) {
            // Reverses convertWirelineLevels: "-5.6" becomes 56 after the point shift and
            // negation. shortValue drops any digits beyond one decimal. Empty or null text gives
            // null.
            return new BigDecimal(stringLevel).movePointRight(1).negate().shortValue();
        }

        return null;
    }

    private boolean shouldTurnOffStatusTone() {
        Component[] components = getComponents();
        boolean shouldTurnOffTone = false;
        int componentsNum = 0;

        // A Tone Off button among the children means the last tone-on request succeeded. The scan
        // stops at the first match.
        while (!shouldTurnOffTone && componentsNum < components.length) {
            if (components[componentsNum].equals(toneOffButton))
                shouldTurnOffTone = true;
            componentsNum++;
        }

        return shouldTurnOffTone;
    }

    private void setActionComponentsEnabled(boolean enabled) {
        this.toneOnButton.setEnabled(enabled);
        this.toneOffButton.setEnabled(enabled);
    }

    /**
     * Unlike setActionComponentsEnabled, this also locks or unlocks editing of the current level
     * field.
     */
    protected void setAllComponentsEnabled(boolean enabled) {
        setActionComponentsEnabled(enabled);
        this.currentAudioOutLevelTextField.setEditable(enabled);
    }

    public T getValuePassedFromExternalPanel() {
        return valuePassedFromExternalPanel;
    }

    @Override
    public void setValuePassedFromExternalPanel(T valuePassedFromExternalPanel) {
        this.valuePassedFromExternalPanel = valuePassedFromExternalPanel;
    }

    /**
     * Peak level field. It displays the current level raised by 4.4 dB.
     */
    private static class WirelineDependentTextField extends JTextField implements DependentField {
        private static final long serialVersionUID = -2578833254540373472L;
        private final String PEAK_AUDIO_LEVEL_ABOVE = "4.4";

        public WirelineDependentTextField(String value) {
            super(value);
        }

        public void setDependentText(String audioLevel) {
            // For example, "-10.0" becomes "-5.6". Text that BigDecimal cannot parse throws
            // NumberFormatException.
            setText(new BigDecimal(audioLevel).add(new BigDecimal(PEAK_AUDIO_LEVEL_ABOVE)).toString());
        }
    }
}
