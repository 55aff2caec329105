/*
 * Puts Source and Property combo boxes above the inherited assertion chooser so an assertion can
 * target a property of the project, test suite, test case or an earlier step. Choosing a source
 * fills the property combo. Each selection change recomputes the assertable and rebuilds the
 * category list, keeping only assertions the registry says can apply. handleOk then creates the
 * assertion under a unique name, runs its configuration and adds it to the assertion step or to a
 * group assertion. The category map and the card layout are shared with the superclass. The
 * constructor leaves the map empty, and buildContent shows the EMPTY card until a usable source
 * and property are picked.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionEntrySupport;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.GroupAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntryMarker;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntrySource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxRendererAdapter;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.commons.collections.CollectionUtils;

/**
 * Extended Dialog box for Choosing which Assertion to add and configure.
 *
 */
public class AddAssertionPanelExtended extends AddAssertionPanel {

    private static final long serialVersionUID = -2962445451644630093L;
    private static final MessageSupport messages = MessageSupport.getMessages(AddAssertionPanelExtended.class);

    private static final String sourceAccessibleName = "Source ";
    /**
     * Holds TestModelItem values; a leading null entry stands for no source and is rendered as
     * NO_SOURCE_SELECTED.
     */
    private JComboBox<TestModelItem> sourceComboBox;
    /**
     * Raw combo holding strings: the "<Select Property>" placeholder, MISSING_PROPERTY, or
     * property names of the chosen source.
     */
    private JComboBox propertyComboBox;
    private AssertionTestStep assertionTestStep;
    private JPanel selectorPanel;

    public static final String NO_SOURCE_SELECTED = "<Select Source>";
    /**
     * Shown when the chosen source has no properties; isAssertionApplicable rejects every
     * assertion while it is selected.
     */
    public static final String MISSING_PROPERTY = "Missing property";
    /**
     * The listeners are kept in fields so release() removes the same instances it added.
     */
    private SourceComboItemListener sourceComboItemListener = new SourceComboItemListener();
    private PropertiesComboItemListener propertiesComboItemListener = new PropertiesComboItemListener();
    /**
     * Where the new assertion is added. handleOk treats it as either the AssertionTestStep itself
     * or an AssertionEntry whose assertion is a GroupAssertion.
     */
    private AssertionEntryMarker assertionEntryMarker;

    private static final String sourceLabelText = "Source:";
    private static final String propertyLabelText = "Property:";
    private Border labelBorder = BorderFactory.createEmptyBorder(0,0,0,8);


    /**
     * The category map starts empty so no assertions are listed before a source is chosen.
     */
    public AddAssertionPanelExtended(AssertionTestStep assertionTestStep, AssertionEntryMarker assertionEntryMarker) {
        super(assertionTestStep);
        this.assertionEntryMarker = assertionEntryMarker;
        this.assertionTestStep = assertionTestStep;
        this.categoriesAssertionsMap = Collections.emptySortedMap();
    }

    /**
     * Places the selector above the superclass content, shows the EMPTY card and makes categories
     * unselectable until refreshAssertionView decides to show the ASSERTIONS card.
     */
    @Override
    public JComponent buildContent() {

        SBPanel panel = new SBPanel(new BorderLayout());
        panel.add(createSelectorPanel(), BorderLayout.NORTH);
        panel.add(super.buildContent(), BorderLayout.CENTER);
        cardLayout.show(cardPanel, "EMPTY");
        getCategoriesListTable().setSelectable(false);

        initDialogActions();

        return panel;
    }

    /**
     * Semibold H6 label with an 8-pixel gap to its right, separating it from its combo.
     */
    private SBLabel createLabel(String text) {
        SBLabel label = SBLabelFactory.createSemiboldLabel(text).labelSize(LabelSize.H6).build();
        label.setBorder(labelBorder);
        return label;
    }

    /**
     * The 1x2 grid gives the source and property halves equal width. The property combo starts
     * disabled with only the placeholder item.
     */
    private JPanel createComboPanel() {
        sourceComboBox = SBComboBoxFactory.medium().items(createSourceItems()).accessibleName(sourceAccessibleName).renderer(new SourceRenderer()).build();
        sourceComboBox.addItemListener(sourceComboItemListener);
        JPanel sourcePanel = new SBPanel(new BorderLayout());
        sourcePanel.setBorder(BorderFactory.createEmptyBorder(12,20,12,20));
        sourcePanel.add(createLabel(sourceLabelText), BorderLayout.WEST);
        sourcePanel.add(sourceComboBox, BorderLayout.CENTER);

        propertyComboBox = SBComboBoxFactory.medium().items("<Select Property>").enabled(false).accessibleName("Property").build();
        propertyComboBox.addItemListener(propertiesComboItemListener);
        JPanel propertyPanel = new SBPanel(new BorderLayout());
        propertyPanel.setBorder(BorderFactory.createEmptyBorder(12,0,12,20));
        propertyPanel.add(createLabel(propertyLabelText), BorderLayout.WEST);
        propertyPanel.add(propertyComboBox, BorderLayout.CENTER);

        JPanel comboPanel = new SBPanel(new GridLayout(1,2,5,5));
        comboPanel.add(sourcePanel);
        comboPanel.add(propertyPanel);
        return comboPanel;
    }

