package com.eviware.soapui.impl.wsdl.panels.teststeps.assertions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.MouseUtils;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionListBuilder;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.soapui.ui.assertions.AssertionFilterComboBoxModel;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Panel for displaying a list of assertions.
 */
public class AssertionList extends SBPanel {

    private static final Logger log = LogManager.getLogger(AssertionList.class);

    private final AssertionListModel assertionListModel;
    private final ReadyApiActions configureAction;
    private final Consumer<AssertionError> selectError;
    private final AssertionListItemFactory assertionListItemFactory;

    /**
     * Items are keyed by assertion id, not by position, so model reordering does not invalidate
     * this map.
     */
    private final Map<String, AssertionListItem<?>> assertionListItems = new HashMap<>();
    private final AssertionListDataListener assertionListDataListener = new InternalAssertionListDataListener();
    private final List<AssertionListSelectionListener> selectionListeners = new ArrayList<>();

    // Store the selected indices in order.
    private final SortedSet<Integer> selectedIndices = new TreeSet<>();

    // Index of this list where the selection started.
    private int anchorAssertionIndex = -1;
    // Index of this list where the selection ended.
    private int leadAssertionIndex = -1;

    private final boolean isFilterable;
    private final AssertionFilterHandler assertionFilterHandler;

    private JComboBox<?> filterComboBox;

    /**
     * Constructor for assertion list containing the assertions of a given assertable.
     *
     * @param assertable Assertable containing the assertions.
     * @param configureAction Action for configuring an assertion.
     * @param selectError Handler to select when an assertion error is clicked in selected assertion item.
     */
    public AssertionList(Assertable assertable, ReadyApiActions configureAction,
            Consumer<AssertionError> selectError) {
        // Builds a list without filtering, with no filter combo box and no filter handler.
        this(assertable, configureAction, selectError, false, null, null);
    }

    /**
     * Constructor for assertion list containing the assertions of a given assertable.
     *
     * @param assertable Assertable containing the assertions.
     * @param configureAction Action for configuring an assertion.
     * @param selectError Handler to select when an assertion error is clicked in selected assertion item.
     * @param isFilterable the true if the assertion list is assertion filterable, false otherwise
     * @param filterComboBox the combo box with assertion filter items
     * @param assertionFilterHandler the assertion filter handler (can be null)
     */
    public AssertionList(Assertable assertable, ReadyApiActions configureAction,
            Consumer<AssertionError> selectError, boolean isFilterable, @Nullable JComboBox<?> filterComboBox,
            @Nullable AssertionFilterHandler assertionFilterHandler) {
        this(new AssertableItemListModel(assertable), configureAction, selectError,
                new DefaultAssertionListItemFactory(), isFilterable, filterComboBox, assertionFilterHandler);
    }

    /**
     * Constructor for assertion list containing the assertions of a given assertable that uses a custom assertion list
     * item factory to create custom assertion list items.
     *
     * @param assertable Assertable containing the assertions.
     * @param configureAction Action for configuring an assertion.
     * @param selectError Handler to select when an assertion error is clicked in selected assertion item.
     * @param assertionListItemFactory Custom factory for creating the assertion list items.
     */
    public AssertionList(Assertable assertable, ReadyApiActions configureAction,
            Consumer<AssertionError> selectError,
            AssertionListItemFactory assertionListItemFactory) {
        this(assertable, configureAction, selectError, assertionListItemFactory, false, null, null);
    }

    /**
     * Constructor for assertion list containing the assertions of a given assertable that uses a custom assertion list
     * item factory to create custom assertion list items.
     *
     * @param assertable Assertable containing the assertions.
     * @param configureAction Action for configuring an assertion.
     * @param selectError Handler to select when an assertion error is clicked in selected assertion item.
     * @param assertionListItemFactory Custom factory for creating the assertion list items.
     * @param isFilterable the true if the assertion list is assertion filterable, false otherwise
     * @param assertionFilterHandler the assertion filter handler (can be null)
     */
    public AssertionList(Assertable assertable, ReadyApiActions configureAction,
            Consumer<AssertionError> selectError, AssertionListItemFactory assertionListItemFactory, boolean isFilterable,
            @Nullable JComboBox<?> filterComboBox, @Nullable AssertionFilterHandler assertionFilterHandler) {
        this(new AssertableItemListModel(assertable), configureAction, selectError, assertionListItemFactory,
                isFilterable, filterComboBox, assertionFilterHandler);
    }

