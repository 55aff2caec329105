/*
 * Shows one column of a chained, filterable list built from a test property holder: global
 * properties when the selector panel allows them, the holder's own properties, then its test
 * suites, test cases or test steps as container items. Setting a holder rebuilds the list and
 * empties the next selector in the chain. Clicking a container item hands its model item to the
 * next selector as that selector's holder. Clicking a property notifies the registered selection
 * listeners, and a double press reports a performed selection. All items draw their index from one
 * counter, which each rebuild resets to zero.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestProperty;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.components.ComponentFilterField;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.ui.style.fonts.BaseFontFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import net.miginfocom.swing.MigLayout;

/**
 * The unchecked warning comes from the raw Consumer used in refreshItems to chain item adders.
 */
@SuppressWarnings( "unchecked" )
public class PropertySelector extends SBPanel {
    public static final Color BORDER_COLOR = GlobalStyles.PropertyExpansion.BORDER_COLOR;
    /**
     * Shown by createProperty when the chosen holder already has a property with this name;
     * nothing is created.
     */
    private static final String NAME_IN_USE_MESSAGE = "The name is already used." +
            " Specify a unique name for the source property.";
    /**
     * Shown by createProperty when the newly added property is read-only; the default value is
     * then not written.
     */
    private static final String READ_ONLY_MESSAGE = "The item properties are read-only." +
            " The value will not be set.";
    private static final String CREATE_PROPERTY_TITLE = "Create source property";
    protected JPanel controlPanel;
    private SelectorPanel selectorPanel;
    private ComponentFilterField filterField;
    /**
     * Items read this pane's viewport width to cap their label width, so initLayout must run
     * before any item is built.
     */
    public CommonJScrollPane scrollPane;
    private final PropertyExpansionTarget target;
    /**
     * Null means the list is empty; refreshItems then adds no properties and no container items.
     */
    private TestPropertyHolder propertyHolder;
    private List<SelectionListener> selectionListeners = new ArrayList<SelectionListener>();
    /**
     * Kept in a field so that release can remove the same instance that the constructor added.
     */
    private final ScrollToSelectedAncestorListener ancestorListener = new ScrollToSelectedAncestorListener();
    /**
     * Running index shared by every item of one rebuild: global properties first, then the
     * holder's properties, then children. For example, 2 global properties, 3 own properties and 2
     * suites get indexes 0–1, 2–4 and 5–6.
     */
    private int itemIndex;
    /**
     * Null for the last column; container items need a non-null value here because their select
     * calls into it.
     */
    private final PropertySelector nextPropertySelector;
    /**
     * The next selector is passed to the constructor, so a chain is built from last to first and
     * this back link can only be set afterwards.
     */
    private PropertySelector previousPropertySelector;
    /**
     * Adds a container item to the selector panel's model; refreshItems chains it with the panel's
     * component adder.
     */
    private final Consumer<ContainerItem> itemAdder;
    private final ScheduledExecutorService executor;

    public PropertySelector nextSelector(){
        return nextPropertySelector;
    }

    public PropertySelector previousSelector(){
        return previousPropertySelector;
    }

    public void setPreviousSelector(PropertySelector previousPropertySelector) {
        this.previousPropertySelector = previousPropertySelector;
    }

    public PropertySelector(GetDataWizard wizard, PropertyExpansionTarget target, String first_property_label,
                            String second_property_label, PropertySelector nextPropertySelector,
                            ScheduledExecutorService executor) {
        // Convenience form with both collapse flags false.
        this(wizard, target, first_property_label, second_property_label, nextPropertySelector, executor, false, false);
    }

    public PropertySelector(GetDataWizard wizard, PropertyExpansionTarget target, String first_property_label,
                            String second_property_label, PropertySelector nextPropertySelector,
                            ScheduledExecutorService executor, boolean collapse_first_holder, boolean collapse_global_holder) {
        // The selector panel must exist before initLayout, because both the filter field and the
        // layout embed it.
        super(new BorderLayout());
        this.target = target;
        this.nextPropertySelector = nextPropertySelector;
        this.executor = executor;
        addAncestorListener(ancestorListener);
        selectorPanel = new SelectorPanel(wizard, second_property_label, this, collapse_first_holder, collapse_global_holder);
        itemAdder = item -> selectorPanel.getModel().add(item);
        initLayout(first_property_label);
    }

