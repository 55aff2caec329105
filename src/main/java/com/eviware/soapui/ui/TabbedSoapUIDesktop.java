/*
 * Keeps the open panels in a list whose indexes match the tabs of a JTabbedPane one for one. Every
 * add, remove and selection touches both together, and the tab change listener maps the selected
 * tab index back to a panel to announce it. Showing by model item reuses an open panel or asks the
 * registry's builder for a new one, then goes through the panel overload. The right side of a
 * split pane holds at most one inspector component, and hiding sets it aside so showInspectors can
 * put it back.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.PanelBuilder;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.ui.desktop.AbstractSoapUIDesktop;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * A desktop that shows each open panel in a tab of its own, with the inspectors of the selected
 * item beside the tabs. Panels of model items are built by the panel builder of their type.
 */
public class TabbedSoapUIDesktop extends AbstractSoapUIDesktop {
    private final ReadyApiPanelBuilderRegistry panelBuilderRegistry;
    /**
     * Parallel to the tabs: panels.get(i) is the panel in tab i, which the change listener,
     * closeDesktopPanel, minimize and moduleUIPrefsChanged all rely on.
     */
    private final List<DesktopPanel> panels = new ArrayList<>();
    private final JTabbedPane tabs = new JTabbedPane();
    private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    /**
     * The inspector component taken away by hideInspectors. showInspectors does not clear it, so
     * hasInspectors stays true after a restore.
     */
    private JComponent savedInspector;

    public TabbedSoapUIDesktop(Workspace workspace, ReadyApiPanelBuilderRegistry panelBuilderRegistry) {
        super(workspace);
        this.panelBuilderRegistry = panelBuilderRegistry;
        splitPane.setLeftComponent(tabs);
        splitPane.setRightComponent(null);
        // The tabs take 70% of any change in width, e.g. of 100 extra pixels, 70 go to the tabs
        // and 30 to the inspector.
        splitPane.setResizeWeight(0.7);
        tabs.addChangeListener(e -> {
            int index = tabs.getSelectedIndex();
            // A negative index means no tab is selected, as after the last tab is removed, so
            // listeners are told null.
            fireDesktopPanelSelected(index < 0 ? null : panels.get(index));
        });
    }

    @Override
    public JComponent getDesktopComponent() {
        return splitPane;
    }

    @Override
    public boolean isActiveDesktop() {
        return splitPane.isShowing();
    }

    @Override
    public DesktopPanel showDesktopPanel(ModelItem modelItem) {
        DesktopPanel desktopPanel = getDesktopPanel(modelItem);
        if (desktopPanel == null) {
            PanelBuilder<ModelItem> panelBuilder = panelBuilderRegistry.getPanelBuilder(modelItem);
            // Without a builder, or with one that makes no desktop panel for this item, nothing is
            // shown and null is returned.
            if (panelBuilder == null || !panelBuilder.hasDesktopPanel()) {
                return null;
            }
            desktopPanel = panelBuilder.buildDesktopPanel(modelItem);
            // Listeners hear of the creation first; the selection event follows from the change
            // listener when the overload below selects the tab.
            fireDesktopPanelCreated(desktopPanel);
        }
        return showDesktopPanel(desktopPanel);
    }

    @Override
    public DesktopPanel showDesktopPanel(DesktopPanel desktopPanel) {
        int index = panels.indexOf(desktopPanel);
        if (index < 0) {
            // The panel goes into the list before its tab. Adding the first tab to an empty
            // JTabbedPane selects it and fires the change listener, which then looks the panel up
            // by index.
            panels.add(desktopPanel);
            tabs.addTab(desktopPanel.getTitle(), desktopPanel.getIcon(), desktopPanel.getComponent(), desktopPanel.getDescription());
            // The new tab is appended last, so its index is the list's last index.
            index = panels.size() - 1;
        }
        tabs.setSelectedIndex(index);
        return desktopPanel;
    }

    @Override
    public boolean hasDesktopPanel(ModelItem modelItem) {
        return getDesktopPanel(modelItem) != null;
    }

    @Override
    public DesktopPanel getDesktopPanel(ModelItem modelItem) {
        for (DesktopPanel desktopPanel : panels) {
            // Matches by identity and returns the first open panel whose model item is this very
            // object. A null item matches a panel that has none.
            if (desktopPanel.getModelItem() == modelItem) {
                return desktopPanel;
            }
        }
        return null;
    }

