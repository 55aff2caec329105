/*
 * A vertical split pane keeps a content component on top and, below it, a nested vertical split
 * that holds at most two collapsible inspector entries. The outer divider is shown and movable
 * only while some inspector is expanded and inspectors are visible; the inner divider only while
 * both entries are expanded. The activate and deactivate overrides on each entry call
 * applyDividerState, updateSplitLayout and captureExpansionState, so the divider positions and
 * expansion flags in the fields follow the UI. saveState writes those fields to Settings under
 * id-based keys and loadState reads them back; loaded expansion flags only affect entries added
 * afterwards, because addInspector reads them when it places a new entry.
 */
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.splitpane.ReadyApiSplitPane;
import com.eviware.soapui.ui.InspectorEntry;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

import org.apache.commons.lang3.StringUtils;

/**
 * Panel that contains two inspectors in a vertical split pane, each of which
 * can be collapsed to display only their title panel, or expanded to show both.
 * <p>
 * Always manages two inspector entries, and when inspectors are added, they are
 * added in turn until two have been added, so the third call will return null.
 */
public class ExpandableSplitPanel extends ReadyApiSplitPane implements JInspectorPanel, PropertyChangeListener {
    private static final float defaultResizeWeight = 0.5f;
    public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder();
    private static final Border LINE_BORDER = BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR, 1);
    private static final Border TOP_MATTE_BORDER = BorderFactory.createMatteBorder(1, 1, 0, 1, GlobalStyles.Borders.DEFAULT_COLOR);
    private static final Border SIDE_MATTE_BORDER = BorderFactory.createMatteBorder(0, 1, 0, 1, GlobalStyles.Borders.DEFAULT_COLOR);

    /**
     * Marks a divider position that has not been recorded yet. applyDividerState then falls back
     * to defaultDividerLocation, and updateSplitLayout falls back to an even split.
     */
    private static final int NO_LOCATION = -1;
    /**
     * The key templates are filled with the id, and with index 0 where there is a second
     * placeholder, then upper-cased. For example, id "req" gives REQ_MAIN_SPLITTER_LOCATION and
     * REQ_EXPANDABLE_SPLITTER_0_LOCATION.
     */
    private static final String MAIN_SPLITTER_LOCATION_KEY = "%s_MAIN_SPLITTER_LOCATION";
    private static final String EXPANDABLE_SPLITTER_LOCATION_KEY = "%s_EXPANDABLE_SPLITTER_%s_LOCATION";

    private static final String TOP_PANEL_EXPANDED_KEY = "%s_TOP_PANEL_%s_EXPANDED";
    private static final String BOTTOM_PANEL_EXPANDED_KEY = "%s_BOTTOM_PANEL_%s_EXPANDED";

    private static final int COLLAPSED_HEADER_HEIGHT = 28;
    private static final int HEADER_HEIGHT = 28;
    /**
     * A saved inner divider position is reused only if it leaves at least this many pixels below
     * it. With an inner split height of 400, positions up to 318 are kept; 350 falls back to half.
     */
    private static final int MIN_BOTTOM_PANE_MARGIN = 82;
    private final List<InspectorEntry> inspectorEntries = new ArrayList<>();
    private final JSplitPane verticalSplit;
    private final BasicSplitPaneDivider divider;
    private final JPanel topPanel;
    private final JPanel bottomPanel;
    private InspectorEntry topEntry = null;
    private InspectorEntry bottomEntry = null;
    private boolean inspectorsVisible = true;
    /**
     * The outer divider position in pixels, recorded only while an inspector is expanded and
     * visible, so that collapsing does not overwrite it.
     */
    private int mainDividerLocation = NO_LOCATION;
    /**
     * The inner divider position in pixels, recorded only while both entries are expanded.
     */
    private int expandableDividerLocation = NO_LOCATION;
    /**
     * The remembered expansion states, copied from the entries by captureExpansionState or loaded
     * from settings. addInspector uses them to re-expand a newly placed entry.
     */
    private boolean topPanelExpanded = false;
    private boolean bottomPanelExpanded = false;
    /**
     * A proportional location, not pixels, applied when no outer position has been remembered.
     */
    private float defaultDividerLocation = 0.6f;

    public ExpandableSplitPanel(JComponent contentComponent) {
        super(JSplitPane.VERTICAL_SPLIT);
        topPanel = new SBPanel(new BorderLayout());
        topPanel.setBorder(EMPTY_BORDER);

        bottomPanel = new SBPanel(new BorderLayout());
        bottomPanel.setBorder(EMPTY_BORDER);

        verticalSplit = UISupport.createVerticalSplit();
        verticalSplit.setResizeWeight(defaultResizeWeight);
        verticalSplit.setTopComponent(topPanel);
        verticalSplit.setBottomComponent(bottomPanel);
        verticalSplit.setBorder(EMPTY_BORDER);

        // The cast relies on the nested split pane's first child being its basic divider.
        divider = (BasicSplitPaneDivider) verticalSplit.getComponent(0);
        divider.setBorder(EMPTY_BORDER);

        setTopComponent(contentComponent);
        setBottomComponent(verticalSplit);
        // Extra height goes entirely to the content component, so the inspector area keeps its
        // size when the window grows.
        setResizeWeight(1);

        // Stores divider moves, such as user drags, into mainDividerLocation, subject to the
        // guards in onDividerLocationChanged.
        addPropertyChangeListener(DIVIDER_LOCATION_PROPERTY,
                event -> onDividerLocationChanged((Integer) event.getNewValue()));

        // No entries exist yet, so both dividers start hidden and disabled.
        applyDividerState();
        updateSplitLayout();
    }

    /**
     * Moves caused by collapsing or hiding, such as resetToPreferredSizes in applyDividerState,
     * are filtered out here. This keeps the last expanded position available for the next
     * expansion.
     */
    private void onDividerLocationChanged(int value) {
        boolean topExpanded = topEntry != null && topEntry.isExpanded();
        boolean bottomExpanded = bottomEntry != null && bottomEntry.isExpanded();
        if (!topExpanded && !bottomExpanded) {
            // Ignore updates when all inspectors are collapsed.
            return;
        }
        if (!inspectorsVisible) {
            // Ignore location updates when inspectors are not visible.
            return;
        }
        mainDividerLocation = value;
    }

    private boolean hasExpandedInspector() {
        return inspectorEntries.stream().anyMatch(InspectorEntry::isExpanded);
    }

    private void rememberDividerLocation() {
        if (hasExpandedInspector() && inspectorsVisible) {
            mainDividerLocation = getDividerLocation();
        }
    }

    /**
     * Expanded and visible: the divider is restored to the remembered pixel position or to the
     * default proportion. Otherwise the pane shrinks to preferred sizes with a zero-size, disabled
     * divider, so the collapsed headers cannot be dragged.
     */
    private void applyDividerState() {
        if (hasExpandedInspector() && inspectorsVisible) {
            setEnabled(true);
            setDividerSize(GlobalStyles.SplitPane.DEFAULT_DIVIDER_SIZE);
            if (mainDividerLocation == NO_LOCATION) {
                setDividerLocation(defaultDividerLocation);
            } else {
                setDividerLocation(mainDividerLocation);
            }
        } else {
            resetToPreferredSizes();
            setEnabled(false);
            setDividerSize(0);
        }
    }

    /**
     * The inner position is read only while the inner split is enabled, meaning both entries were
     * expanded. This prevents a collapsed layout from replacing a useful saved position.
     */
    private void captureExpansionState() {
        if (topEntry != null) {
            topPanelExpanded = topEntry.isExpanded();
        }
        if (bottomEntry != null) {
            bottomPanelExpanded = bottomEntry.isExpanded();
        }
        if (verticalSplit.isEnabled()) {
            expandableDividerLocation = verticalSplit.getDividerLocation();
        }
    }

    private void updateBorders() {
        MatteBorder matteBorder = BorderFactory.createMatteBorder(1, 0, 0, 0,
                UIManager.getColor("global.styles.border"));
        topPanel.setBorder(matteBorder);
        bottomPanel.setBorder(matteBorder);
    }

    /**
     * Resize weight decides who gets extra height. When both entries are expanded it is split
     * evenly. When only the top is expanded, the top gets all of it. Otherwise the bottom gets it.
     */
    private void updateSplitLayout() {
        boolean topExpanded = topEntry != null && topEntry.isExpanded();
        boolean bottomExpanded = bottomEntry != null && bottomEntry.isExpanded();
        boolean splitNeeded = topExpanded && bottomExpanded;

        verticalSplit.setEnabled(splitNeeded);
        updateBorders();

        if (splitNeeded) {
            verticalSplit.setResizeWeight(defaultResizeWeight);
        } else if (topExpanded) {
            verticalSplit.setResizeWeight(1);
        } else {
            verticalSplit.setResizeWeight(0);
        }

        if (splitNeeded) {
            boolean fitsInWindow = expandableDividerLocation <= verticalSplit.getHeight() - MIN_BOTTOM_PANE_MARGIN;
            if (expandableDividerLocation != NO_LOCATION && fitsInWindow) {
                verticalSplit.setDividerLocation(expandableDividerLocation);
            } else {
                // Passing the float weight selects the proportional overload, placing the divider
                // at half the height.
                verticalSplit.setDividerLocation(defaultResizeWeight);
            }
        } else {
            verticalSplit.resetToPreferredSizes();
            // Disabled again after the reset, so the collapsed inner split stays fixed.
            verticalSplit.setEnabled(false);
        }

        verticalSplit.setDividerSize(splitNeeded ? GlobalStyles.SplitPane.DEFAULT_DIVIDER_SIZE : 0);
    }

    /**
     * Keys that are missing yield -1 (no location) and false (collapsed). Stored longs are
     * narrowed to int.
     */
    public void loadState(Settings settings, String id) {
        mainDividerLocation = (int) settings.getLong(String.format(MAIN_SPLITTER_LOCATION_KEY, id).toUpperCase(),
                NO_LOCATION);
        expandableDividerLocation = (int) settings
                .getLong(String.format(EXPANDABLE_SPLITTER_LOCATION_KEY, id, 0).toUpperCase(), NO_LOCATION);
        topPanelExpanded = settings.getBoolean(String.format(TOP_PANEL_EXPANDED_KEY, id, 0).toUpperCase(), false);
        bottomPanelExpanded = settings.getBoolean(String.format(BOTTOM_PANEL_EXPANDED_KEY, id, 0).toUpperCase(),
                false);
    }

    public void saveState(Settings settings, String id) {
        // Refreshes the fields from the live UI first; otherwise values changed since the last
        // capture would be lost.
        rememberDividerLocation();
        captureExpansionState();
        settings.setLong(String.format(MAIN_SPLITTER_LOCATION_KEY, id).toUpperCase(), mainDividerLocation);
        settings.setLong(String.format(EXPANDABLE_SPLITTER_LOCATION_KEY, id, 0).toUpperCase(),
                expandableDividerLocation);
        settings.setBoolean(String.format(TOP_PANEL_EXPANDED_KEY, id, 0).toUpperCase(), topPanelExpanded);
        settings.setBoolean(String.format(BOTTOM_PANEL_EXPANDED_KEY, id, 0).toUpperCase(), bottomPanelExpanded);
    }

    public void clearInspectors() {
        // The state is captured before hiding and removing entries, so that inspectors added later
        // can restore the same expansion and divider positions. Afterwards inspectors remain
        // hidden until setInspectorsVisible(true) is called.
        rememberDividerLocation();
        captureExpansionState();

        setInspectorsVisible(false);

        for (InspectorEntry entry : inspectorEntries) {
            entry.release();
        }
        inspectorEntries.clear();

        if (topEntry != null) {
            topPanel.remove(topEntry);
            topEntry = null;
            topPanel.revalidate();
            topPanel.repaint();
        }

        if (bottomEntry != null) {
            bottomPanel.remove(bottomEntry);
            bottomEntry = null;
            bottomPanel.revalidate();
            bottomPanel.repaint();
        }

        applyDividerState();
        updateSplitLayout();
    }

    public boolean hasInspectors() {
        return inspectorEntries.size() > 0;
    }

    public boolean isInspectorsVisible() {
        return inspectorsVisible;
    }

    /**
     * When hiding, the position is recorded first, because once inspectorsVisible is false the
     * guards stop recording it.
     */
    public void setInspectorsVisible(boolean visible) {
        if (!visible) {
            rememberDividerLocation();
        }
        inspectorsVisible = visible;
        verticalSplit.setVisible(inspectorsVisible);
        applyDividerState();
    }

    /**
     * Returns null once both slots are taken; otherwise the new entry fills the top slot, then the
     * bottom slot.
     */
    @Override
    public <T extends Inspector> T addInspector(T inspector) {
        if (topEntry != null && bottomEntry != null) {
            return null;
        }

        // In activate, the layout is updated before capturing, so the new expanded state is
        // recorded. In deactivate, the state is captured before the layout collapses, while the
        // inner split is still enabled and its divider position can be read.
        InspectorEntry newInspectorEntry = new InspectorEntry(inspector, EMPTY_BORDER, false, true, false) {
            @Override
            public void activate() {
                super.activate();
                applyDividerState();
                updateSplitLayout();
                captureExpansionState();
            }

            @Override
            public void deactivate() {
                super.deactivate();
                captureExpansionState();
                applyDividerState();
                updateSplitLayout();
            }
        };

        newInspectorEntry.setCollapsedHeaderBackgroundColor(GlobalStyles.NavigatorStyle.BACKGROUND_COLOR);
        newInspectorEntry.setHeaderBackgroundColor(GlobalStyles.NavigatorStyle.BACKGROUND_COLOR);

        // Only the most recently added entry carries the last-component border; every earlier
        // entry has it switched off.
        inspectorEntries.add(newInspectorEntry);
        int lastEntryIndex = inspectorEntries.size() - 1;
        inspectorEntries.get(lastEntryIndex).setLastComponentBorder(true);
        for (int i = lastEntryIndex - 1; i >= 0; i--) {
            inspectorEntries.get(i).setLastComponentBorder(false);
        }

        if (topEntry == null) {
            topEntry = newInspectorEntry;
            topPanel.add(topEntry, BorderLayout.CENTER);
            // Re-expands the entry if the remembered or loaded flag says this slot was expanded.
            if (topPanelExpanded) {
                topEntry.activate();
            }
        } else if (bottomEntry == null) {
            bottomEntry = newInspectorEntry;
            bottomPanel.add(bottomEntry, BorderLayout.CENTER);
            if (bottomPanelExpanded) {
                bottomEntry.activate();
            }
        }

        applyDividerState();
        updateSplitLayout();
        return inspector;
    }

    @Override
    public <T extends Inspector> T addLazyInspector(T inspector) {
        return addInspector(inspector);
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    /**
     * Expands the entry holding this exact instance, if it is collapsed. If no entry matches,
     * every expanded entry is collapsed instead.
     */
    @Override
    public void activate(Inspector inspector) {
        for (InspectorEntry entry : inspectorEntries) {
            if (entry.getInspector() == inspector) {
                if (!entry.isExpanded()) {
                    entry.activate();
                }
                return;
            }
        }

        deactivate();
    }

    public List<Inspector> getInspectors() {
        List<Inspector> result = new ArrayList<>();
        for (InspectorEntry entry : inspectorEntries) {
            result.add(entry.getInspector());
        }
        return result;
    }

    /**
     * When both entries are expanded, findAny may return either one.
     */
    @Override
    public Inspector getCurrentInspector() {
        Optional<InspectorEntry> expandedInspectorEntry = inspectorEntries.stream().filter(InspectorEntry::isExpanded)
                .findAny();
        return expandedInspectorEntry.isPresent() ? expandedInspectorEntry.get().getInspector() : null;
    }

    @Override
    public void setCurrentInspector(String inspectorId) {

    }

    @Override
    public void deactivate() {
        // Each entry's deactivate override also refreshes the flags and the divider layout.
        inspectorEntries.stream().filter(InspectorEntry::isExpanded).forEach(InspectorEntry::deactivate);
    }

    @Override
    public void removeInspector(Inspector inspector) {

    }

    @Override
    public void setContentComponent(JComponent component) {
        setTopComponent(component);
    }

    /**
     * A blank id returns null; otherwise the first entry with an equal inspector id wins.
     */
    @Override
    public Inspector getInspector(String inspectorId) {
        if (StringUtils.isBlank(inspectorId)) {
            return null;
        }

        for (InspectorEntry entry : inspectorEntries) {
            Inspector inspector = entry.getInspector();
            if (inspectorId.equals(inspector.getInspectorId())) {
                return inspector;
            }
        }

        return null;
    }

    public Inspector getInspectorByTitle(String title) {
        if (StringUtils.isBlank(title)) {
            return null;
        }

        for (InspectorEntry entry : inspectorEntries) {
            Inspector inspector = entry.getInspector();
            if (title.equals(inspector.getTitle())) {
                return inspector;
            }
        }

        return null;
    }

    /**
     * Collapses the entry before hiding it, so a hidden entry does not stay expanded. Showing it
     * again does not re-expand it.
     */
    public void setInspectorVisible(Inspector inspector, boolean visible) {
        for (InspectorEntry entry : inspectorEntries) {
            if (entry.getInspector() == inspector) {
                if (!visible) {
                    entry.deactivate();
                }
                entry.setVisible(visible);
                return;
            }
        }
    }

    public void setResetDividerLocation() {
        setDividerLocation(defaultDividerLocation);
    }

    /**
     * The new proportion is applied immediately and is also used later whenever no outer position
     * has been remembered.
     */
    @Override
    public void setDefaultDividerLocation(float dividerLocation) {
        this.defaultDividerLocation = dividerLocation;
        setResetDividerLocation();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {

    }

    /**
     * Releases every entry and removes all child components, including the content component.
     */
    @Override
    public void release() {
        inspectorEntries.forEach(InspectorEntry::release);
        inspectorEntries.clear();
        removeAll();
    }

    public Component getContentComponent() {
        return getTopComponent();
    }
}
