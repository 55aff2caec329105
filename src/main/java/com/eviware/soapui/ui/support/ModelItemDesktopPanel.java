package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Base of the panels that edit one model item: the panel is its own component; title, description
 * and icon are the item's; it depends on its item and the item's ancestors. Subclasses undo their
 * listeners in release(), which onClose calls.
 */
public abstract class ModelItemDesktopPanel<T extends ModelItem> extends SBPanel implements DesktopPanel {
    private final T modelItem;
    private final ModelItem navigatorModelItem;
    private boolean desktopPanelVisible;

    public ModelItemDesktopPanel(T modelItem) {
        this(modelItem, modelItem);
    }

    public ModelItemDesktopPanel(T modelItem, ModelItem navigatorModelItem) {
        this.modelItem = modelItem;
        this.navigatorModelItem = navigatorModelItem;
    }

    @Override
    public T getModelItem() {
        return modelItem;
    }

    @Override
    public ModelItem getNavigatorModelItem() {
        return navigatorModelItem;
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public String getTitle() {
        return modelItem.getName();
    }

    @Override
    public String getDescription() {
        return modelItem.getDescription();
    }

    @Override
    public Icon getIcon() {
        return modelItem.getIcon();
    }

    @Override
    public boolean onClose(boolean canCancel) {
        return release();
    }

    /**
     * Undoes what the panel set up; returns whether the panel may close.
     */
    protected boolean release() {
        return true;
    }

    /**
     * The panel shows something of the item itself or of one of its children.
     */
    @Override
    public boolean dependsOn(ModelItem item) {
        for (ModelItem current = modelItem; current != null; current = current.getParent()) {
            if (current == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells the desktop's listeners that a property of the panel (title, icon, description) changed.
     */
    protected void notifyPropertyChange(String propertyName, Object oldValue, Object newValue) {
        firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Set by a desktop that shows one panel at a time when this panel is shown or hidden.
     */
    public void setDesktopPanelVisible(boolean visible) {
        boolean old = desktopPanelVisible;
        desktopPanelVisible = visible;
        firePropertyChange("desktopPanelVisible", old, visible);
    }

    public boolean isDesktopPanelVisible() {
        return desktopPanelVisible;
    }

    /**
     * A toolbar button for the action; it follows the action's enabled state when it is enabled
     * at first.
     */
    public static JButton createActionButton(Action action, boolean enabled) {
        // Actions may name their icon by its image path; the button needs the icon itself.
        if (action.getValue(Action.SMALL_ICON) instanceof ImagePath imagePath) {
            action.putValue(Action.SMALL_ICON, UISupport.createImageIcon(imagePath.getPath()));
        }
        JButton button = new JButton(action);
        if (button.getIcon() != null) {
            button.setText(null);
        }
        button.setEnabled(enabled && action.isEnabled());
        if (enabled) {
            PropertyChangeListener listener = e -> {
                if ("enabled".equals(e.getPropertyName())) {
                    button.setEnabled((Boolean) e.getNewValue());
                }
            };
            action.addPropertyChangeListener(listener);
        }
        return button;
    }

    /**
     * The simple class name of the edited item ("RestTestRequestStep", ...): it tells the kind of
     * item apart where settings and analytics are kept per kind of request or step.
     */
    protected String getModelItemSimpleName() {
        return modelItem.getClass().getSimpleName();
    }
}
