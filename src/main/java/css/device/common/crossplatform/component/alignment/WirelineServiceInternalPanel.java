package css.device.common.crossplatform.component.alignment;

import css.core.screens.component.ServicePanel;
import css.core.screens.component.StateResponder;

/**
 * Abstract class for wireline alignment panels.
 *
 * @param <T>
 *            The Class type of the data that will be passed from an external class.
 */
public abstract class WirelineServiceInternalPanel<T> extends ServicePanel implements StateResponder {

    private static final long serialVersionUID = -4211891267616791931L;

    public WirelineServiceInternalPanel() {
        super();
    }

    /**
     * Receives the levels read from the device.
     */
    public abstract void convertWirelineLevels(Byte[] wirelineLevels);

    /**
     * Called only after the device has confirmed a save.
     */
    public abstract void persistCurrentValues();

    public abstract void setValuePassedFromExternalPanel(T value);

    /**
     * Called after every levels read, including a failed one.
     */
    public abstract void initialize();
}
