/*
 * Shows the station's current operating mode as a caption and a value label, and keeps the value
 * in step as a ChangeObserver of DeviceMode: each updateValue call writes the mode's name into the
 * value label. The value label starts with no text, is reset to "N/A" when the owning frame
 * closes, and is the component offered to the status bar. It does no init work, ignores real-time
 * data and reacts to no state changes.
 */
package css.device.common.crossplatform.component.mode;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ChangeObserver;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServicePanel;
import css.core.screens.component.StateChangeListener;
import css.core.screens.component.StateResponder;
import css.device.common.crossplatform.component.mode.fsp.DeviceMode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ModeComponent extends ServicePanel implements StateResponder, ChangeObserver<DeviceMode> {

    private static final long serialVersionUID = -1716242961120802755L;
    private static final String CURRENT_STATION_MODE_LABEL = "Current Station Mode:";
    private static final String CURRENT_STATION_MODE_DEFAULT_VALUE = "N/A";
    private static final String CURRENT_STATION_MODE_TOOL_TIP = "Station's Current Operational Mode";
    private static final String CURRENT_STATION_MODE_TOOL_MESSAGE = "Station's Current Operational Mode";
    private JLabel currentStationModeValue;

    /**
     * Places the caption in column 1 and the value in column 2 of row 0, both filling
     * horizontally. One constraints object can be reused because GridBagLayout copies the
     * constraints at each add.
     */
    public ModeComponent() {
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

        gridBagConstraints.insets = new Insets(6, 5, 2, 5);

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;

        JComponent label = new JLabel(CURRENT_STATION_MODE_LABEL);
        // The wrapped component returned by build replaces the plain label, so the component
        // actually added carries the tool tip code.
        label = new ComponentWrapper(this, label)
            .setToolTipCode(CURRENT_STATION_MODE_TOOL_TIP)
            .build();
        add(label, gridBagConstraints);

        gridBagConstraints.gridx = 2;
        currentStationModeValue = new JLabel();
        add(currentStationModeValue, gridBagConstraints);
    }

    @Override
    public void init() {
        // No init task
    }

    @Override
    public void decode(FspRealTimeDataObject object) {
        // No data needed
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        Set<StatusBarComponent> components = new HashSet<>();
        components.add(new StatusBarComponent(this,
            currentStationModeValue, CURRENT_STATION_MODE_TOOL_MESSAGE));
        return components;
    }

    @Override
    public FrameClosingListener getFrameClosingListener() {
        // Resetting here means the value no longer shows the last received mode once the frame has
        // closed.
        return () -> setDefaultCurrentModeValue();
    }

    private void setDefaultCurrentModeValue() {
        currentStationModeValue.setText(CURRENT_STATION_MODE_DEFAULT_VALUE);
    }

    @Override
    public StateChangeListener getStateChangeListener() {
        return state -> {
        };
    }

    @Override
    public void updateValue(DeviceMode deviceMode) {
        // ModePanel calls this only after it reads a mode it judges operable; the label shows the
        // name returned by getModeName.
        currentStationModeValue.setText(deviceMode.getModeName());
    }
}