    /**
     * Constructor for a list containing the children of a given assertion group.
     *
     * @param assertionGroup Assertion group containing the assertions for this list.
     * @param configureAction Action for configuring an assertion.
     * @param assertionListItemFactory Custom factory for creating the assertion list items.
     */
    public AssertionList(AssertionGroup assertionGroup, ReadyApiActions configureAction,
            AssertionListItemFactory assertionListItemFactory) {
        this(assertionGroup, configureAction, assertionListItemFactory, false, null, null);
    }

    /**
     * Constructor for a list containing the children of a given assertion group.
     *
     * @param assertionGroup Assertion group containing the assertions for this list.
     * @param configureAction Action for configuring an assertion.
     * @param assertionListItemFactory Custom factory for creating the assertion list items.
     * @param isFilterable the true if the assertion list is assertion filterable, false otherwise
     * @param assertionFilterHandler the assertion filter handler (can be null)
     */
    public AssertionList(AssertionGroup assertionGroup, ReadyApiActions configureAction,
            AssertionListItemFactory assertionListItemFactory, boolean isFilterable,
            @Nullable JComboBox<?> filterComboBox, @Nullable AssertionFilterHandler assertionFilterHandler) {
        // Group child lists have no error handler, so getSelectError returns null for them.
        this(new AssertionGroupListModel(assertionGroup), configureAction, null, assertionListItemFactory,
                isFilterable, filterComboBox, assertionFilterHandler);
    }

    /**
     * Constructor using a given model and factory.
     *
     * @param assertionListModel Custom model to handle assertions.
     * @param configureAction Action for configuring an assertion.
     * @param selectError Handler to select when an assertion error is clicked in selected assertion item.
     * @param assertionListItemFactory Custom factory for creating the assertion list items.
     */
    public AssertionList(AssertionListModel assertionListModel, ReadyApiActions configureAction,
            Consumer<AssertionError> selectError, AssertionListItemFactory assertionListItemFactory) {
        this(assertionListModel, configureAction, selectError, assertionListItemFactory, false, null, null);
    }

    /**
     * Constructor using a given model and factory.
     *
     * @param assertionListModel Custom model to handle assertions.
     * @param configureAction Action for configuring an assertion.
     * @param selectError Handler to select when an assertion error is clicked in selected assertion item.
     * @param assertionListItemFactory Custom factory for creating the assertion list items.
     * @param isFilterable the true if the assertion list is assertion filterable, false otherwise
     * @param assertionFilterHandler the assertion filter handler (can be null)
     */
    public AssertionList(AssertionListModel assertionListModel, ReadyApiActions configureAction,
            Consumer<AssertionError> selectError, AssertionListItemFactory assertionListItemFactory, boolean isFilterable,
            @Nullable JComboBox<?> filterComboBox, @Nullable AssertionFilterHandler assertionFilterHandler) {
        this.assertionListModel = assertionListModel;
        // The listener is registered before the list is filled, so model changes made during
        // construction are also reflected.
        this.assertionListModel.addAssertionListDataListener(assertionListDataListener);
        this.configureAction = configureAction;
        this.selectError = selectError;
        this.assertionListItemFactory = assertionListItemFactory;
        this.isFilterable = isFilterable;
        this.filterComboBox = filterComboBox;
        this.assertionFilterHandler = assertionFilterHandler;

        setFocusable(true);
        setLayout(new MigLayout("insets 10 12 10 12, wrap 1", "[grow, fill]", "[]8[]"));

        addMouseListener(new AssertionListMouseListener());

        // Only the top-level list listens for keys. Nested group lists are reached through
        // getActiveInternalAssertionList, so one listener drives selection at every depth.
        if (!(assertionListModel instanceof AssertionGroupListModel)) {
            addKeyListener(new AssertionListKeyListener());
        }

        fillAssertionList();

        new AssertionListDropTargetListener(this);
    }

    /** @return true if the assertion filter is enabled, false otherwise */
    public boolean isFilterable() {
        return isFilterable;
    }