    @Override
    public DesktopPanel[] getDesktopPanels() {
        return panels.toArray(new DesktopPanel[0]);
    }

    @Override
    public boolean closeDesktopPanel(DesktopPanel desktopPanel) {
        int index = panels.indexOf(desktopPanel);
        // A panel that is not open, or that refuses in onClose, stays where it is; passing true
        // lets it refuse.
        if (index < 0 || !desktopPanel.onClose(true)) {
            return false;
        }
        // List entry and tab are removed at the same index so they stay aligned. Removing the
        // selected tab fires the change listener with the new selection.
        panels.remove(index);
        tabs.removeTabAt(index);
        fireDesktopPanelClosed(desktopPanel);
        return true;
    }

    @Override
    public boolean closeDesktopPanel(ModelItem modelItem) {
        DesktopPanel desktopPanel = getDesktopPanel(modelItem);
        return desktopPanel != null && closeDesktopPanel(desktopPanel);
    }

    @Override
    public boolean closeAll() {
        // Iterates over a copy, because closing shrinks panels. It stops at the first panel that
        // refuses, leaving that panel and the rest open.
        for (DesktopPanel desktopPanel : getDesktopPanels()) {
            if (!closeDesktopPanel(desktopPanel)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void minimize(DesktopPanel desktopPanel) {
        int index = panels.indexOf(desktopPanel);
        // Only the selected panel loses the selection, and only when another panel exists. Tab 0
        // hands over to tab 1, any other tab to the one before it, e.g. minimizing tab 3 selects
        // tab 2. Nothing is removed.
        if (index >= 0 && tabs.getSelectedIndex() == index && panels.size() > 1) {
            tabs.setSelectedIndex(index == 0 ? 1 : index - 1);
        }
    }

    @Override
    public void maximize(DesktopPanel desktopPanel) {
        showDesktopPanel(desktopPanel);
        // The inspector is set aside, not removed, so showInspectors can bring it back.
        hideInspectors();
    }

    @Override
    public ActionList getActions() {
        return new DefaultActionList();
    }

    /**
     * Moves the open panels of model items to the new desktop.
     */
    @Override
    public void transferTo(SoapUIDesktop newDesktop) {
        for (DesktopPanel desktopPanel : getDesktopPanels()) {
            ModelItem modelItem = desktopPanel.getModelItem();
            // A panel moves only if it closes here and has a model item. The new desktop rebuilds
            // it from that item, so a panel without an item is closed and not carried over.
            if (closeDesktopPanel(desktopPanel) && modelItem != null) {
                newDesktop.showDesktopPanel(modelItem);
            }
        }
    }

    @Override
    public void moduleUIPrefsChanged() {
        // Rereads title and icon for each tab, relying on tab i showing panel i.
        for (int i = 0; i < panels.size(); i++) {
            tabs.setTitleAt(i, panels.get(i).getTitle());
            tabs.setIconAt(i, panels.get(i).getIcon());
        }
    }

    @Override
    public void addInspector(String uniqueName, String name) {
        // one inspector area: it appears when its content is set
    }

    @Override
    public void setInspectorContent(String uniqueName, JComponent component) {
        // uniqueName is ignored: any content replaces the single inspector area.
        splitPane.setRightComponent(component);
        // A proportional divider location is computed from the pane's width when it runs, so it is
        // queued on the event thread. At 0.7 the divider sits at 70% of that width.
        UISupport.invokeLater(() -> splitPane.setDividerLocation(0.7));
    }

    @Override
    public void removeInspector(String uniqueName) {
        splitPane.setRightComponent(null);
    }

    @Override
    public void hideInspectors() {
        // Saves the current right component, which is null when none is shown.
        savedInspector = (JComponent) splitPane.getRightComponent();
        splitPane.setRightComponent(null);
    }

    @Override
    public void showInspectors() {
        if (savedInspector != null) {
            // Going through setInspectorContent places the divider again at 70%.
            setInspectorContent(null, savedInspector);
        }
    }

    @Override
    public boolean areInspectorsVisible() {
        return splitPane.getRightComponent() != null;
    }

    @Override
    public boolean hasInspectors() {
        // True while an inspector is shown or while one is set aside by hideInspectors.
        return areInspectorsVisible() || savedInspector != null;
    }
}
