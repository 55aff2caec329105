/*
 * Wraps another SoapUIDesktop and records navigation in a DesktopHistory. Almost every method
 * forwards unchanged to the wrapped desktop; only the two showDesktopPanel variants touch the
 * history. Showing a DesktopPanel records it before delegating, while showing a ModelItem records
 * it only when the wrapped desktop returned a panel. When a SinglePanelDesktop returns no panel
 * even though its builder declares one, the current history entry is brought back into view
 * instead.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.ready.SinglePanelDesktop;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.eviware.soapui.ui.desktop.DesktopListener;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

import javax.swing.JComponent;

public class HistoryAwareDesktop implements SoapUIDesktop {
    private SoapUIDesktop desktop;
    private DesktopHistory history;

    public HistoryAwareDesktop(SoapUIDesktop desktop, DesktopHistory history) {
        this.desktop = desktop;
        this.history = history;
    }

    @Override
    public void addDesktopListener(DesktopListener l) {
        desktop.addDesktopListener(l);
    }

    @Override
    public void addInspector(String uniqueName, String name) {
        desktop.addInspector(uniqueName, name);
    }

    @Override
    public boolean closeAll() {
        return desktop.closeAll();
    }

    @Override
    public boolean closeDesktopPanel(DesktopPanel content) {
        return desktop.closeDesktopPanel(content);
    }

    @Override
    public boolean closeDesktopPanel(ModelItem modelItem) {
        return desktop.closeDesktopPanel(modelItem);
    }

    @Override
    public ActionList getActions() {
        return desktop.getActions();
    }

    @Override
    public JComponent getDesktopComponent() {
        return desktop.getDesktopComponent();
    }

    @Override
    public DesktopPanel getDesktopPanel(ModelItem modelItem) {
        return desktop.getDesktopPanel(modelItem);
    }

    @Override
    public DesktopPanel[] getDesktopPanels() {
        return desktop.getDesktopPanels();
    }

    @Override
    public boolean hasDesktopPanel(ModelItem modelItem) {
        return desktop.hasDesktopPanel(modelItem);
    }

    @Override
    public void init() {
        desktop.init();
    }

    @Override
    public void maximize(DesktopPanel desktopPanel) {
        desktop.maximize(desktopPanel);
    }

    @Override
    public void minimize(DesktopPanel desktopPanel) {
        desktop.minimize(desktopPanel);
    }

    @Override
    public void release() {
        // Releases only the wrapped desktop and leaves the history as it is.
        desktop.release();
    }

    @Override
    public void removeDesktopListener(DesktopListener l) {
        desktop.removeDesktopListener(l);
    }

    @Override
    public void removeInspector(String uniqueName) {
        desktop.removeInspector(uniqueName);
    }

    @Override
    public void hideInspectors() {
        desktop.hideInspectors();
    }

    @Override
    public void showInspectors() {
        desktop.showInspectors();
    }

    @Override
    public boolean areInspectorsVisible() {
        return desktop.areInspectorsVisible();
    }

    @Override
    public boolean hasInspectors() {
        return desktop.hasInspectors();
    }

    @Override
    public boolean isActiveDesktop() {
        return desktop.isActiveDesktop();
    }

    @Override
    public void setInspectorContent(String uniqueName, JComponent component) {
       desktop.setInspectorContent(uniqueName, component);
    }

    @Override
    public DesktopPanel showDesktopPanel(DesktopPanel content) {
        // The entry is recorded before delegating, regardless of what the wrapped desktop returns.
        history.addEntry(content);
        return desktop.showDesktopPanel(content);
    }

    @Override
    public DesktopPanel showDesktopPanel(ModelItem modelItem) {
        // Delegation comes first because the returned panel decides whether the item enters the
        // history.
        DesktopPanel panel = desktop.showDesktopPanel(modelItem);

        PanelBuilder<ModelItem> builder = null;

        // The builder lookup applies only to a SinglePanelDesktop; for other desktops builder
        // stays null and the fallback below is skipped.
        if (desktop instanceof SinglePanelDesktop)
            builder = ((SinglePanelDesktop) desktop).getPanelBuilderRegistry().getPanelBuilder(modelItem);

        if (panel != null)
            history.addEntry(modelItem);
        else {
            // No panel was shown although the builder has one, so the UI is pointed back at the
            // current history entry: its model item is selected, or, when the entry holds only a
            // StarterPageDesktopPanel, that panel is shown again. Nothing is recorded in this
            // case.
            if (builder != null && builder.hasDesktopPanel() && history.getCurrentEntry() != null) {
                ModelItem current = history.getCurrentEntry().getModelItem();
                if (current != null)
                    UISupport.forceSelect(current);
                else if (history.getCurrentEntry().getDesktopPanel() instanceof StarterPageDesktopPanel)
                    UISupport.showDesktopPanel(history.getCurrentEntry().getDesktopPanel());
            }
        }
        return panel;
    }

    @Override
    public void transferTo(SoapUIDesktop desktop) {
        // The parameter shadows the field, so this.desktop names the wrapped desktop that performs
        // the transfer.
        this.desktop.transferTo(desktop);
    }

    @Override
    public void moduleUIPrefsChanged() {
        desktop.moduleUIPrefsChanged();
    }

    @Override
    public boolean isInspectorClosed() {
        return desktop.isInspectorClosed();
    }

    @Override
    public void setInspectorClosed(boolean closed) {
        desktop.setInspectorClosed(closed);
    }
}