    private Component createSelectorPanel() {
        selectorPanel = new SBPanel();
        selectorPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR));
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));
        selectorPanel.add(createComboPanel());
        return selectorPanel;
    }

    /**
     * Builds the source list in a fixed order: null, project, suite, test case, then steps before
     * this assertion step, skipping other assertion steps and disabled steps. For example, with
     * the assertion step at index 3 and step 1 disabled, the list is null, project, suite, case,
     * step 0, step 2.
     */
    private List<TestModelItem> createSourceItems() {
        List<TestStep> testSteps = assertionTestStep.getTestCase().getTestStepList();
        List<TestModelItem> availableResults = new ArrayList<>();
        availableResults.add(null);
        availableResults.add(assertionTestStep.getTestCase().getTestSuite().getProject());
        availableResults.add(assertionTestStep.getTestCase().getTestSuite());
        availableResults.add(assertionTestStep.getTestCase());
        int currentStep = assertionTestStep.getTestCase().getIndexOfTestStep(assertionTestStep);
        for (int c = 0; c < currentStep; c++) {
            TestStep testStep = testSteps.get(c);
            if (!(testStep instanceof AssertionTestStep) && !testStep.isDisabled()) {
                availableResults.add(testStep);
            }
        }
        return availableResults;
    }

    /**
     * True only when a real property name is selected, not the placeholder or MISSING_PROPERTY.
     */
    private boolean hasSelectedProperty() {
        String propertyName = (String) propertyComboBox.getSelectedItem();

        return !propertyName.equals("<Select Property>") && !propertyName.equals(MISSING_PROPERTY);
    }

    protected String getSelectedPropertyName() {
        return (String) propertyComboBox.getSelectedItem();
    }

    protected TestModelItem getSelectedSource() {
        return (TestModelItem) sourceComboBox.getSelectedItem();
    }

    /**
     * Returns the property combo to its initial disabled, placeholder-only state.
     */
    private void resetPropertyCombo() {

        propertyComboBox.removeAllItems();
        propertyComboBox.addItem("<Select Property>");
        propertyComboBox.setEnabled(false);
    }

    /**
     * Swing reports a change as DESELECTED for the old item, then SELECTED for the new one.
     * DESELECTED clears the property combo and view, and SELECTED refills them from the new
     * source.
     */
    private class SourceComboItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {

            if (e.getStateChange() == ItemEvent.DESELECTED) {
                resetPropertyCombo();
                refreshAssertionView();
                return;
            }

            TestModelItem testModelItem = getSelectedSource();
            if (testModelItem != null) {
                Map<String, TestProperty> properties = testModelItem.getProperties();
                // Only non-step sources get the placeholder first. A step that has a "Response"
                // property gets it preselected so assertions can be listed straight away.
                if (!properties.isEmpty()) {
                    propertyComboBox.removeAllItems();
                    if (!(testModelItem instanceof TestStep)) {
                        propertyComboBox.addItem("<Select Property>");
                    }
                    for (TestProperty property : properties.values()) {
                        propertyComboBox.addItem(property.getName());
                    }
                    if (testModelItem instanceof TestStep && testModelItem.hasProperty("Response")) {
                        propertyComboBox.setSelectedItem("Response");
                    } else {
                        propertyComboBox.setSelectedItem("<Select Property>");
                    }
                    propertyComboBox.setEnabled(true);
                } else {
                    // A source without properties shows only MISSING_PROPERTY, which makes every
                    // assertion inapplicable.
                    propertyComboBox.removeAllItems();
                    propertyComboBox.addItem(MISSING_PROPERTY);
                }
                refreshAssertionView();
            } else {
                // The null "<Select Source>" entry only resets the combo; the view was already
                // cleared by the preceding DESELECTED event.
                resetPropertyCombo();
            }
        }
    }

    /**
     * Ignores DESELECTED so each property change rebuilds the view once, on the SELECTED event.
     */
    private class PropertiesComboItemListener implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {

            if (e.getStateChange() == ItemEvent.DESELECTED) {
                return;
            }

            refreshAssertionView();
        }
    }

    /**
     * Decides between the ASSERTIONS and EMPTY cards from the current source and property, and
     * recomputes the assertable from both. For example, a WsdlTestStep source shows the list even
     * with no property chosen, while a TestCase with the placeholder selected shows EMPTY and
     * disables OK.
     */
    private void refreshAssertionView() {
        boolean showAssertionList = false;
        TestModelItem testModelItem = getSelectedSource();
        String propertyName = getSelectedPropertyName();

        if (testModelItem != null) {
            // Equivalent to: the source is a WsdlTestStep, or a real property is selected.
            showAssertionList = ((getSelectedSource() instanceof WsdlTestStep) || (hasSelectedProperty() && !(getSelectedSource() instanceof WsdlTestStep)));
            setAssertable(AssertionEntrySupport.getAssertable(testModelItem, propertyName, assertionTestStep));
        }

        if (showAssertionList) {
            cardLayout.show(cardPanel, "ASSERTIONS");
            // Rebuilds the filtered categories, refills the categories table and selects its first
            // row.
            categoriesAssertionsMap = buildCategoriesAssertionsMap();
            categoriesTableModel.setListEntriesSet(createCategoryWithFilteredNumber());
            renderCategoriesTable();
            getCategoriesListTable().getSelectionModel().setSelectionInterval(0, 0);
            getCategoriesListTable().setSelectable(true);
            // Row 1 of the categories table is made selectable only while a real property is
            // chosen, and removed from the selectable indexes otherwise.
            if (propertyComboBox.getSelectedItem().equals("<Select Property>")
                || propertyComboBox.getSelectedItem().equals(MISSING_PROPERTY)) {
                List<Integer> selectableIndexes = getCategoriesListTable().getSelectableIndexes();
                selectableIndexes.remove(Integer.valueOf(1));
                getCategoriesListTable().setSelectableIndexes(selectableIndexes);
            } else {
                List<Integer> selectableIndexes = getCategoriesListTable().getSelectableIndexes();
                selectableIndexes.add(Integer.valueOf(1));
                getCategoriesListTable().setSelectableIndexes(selectableIndexes);
            }

            renderAssertionGroup();
        } else {
            getCategoriesListTable().setSelectable(false);
            setOkButtonEnabled(false);
            clearAssertionView();
            cardLayout.show(cardPanel, "EMPTY");
            cardPanel.repaint();
        }
    }

    /**
     * Takes the category map for the current assertable and recent assertions, keeps each
     * category's entries that pass isAssertionApplicable, and drops categories left empty. The
     * LinkedHashMap keeps the source map's category order, and each filtered set is a TreeSet in
     * natural order.
     */
    private Map<String, SortedSet<AssertionListEntry>> buildCategoriesAssertionsMap() {
        Map<String, SortedSet<AssertionListEntry>> map = new LinkedHashMap<>();
        Set<Map.Entry<String, SortedSet<AssertionListEntry>>> catAssertionSet =
                AssertionCategoryMapping.getCategoriesAssertionsMap(getAssertable(), recentAssertionHandler)
                        .entrySet();
        for (Map.Entry<String, SortedSet<AssertionListEntry>> entry : catAssertionSet) {
            SortedSet<AssertionListEntry> assertions = entry.getValue();
            if (CollectionUtils.isNotEmpty(assertions)) {
                SortedSet<AssertionListEntry> filteredAssertions = assertions
                        .stream()
                        .filter(s -> isAssertionApplicable(s.getTypeId()))
                        .collect(Collectors.toCollection(TreeSet::new));
                if (CollectionUtils.isNotEmpty(filteredAssertions)) {
                    map.put(entry.getKey(), filteredAssertions);
                }
            }
        }

        return map;
    }

    /**
     * Empties the categories and assertion sections and re-renders both, so no stale entries
     * remain on the EMPTY card.
     */
    private void clearAssertionView() {
        categoriesAssertionsMap = Collections.emptySortedMap();
        categoriesTableModel.setListEntriesSet(Collections.emptySortedMap());
        selectedAssertionPanel = null;
        assertionSectionMap.clear();
        renderCategoriesTable();
        renderAssertionGroup();
    }

    /**
     * Overridable hook; here it only rebuilds the assertion list.
     */
    protected void renderAssertionGroup() {
        buildAssertionList();
    }

    /**
     * Checks against the current combo selections.
     */
    protected boolean isAssertionApplicable(String assertionName) {
        return isAssertionApplicable(assertionName, getSelectedSource(), getSelectedPropertyName());
    }

    /**
     * Rejects everything while the property is a placeholder, when there is no assertable, or when
     * the assertable is an AssertionTestStep. If the assertable is an AssertionEntrySource and the
     * item is a TestModelItem, the registry checks the item and property; otherwise it checks the
     * assertable alone.
     */
    protected boolean isAssertionApplicable(String assertionName, ModelItem testModelItem, String propertyName) {
        if ("<Select Property>".equals(propertyName) || MISSING_PROPERTY.equals(propertyName)) {
            return false;
        }
        if (getAssertable() != null && !(getAssertable() instanceof AssertionTestStep)) {
            if ((getAssertable() instanceof AssertionEntrySource) && testModelItem instanceof TestModelItem) {
                return TestAssertionRegistry.getInstance().canAssert(assertionName, (TestModelItem) testModelItem, propertyName);
            }
            return TestAssertionRegistry.getInstance().canAssert(assertionName, getAssertable());
        } else {
            return false;
        }
    }

    /**
     * Disposes the dialog first, then loops until a unique name is found or the rename prompt is
     * cancelled. It returns true only if an assertion was configured and added.
     */
    protected boolean handleOk() {
        dispose();
        String name = selectedAssertionPanel.getEntry().getName();
        if (name == null) {
            return false;
        }
        String assertionType = TestAssertionRegistry.getInstance().getAssertionTypeForName(name);
        // unique name for assertion
        String assertionName = name;
        do {
            if (assertionTestStep.checkForUniqueName(assertionName)) {
                TestModelItem testModelItem = getSelectedSource();
                String propertyName = getSelectedPropertyName();
                AssertionEntry entry = AssertionEntry.buildAssertionEntry(assertionType, assertionName, false,
                        assertionTestStep, testModelItem, propertyName, assertionEntryMarker);
                WsdlMessageAssertion assertion = entry.getAssertion();

                // A non-configurable assertion, or a configure() that returns false, adds nothing
                // and ends with false.
                boolean hasAddedItems = false;
                if (assertion.isConfigurable()) {
                    if (assertion.configure()) {
                        // Adds directly to the assertion step, or into the group assertion held by
                        // the marker entry.
                        if (assertionEntryMarker instanceof AssertionTestStep) {
                            ((AssertionTestStep) assertionEntryMarker).addAssertionEntry(entry);
                        } else {
                            ((GroupAssertion)((AssertionEntry) assertionEntryMarker).getAssertion()).addAssertionEntry(entry, assertionEntryMarker);
                        }
                        // Recorded under the registry name, not under a renamed assertion name.
                        recentAssertionHandler.add(name);
                        hasAddedItems = true;
                    }
                }
                return hasAddedItems;
            }
            // Suggests the name followed by the step's suggested number; a cancelled prompt
            // returns null, which ends the loop with false.
            assertionName = UISupport.prompt("Specify unique name of Assertion",
                    "Rename Assertion",
                    name + assertionTestStep.suggestNumberAfterName(assertionType));
        } while (assertionName != null);

        return false;
    }

    /**
     * Removes the combo listeners added in createComboPanel after the superclass release.
     */
    @Override
    public void release() {
        super.release();
        sourceComboBox.removeItemListener(sourceComboItemListener);
        propertyComboBox.removeItemListener(propertiesComboItemListener);
    }

    /**
     * Renders the null entry as NO_SOURCE_SELECTED and other sources as a type prefix and name.
     * For example, a step at index 2 named Login shows as "Step 3 [Login ]". It gives no
     * description, and the icon comes from the item.
     */
    static class SourceRenderer implements SBComboBoxRendererAdapter<TestModelItem> {

        @Override
        public String getDisplayText(TestModelItem testModelItem) {
            if (testModelItem == null) {
                return NO_SOURCE_SELECTED;
            }

            StringBuilder text = new StringBuilder();
            int stepNumber;
            if (testModelItem instanceof Project) {
                text.append("Project [");
            } else if (testModelItem instanceof TestSuite) {
                text.append("TestSuite [");
            } else if (testModelItem instanceof TestCase) {
                text.append("TestCase [");
            } else if (testModelItem instanceof TestStep) {
                TestStep testStep = (TestStep) testModelItem;
                stepNumber = testStep.getTestCase().getIndexOfTestStep(testStep) + 1;
                text.append("Step ").append(stepNumber).append(" [");
            }
            text.append(testModelItem.getName()).append(" ]");
            return text.toString();
        }

        @Override
        public String getDescription(TestModelItem testModelItem) {
            return null;
        }

        @Override
        public Icon getIcon(TestModelItem testModelItem) {
            if (testModelItem != null) {
                return testModelItem.getIcon();
            }
            return null;
        }
    }
}