    /** @return the current assertion list item or null if there is none */
    @Nullable
    private AssertionListItem<?> getFilterAssertionListItem() {
        // Requires filterComboBox to be non-null and backed by an AssertionFilterComboBoxModel,
        // such as the one built in getFilterComboBox. A combo passed to the constructor must use
        // that model as well, or the cast throws.
        final AssertionFilterComboBoxModel model = (AssertionFilterComboBoxModel) filterComboBox.getModel();
        return model.getAssertionListItem();
    }

    /**
     * Returns the combo box with assertion filter items.
     *
     * @return the filter combo box
     */
    public JComboBox<?> getFilterComboBox() {
        // Created lazily on first call. A combo box passed to a constructor is returned as is,
        // without the action and mouse listeners added here.
        if(filterComboBox == null) {
            filterComboBox = SBComboBoxFactory.<String>medium()
                    .model(new AssertionFilterComboBoxModel())
                    .accessibleName("Assertion Filter")
                    .actionListener(this::handleFilterSelection)
                    .build();

            filterComboBox.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseExited( MouseEvent e )
                {
                    final AssertionListItem<?> assertionListItem = getFilterAssertionListItem();
                    // The filter is hidden only when the pointer leaves the combo box and is also
                    // outside the item that owns the filter.
                    if(assertionListItem != null && !MouseUtils.isMouseInsideComponent(assertionListItem, e)) {
                        assertionListItem.hideAssertionFilter();
                    }
                }
            });
        }
        return filterComboBox;
    }

    /**
     * Handles the filter selected item on this assertion list.
     *
     * @param e the action event
     */
    private void handleFilterSelection(final ActionEvent e) {
        final JComboBox<?> source = (JComboBox<?>) e.getSource();
        final Object selectedItem = source.getSelectedItem();
        // "Show: All" is the neutral entry and selecting it does nothing. The reset at the end of
        // this method selects it again, and JComboBox fires another action event then; that event
        // returns here.
        if (selectedItem == null || "Show: All".equals(selectedItem.toString())) {
            return;
        }

        final AssertionListItem<?> assertionListItem = getFilterAssertionListItem();
        if (assertionListItem == null) {
            return;
        }
        assertionListItem.hideAssertionFilter();

        final TestAssertion testAssertion = assertionListItem.getTestAssertion();
        if (assertionFilterHandler != null) {
            assertionFilterHandler.filterItems(testAssertion, selectedItem.toString());
        } else {
            log.warn("An assertion filter handler was not set for the assertion \"{}\".",
                    testAssertion != null ? testAssertion.getName() : "");
        }

        // Resets the combo so the next pick of the same filter entry is seen as a change again.
        source.setSelectedItem("Show: All");
    }

    /** @return the assertion filter handler if set, null otherwise */
    @Nullable
    public AssertionFilterHandler getAssertionFilterHandler() {
        return assertionFilterHandler;
    }

    /**
     * Fill the panel with assertions.
     */
    private void fillAssertionList() {
        // Items are added in model order, so the component index of each item equals its model
        // index. The scrolling in the key listener and the indexed add calls rely on this.
        for (int index = 0; index < assertionListModel.getSize(); ++index) {
            TestAssertion testAssertion = assertionListModel.getAssertionAt(index);
            AssertionListItem<?> assertionListItem = createAssertionListItem(testAssertion);
            add(assertionListItem);
        }
    }

    /**
     * Returns the item for a given assertion.
     *
     * @param testAssertion Assertion to get the item for.
     * @return The item.
     */
    private AssertionListItem<?> getAssertionListItem(TestAssertion testAssertion) {
        return assertionListItems.get(testAssertion.getId());
    }

    /**
     * Removes the item for the given assertion.
     *
     * @param testAssertion Assertion to remove item for.
     */
    private void removeAssertionListItem(TestAssertion testAssertion) {
        // Expects an item to exist for the assertion's id. The item is released after it is
        // dropped from the map.
        AssertionListItem<?> assertionListItem = assertionListItems.get(testAssertion.getId());
        assertionListItems.remove(testAssertion.getId());
        assertionListItem.release();
    }

    /**
     * Returns all the assertion group items contained in this list.
     *
     * @return The assertion group items of this list.
     */
    private List<AssertionGroupListItem> getAssertionGroupItems() {
        // HashMap value order is unspecified, so nested groups are searched in no particular model
        // order. When more than one group holds a selection, which one wins is not defined.
        return assertionListItems.values().stream().
                filter(assertionListItem -> assertionListItem instanceof AssertionGroupListItem).
                map(assertionListItem -> (AssertionGroupListItem) assertionListItem).
                collect(Collectors.toList());
    }

    /**
     * Creates an item for a given assertion.
     *
     * @param testAssertion Assertion to create the item for.
     * @return The item.
     */
    private AssertionListItem<?> createAssertionListItem(TestAssertion testAssertion) {
        AssertionListItem<?> assertionListItem = assertionListItemFactory.createAssertionListItem(this, testAssertion);
        assertionListItems.put(testAssertion.getId(), assertionListItem);
        return assertionListItem;
    }

    /**
     * Adds selection listener.
     *
     * @param selectionListener Listener to add.
     */
    public void addAssertionListSelectionListener(AssertionListSelectionListener selectionListener) {
        selectionListeners.add(selectionListener);
    }

    /**
     * Removes selection listener.
     *
     * @param selectionListener Listener to remove.
     */
    public void removeAssertionListSelectionListener(AssertionListSelectionListener selectionListener) {
        selectionListeners.remove(selectionListener);
    }

    /**
     * Notify listeners that selection has changed.
     */
    void fireSelectionChanged() {
        selectionListeners.forEach(AssertionListSelectionListener::selectionChanged);
    }

    /**
     * Returns first selected assertion or null if no assertion is selected.
     *
     * @return First selected assertion.
     */
    public TestAssertion getSelectedAssertion() {
        // A selection in this list takes precedence over nested groups. selectedIndices is sorted,
        // so first() is the lowest selected model index.
        if (!selectedIndices.isEmpty()) {
            return assertionListModel.getAssertionAt(selectedIndices.first());
        }
        else {
            for (AssertionGroupListItem assertionGroupListItem : getAssertionGroupItems()) {
                TestAssertion selectedAssertion = assertionGroupListItem.getSelectedAssertion();
                if (selectedAssertion != null) {
                    return selectedAssertion;
                }
            }
        }
        return null;
    }

    /**
     * Returns all selected assertions or empty list if no assertions are selected.
     *
     * @return Selected assertions.
     */
    public List<TestAssertion> getSelectedAssertions() {
        if (!selectedIndices.isEmpty()) {
            return selectedIndices.stream().
                    map(assertionListModel::getAssertionAt).
                    collect(Collectors.toList());
        }
        else {
            for (AssertionGroupListItem assertionGroupListItem : getAssertionGroupItems()) {
                List<TestAssertion> selectedAssertions = assertionGroupListItem.getSelectedAssertions();
                if (selectedAssertions != null && !selectedAssertions.isEmpty()) {
                    return selectedAssertions;
                }
            }
        }
        return Collections.emptyList();
    }

    /**
     * Sets lead selected assertion and deselects all other.
     *
     * @param testAssertion Assertion to set as lead selected.
     */
    void setSelectedAssertion(TestAssertion testAssertion) {
        int index = assertionListModel.getAssertionIndex(testAssertion);
        if (index != -1) {
            setSelectionInterval(index, index);
        }
    }

    /**
     * Returns model index of a given assertion or -1 if not found.
     *
     * @param testAssertion Assertion to get index for.
     * @return Model index or -1 if not found.
     */
    int getAssertionIndex(TestAssertion testAssertion) {
        return assertionListModel.getAssertionIndex(testAssertion);
    }

    /**
     * Sets the selection interval and deselects all values outside of this interval.
     *
     * @param anchorAssertionIndex Anchor.
     * @param leadAssertionIndex Lead.
     */
    void setSelectionInterval(int anchorAssertionIndex, int leadAssertionIndex) {
        // -1 is what getAssertionIndex returns for an unknown assertion, so such a request is
        // ignored.
        if (anchorAssertionIndex == -1 || leadAssertionIndex == -1) {
            return;
        }

        clearInternalSelection();
        changeSelection(anchorAssertionIndex, leadAssertionIndex, true);
        this.anchorAssertionIndex = anchorAssertionIndex;
    }

    /**
     * Sets the multi-select interval and select all values.
     *
     * @param anchorAssertionIndex Anchor.
     * @param leadAssertionIndex Lead.
     */
    void addSelectionInterval(int anchorAssertionIndex, int leadAssertionIndex) {
        if (anchorAssertionIndex == -1 || leadAssertionIndex == -1) {
            return;
        }

        // When nothing is selected at this level, a selection may still sit inside a nested group.
        // Going through setSelectionInterval runs clearInternalSelection, which clears those group
        // selections before selecting here.
        if (selectedIndices.isEmpty()) {
            setSelectionInterval(anchorAssertionIndex, leadAssertionIndex);
            return;
        }

        changeSelection(anchorAssertionIndex, leadAssertionIndex, true);
        this.anchorAssertionIndex = anchorAssertionIndex;
    }

    /**
     * Sets the multi-select interval and deselect range of values.
     *
     * @param firstIndex First.
     * @param lastIndex Last.
     */
    void removeSelectionInterval(int firstIndex, int lastIndex) {
        if (firstIndex == -1 || lastIndex == -1) {
            return;
        }

        changeSelection(firstIndex, lastIndex, false);
        // After deselecting a range, the anchor moves to the range's first index.
        this.anchorAssertionIndex = firstIndex;
    }

    /**
     * Returns true if the given model index is selected.
     *
     * @param assertionIndex Index to check.
     * @return True if selected.
     */
    boolean isSelectedIndex(int assertionIndex) {
        return selectedIndices.contains(assertionIndex);
    }

    /**
     * Change selection properties of assertions.
     *
     * @param anchorAssertionIndex Anchor index.
     * @param leadAssertionIndex Lead index.
     * @param select Select if true or deselect if false.
     */
    private void changeSelection(int anchorAssertionIndex, int leadAssertionIndex, boolean select) {
        this.anchorAssertionIndex = anchorAssertionIndex;
        this.leadAssertionIndex = leadAssertionIndex;

        // The range is inclusive and does not depend on direction; anchor 5 and lead 2 affect
        // indices 2, 3, 4 and 5. Anchor and lead are still stored in the order given, so
        // Shift+arrow keeps extending from the original anchor.
        int selectMinIndex = Math.min(anchorAssertionIndex, leadAssertionIndex);
        int selectMaxIndex = Math.max(anchorAssertionIndex, leadAssertionIndex);

        // Every index in the range must be a valid model index with an item in the map, or the
        // lookup fails.
        for (int index = selectMinIndex; index <= selectMaxIndex; index++) {
            TestAssertion testAssertion = assertionListModel.getAssertionAt(index);
            getAssertionListItem(testAssertion).setSelected(select);

            if (select) {
                selectedIndices.add(index);
            }
            else {
                selectedIndices.remove(index);
            }
        }

        // Fires once per call, even when no item actually changed state.
        fireSelectionChanged();
    }

    /**
     * Rebuilds the selected indices from the selection state of the items.
     */
    private void updateSelectionIndices() {
        // Model indices shift after a removal or move, so indices are rebuilt from the items' own
        // selected state. For example, with items 1 and 3 selected, removing item 0 leaves them at
        // model indices 0 and 2. Call this only after the model and the item map are both updated.
        selectedIndices.clear();
        assertionListItems.values().forEach(assertionListItem -> {
            if (assertionListItem.isSelected()) {
                int index = assertionListModel.getAssertionIndex(assertionListItem.getTestAssertion());
                selectedIndices.add(index);
            }
        });
    }

    /**
     * Returns anchor index.
     *
     * @return Anchor index.
     */
    int getAnchorAssertionIndex() {
        return anchorAssertionIndex;
    }

    /**
     * Returns lead index.
     *
     * @return Lead index.
     */
    int getLeadAssertionIndex() {
        return leadAssertionIndex;
    }

    /**
     * Returns handler when an assertion error is clicked in a selected assertion item.
     *
     * @return Select error consumer.
     */
    Consumer<AssertionError> getSelectError() {
        return selectError;
    }

    /**
     * Returns action for configuring an assertion.
     *
     * @return Configure action.
     */
    ReadyApiActions getConfigureAction() {
        return configureAction;
    }

    /**
     * Returns assertion list model in use.
     *
     * @return Assertion list model in use.
     */
    public AssertionListModel getAssertionListModel() {
        return assertionListModel;
    }

    /**
     * Returns the factory used to create the assertion list items.
     *
     * @return Assertion list item factory.
     */
    public AssertionListItemFactory getAssertionListItemFactory() {
        return assertionListItemFactory;
    }

    /**
     * Clears selection of this list and assertion groups.
     */
    void clearInternalSelection() {
        anchorAssertionIndex = -1;
        leadAssertionIndex = -1;

        // A selection lives at one level at a time. Either this list has selected indices or a
        // nested group does, so nested groups are cleared only when this level has none. No
        // selection event is fired here; callers fire one afterwards.
        if (!selectedIndices.isEmpty()) {
            selectedIndices.forEach(index -> {
                TestAssertion testAssertion = assertionListModel.getAssertionAt(index);
                AssertionListItem<?> assertionListItem = getAssertionListItem(testAssertion);
                assertionListItem.setSelected(false);
            });
            selectedIndices.clear();
        }
        else {
            getAssertionGroupItems().forEach(AssertionGroupListItem::clearInternalSelection);
        }
    }

    /**
     * Clears selection of this list.
     */
    public void clearSelection() {
        // Deselecting from the lowest to the highest selected index covers every selected item and
        // fires one selection event.
        if (!selectedIndices.isEmpty()) {
            removeSelectionInterval(selectedIndices.first(), selectedIndices.last());
            selectedIndices.clear();
        }
        else {
            getAssertionGroupItems().forEach(AssertionGroupListItem::clearSelection);
        }
    }

    /**
     * Releases the model listener, the model and all items.
     */
    public void release() {
        assertionListModel.removeAssertionListDataListener(assertionListDataListener);
        assertionListModel.release();
        // Items are released before the map is cleared; afterwards this list holds no items and no
        // model listener.
        assertionListItems.values().forEach(AssertionListItem::release);
        assertionListItems.clear();
    }

    /**
     * Returns the list that currently is active.
     *
     * @return The active assertion list.
     */
    @Nullable
    AssertionList getActiveInternalAssertionList() {
        if (!selectedIndices.isEmpty()) {
            return this;
        }
        else {
            for (AssertionGroupListItem assertionGroupListItem : getAssertionGroupItems()) {
                AssertionList assertionList = assertionGroupListItem.getActiveAssertionList();
                if (assertionList != null) {
                    return assertionList;
                }
            }
        }
        // With no selection at any level, this list counts as active only while it is focusable;
        // otherwise null is returned.
        return isFocusable() ? this : null;
    }

    /**
     * Listener for updating the panel with assertions.
     */
    private class InternalAssertionListDataListener implements AssertionListDataListener {

        @Override
        public void assertionAdded(TestAssertion testAssertion) {
            AssertionListItem<?> assertionListItem = createAssertionListItem(testAssertion);
            add(assertionListItem);
            // The newly added assertion becomes the only selection, replacing any earlier one.
            setSelectedAssertion(testAssertion);
            scrollRectToVisible(assertionListItem.getBounds());
            revalidate();
            repaint();
        }

        @Override
        public void assertionRemoved(TestAssertion testAssertion) {
            // The item is removed first, and only then are indices rebuilt against the updated
            // model. Listeners are notified only when the removed item had been selected.
            boolean selectionChanged = removeAssertion(testAssertion);
            updateSelectionIndices();
            if (selectionChanged) {
                fireSelectionChanged();
            }
            revalidate();
            repaint();
        }

        @Override
        public void assertionMoved(TestAssertion testAssertion, int offset) {
            // A moved assertion gets a new item rather than the existing one. Its selected state
            // and, for groups, its expanded state are copied from the old item, and the new item
            // is inserted at the assertion's new model index.
            AssertionListItem<?> oldAssertionListItem = getAssertionListItem(testAssertion);
            remove(oldAssertionListItem);
            removeAssertionListItem(testAssertion);
            AssertionListItem<?> assertionListItem = createAssertionListItem(testAssertion);
            assertionListItem.setSelected(oldAssertionListItem.isSelected());
            if (oldAssertionListItem instanceof AssertionGroupListItem &&
                    ((AssertionGroupListItem) oldAssertionListItem).isExpanded()) {
                ((AssertionGroupListItem) assertionListItem).expand();
            }
            int index = assertionListModel.getAssertionIndex(testAssertion);
            add(assertionListItem, index);
            // Runs after the new item has taken its selected state, since the rebuild reads that
            // state from the items.
            updateSelectionIndices();
            revalidate();
            repaint();
        }

        @Override
        public void assertionInserted(TestAssertion testAssertion, int index) {
            AssertionListItem<?> assertionListItem = createAssertionListItem(testAssertion);
            add(assertionListItem, index);
            // An inserted assertion likewise becomes the only selection. The index must match its
            // model index so component order stays in step with the model.
            setSelectedAssertion(testAssertion);
            revalidate();
            repaint();
        }

        @Override
        public void assertionsAdded(List<TestAssertion> testAssertions) {
            for (TestAssertion testAssertion : testAssertions) {
                AssertionListItem<?> assertionListItem = createAssertionListItem(testAssertion);
                add(assertionListItem);
            }
            // testAssertions must be non-empty; the first added assertion becomes the selection
            // and is scrolled into view.
            TestAssertion firstAddedAssertion = testAssertions.get(0);
            setSelectedAssertion(firstAddedAssertion);
            AssertionListItem<?> assertionListItem = getAssertionListItem(firstAddedAssertion);
            scrollRectToVisible(assertionListItem.getBounds());
            revalidate();
            repaint();
        }

        @Override
        public void assertionsRemoved(List<TestAssertion> testAssertions) {
            boolean selectionChanged = false;
            for (TestAssertion testAssertion : testAssertions) {
                // removeAssertion is placed before the || so it runs for every assertion; the
                // other order would short-circuit and leave items in place once one selected item
                // was found.
                selectionChanged = removeAssertion(testAssertion) || selectionChanged;
            }
            updateSelectionIndices();
            if (selectionChanged) {
                fireSelectionChanged();
            }
            revalidate();
            repaint();
        }

        /**
         * Handles the removal of an assertion.
         *
         * @param testAssertion Assertion to remove.
         * @return True if the selection has changed.
         */
        private boolean removeAssertion(TestAssertion testAssertion) {
            AssertionListItem<?> assertionListItem = getAssertionListItem(testAssertion);
            boolean isSelected = assertionListItem.isSelected();
            remove(assertionListItem);
            removeAssertionListItem(testAssertion);
            if (isSelected) {
                // A selected item is gone, so the anchor and lead no longer point at a meaningful
                // position; -1 marks them unset.
                anchorAssertionIndex = -1;
                leadAssertionIndex = -1;
                return true;
            }
            return false;
        }
    }

    /**
     * Key listener for moving selection between assertions.
     */
    private class AssertionListKeyListener extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            // Finds the list that currently holds the selection, which may be a nested group's
            // list. Navigation then uses that list's own anchor, lead and model.
            AssertionList activeAssertionList = getActiveInternalAssertionList();
            if (activeAssertionList == AssertionList.this && selectedIndices.isEmpty()) {
                // There is no selection on this list or any child.
                return;
            }

            AssertionListModel assertionListModel = activeAssertionList.getAssertionListModel();
            int anchorAssertionIndex = activeAssertionList.getAnchorAssertionIndex();
            int leadAssertionIndex = activeAssertionList.getLeadAssertionIndex();
            int keyCode = e.getKeyCode();

            boolean adjustScrollPosition = false;

            // Up and Down move the lead inside the active list; with Shift the range extends from
            // the anchor. Moving past either end is ignored, but the key is still consumed.
            if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
                int newLeadIndex = keyCode == KeyEvent.VK_UP ? leadAssertionIndex - 1 : leadAssertionIndex + 1;
                if (newLeadIndex >= 0 && newLeadIndex < assertionListModel.getSize()) {
                    if (e.isShiftDown()) {
                        activeAssertionList.setSelectionInterval(anchorAssertionIndex, newLeadIndex);
                    }
                    else {
                        activeAssertionList.setSelectionInterval(newLeadIndex, newLeadIndex);
                    }
                    adjustScrollPosition = true;
                }
                e.consume();
            }

            if (keyCode == KeyEvent.VK_RIGHT) {
                // Right on a group selects the first entry of the group's getSelectedAssertions,
                // expands the group and makes its child list active. Requires that this list to be
                // non-empty.
                TestAssertion testAssertion = assertionListModel.getAssertionAt(leadAssertionIndex);
                if (testAssertion instanceof AssertionGroup) {
                    AssertionGroup assertionGroup = (AssertionGroup) testAssertion;
                    AssertionGroupListItem assertionGroupListItem =
                            (AssertionGroupListItem) activeAssertionList.getAssertionListItem(testAssertion);
                    assertionGroupListItem.setSelectedAssertion(
                            (TestAssertion) assertionGroup.getSelectedAssertions().get(0));
                    assertionGroupListItem.expand();
                    activeAssertionList = activeAssertionList.getActiveInternalAssertionList();
                    adjustScrollPosition = true;
                    e.consume();
                }
            }

            // Left on an assertion inside a group selects the group in the parent list. This
            // requires the active list's parent to be an AssertionGroupListItem.
            if (keyCode == KeyEvent.VK_LEFT) {
                TestAssertion testAssertion = assertionListModel.getAssertionAt(leadAssertionIndex);
                if (testAssertion.isGroupedAssertion()) {
                    AssertionGroup assertionGroup = testAssertion.getAssertionGroup();
                    AssertionGroupListItem assertionGroupListItem = (AssertionGroupListItem) activeAssertionList.getParent();
                    assertionGroupListItem.getAssertionList().setSelectedAssertion(assertionGroup);
                    activeAssertionList = assertionGroupListItem.getAssertionList();
                    adjustScrollPosition = true;
                    e.consume();
                }
            }

            if (adjustScrollPosition) {
                // adjust scroll position
                Component component = activeAssertionList.getComponent(activeAssertionList.getLeadAssertionIndex());
                Rectangle rectangle = SwingUtilities.convertRectangle(activeAssertionList, component.getBounds(),
                        AssertionList.this);
                scrollRectToVisible(rectangle);
            }

            // With exactly one assertion selected, Enter opens its configuration and other keys go
            // to that assertion's action list. Any other count goes to the multi-assertion
            // actions.
            List<TestAssertion> selectedAssertions = getSelectedAssertions();
            if (selectedAssertions.size() == 1) {
                TestAssertion testAssertion = selectedAssertions.get(0);
                if (keyCode == KeyEvent.VK_ENTER) {
                    // Enter is only done on single selection.
                    if (testAssertion.isConfigurable()) {
                        testAssertion.configure();
                    }
                }
                else {
                    ActionList actions = ActionListBuilder.buildActions(testAssertion);
                    if (actions != null) {
                        actions.dispatchKeyEvent(e);
                    }
                }
            }
            else {
                TestAssertion[] testAssertions = selectedAssertions.toArray(new TestAssertion[0]);
                ActionList actions = ActionListBuilder.buildMultiActions(testAssertions);
                ActionSupport.addActions(actions, getComponentPopupMenu());
                actions.dispatchKeyEvent(e);
            }
        }
    }

    /**
     * Mouse listener for setting focus on the list.
     */
    private class AssertionListMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Clicking the list gives it keyboard focus, which the key listener needs in order to
            // receive events.
            requestFocusInWindow();
        }
    }

    /**
     * Default factory for creating the assertion list items.
     */
    public static class DefaultAssertionListItemFactory implements AssertionListItemFactory {

        @Override
        public AssertionListItem<?> createAssertionListItem(AssertionList assertionList, TestAssertion testAssertion) {
            AssertionListItem<?> assertionListItem;
            // Groups get an expandable group item that holds a nested list; all other assertions
            // get a plain item.
            if (testAssertion instanceof AssertionGroup) {
                assertionListItem = new AssertionGroupListItem(assertionList, (AssertionGroup) testAssertion);
            }
            else {
                assertionListItem = new TestAssertionListItem(assertionList, testAssertion);
            }
            return assertionListItem;
        }
    }

    /**
     * Custom factory for the assertion list items.
     */
    public interface AssertionListItemFactory {

        /**
         * Called once for every item the list creates, including when an item is recreated after a
         * move. It must return a new item for the given assertion.
         */
        AssertionListItem<?> createAssertionListItem(AssertionList assertionList, TestAssertion testAssertion);
    }
}
