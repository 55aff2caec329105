/*
 * Wraps a StarterPage as a desktop panel. The component is built once in the constructor and
 * returned by every getComponent call. Title and description both come from the page, and closing
 * only sets a flag that callers read through isClosed.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Shows a starter page on the desktop; once closed it is not shown again.
 */
public class StarterPageDesktopPanel implements DesktopPanel {
    private final StarterPage starterPage;
    private final JComponent component;
    private boolean closed;

    public StarterPageDesktopPanel(StarterPage starterPage) {
        this.starterPage = starterPage;
        // buildComponent runs here, once, so the page's component exists as soon as the panel
        // does, even if it is never shown.
        this.component = starterPage.buildComponent();
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public String getTitle() {
        return starterPage.getTitle();
    }

    @Override
    public String getDescription() {
        return starterPage.getTitle();
    }

    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // Closing never refuses, whatever canCancel says, and nothing here resets the flag
        // afterwards.
        closed = true;
        return true;
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Always false, so closeDependantPanels never closes this panel when a project is removed
        // or closed.
        return false;
    }
}
