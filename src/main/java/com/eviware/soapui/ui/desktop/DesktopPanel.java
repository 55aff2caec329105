package com.eviware.soapui.ui.desktop;

import com.eviware.soapui.model.ModelItem;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A panel shown in the desktop, usually the editor of a model item.
 */
public interface DesktopPanel {

    /**
     * Names of the property changes a panel announces when its title, icon or description
     * changes, so the desktop shows the new one.
     */
    String TITLE_PROPERTY = DesktopPanel.class.getName() + "@title";
    String ICON_PROPERTY = DesktopPanel.class.getName() + "@icon";
    String DESCRIPTION_PROPERTY = DesktopPanel.class.getName() + "@description";

    String getTitle();

    String getDescription();

    Icon getIcon();

    ModelItem getModelItem();

    JComponent getComponent();

    /**
     * Called before the panel is closed; returns false to keep it open. With canceled set the
     * panel must close without asking.
     */
    boolean onClose(boolean canceled);

    /**
     * Whether the panel shows something of the model item, so it closes when the item goes.
     */
    boolean dependsOn(ModelItem modelItem);

    /**
     * The model item the desktop keeps the panel under.
     */
    default ModelItem getCacheId() {
        return getModelItem();
    }

    /**
     * The model item the navigator selects for the panel.
     */
    default ModelItem getNavigatorModelItem() {
        return getModelItem();
    }
}
