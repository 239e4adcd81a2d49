/*
 * Lays out content rows in one GridBagLayout column, with a panel holding a Save button always
 * placed directly under the last row and a row of three spacers under that. Each insert or remove
 * takes the trailing rows off and re-adds them, keeping lastPosition equal to the last content
 * row. Components that are WirelineServiceInternalPanel instances are also kept in internalPanels.
 * These panels receive the levels read by init, a persist call after a successful save, external
 * data and state changes.
 */
package css.device.common.crossplatform.component.alignment;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ServicePanel;
import css.core.screens.component.StateChangeListener;
import css.core.screens.component.StateResponder;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentCommandConfiguration;
import css.device.common.crossplatform.component.alignment.fsp.AlignmentOperation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class WirelineSaveInternalPanel<T> extends ServicePanel implements StateResponder {

    private static final long serialVersionUID = -3919606113732834293L;

    private static final CssLogger LOG = CssLogger.getCssLogger(WirelineSaveInternalPanel.class);

    /**
     * Holds the wireline panels in the order they were added, which after inserts may differ from
     * their row order.
     */
    private List<WirelineServiceInternalPanel<T>> internalPanels = new ArrayList<>();

    private JButton saveButton;
    private Component savePanel;

    /**
     * The three spacers share the row below the Save panel. The outer two take extra width
     * equally, and the 610-pixel middle one sets the content column's minimum width, so the column
     * stays centered.
     */
    private Component leftLimiter = Box.createRigidArea(new Dimension(10, 1));
    private Component centerLimiter = Box.createRigidArea(new Dimension(610, 1));
    private Component rightLimiter = Box.createRigidArea(new Dimension(10, 1));

    /**
     * Row index of the last content row, or -1 when there is none; the Save panel sits at
     * lastPosition + 1 and the spacers at lastPosition + 2.
     */
    private int lastPosition = -1;

    private static final String SAVE_BUTTON_LABEL = "Save";
    private static final String SAVE_BUTTON_TOOLTIP = "This button will save the current Wireline Levels to the device.";
    private static final String SAVE_BUTTON_MESSAGE = "Click the save button to save the set Wireline Levels.";

    private static final String UNABLE_TO_SAVE_WIRELINE_LEVELS_ERROR = "Unable to save Wireline Levels.";
    private static final String UNABLE_GET_WIRELINE_LEVELS_ERROR = "Unable to get Wireline Levels from the device.";

    public WirelineSaveInternalPanel() {
        // Goes through super because this class's own setLayout ignores every call.
        super.setLayout(new GridBagLayout());

        // Must run before addControllers, because createSavePanel is what assigns saveButton.
        this.savePanel = createSavePanel();

        addComponent(savePanel, lastPosition + 1);
        addLimiters(lastPosition + 2);
        addControllers();
    }

    private void addComponent(Component comp, int position) {
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        // Only row 0 gets a 20-pixel top margin. With no content that row is the Save panel
        // itself; after the first append it is the first content row.
        c.insets = position == 0 ? new Insets(20, 5, 2, 5) : new Insets(2, 5, 2, 5);
        c.gridx = 1;
        c.gridy = position;
        c.gridwidth = 1;
        c.gridheight = 1;

        super.addImpl(comp, c, -1);
    }

    private void addLimiters(int position) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 5, 20, 5);
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.PAGE_END;
        c.gridwidth = 1;
        c.weightx = 1.0;
        // A weighty of 1 lets this last row absorb all spare height, so the content and Save panel
        // stay packed at the top.
        c.weighty = 1.0;
        c.gridy = position;
        c.gridx = 0;

        super.addImpl(leftLimiter, c, -1);
        c.weightx = 0.0;
        c.gridx = 1;

        super.addImpl(centerLimiter, c, -1);
        c.weightx = 1.0;
        c.gridx = 2;

        super.addImpl(rightLimiter, c, -1);
    }

    @Override
    protected void addImpl(Component comp, Object gridBagConstraints, int position) {
        // Only -1, which appends, or an existing row 0..lastPosition is accepted. With
        // lastPosition 2, position 3 throws, and position 1 puts the component at row 1 and shifts
        // old rows 1 and 2 down to rows 2 and 3.
        if (position > lastPosition || (position < 0 && position != -1)) {
            throw new IllegalArgumentException("illegal component position");
        }

        final List<Component> panelsThatWillGetMoved = removeComponents(position);
        // After removeComponents, lastPosition is position - 1, so the new component lands at
        // position; with -1 it is unchanged, so the component goes after the last row.
        addComponent(comp, ++lastPosition);

        for (Component panelToMove : panelsThatWillGetMoved) {
            addComponent(panelToMove, ++lastPosition);
        }

        addComponent(savePanel, lastPosition + 1);
        addLimiters(lastPosition + 2);

        if (comp instanceof WirelineServiceInternalPanel) {
            internalPanels.add((WirelineServiceInternalPanel<T>) comp);
        }
    }

    /**
     * Takes off the four trailing components first, so the child indices from position to
     * lastPosition match the content rows. Those rows are taken off too and returned, and
     * lastPosition drops to the row before position. With position -1, or with no content, nothing
     * is taken off beyond those four.
     */
    private List<Component> removeComponents(int position) {
        super.remove(getComponentZOrder(savePanel));
        super.remove(getComponentZOrder(leftLimiter));
        super.remove(getComponentZOrder(centerLimiter));
        super.remove(getComponentZOrder(rightLimiter));

        List<Component> componentsToMove = new ArrayList<>();

        if (position <= lastPosition && lastPosition != -1 && position != -1) {
            // Taken off with super.remove, so that neither lastPosition nor the wireline panels
            // change on the way. The caller adds them again, which gives them new row numbers.
            for (int i = position; i <= lastPosition; i++) {
                // The index stays at position because each removal shifts the later children down
                // by one, so rows come off in order.
                componentsToMove.add(getComponent(position));
                super.remove(position);
            }
            lastPosition = position - 1;
        }

        return componentsToMove;
    }

    /**
     * lastPosition drops by one, and the rows below the removed one move up one.
     */
    @Override
    public void remove(int position) {
        if (getComponent(position) instanceof WirelineServiceInternalPanel) {
            internalPanels.remove(getComponent(position));
        }
        // Decremented before the child goes. With rows 0, 1 and 2, remove(1) sets lastPosition to
        // 1, and old row 2 becomes child 1. removeComponents(1) then takes it off, setting
        // lastPosition to 0, and the loop re-adds it as row 1. Removing the last row moves only
        // the Save panel and spacers up.
        lastPosition--;
        super.remove(position);

        for (Component panelToMove : removeComponents(position)) {
            addComponent(panelToMove, ++lastPosition);
        }
        addComponent(savePanel, lastPosition + 1);
        addLimiters(lastPosition + 2);
    }

    @Override
    public void removeAll() {
        internalPanels.clear();
        // With -1 the Save panel returns to row 0, and the next append becomes row 0.
        lastPosition = -1;
        super.removeAll();
        // The save panel and the spacers are put back, as the constructor does.
        addComponent(savePanel, lastPosition + 1);
        addLimiters(lastPosition + 2);
    }

    @Override
    public void setLayout(LayoutManager layout) {
        // Layout manager not supported
    }

    @Override
    public LayoutManager getLayout() {
        return new GridBagLayout();
    }

    private Component createSavePanel() {
        // The button sits in the middle column of row 0. Row 1 holds spacers of 180, 100 and 180
        // pixels that fix the column widths, so the button stays centered.
        final JPanel savePanel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(6, 5, 5, 5);
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;

        saveButton = new ServicePanel.ComponentWrapper<JButton>(this, new JButton(SAVE_BUTTON_LABEL))
                .setToolTipCode(SAVE_BUTTON_TOOLTIP).build();
        saveButton.setMnemonic(KeyEvent.VK_UNDEFINED);
        savePanel.add(saveButton, c);

        c.insets = new Insets(5, 5, 5, 5);
        c.anchor = GridBagConstraints.PAGE_END;
        c.gridy = 1;
        c.gridx = 0;
        savePanel.add(Box.createRigidArea(new Dimension(180, 1)), c);
        c.gridx = 1;
        savePanel.add(Box.createRigidArea(new Dimension(100, 1)), c);
        c.gridx = 2;
        savePanel.add(Box.createRigidArea(new Dimension(180, 1)), c);

        return savePanel;
    }

    private void addControllers() {
        // Each click sends a new save task carrying only the operation key, with no command data.
        saveButton.addActionListener(event -> {
            Task saveToDeviceTask = Task.of((status, data) -> {
                // A non-zero status counts as failure: the error is shown and no panel persists.
                // On 0, every tracked panel persists its current values.
                if (status != 0) {
                    LOG.warn("Cannot save Wireline Levels.");
                    new ErrorPopup().display(UNABLE_TO_SAVE_WIRELINE_LEVELS_ERROR);
                } else {
                    for (WirelineServiceInternalPanel<T> internalPanel : internalPanels) {
                        internalPanel.persistCurrentValues();
                    }
                }
            }, AlignmentOperation.WIRELINE_ALIGNMENT_LEVELS_SAVE_SET.getKey());

            getSession().send(saveToDeviceTask);
        });
    }

    @Override
    public void init() {
        // Levels are requested on each call. The alignment type goes out here only if the panel is
        // already on screen; otherwise it is sent when the SELECTED state arrives.
        getSession().send(getWirelineTask());
        if (isShowing()) {
            getSession().send(getWirelineAlignmentTypeSendTask());
        }
    }

    private Task getWirelineTask() {
        return Task.of((status, data) -> {
            if (status != 0) {
                LOG.warn("Cannot get Wireline Levels.");
                new ErrorPopup().display(UNABLE_GET_WIRELINE_LEVELS_ERROR);
            } else {
                // Every panel gets the same value found under WIRELINE_ALIGNMENT_LEVELS in the
                // reply, cast to Byte[] to match that configuration's value class.
                internalPanels.forEach(panel -> panel.convertWirelineLevels(
                        (Byte[]) AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_LEVELS.findValue(data)));
            }

            // Runs after failure as well as success, so panels initialize even when no levels were
            // converted.
            internalPanels.forEach(WirelineServiceInternalPanel::initialize);
        }, AlignmentOperation.WIRELINE_ALIGNMENT_LEVELS_GET.getKey(),
                AlignmentCommandConfiguration.WIRELINE_ALIGNMENT_LEVELS.generate(null));
    }

    public void passDataToInternalPanels(T data) {
        for (WirelineServiceInternalPanel<T> internalPanel : internalPanels) {
            internalPanel.setValuePassedFromExternalPanel(data);
        }
    }

    @Override
    public StateChangeListener getStateChangeListener() {
        return status -> {
            // Selecting the panel re-sends the alignment type; every state, SELECTED or not, is
            // then forwarded to each wireline panel's own listener.
            if (status == StateChangeListener.State.SELECTED) {
                getSession().send(getWirelineAlignmentTypeSendTask());
            }
            for (WirelineServiceInternalPanel<T> panel : internalPanels) {
                panel.getStateChangeListener().stateChanged(status);
            }
        };
    }
    
    private Task getWirelineAlignmentTypeSendTask() {
        return Task.of((status, data) -> {
            // A failure here is only logged, with no popup, unlike the get and save tasks.
            if (status != 0) {
                LOG.error("Cannot send wireline alignment type command.");
            }
        }, AlignmentOperation.WIRELINE_ALIGNMENT_TYPE_SET.getKey());
    }

    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        final Set<StatusBarComponent> returnSet = new HashSet<>();
        returnSet.add(new ServicePanel.StatusBarComponent(this, saveButton, SAVE_BUTTON_MESSAGE));
        return returnSet;
    }

    @Override
    protected void setComponentsEnabled(boolean isEnabled) {
        saveButton.setEnabled(isEnabled);
    }

    @Override
    public void decode(FspRealTimeDataObject dto) {
        // No implementation is needed here.
    }
}
