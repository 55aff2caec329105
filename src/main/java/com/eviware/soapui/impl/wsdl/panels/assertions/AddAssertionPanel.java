/*
 * Builds and runs the add-assertion dialog. The category mapping fills a one-column category list
 * on the left, and one group of assertion panels per category fills a scrolling list on the right.
 * Selecting a category scrolls the right list to that category's group. Text typed in the search
 * field goes to a filter listener that shares the group map, the category model and both views, so
 * it can hide groups and update counts. Clicking a panel selects it, and OK is enabled only when
 * the current assertable can take that assertion. OK or a double click adds the assertion, records
 * it as recently used and opens its configuration.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.functional.assertions.AssertionDialogStyle;
import com.welvitro.ready.util.search.ComponentMarker;
import com.welvitro.ready.util.search.SearchField;
import com.welvitro.ready.util.search.SearchStateListener;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for choosing which assertion to add to an assertable: the categories on the left, the
 * assertions of all categories on the right (selecting a category scrolls to it), and a search
 * field that filters them. OK (or a double click) adds the selected assertion and opens its
 * configuration.
 */
public class AddAssertionPanel extends SimpleDialog implements Releasable {
    private static final long serialVersionUID = 1L;

    /**
     * Names of the two cards of cardPanel: the empty card holds only a hint, and the assertions
     * card holds the search field and the list; buildContent shows the assertions card.
     */
    protected static final String EMPTY_CARD = "EMPTY";
    protected static final String ASSERTIONS_CARD = "ASSERTIONS";
    private static final String EMPTY_TEXT = "Select a source and property to see the assertions that apply";

    /**
     * May be null; isAssertionApplicable then returns false for every type, so every panel shows
     * its does-not-apply note and OK stays disabled.
     */
    private Assertable assertable;
    /**
     * The handler is passed to the category mapping to fill "Recently used", and handleOk adds
     * each successfully added name to it.
     */
    protected final RecentAssertionHandler recentAssertionHandler = new RecentAssertionHandler();
    /**
     * Computed once in the constructor; setAssertable does not recompute it, so categories and
     * recommendations keep reflecting the first assertable.
     */
    protected Map<String, SortedSet<AssertionListEntry>> categoriesAssertionsMap;
    protected final AssertionCategoriesTableModel categoriesTableModel = new AssertionCategoriesTableModel();
    /**
     * Category name to its group, in the same order as the category list; categorySelected looks
     * groups up here, and the filter listener receives this same map.
     */
    protected final Map<String, AssertionGroup> assertionSectionMap = new LinkedHashMap<>();
    /**
     * Null while nothing is chosen; buildAssertionList resets it, so a rebuild always leaves OK
     * disabled.
     */
    protected AssertionPanel selectedAssertionPanel;
    protected CardLayout cardLayout;
    protected JPanel cardPanel;

    private CategoriesListTable categoriesListTable;
    private JPanel assertionsPanel;
    private JScrollPane assertionsScrollPane;
    private final ComponentMarker componentMarker = new ComponentMarker();
    private AssertionFilterListener filterListener;
    private SearchField searchField;
    /**
     * Every panel built by buildAssertionList across all groups, kept so that each can be released
     * before a rebuild and on release.
     */
    private final List<AssertionPanel> assertionPanels = new ArrayList<>();
    /**
     * One listener instance is shared by every assertion panel, so clicks anywhere in the list go
     * through the same selection logic.
     */
    private final AssertionPanelMouseListener assertionPanelMouseListener = new AssertionPanelMouseListener();

    public AddAssertionPanel(Assertable assertable) {
        super("Add Assertion", "Select the assertion to add", "/soapui/assertions/reference.html");
        this.assertable = assertable;
        // With a null assertable the mapping leaves "Recommended" empty, but that category is
        // still listed.
        this.categoriesAssertionsMap = AssertionCategoryMapping.getCategoriesAssertionsMap(assertable, recentAssertionHandler);
    }

    public Assertable getAssertable() {
        return assertable;
    }