    private void initLayout(String title) {
        // Nesting: an outer one-pixel border, an 8 px padded panel with the title at the top, and
        // a scroll pane holding the filter row above the selector panel.
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, GlobalStyles.defaultBorderColor()));

        var panel = new SBPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(panel, BorderLayout.CENTER);
        panel.add(createTitlePanel(title), BorderLayout.NORTH);

        var propertySelectorPane = new SBPanel(new BorderLayout());
        propertySelectorPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        var availableControlPanel = createControlPanel();
        if (availableControlPanel != null) {
            propertySelectorPane.add(availableControlPanel, BorderLayout.NORTH);
        }
        propertySelectorPane.add(selectorPanel, BorderLayout.CENTER);

        scrollPane = new CommonJScrollPane(propertySelectorPane);
        scrollPane.setBorder(null);

        panel.add(scrollPane, BorderLayout.CENTER);

        selectorPanel.setFocusable(true);
    }

    /**
     * The title label sits above a one-pixel bottom rule, with 8 px of space before the rule.
     */
    private SBPanel createTitlePanel(String title) {
        final var panel = new SBPanel(new BorderLayout());
        final var label = new SBLabel(title);
        label.setFont(BaseFontFactory.createCustomFont("Inter", 400, 16));
        panel.add(label, BorderLayout.NORTH);
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                GlobalStyles.defaultBorderColor()), BorderFactory.createEmptyBorder(0, 0, 8, 0)));
        return panel;
    }

    /**
     * Key listeners go to the inner selector panel, which also receives focus through
     * requestFocus, so keyboard events reach the registered listeners.
     */
    @Override
    public synchronized void addKeyListener(final KeyListener l) {
        selectorPanel.addKeyListener(l);
    }

    @Override
    public synchronized void removeKeyListener(final KeyListener l) {
        selectorPanel.removeKeyListener(l);
    }

    @Override
    public void requestFocus() {
        selectorPanel.requestFocus();
    }

    /**
     * Allows vertical scrolling only: the horizontal bar is never shown and the vertical bar
     * appears only when needed.
     */
    protected void tuneScrollPane(CommonJScrollPane scrollPane) {
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    }

    private JComponent createControlPanel() {
        // One filling column with a 32 px row for the filter field and a 12 px gap below it; the
        // filter works on the selector panel's model.
        controlPanel = new SBPanel(new MigLayout("", "0[fill,grow]4", "0[center,32]12"));
        filterField = new ComponentFilterField(selectorPanel.getModel(), selectorPanel, executor);
        controlPanel.add(filterField);
        return controlPanel;
    }

    /**
     * The next selector receives null, and its own setPropertyHolder then empties its next
     * selector, so every later column in the chain is cleared.
     */
    public void setPropertyHolder(TestPropertyHolder testPropertyHolder) {
        this.propertyHolder = testPropertyHolder;
        refreshItems();
        if (nextPropertySelector != null) {
            nextPropertySelector.setPropertyHolder(null);
        }
    }

    public TestPropertyHolder getPropertyHolder() {
        return propertyHolder;
    }

    private void refreshItems() {
        // Clears the model, the index counter, the selection and the child components before
        // rebuilding, so no item from the previous holder remains.
        selectorPanel.getModel().clear();
        itemIndex = 0;
        selectorPanel.setSelectedItem(null);
        selectorPanel.removeAll();
        if (propertyHolder != null) {
            addHolderProperties(propertyHolder);
            // Each container item goes first into the model (itemAdder) and then into the panel
            // (componentAdder), in that order, through andThen.
            Consumer componentAdder = selectorPanel.getComponentAdder();
            // Only projects, test suites and test cases contribute child items; any other holder
            // type lists its properties only.
            if (propertyHolder instanceof WsdlProject) {
                ((WsdlProject) propertyHolder).getTestSuiteList().stream()
                        .map(ts -> new ContainerItem(ts, this, itemIndex++))
                        .forEach(itemAdder.andThen(componentAdder));
            } else if (propertyHolder instanceof WsdlTestSuite) {
                ((WsdlTestSuite) propertyHolder).getTestCaseList().stream()
                        .map(tc -> new ContainerItem(tc, this, itemIndex++))
                        .forEach(itemAdder.andThen(componentAdder));
            } else if (propertyHolder instanceof WsdlTestCase) {
                ((WsdlTestCase) propertyHolder).getTestStepList().stream()
                        .map(tp -> new ContainerItem(tp, this, itemIndex++))
                        .forEach(itemAdder.andThen(componentAdder));
            }
        }
        // Reapplies the property filter to the new items, then revalidates and repaints because
        // the child components were replaced.
        selectorPanel.applyPropertiesFilter(true);
        revalidate();
        repaint();
    }

    /**
     * The global section and its switcher come first and appear only when the selector panel
     * allows global properties. The holder's section follows, and its switcher is told whether the
     * holder can take new properties.
     */
    void addHolderProperties(TestPropertyHolder propertyHolder) {
        if (selectorPanel.mayContainGlobalProperties()) {
            selectorPanel.addGlobalPropertiesSwitcher();
            addProperties(PropertyExpansionUtils.getGlobalProperties().getPropertyNames(), true);
        }
        selectorPanel.addNonGlobalPropertiesSwitcher(isMutableHolder(propertyHolder));
        addProperties(propertyHolder.getPropertyNames(), false);
    }

    /**
     * Each name becomes one item with the next counter value, added through the selector panel
     * rather than itemAdder.
     */
    private void addProperties(String[] propertyNames, boolean isGlobal) {
        for (String s : propertyNames) {
            PropertyItem item = new PropertyItem(s, this, itemIndex++, isGlobal);
            selectorPanel.addProperty(item);
        }
    }

    private boolean isMutableHolder(TestPropertyHolder propertyHolder) {
        return (propertyHolder instanceof MutableTestPropertyHolder);
    }

    /**
     * Precondition: for a non-global property, the current holder must be a
     * MutableTestPropertyHolder, otherwise the cast fails. A null name returns false silently, and
     * an existing name shows a message and returns false. Otherwise the property is added, the
     * list is rebuilt and the new name is selected, and the method returns true even when the
     * property is read-only.
     */
    public boolean createProperty(String propertyName, String defaultValue, boolean isGlobal) {
        MutableTestPropertyHolder propertyHolder = (MutableTestPropertyHolder) (isGlobal ? PropertyExpansionUtils.getGlobalProperties() : this.propertyHolder);
        // The null check comes first so that getProperty is never asked for a null name.
        if (propertyName != null && propertyHolder.getProperty(propertyName) != null) {
            UISupport.showInfoMessage(NAME_IN_USE_MESSAGE, CREATE_PROPERTY_TITLE);
            return false;
        }
        if (propertyName == null) {
            return false;
        }
        TestProperty property = propertyHolder.addProperty(propertyName);
        // For a read-only property the default value is skipped and only a notice is shown; the
        // property stays added.
        if (property.isReadOnly()) {
            UISupport.showInfoMessage(READ_ONLY_MESSAGE, CREATE_PROPERTY_TITLE);
        } else if (defaultValue != null) {
            propertyHolder.setPropertyValue(propertyName, defaultValue);
        }
        refreshItems();
        selectPropertyPathItem(propertyName);
        return true;
    }

    public void selectPropertyPathItem(String propertyName) {
        selectorPanel.selectPropertyPathItem(propertyName);
    }

    /**
     * Called from PropertyPathItem.select after the item has marked itself selected. A property
     * item may switch the displayed section to match its global flag before listeners hear
     * selectionSet. Container items make listeners hear selectionCleared.
     */
    void onItemSelected(PropertyPathItem propertyPathItem) {
        selectorPanel.setSelectedItem(propertyPathItem);
        if (propertyPathItem instanceof PropertyItem) {
            PropertyItem item = (PropertyItem) propertyPathItem;
            if (isItemInWrongSection(item)) {
                selectorPanel.switchDisplayedProperties(item.isGlobal());
            }
            notifySelectionSet(item);
        } else {
            notifySelectionCleared();
        }
    }

    /**
     * True from the selector panel means the section shown does not match the item's global flag,
     * so onItemSelected switches sections.
     */
    private boolean isItemInWrongSection(PropertyItem item) {
        return selectorPanel.isWrongSectionExpanded(item.isGlobal());
    }

    private void notifySelectionSet(final PropertyItem item) {
        // Listeners are called in the order they were added.
        for (SelectionListener listener : selectionListeners) {
            listener.selectionSet(PropertySelector.this, item);
        }
    }

    private void notifySelectionCleared() {
        for (SelectionListener listener : selectionListeners) {
            listener.selectionCleared(PropertySelector.this);
        }
    }

    private void notifySelectionPerformed() {
        for (SelectionListener listener : selectionListeners) {
            listener.selectionPerformed();
        }
    }

    /**
     * Duplicates are not rejected, so a listener added twice is notified twice; remove drops a
     * single occurrence.
     */
    public void addSelectionListener(SelectionListener selectionListener) {
        selectionListeners.add(selectionListener);
    }

    public boolean removeSelectionListener(SelectionListener selectionListener) {
        return selectionListeners.remove(selectionListener);
    }

    public PropertyExpansionTarget getTarget() {
        return target;
    }

    /**
     * True as soon as the panel's model holds any item.
     */
    public boolean hasPropertyPathItems() {
        return !selectorPanel.getModel().isEmpty();
    }

    public void selectNextItem() {
        selectorPanel.selectNextItem(false);
    }

    public void selectPreviousItem() {
        selectorPanel.selectPreviousItem();
    }

    /**
     * Detaches the scroll-to-selection listener and releases the selector panel; call it when this
     * column is discarded.
     */
    public void release() {
        removeAncestorListener(ancestorListener);
        selectorPanel.release();
    }

    /**
     * Each time this panel gains a displayed ancestor, the list scrolls to the currently selected
     * item.
     */
    private class ScrollToSelectedAncestorListener implements AncestorListener {

        @Override
        public void ancestorAdded(AncestorEvent event) {
            selectorPanel.scrollToSelectedItem();
        }

        @Override
        public void ancestorRemoved(AncestorEvent event) {
        }

        @Override
        public void ancestorMoved(AncestorEvent event) {
        }

    }

    /**
     * The constructor calls setSelected before any subclass constructor body runs, so overrides
     * must cope with subclass fields that are not yet assigned.
     */
    private abstract class SelectableItem extends SBPanel {
        protected final SBLabel itemLabel;
        protected boolean selected;

        SelectableItem(String itemLabel, boolean isSelected) {
            this.itemLabel = new SBLabel(itemLabel);
            setSelected(isSelected);
            this.itemLabel.setOpaque(false);
            add(this.itemLabel);
        }

        public abstract void setSelected(boolean isSelected);

        public boolean isSelected() {
            return selected;
        }
    }

    /**
     * Rows are 38 px high, and each label is capped at the viewport width minus 24 px. Each item
     * adds its own resize listener to the shared scroll pane to update that cap.
     */
    protected class PropertyPathItem extends SelectableItem {
        public static final int ITEM_HEIGHT = 38;
        private int index;
        protected final PropertySelector selector;

        PropertyPathItem(String itemLabel, final PropertySelector selector, int index, boolean isSelected) {
            super(itemLabel, isSelected);
            this.itemLabel.setPreferredSize(new Dimension(this.getPreferredSize().width, ITEM_HEIGHT));
            // scrollPane must already be set here, which holds once initLayout has run.
            this.itemLabel.setMaximumSize(new Dimension(scrollPane.getViewport().getSize().width - 24, ITEM_HEIGHT));

            setName(itemLabel);
            setToolTipText(itemLabel);
            this.selector = selector;
            this.index = index;

            setLayout(new MigLayout("wrap", "0[grow, left]0", "0[center]0"));
            this.itemLabel.setHorizontalAlignment(SwingConstants.LEFT);
            this.itemLabel.setBorder(BorderFactory.createEmptyBorder());

            // On a double click the first release selects the item, and the second press performs
            // the selection. Focus returns to the selector after each release so keyboard
            // navigation continues.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    select();
                    selector.requestFocus();
                }

                @Override
                public void mousePressed(MouseEvent e) {
                    if (e.getClickCount() == 2 && !e.isConsumed()) {
                        performSelection();
                    }
                }
            });
            scrollPane.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    PropertyPathItem.this.itemLabel.setMaximumSize(new Dimension(scrollPane.getViewport().getSize().width - 24, ITEM_HEIGHT));
                    PropertyPathItem.this.itemLabel.invalidate();
                }
            });
        }

        /**
         * Marks the item, then lets the selector update the panel selection and notify listeners;
         * subclasses then adjust the next column.
         */
        void select() {
            setSelected(true);
            selector.onItemSelected(this);
        }

        @Override
        public void setSelected(boolean isSelected) {
            this.selected = isSelected;

            if (isSelected)
                setBackground(GlobalStyles.Common.GET_DATA_SELECTOR_BACKGROUND);
            else
                setBackground(null);
        }

        void performSelection() {
            selector.notifySelectionPerformed();
        }

        /**
         * Position assigned from the selector's counter when the list was built.
         */
        int getIndex() {
            return index;
        }

    }

    /**
     * Wraps a suite, case or step as a navigable entry; only TestModelItem instances get an icon,
     * plus a derived variant used while selected.
     */
    public class ContainerItem extends PropertyPathItem {
        private final ModelItem modelItem;
        private Icon icon;
        private Icon selectedIcon;

        ContainerItem(ModelItem modelItem, PropertySelector selector, int index) {
            this(modelItem, selector, index, false);
        }

        ContainerItem(ModelItem modelItem, PropertySelector selector, int index, boolean isSelected) {
            super(modelItem.getName(), selector, index, isSelected);
            this.modelItem = modelItem;
            if (modelItem instanceof TestModelItem) {
                this.icon = ((TestModelItem) modelItem).getIcon();
                // During super construction setSelected already ran with null icons, so the icon
                // is set on the label explicitly here.
                this.selectedIcon = UISupport.loadSelectedIcon(icon);
                itemLabel.setIcon(icon);
            }
        }

        @Override
        void select() {
            super.select();
            if (modelItem instanceof TestPropertyHolder) {
                selector.nextSelector().setPropertyHolder((TestPropertyHolder) modelItem);
            } else {
                selector.nextSelector().setPropertyHolder(null);
            }
        }

        @Override
        public void setSelected(boolean isSelected) {
            super.setSelected(isSelected);
            itemLabel.setIcon(isSelected ? selectedIcon : icon);
        }
    }

    /**
     * A property entry whose holder is resolved at call time: global properties or the selector's
     * current holder.
     */
    public class PropertyItem extends PropertyPathItem {
        private final boolean global;

        PropertyItem(String propertyName, PropertySelector selector, int index, boolean global) {
            super(propertyName, selector, index, false);
            this.global = global;
        }

        public TestPropertyHolder getPropertyHolder() {
            return global ? PropertyExpansionUtils.getGlobalProperties() : selector.getPropertyHolder();
        }

        /**
         * The property name is the component name set from the label in the PropertyPathItem
         * constructor.
         */
        public String getPropertyName() {
            return getName();
        }

        @Override
        void select() {
            super.select();
            if (selector.nextSelector() != null)
                selector.nextSelector().setPropertyHolder(null);
        }

        public boolean isGlobal() {
            return global;
        }

        @Override
        public void setSelected(boolean isSelected) {
            this.selected = isSelected;

            if (isSelected)
                setBackground(GlobalStyles.Common.GET_DATA_SELECTOR_BACKGROUND);
            else
                setBackground(null);
        }
    }

    /**
     * selectionSet receives the chosen property item, selectionCleared fires when a container item
     * is chosen, and selectionPerformed fires on a double press of any item.
     */
    public interface SelectionListener {
        void selectionSet(PropertySelector propertyPathSelector, PropertyItem item);

        void selectionCleared(PropertySelector selector);

        void selectionPerformed();
    }
}
