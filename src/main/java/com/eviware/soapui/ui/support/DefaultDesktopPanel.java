/*
 * Returns the fixed title, description and component given at construction, unchanged. It has no
 * icon and no model item, always agrees to close and depends on nothing.
 */
package com.eviware.soapui.ui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A desktop panel that shows a component under a title of its own; it belongs to no model item.
 */
public class DefaultDesktopPanel implements DesktopPanel {
    private final String title;
    private final String description;
    private final JComponent component;

    public DefaultDesktopPanel(String title, String description, JComponent component) {
        this.title = title;
        this.description = description;
        this.component = component;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public ModelItem getModelItem() {
        // With no model item, TabbedSoapUIDesktop.transferTo closes this panel and does not carry
        // it to the new desktop.
        return null;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // Closing always succeeds, whatever canCancel says.
        return true;
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Always false, so closeDependantPanels never closes this panel when a project is removed
        // or closed.
        return false;
    }
}