    public void setAssertable(Assertable assertable) {
        this.assertable = assertable;
    }

    public CategoriesListTable getCategoriesListTable() {
        return categoriesListTable;
    }

    @Override
    public JComponent buildContent() {
        categoriesListTable = new CategoriesListTable(categoriesTableModel);
        // Selecting a category row scrolls the assertion list; selecting row 0 at the end of this
        // method triggers this listener once.
        categoriesListTable.getSelectionModel().addListSelectionListener(this::categorySelected);
        JScrollPane categoriesScrollPane = new JScrollPane(categoriesListTable);
        categoriesScrollPane.setBorder(BorderFactory.createEmptyBorder());
        categoriesScrollPane.setPreferredSize(new Dimension(220, 420));

        // One wrapping column with no outer gaps; hidemode 3 makes hidden components take no
        // space, so groups hidden by the filter collapse instead of leaving blank gaps.
        assertionsPanel = new ViewportWidthPanel(new MigLayout("wrap, hidemode 3", "0[fill,grow]0", "0[]0"));
        assertionsPanel.setBackground(AssertionDialogStyle.RIGHT_PANEL_BACKGROUND_COLOR);
        assertionsScrollPane = new JScrollPane(assertionsPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        assertionsScrollPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        // 16 pixels per scroll step, the same step that ViewportWidthPanel reports for its unit
        // increment.
        assertionsScrollPane.getVerticalScrollBar().setUnitIncrement(16);
        assertionsScrollPane.setPreferredSize(new Dimension(520, 420));

        // The listener gets the same group map, marker, category model, list panel and table that
        // this dialog uses, so its changes show up directly in the dialog.
        filterListener = new AssertionFilterListener(assertionSectionMap, componentMarker, categoriesTableModel,
                assertionsPanel, categoriesListTable);
        searchField = new SearchField(new SearchStateListener() {
            @Override
            public void setFilterText(String text) {
                // The filter puts its result label above the first group, so it needs one.
                if (assertionsPanel.getComponentCount() > 0) {
                    filterListener.setFilterText(text);
                    assertionsPanel.revalidate();
                    assertionsPanel.repaint();
                }
            }

            @Override
            public void clearFilterText() {
                // Guarded in the same way as setFilterText, so clearing the search on an empty
                // list does nothing.
                if (assertionsPanel.getComponentCount() > 0) {
                    filterListener.clearFilterText();
                    assertionsPanel.revalidate();
                    assertionsPanel.repaint();
                }
            }
        });

        JPanel rightPanel = new SBPanel(new BorderLayout());
        JPanel searchPanel = new SBPanel(new BorderLayout());
        searchPanel.setBorder(BorderFactory.createEmptyBorder(8, 12, 4, 12));
        searchPanel.add(searchField, BorderLayout.CENTER);
        rightPanel.add(searchPanel, BorderLayout.NORTH);
        rightPanel.add(assertionsScrollPane, BorderLayout.CENTER);

        cardLayout = new CardLayout();
        cardPanel = new SBPanel(cardLayout);
        JPanel emptyPanel = new SBPanel(new MigLayout("al center center", "[center]", "[center]"));
        SBLabel emptyLabel = SBLabelFactory.createDefaultLabelNoUppercase(EMPTY_TEXT).build();
        emptyPanel.add(emptyLabel);
        // Both cards are added here, but this class only ever shows the assertions card;
        // subclasses can switch cards through the protected cardLayout and cardPanel fields.
        cardPanel.add(rightPanel, ASSERTIONS_CARD);
        cardPanel.add(emptyPanel, EMPTY_CARD);

        JPanel content = new SBPanel(new BorderLayout());
        content.add(categoriesScrollPane, BorderLayout.WEST);
        content.add(cardPanel, BorderLayout.CENTER);

        // The category model is filled before the table is redrawn and before the groups are
        // built, so every category row has a matching group in assertionSectionMap.
        categoriesTableModel.setListEntriesSet(createCategoryWithFilteredNumber());
        renderCategoriesTable();
        buildAssertionList();
        cardLayout.show(cardPanel, ASSERTIONS_CARD);
        // If the category list is empty, no row is selected and no scroll is attempted.
        if (categoriesListTable.getRowCount() > 0) {
            categoriesListTable.getSelectionModel().setSelectionInterval(0, 0);
        }
        // buildAssertionList has just cleared the selection, so this call disables OK until a
        // panel is clicked.
        initDialogActions();
        // The dialog lays its content out at 100% of its own height, which is unknown while it is
        // packed; the content then gets its minimum size, so that is its full size.
        content.setMinimumSize(content.getPreferredSize());
        return content;
    }

    /**
     * OK is enabled only while an applicable assertion is selected.
     */
    protected void initDialogActions() {
        // For example, selecting a panel whose type the registry cannot assert on this assertable
        // leaves OK disabled, even though that panel stays highlighted.
        setOkButtonEnabled(selectedAssertionPanel != null
                && isAssertionApplicable(selectedAssertionPanel.getEntry().getTypeId()));
    }

    /**
     * Every category with a search count of 0: no search runs yet.
     */
    protected Map<String, Integer> createCategoryWithFilteredNumber() {
        // A LinkedHashMap keeps the mapping's order, so "Recently used" stays the first row and
        // "Recommended" the second.
        Map<String, Integer> categories = new LinkedHashMap<>();
        for (String category : categoriesAssertionsMap.keySet()) {
            categories.put(category, 0);
        }
        return categories;
    }

    /**
     * Redraws the category list with every row selectable.
     */
    protected void renderCategoriesTable() {
        categoriesTableModel.fireTableDataChanged();
        // Called after the data change so that rows marked unselectable by an earlier search
        // become selectable again.
        categoriesListTable.resetSelectableIndexes();
        categoriesListTable.repaint();
    }

    protected boolean isAssertionApplicable(String assertionTypeId) {
        // A null assertable or a null type id counts as not applicable, and the registry is never
        // asked in that case.
        return assertable != null && assertionTypeId != null
                && TestAssertionRegistry.getInstance().canAssert(assertionTypeId, assertable);
    }

    /**
     * Rebuilds the assertion panels, one group per category, for the current categories and
     * assertable. The selection is cleared.
     */
    protected void buildAssertionList() {
        // Old panels are released before they are removed from the layout, and the group map is
        // cleared so that categorySelected cannot find stale groups.
        releaseAssertionPanels();
        assertionsPanel.removeAll();
        assertionSectionMap.clear();
        selectedAssertionPanel = null;

        for (Map.Entry<String, SortedSet<AssertionListEntry>> category : categoriesAssertionsMap.entrySet()) {
            List<AssertionPanel> panels = new ArrayList<>();
            for (AssertionListEntry entry : category.getValue()) {
                AssertionPanel panel = new AssertionPanel(null, entry, assertable, true);
                panel.setSelected(false);
                // An applicable assertion shows its description, any other the note that it does
                // not apply.
                panel.setDescriptionVisible(isAssertionApplicable(entry.getTypeId()));
                panel.addAssertionPanelMouseListener(assertionPanelMouseListener);
                panels.add(panel);
                // Added to the flat list as well, so release can reach panels in every group.
                assertionPanels.add(panel);
            }
            AssertionGroup group = new AssertionGroup(category.getKey(), panels);
            assertionSectionMap.put(category.getKey(), group);
            // Groups are added in map order, so the list matches the category list row for row.
            assertionsPanel.add(group);
        }
        setOkButtonEnabled(false);
        assertionsPanel.revalidate();
        assertionsPanel.repaint();
    }

    private void releaseAssertionPanels() {
        for (AssertionPanel panel : assertionPanels) {
            panel.release();
        }
        assertionPanels.clear();
    }

    private void categorySelected(ListSelectionEvent e) {
        int row = categoriesListTable.getSelectedRow();
        // Skips events while the selection is still changing, and skips row -1 or rows beyond the
        // model, for example while the table is being refreshed.
        if (e.getValueIsAdjusting() || row < 0 || row >= categoriesTableModel.getRowCount()) {
            return;
        }
        AssertionGroup group = assertionSectionMap.get(categoriesTableModel.getCategoryAt(row));
        // A group that the filter has hidden is not scrolled to.
        if (group != null && group.isVisible()) {
            // Only scrolled down to the group: the list keeps its left edge in view.
            SwingUtilities.invokeLater(() -> assertionsPanel.scrollRectToVisible(
                    new Rectangle(0, group.getY(), 1, group.getHeight())));
        }
    }

    private void selectAssertionPanel(AssertionPanel panel) {
        // Only one panel is highlighted at a time; the previous one is unselected first.
        if (selectedAssertionPanel != null) {
            selectedAssertionPanel.setSelected(false);
        }
        selectedAssertionPanel = panel;
        panel.setSelected(true);
        // Re-evaluates OK for the newly selected entry.
        initDialogActions();
    }

    /**
     * Adds the selected assertion and lets the user configure it; cancelling its configuration
     * takes it away again.
     */
    @Override
    protected boolean handleOk() {
        if (selectedAssertionPanel == null) {
            // With no selection nothing is added.
            return false;
        }
        String name = selectedAssertionPanel.getEntry().getName();
        TestAssertion assertion;
        try {
            // The assertion is added by the entry's name; an IllegalArgumentException raised here
            // is shown to the user, and nothing is added.
            assertion = assertable.addAssertion(name);
        } catch (IllegalArgumentException e) {
            UISupport.showErrorMessage(e.getMessage());
            return false;
        }
        // A null result means nothing was added, so nothing is recorded as recently used.
        if (assertion == null) {
            return false;
        }
        // Recorded only after a successful add, so the next dialog lists it under "Recently used"
        // when a factory label matches this name.
        recentAssertionHandler.add(name);
        setVisible(false);
        // If configure() returns false, the new assertion is removed again; true is still returned
        // because the dialog has already been hidden.
        if (assertion.isConfigurable() && !assertion.configure()) {
            assertable.removeAssertion(assertion);
        }
        return true;
    }

    @Override
    public void release() {
        // Safe to call before buildContent: the panel list is empty then, and the filter listener
        // is null-checked.
        releaseAssertionPanels();
        if (filterListener != null) {
            filterListener.release();
        }
        assertionSectionMap.clear();
    }

    /**
     * The assertion list keeps the width of the visible area, so long descriptions wrap instead
     * of widening the list beyond it (where the description's caret would scroll it sideways).
     */
    private static class ViewportWidthPanel extends SBPanel implements Scrollable {
        /**
         * Panel used as the scrollable view of the assertion list.
         */
        ViewportWidthPanel(LayoutManager layout) {
            super(layout);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 16;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // A block step is one full page of the visible area: for example, a viewport 420
            // pixels high moves 420 pixels.
            return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            // Tracking the viewport's width means the panel is never wider than the visible area,
            // which is why the horizontal scrollbar is set to never.
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // The height is not tracked, so a list taller than the viewport scrolls vertically.
            return false;
        }
    }

    private class AssertionPanelMouseListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            AssertionPanel panel = findPanel(e);
            if (panel == null) {
                return;
            }
            selectAssertionPanel(panel);
            // The first click of a double click has already selected the panel, so OK reflects
            // this entry; the dialog is closed only when handleOk succeeds.
            if (e.getClickCount() == 2 && isOkButtonEnable()) {
                if (handleOk()) {
                    setVisible(false);
                    dispose();
                }
            }
        }

        private AssertionPanel findPanel(MouseEvent e) {
            // A click can land on a child component inside a panel, so the nearest AssertionPanel
            // ancestor is looked up; clicks outside every panel give null and are ignored.
            return e.getComponent() instanceof AssertionPanel panel ? panel
                    : (AssertionPanel) SwingUtilities.getAncestorOfClass(AssertionPanel.class, e.getComponent());
        }
    }
}
