/*
 * Hosts a content component in a split pane beside a collapsible area of inspector panels,
 * switched by a CardLayout, with a tab row (BOTTOM layout) or a vertical stack of side tabs (LEFT
 * or RIGHT layouts) to pick one. Registering an inspector adds a tab and subscribes to its
 * enabled, visible and title changes, which are applied later on the Swing event thread. Pressing
 * the tab of the open inspector collapses the area, while pressing another goes through
 * showInspector, which deactivates the old inspector, shows the new card and restores the saved
 * divider position. Two maps tie tab indexes to inspectors and are rebuilt when an inspector is
 * hidden or shown.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.welvitro.ready.ui.components.designkit.tabs.LeftSBTabComponent;
import com.welvitro.ready.ui.components.designkit.tabs.SBTabbedPane;
import com.welvitro.ready.ui.components.designkit.tabs.TabbedPaneType;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class JInspectorPanelImplPro extends SBPanel implements JInspectorPanelInternal, PropertyChangeListener {
    /**
     * Sentinel for lastDividerLocation meaning no pixel position has been saved by a collapse yet,
     * so the first open uses the proportional default.
     */
    public static final int UNKNOWN_DIVIDER_LOCATION = -1;

    private final JSplitPane splitPane;
    /**
     * Fraction of the split pane's size at which the divider sits, measured from the top or left
     * edge; a float argument widens to JSplitPane's double overload, so it is proportional rather
     * than pixels.
     */
    private float defaultDividerLocation = 0.25f;
    private JPanel inspectorCards;
    private List<Inspector> inspectors = new ArrayList<>();
    /**
     * Tab index of each inspector in the tabbed pane, or -1 once refreshTabs has left it out as
     * hidden; no entries exist in side-tab layouts.
     */
    private Map<Inspector, Integer> inspectorIndexes = new HashMap<>();
    /**
     * Reverse lookup from tab index to inspector, used to resolve a clicked tab and to recover the
     * selected inspector during refreshTabs.
     */
    private Map<Integer, Inspector> inspectorsByIndex = new HashMap<>();
    /**
     * Filled only in LEFT and RIGHT layouts.
     */
    private Map<Inspector, LeftSBTabComponent> sideTabs = new HashMap<>();
    /**
     * Inspectors excluded from the tab row when refreshTabs rebuilds it.
     */
    private Set<Inspector> hiddenInspectors = new HashSet<>();
    /**
     * Inspector whose card is shown, or null while the inspector area is collapsed.
     */
    public Inspector currentInspector;

    /**
     * Pixel divider position captured when the area collapses and reused when it next opens.
     */
    private int lastDividerLocation = UNKNOWN_DIVIDER_LOCATION;
    /**
     * LEFT and RIGHT use side tabs; every other value takes the tabbed-pane path in
     * registerInspector.
     */
    private final int layoutType;
    /**
     * Created only for BOTTOM layout and sidePanel only for LEFT or RIGHT, so the other stays
     * null; hence the null checks throughout.
     */
    private SBTabbedPane tabbedPane;
    private JPanel sidePanel;

    public JInspectorPanelImplPro(JComponent contentComponent) {
        this(contentComponent, SwingConstants.BOTTOM, null);
    }

    public JInspectorPanelImplPro(JComponent contentComponent, int layoutType) {
        this(contentComponent, layoutType, null);
    }

    public JInspectorPanelImplPro(JComponent contentComponent, JLabel extraLabel) {
        this(contentComponent, SwingConstants.BOTTOM, extraLabel);
    }

    /**
     * The inspector area starts hidden and the divider disabled, so the content fills the whole
     * split pane until an inspector is opened.
     */
    public JInspectorPanelImplPro(JComponent contentComponent, int layoutType, JLabel helpButton) {
        super(new BorderLayout());

        this.layoutType = layoutType;

        inspectorCards = new SBPanel(new CardLayout());
        inspectorCards.setBorder(null);
        inspectorCards.setVisible(false);

        // A horizontal split places the two children side by side, matching a side tab column.
        if (layoutType == SwingConstants.LEFT || layoutType == SwingConstants.RIGHT) {
            splitPane = UISupport.createHorizontalSplit();
        } else {
            splitPane = UISupport.createVerticalSplit();
        }

        splitPane.setContinuousLayout(true);

        if (layoutType == SwingConstants.BOTTOM) {
            SBTabbedPane toolbar = createTabbedPane();
            splitPane.setTopComponent(contentComponent);
            splitPane.setBottomComponent(inspectorCards);
            // The top component gets 80% of any extra space, so on resize the content grows while
            // the inspector area mostly keeps its size.
            splitPane.setResizeWeight(0.8);

            // With a help label, the tab row and the label are stacked in one wrapper at the
            // bottom edge, the label 16 pixels below the tabs.
            if (helpButton != null) {
                JPanel inspectorTabs = new SBPanel(new BorderLayout());
                inspectorTabs.add(toolbar, BorderLayout.NORTH);

                JPanel glueFiller = new SBPanel(new BorderLayout());
                glueFiller.setBorder(BorderFactory.createEmptyBorder(16, 0, 0, 0));
                glueFiller.add(helpButton, BorderLayout.CENTER);

                inspectorTabs.add(glueFiller, BorderLayout.SOUTH);
                add(inspectorTabs, BorderLayout.SOUTH);
            } else {
                add(toolbar, BorderLayout.SOUTH);
            }
        } else if (layoutType == SwingConstants.LEFT) {
            JPanel toolbar = createSidePanel();
            splitPane.setRightComponent(contentComponent);
            splitPane.setLeftComponent(inspectorCards);
            // Here the inspector area is the left child, so 0.2 again gives most extra space to
            // the content on the right.
            splitPane.setResizeWeight(0.2);

            add(toolbar, BorderLayout.WEST);
            if (helpButton != null) {
                add(helpButton, BorderLayout.SOUTH);
            }
        } else if (layoutType == SwingConstants.RIGHT) {
            JPanel toolbar = createSidePanel();
            splitPane.setLeftComponent(contentComponent);
            splitPane.setRightComponent(inspectorCards);
            splitPane.setResizeWeight(0.8);

            add(toolbar, BorderLayout.EAST);
            if (helpButton != null) {
                add(helpButton, BorderLayout.SOUTH);
            }
        }

        // Collapses the divider to zero width while no inspector is open.
        setDividerEnabled(false);

        add(splitPane, BorderLayout.CENTER);
    }

    private SBTabbedPane createTabbedPane() {
        tabbedPane = new SBTabbedPane(TabbedPaneType.HORIZONTAL, 3, 1);
        tabbedPane.setOpaque(false);

        // Opening and closing are driven by this press handler rather than by tab selection, which
        // is what lets a press on the already selected tab collapse the area.
        tabbedPane.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                onTabMousePressed(event);
            }
        });

        return tabbedPane;
    }

    private void onTabMousePressed(MouseEvent event) {
        // indexAtLocation yields -1 for a press outside any tab, such as empty space in the tab
        // row.
        int index = tabbedPane.indexAtLocation(event.getX(), event.getY());
        if (index < 0) {
            return;
        }

        Inspector inspector = getInspectorAt(index);
        if (inspector == null || !inspector.isEnabled()) {
            return;
        }

        // Toggle: pressing the tab of the inspector already on show closes the area; any other
        // enabled tab opens its inspector.
        if (inspectorCards.isVisible() && currentInspector == inspector) {
            deactivate();
        } else {
            showInspector(inspector);
        }

    }

    private JPanel createSidePanel() {
        sidePanel = new JPanel();
        // Y_AXIS stacks side tabs top to bottom in registration order.
        sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
        sidePanel.setOpaque(false);

        return sidePanel;
    }

    private Inspector getInspectorAt(int index) {
        return inspectorsByIndex.get(index);
    }

    public float getDefaultDividerLocation() {
        return defaultDividerLocation;
    }

    /**
     * Also moves the divider immediately, even while the inspector area is hidden.
     */
    public void setDefaultDividerLocation(float defaultDividerLocation) {
        this.defaultDividerLocation = defaultDividerLocation;
        setResetDividerLocation();
    }

    /**
     * The component is not added as a card here; showInspector adds it through addToCards on first
     * show.
     */
    @Override
    public <T extends Inspector> T addLazyInspector(T inspector) {
        return registerInspector(inspector, false);
    }

    public <T extends Inspector> T addInspector(T inspector) {
        return registerInspector(inspector, true);
    }

    /**
     * Shared registration path; the listener is what keeps tab enabled state, visibility and
     * titles in step with the inspector.
     */
    private <T extends Inspector> T registerInspector(T inspector, boolean addToCards) {
        inspectors.add(inspector);
        inspector.addPropertyChangeListener(this);

        if (addToCards) {
            addToCards(inspector);
        }

        if (layoutType == SwingConstants.LEFT || layoutType == SwingConstants.RIGHT) {
            addSideTab(inspector);
        } else {
            addToTabbedPane(inspector);
        }

        repaint();
        return inspector;
    }

    /**
     * Clears any selection the addition produced while nothing is open, so no tab looks selected
     * over a collapsed area.
     */
    private void addToTabbedPane(Inspector inspector) {
        addTab(inspector);

        if (currentInspector == null) {
            tabbedPane.setSelectedIndex(-1);
        }
        tabbedPane.invalidate();
    }

    /**
     * Tabs are appended, so the new index is tab count minus one; e.g. a third tab gets index 2,
     * stored in both maps, and starts disabled if the inspector is.
     */
    private void addTab(Inspector inspector) {
        tabbedPane.addTab(inspector.getTitle(), inspector.getIcon(), null, inspector.getDescription());
        int index = tabbedPane.getTabCount() - 1;
        inspectorIndexes.put(inspector, index);
        inspectorsByIndex.put(index, inspector);
        tabbedPane.setEnabledAt(index, inspector.isEnabled());
    }

    private void addSideTab(final Inspector inspector) {
        LeftSBTabComponent tab = new LeftSBTabComponent(inspector.getTitle(), inspector.getDescription());
        tab.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // Each side tab captures its own inspector, so no index lookup is needed on press.
        tab.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                onSideTabPressed(inspector);
            }
        });

        sideTabs.put(inspector, tab);

        sidePanel.add(tab);
        sidePanel.revalidate();
    }

    /**
     * Same toggle rule as onTabMousePressed for side tabs: disabled inspectors ignore presses.
     */
    private void onSideTabPressed(Inspector inspector) {
        if (!inspector.isEnabled()) {
            return;
        }

        if (inspectorCards.isVisible() && currentInspector == inspector) {
            deactivate();
        } else {
            showInspector(inspector);
        }
    }

    /**
     * Adds the inspector's component as a card named by its inspector id, and only once, since a
     * component already parented to the cards is skipped; called on every show, so it is cheap
     * after the first time. For an AssertionsPanel whose inspector already has a tab index, the
     * tabbed pane is registered as opener under the model item id plus "_AssertionsPanel".
     */
    private <T extends Inspector> void addToCards(T inspector) {
        final JComponent com = inspector.getComponent();
        if (com.getParent() != inspectorCards) {
            inspectorCards.add(com, inspector.getInspectorId());

            if (com instanceof AssertionsPanel) {
                String modelItemId = ((AssertionsPanel) com).getAssertable().getModelItem().getId();
                Integer index = inspectorIndexes.get(inspector);
                if (index != null) {
                    EntryRegistry.registerOpener(modelItemId + "_" + "AssertionsPanel", tabbedPane);
                }
            }
        }
    }

    /**
     * Linear search in registration order; returns the first match or null.
     */
    public Inspector getInspector(String id) {
        for (Inspector inspector : inspectors) {
            if (inspector.getInspectorId().equals(id)) {
                return inspector;
            }
        }

        return null;
    }

    /**
     * Same linear search keyed on title; with duplicate titles the earliest registered wins.
     */
    public Inspector getInspectorByTitle(String title) {
        for (Inspector inspector : inspectors) {
            if (inspector.getTitle().equals(title)) {
                return inspector;
            }
        }

        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other property names are ignored; the three handled ones are applied through invokeLater
        // so tab changes run on the event dispatch thread whatever thread fired the event.
        if (evt.getPropertyName().equals(Inspector.ENABLED_PROPERTY)
                || evt.getPropertyName().equals(EditorInspector.VISIBLE_PROPERTY)
                || evt.getPropertyName().equals(Inspector.TITLE_PROPERTY)) {
            SwingUtilities.invokeLater(new PropertyChangeHandler(evt));
        }
    }

    /**
     * Applies one queued inspector property change to whichever tab representation the layout has,
     * tabbed pane or side tab.
     */
    private class PropertyChangeHandler implements Runnable {
        private final PropertyChangeEvent evt;

        public PropertyChangeHandler(PropertyChangeEvent evt) {
            this.evt = evt;
        }

        @Override
        public void run() {
            Inspector inspector = (Inspector) evt.getSource();
            // Null for inspectors without a tab (side layouts) and -1 for hidden ones, so every
            // tab update checks the index against the current tab count first.
            Integer index = inspectorIndexes.get(inspector);

            if (evt.getPropertyName().equals(Inspector.ENABLED_PROPERTY)) {
                if (index != null && index >= 0 && tabbedPane != null && index < tabbedPane.getTabCount()) {
                    tabbedPane.setEnabledAt(index, (Boolean) evt.getNewValue());
                }

                LeftSBTabComponent sideTab = sideTabs.get(inspector);
                if (sideTab != null) {
                    sideTab.setEnabled((Boolean) evt.getNewValue());
                }

            } else if (evt.getPropertyName().equals(EditorInspector.VISIBLE_PROPERTY)) {
                // Goes through setInspectorVisible so hiding the open inspector collapses it and
                // the tab row is rebuilt.
                setInspectorVisible(inspector, (Boolean) evt.getNewValue());
            } else if (evt.getPropertyName().equals(Inspector.TITLE_PROPERTY)) {
                String title = (String) evt.getNewValue();
                if (index != null && index >= 0 && tabbedPane != null && index < tabbedPane.getTabCount()) {
                    tabbedPane.setTitleAt(index, title);
                }

                LeftSBTabComponent sideTab = sideTabs.get(inspector);
                if (sideTab != null) {
                    sideTab.setTitle(title);
                }
            }
        }
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Unsubscribes and releases every inspector, then empties all maps and containers, leaving the
     * split pane without children.
     */
    public void release() {
        for (Inspector inspector : inspectors) {
            inspector.removePropertyChangeListener(this);
            inspector.release();
        }

        inspectors.clear();
        inspectorCards.removeAll();

        if (tabbedPane != null) {
            tabbedPane.removeAll();
        }

        if (sidePanel != null) {
            sidePanel.removeAll();
        }

        inspectorIndexes.clear();
        inspectorsByIndex.clear();
        hiddenInspectors.clear();
        sideTabs.clear();
        splitPane.removeAll();
    }

    @Override
    public Component getContentComponent() {
        return splitPane.getTopComponent();
    }

    public List<Inspector> getInspectors() {
        return inspectors;
    }

    public Inspector getCurrentInspector() {
        return currentInspector;
    }

    /**
     * Only toggles the card area; the current inspector, divider and tab selection are left as
     * they are.
     */
    @Override
    public void setInspectorsVisible(boolean visible) {
        inspectorCards.setVisible(visible);
    }

    public void setInspectorVisible(Inspector inspector, boolean visible) {
        // Hiding the inspector on show collapses the area first, so no card stays visible for a
        // hidden tab.
        if (!visible && inspector == currentInspector) {
            activate(null);
        }

        // Captured before the set is updated so the check below can tell whether the hidden state
        // flipped.
        boolean isHidden = hiddenInspectors.contains(inspector);

        if (visible) {
            hiddenInspectors.remove(inspector);
        } else {
            hiddenInspectors.add(inspector);
        }

        // rebuild the tabs only when the hidden state actually changed
        if (visible == isHidden) {
            refreshTabs();
        }

        LeftSBTabComponent tab = sideTabs.get(inspector);
        if (tab != null) {
            // A side tab is shown only when the inspector is both visible and enabled.
            tab.setVisible(visible && inspector.isEnabled());
        }

    }

    /**
     * Rebuilds every tab from the inspectors list in order, skipping hidden ones, so indexes
     * become contiguous again; e.g. A, B, C with B hidden gives A=0, C=1 and B=-1.
     */
    private void refreshTabs() {
        if (tabbedPane == null) {
            return;
        }

        // Selection is remembered by inspector, not index, because indexes change in the rebuild.
        int selectedIndex = tabbedPane.getSelectedIndex();
        Inspector selectedInspector = selectedIndex >= 0 ? inspectorsByIndex.get(selectedIndex) : null;

        tabbedPane.removeAll();

        inspectorIndexes.clear();
        inspectorsByIndex.clear();

        for (Inspector inspector : inspectors) {
            if (!hiddenInspectors.contains(inspector)) {
                addTab(inspector);
            } else {
                inspectorIndexes.put(inspector, -1);
            }
        }

        if (selectedInspector != null && !hiddenInspectors.contains(selectedInspector)) {
            Integer newSelectedIndex = inspectorIndexes.get(selectedInspector);
            if (newSelectedIndex != null && newSelectedIndex >= 0) {
                tabbedPane.setSelectedIndex(newSelectedIndex);
            }
        } else if (tabbedPane.getTabCount() > 0) {
            tabbedPane.setSelectedIndex(-1);
        }

        tabbedPane.invalidate();
        tabbedPane.repaint();
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        if (tabbedPane != null) {
            tabbedPane.setVisible(visible);
        }

        if (sidePanel != null) {
            sidePanel.setVisible(visible);
        }
    }

    public double getResizeWeight() {
        return splitPane.getResizeWeight();
    }

    public void setResizeWeight(double resizeWeight) {
        splitPane.setResizeWeight(resizeWeight);
    }

    public int getDividerLocation() {
        return splitPane.getDividerLocation();
    }

    /**
     * Reapplies the proportional default rather than the saved pixel position.
     */
    public void setResetDividerLocation() {
        splitPane.setDividerLocation(defaultDividerLocation);
    }

    public void setDividerLocation(int location) {
        splitPane.setDividerLocation(location);
    }

    /**
     * Matches on title and activates the first hit; an unknown title does nothing.
     */
    public void setCurrentInspector(String inspectorTitle) {
        for (Inspector inspector : inspectors) {
            if (inspector.getTitle().equals(inspectorTitle)) {
                activate(inspector);
                return;
            }
        }
    }

    @Override
    public void deactivate() {
        activate(null);
    }

    public void activate(Inspector inspector) {
        // No-op when the inspector is already current, including deactivating with nothing open.
        if (inspector == currentInspector) {
            return;
        }

        showInspector(inspector);
    }

    /**
     * Switches the shown inspector; the old one is always deactivated and its side tab unselected
     * before anything else.
     */
    private void showInspector(Inspector inspector) {
        if (currentInspector != null) {
            currentInspector.deactivate();
            setSideTabSelected(currentInspector, false);
        }

        if (inspector == null) {
            currentInspector = null;
            // Saving the pixel divider position before hiding lets the next open restore where the
            // user left it.
            lastDividerLocation = splitPane.getDividerLocation();

            inspectorCards.setVisible(false);
            setDividerEnabled(false);
            // Lets the content reclaim the space the inspector area used.
            splitPane.resetToPreferredSizes();

            if (tabbedPane != null) {
                tabbedPane.setSelectedIndex(-1);
            }
        } else {
            // Null in side layouts and -1 for a hidden inspector, where setSelectedIndex(-1)
            // clears the tab selection.
            Integer index = inspectorIndexes.get(inspector);

            currentInspector = inspector;

            if (index != null && tabbedPane != null) {
                tabbedPane.setSelectedIndex(index);
            }

            setSideTabSelected(inspector, true);
            // First show of a lazily added inspector puts its component into the cards here.
            addToCards(inspector);

            // The divider is only repositioned when the area was closed; switching between
            // inspectors while open keeps the current divider.
            if (!inspectorCards.isVisible()) {
                inspectorCards.setVisible(true);

                if (lastDividerLocation == UNKNOWN_DIVIDER_LOCATION) {
                    splitPane.setDividerLocation(defaultDividerLocation);
                } else {
                    splitPane.setDividerLocation(lastDividerLocation);
                }
            }

            ((CardLayout) inspectorCards.getLayout()).show(inspectorCards, inspector.getInspectorId());
            // Activated only after its card is visible and currentInspector is set.
            currentInspector.activate();
            setDividerEnabled(true);
        }

    }

    private void setSideTabSelected(Inspector inspector, boolean state) {
        LeftSBTabComponent tab = sideTabs.get(inspector);

        if (tab != null) {
            tab.setSelected(state);
        }
    }

    public void setContentComponent(JComponent component) {
        splitPane.setTopComponent(component);
    }

    /**
     * Removes an inspector, collapsing the area first if it is the one on show.
     */
    public void removeInspector(Inspector inspector) {
        if (currentInspector == inspector) {
            deactivate();
        }

        inspector.release();

        inspectors.remove(inspector);
        Integer index = inspectorIndexes.get(inspector);
        if (index == null || index < 0 || tabbedPane == null) {
            inspectorIndexes.remove(inspector);
        } else {

            tabbedPane.removeTabAt(index);

            inspectorIndexes.remove(inspector);
            // Tabs after the removed one shift left, so their stored indexes drop by one; e.g.
            // removing tab 1 of tabs 0, 1, 2 turns index 2 into 1.
            for (Map.Entry<Inspector, Integer> entry : inspectorIndexes.entrySet()) {
                if (entry.getValue() > index) {
                    entry.setValue(entry.getValue() - 1);
                }
            }
        }

        LeftSBTabComponent tab = sideTabs.get(inspector);

        if (tab != null && sidePanel != null) {
            sidePanel.remove(tab);
            sideTabs.remove(inspector);
            sidePanel.revalidate();
        }

        inspectorCards.remove(inspector.getComponent());

        if (tabbedPane != null) {
            tabbedPane.repaint();
        }

        if (sidePanel != null) {
            sidePanel.repaint();
        }
    }

    /**
     * Casts the split pane's UI to BasicSplitPaneUI to reach the divider; a divider size of 0
     * hides it entirely.
     */
    private void setDividerEnabled(boolean enabled) {
        ((BasicSplitPaneUI) splitPane.getUI()).getDivider().setEnabled(enabled);
        splitPane.setDividerSize(enabled ? GlobalStyles.SplitPane.DEFAULT_DIVIDER_SIZE : 0);
    }

    /**
     * Null in LEFT and RIGHT layouts, where no tabbed pane is built.
     */
    public SBTabbedPane getToolBar() {
        return tabbedPane;
    }
}
