/*
 * Builds the editor for a property wait test step, where the user picks a scope, a source within
 * it if the scope needs one, a property name, a comparison with a value, and a timeout with a
 * unit. Each scope is a BasePropertySourcePanel subclass wrapped in a ScopeComboBoxItem. The
 * current panel is shown inside a shared container and supplies the names offered in the property
 * combo. Listeners on the widgets write each change straight to the step through its setters.
 * refreshFromModel pulls the stored values back into every widget, and the shared updatingSource
 * field keeps that programmatic filling from being written back to the step.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyWaitTestStep;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.MockServiceLifecycleListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.jgoodies.binding.PresentationModel;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBox;
import com.welvitro.ready.ui.components.designkit.combobox.SBComboBoxFactory;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory;
import com.welvitro.soapui.ui.components.textfield.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The nested panels and listeners are inner classes, so they all share getModelItem,
 * updatingSource and the widget fields of this panel.
 */
public class PropertyWaitTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<PropertyWaitTestStep> {
    private static final MessageSupport messages = MessageSupport.getMessages(PropertyWaitTestStepDesktopPanel.class);

    /**
     * Scope labels come from the message bundle. Most source panels return one of them from
     * toString, and that text is what onScopeChanged stores as the step's scope.
     */
    public static final String CURRENT_PROJECT_PROPERTIES = messages
            .get("PropertyWaitTestStepDesktopPanel.CurrentProjectProperties.Option");
    public static final String TEST_SUITE_PROPERTIES = messages
            .get("PropertyWaitTestStepDesktopPanel.TestSuiteProperties.Option");
    public static final String MOCK_SERVICES_PROPERTIES = messages
            .get("PropertyWaitTestStepDesktopPanel.VirtProperties.Option", "Virtual Service");
    public static final String GLOBAL_PROPERTIES = messages.get("PropertyWaitTestStepDesktopPanel.GlobalProperties.Option");
    public static final String SYSTEM_PROPERTIES = messages
            .get("PropertyWaitTestStepDesktopPanel.SystemProperties.Option");
    public static final String ENVIRONMENT_PROPERTIES = messages
            .get("PropertyWaitTestStepDesktopPanel.EnvironmentProperties.Option");
    public static final String USER_DEFINED_PROPERTIES = messages
            .get("PropertyWaitTestStepDesktopPanel.UserDefinedProperties.Option");

    /**
     * UserDefinedPanel.isEqual uses this regex instead of exact equality. "Propert" must be
     * followed by one to three characters, so "Use Property Syntax" (one character, y) and "Use
     * Properties Syntax" (three, ies) both match. The latter is the text UserDefinedPanel.toString
     * stores as the scope.
     */
    public static final String USER_DEFINED_PROPERTIES_PATTERN = "Use Propert.{1,3} Syntax";

    /**
     * Holds one item per scope, in the order they are added in addScopeSection; its selection
     * decides which source panel is current.
     */
    private DefaultComboBoxModel<ScopeComboBoxItem> scopeModel;
    /**
     * Shared container into which the project, test suite and virtual service panels add their
     * forms; the panels toggle their own and its visibility.
     */
    private JPanel propertySourceContainer;
    /**
     * The panel for the selected scope. It is null until a scope is chosen, and while it is null
     * updatePropertyNames leaves the property list empty.
     */
    private BasePropertySourcePanel currentSourcePanel = null;

    private DefaultComboBoxModel<String> propertyNameModel;
    private DefaultComboBoxModel<String> compareMethodModel;
    private SBTextField valueToCompareField;
    private JSpinner timeoutSpinner;
    private DefaultComboBoxModel<String> timeoutMeasureModel;

    /**
     * Set while propertyChange runs refreshFromModel, so a property change fired during that
     * refresh does not start a nested one.
     */
    private boolean refreshing = false;
    /**
     * Identity of the model or component being filled by code right now, or null. Each writer sets
     * it inside try and clears it in finally. Listeners compare it by reference with their own
     * source and skip writing to the step on a match.
     */
    private Object updatingSource;

    // Extra field for user-defined properties
    private SBTextField userDefinedPropertyField;
    /**
     * Kept as a field, unlike the other combos, because UserDefinedPanel swaps its visibility with
     * userDefinedPropertyField.
     */
    private JComboBox<String> propertyNameCombo;

    /**
     * refreshFromModel runs last because it reads scopeModel and the widget fields, which must
     * already be built by then.
     */
    public PropertyWaitTestStepDesktopPanel(PropertyWaitTestStep modelItem) {
        super(modelItem);

        buildDesktopPanelUI();
        initializeState();
        refreshFromModel();
    }

    @Override
    protected Component buildViewContainer() {
        // The form is bound to the step through a presentation model. The sections below still
        // write to the step through their own listeners.
        PresentationModel<PropertyWaitTestStep> stepPm = new PresentationModel<>(getModelItem());
        SimpleBindingForm form = new SimpleBindingForm(stepPm);

        // The help toolbar is added first, so it sits above every section.
        form.addComponent((JComponent) buildHelpButton());

        // Created before addScopeSection because the source panels built there add their forms
        // into it. It is appended after that section, so it appears below the scope combo.
        propertySourceContainer = new SBPanel();
        propertySourceContainer.setLayout(new BoxLayout(propertySourceContainer, BoxLayout.Y_AXIS));
        propertySourceContainer.setBorder(
                BorderFactory.createTitledBorder(messages.get("PropertyWaitTestStepDesktopPanel.Border.SelectPropertySource.Title")));
        propertySourceContainer
                .setName(messages.get("PropertyWaitTestStepDesktopPanel.Border.SelectPropertySource.Title"));

        addScopeSection(form);
        form.append(propertySourceContainer);

        addWaitUntilSection(form);
        addTimeoutSection(form);

        return form.getPanel();
    }

    /**
     * Returning null leaves the header without a toolbar; the help button is placed inside the
     * form instead.
     */
    protected Component buildToolbar() {
        return null;
    }

    protected Component buildHelpButton() {
        JXToolBar toolbar = UISupport.createToolbar();
        // The glue takes up the free width and pushes the help button to the right edge.
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction("/soapui/steps/property-wait.html")));
        return toolbar;
    }

    private void initializeState() {
    }

    /**
     * Handles a user pick in the scope combo. It ignores deselection events and selections made by
     * selectScope, hides the previous panel, then reloads and shows the new one. It stores the new
     * panel's toString text as the step's scope; for example, choosing the test suite item stores
     * TEST_SUITE_PROPERTIES.
     */
    private void onScopeChanged(ItemEvent e) {
        if (updatingSource == scopeModel) {
            return;
        }

        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

        if (currentSourcePanel != null) {
            currentSourcePanel.setVisible(false);
        }

        ScopeComboBoxItem item = (ScopeComboBoxItem) scopeModel.getSelectedItem();
        if (item != null) {
            currentSourcePanel = item.panel;
            currentSourcePanel.updateContent();
            currentSourcePanel.setVisible(true);

            getModelItem().setScope(currentSourcePanel.toString());

        } else {
            // A null selection clears both the current panel and the stored scope.
            currentSourcePanel = null;
            getModelItem().setScope("");
        }
    }

    /**
     * Copies every stored value of the step into the widgets. The scope goes first because
     * updatePropertyNames asks the current panel for its names. updateContent runs again after
     * selectScope, so a panel that was already current also reloads when the stored scope matches
     * no item.
     */
    private void refreshFromModel() {
        selectScope(getModelItem().getScope());
        if (currentSourcePanel != null) {
            currentSourcePanel.updateContent();
        }

        updatePropertyNames();
        updateCompareMethods();
        updateValueToCompare();

        updateTimeoutSpinner();
    }

    /**
     * Requires the step to sit in a test case inside a test suite. The asserts only fire when
     * assertions are enabled; without them a missing link throws a NullPointerException on the
     * next call instead.
     */
    private Project getProject() {
        WsdlTestCase testCase = getModelItem().getTestCase();
        assert testCase != null;

        WsdlTestSuite testSuite = testCase.getTestSuite();
        assert testSuite != null;

        return testSuite.getProject();
    }

    private Workspace getWorkspace() {
        Project project = getProject();
        assert project != null;

        return project.getWorkspace();
    }

    /**
     * Finds the first item whose panel accepts scopeName through isEqual and makes that panel
     * current; if no item matches, nothing changes. The combo is changed with updatingSource set
     * to scopeModel, so onScopeChanged returns at once and the scope is not written back to the
     * step. The panel swap is done here instead.
     */
    private void selectScope(String scopeName) {
        for (int i = 0; i < scopeModel.getSize(); i++) {
            ScopeComboBoxItem item = scopeModel.getElementAt(i);
            if (!item.isEqual(scopeName)) {
                continue;
            }

            updatingSource = scopeModel;
            try {
                scopeModel.setSelectedItem(item);
            } finally {
                updatingSource = null;
            }

            // The old panel is hidden only when it differs, so choosing the same scope again skips
            // the hide before the show.
            if (currentSourcePanel != null && currentSourcePanel != item.panel) {
                currentSourcePanel.setVisible(false);
            }

            currentSourcePanel = item.panel;
            currentSourcePanel.updateContent();
            currentSourcePanel.setVisible(true);

            break;
        }
    }

    /**
     * Builds the scope row and fills scopeModel with one item per source panel. Only the project,
     * test suite and virtual service panels put a form of their own into propertySourceContainer;
     * the other four have no source to choose.
     */
    private void addScopeSection(SimpleBindingForm form) {
        JPanel section = new SBPanel();
        section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
        section.setBorder(
                BorderFactory
                        .createTitledBorder(messages.get("PropertyWaitTestStepDesktopPanel.Border.SelectPropertyScope.Title")));
        form.append(section);

        JPanel row = new SBPanel();
        row.setName(messages.get("PropertyWaitTestStepDesktopPanel.Border.SelectPropertyScope.Title"));
        row.setLayout(new FlowLayout(FlowLayout.LEFT));
        section.add(row);

        String scopeLabelText = messages.get("PropertyWaitTestStepDesktopPanel.Label.Scope.Text");
        String scopeLabelWithColon = scopeLabelText + ':';
        row.add(SBLabelFactory.createDefaultLabel(scopeLabelWithColon).build());

        // DefaultComboBoxModel selects the first element added to an empty model, so the project
        // item is the initial selection.
        scopeModel = new DefaultComboBoxModel<>();
        scopeModel.addElement(new ScopeComboBoxItem(new ProjectsPanel(propertySourceContainer)));
        scopeModel.addElement(new ScopeComboBoxItem(new TestSuitesPanel(propertySourceContainer)));
        // MockServicesPanel calls getProject from its constructor, so the step must already be
        // attached to a project while this section is built.
        scopeModel.addElement(new ScopeComboBoxItem(new MockServicesPanel(propertySourceContainer)));
        scopeModel.addElement(new ScopeComboBoxItem(new GlobalPanel(propertySourceContainer)));
        scopeModel.addElement(new ScopeComboBoxItem(new SystemPanel(propertySourceContainer)));
        scopeModel.addElement(new ScopeComboBoxItem(new EnvironmentPanel(propertySourceContainer)));
        scopeModel.addElement(new ScopeComboBoxItem(new UserDefinedPanel(propertySourceContainer)));

        SBComboBox combo = SBComboBoxFactory.<ScopeComboBoxItem>medium()
                .model(scopeModel)
                .accessibleName(scopeLabelText)
                .itemListener(this::onScopeChanged)
                .build();
        // Only the width is fixed; the height keeps the combo's own preferred value.
        combo.setPreferredSize(new Dimension(220, combo.getPreferredSize().height));
        row.add(combo);

    }

    /**
     * Builds one row in this order: label, property combo, the hidden user-defined name field in
     * the same slot, compare-method combo and value field. The update calls near the end fill
     * these widgets before the text-field listeners are attached. No panel is current yet at that
     * point, so the property list stays empty until refreshFromModel.
     */
    private void addWaitUntilSection(SimpleBindingForm form) {
        JPanel section = new SBPanel();
        section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
        section.setBorder(
                BorderFactory.createTitledBorder(messages.get("PropertyWaitTestStepDesktopPanel.Border.WaitUntil.Title")));

        JPanel row = new SBPanel();
        row.setName(messages.get("PropertyWaitTestStepDesktopPanel.Border.WaitUntil.Title"));
        row.setLayout(new BoxLayout(row, BoxLayout.X_AXIS));

        String propertyLabelText = messages.get("PropertyWaitTestStepDesktopPanel.Label.Property.Text");
        SBLabel propertyLabelWithColon = SBLabelFactory.createDefaultLabel(propertyLabelText + ':').build();

        row.add(Box.createRigidArea(new Dimension(5, 0)));
        row.add(propertyLabelWithColon);

        propertyNameModel = new DefaultComboBoxModel<>();
        propertyNameCombo = SBComboBoxFactory.<String>medium()
                .model(propertyNameModel)
                .accessibleName(propertyLabelText)
                .itemListener(new PropertiesComboBoxItemListener())
                .build();
        propertyNameCombo.setPreferredSize(
                new Dimension(150, propertyNameCombo.getPreferredSize().height));
        row.add(Box.createRigidArea(new Dimension(5, 0)));

        row.add(propertyNameCombo);

        userDefinedPropertyField = SBTextFieldFactory.createTextField().build();
        row.add(Box.createRigidArea(new Dimension(5, 0)));
        row.add(userDefinedPropertyField);

        // Hidden by default. UserDefinedPanel.setVisible shows it and hides propertyNameCombo
        // while that scope is chosen.
        userDefinedPropertyField.setVisible(false);

        compareMethodModel = new DefaultComboBoxModel<>();
        SBComboBox compareCombo = SBComboBoxFactory.<String>medium()
                .model(compareMethodModel)
                .accessibleName("Conditions")
                .itemListener(new CompareMethodsComboBoxItemListener())
                .build();
        compareCombo.setPreferredSize(new Dimension(200, compareCombo.getPreferredSize().height));
        row.add(Box.createRigidArea(new Dimension(5, 0)));
        row.add(compareCombo);

        valueToCompareField = SBTextFieldFactory.createTextField().build();

        row.add(Box.createRigidArea(new Dimension(5, 0)));
        row.add(valueToCompareField);

        section.add(row);

        // Adding a spacer under property name/condition/value UI bottom edge
        section.add(Box.createRigidArea(new Dimension(0, 5))); // 5px spacing

        form.append(section);

        updatePropertyNames();
        updateCompareMethods();
        updateValueToCompare();

        // One listener object handles both Enter and focus loss, so the typed value reaches the
        // step either way.
        ValueToCompareTextFieldListener listener = new ValueToCompareTextFieldListener();
        valueToCompareField.addActionListener(listener);
        valueToCompareField.addFocusListener(listener);

        UserDefinedPropertyTextFieldListener userDefinedPropertyListener = new UserDefinedPropertyTextFieldListener();
        userDefinedPropertyField.addActionListener(userDefinedPropertyListener);
        userDefinedPropertyField.addFocusListener(userDefinedPropertyListener);
    }

    /**
     * Builds the timeout row in this order: label, spinner, unit combo and trailing label.
     */
    private void addTimeoutSection(SimpleBindingForm form) {
        JPanel section = new SBPanel();
        section.setLayout(new BoxLayout(section, BoxLayout.Y_AXIS));
        section.setBorder(
                BorderFactory.createTitledBorder(messages.get("PropertyWaitTestStepDesktopPanel.Border.WaitTimeout.Title")));
        form.append(section);

        JPanel row = new SBPanel();
        row.setName(messages.get("PropertyWaitTestStepDesktopPanel.Border.WaitTimeout.Title"));
        row.setLayout(new FlowLayout(FlowLayout.LEFT));
        section.add(row);

        String waitForFirstLabelText = messages
                .get("PropertyWaitTestStepDesktopPanel.Label.WaitFor.FirstPart.Text");
        SBLabel waitForFirstLabelWithColon = SBLabelFactory.createDefaultLabel(waitForFirstLabelText + ':').build();

        row.add(waitForFirstLabelWithColon);

        // SpinnerNumberModel throws IllegalArgumentException unless 0 <= timeout <= max timeout,
        // so the stored timeout must lie in that range when the panel is built. For example, a max
        // of 60 with a stored 75 throws. The spinner steps by 1.
        SpinnerNumberModel timeoutSpinnerModel = new SpinnerNumberModel(getModelItem().getTimeout(), 0,
                getModelItem().getMaxTimeout(), 1);
        timeoutSpinner = TextFieldFactory.createSpinner(timeoutSpinnerModel);
        row.add(timeoutSpinner);

        timeoutMeasureModel = new DefaultComboBoxModel<>();
        SBComboBox timeoutMeasureCombo = SBComboBoxFactory.<String>medium()
                .model(timeoutMeasureModel)
                .accessibleName(waitForFirstLabelText)
                .itemListener(new TimeoutMeasuresComboBoxItemListener())
                .build();
        timeoutMeasureCombo.setPreferredSize(new Dimension(150, timeoutMeasureCombo.getPreferredSize().height));
        row.add(timeoutMeasureCombo);

        SBLabel waitForSecondLabel = SBLabelFactory.createDefaultLabel(
                messages.get("PropertyWaitTestStepDesktopPanel.Label.WaitFor.SecondPart.Text")).build();
        row.add(waitForSecondLabel);

        updateTimeoutMeasures();
        updateTimeoutSpinner();
        // The change listener is attached only after updateTimeoutSpinner has set the initial
        // value, so that first setting never reaches TimeoutSpinnerListener.
        timeoutSpinner.addChangeListener(new TimeoutSpinnerListener());
    }

    /**
     * Rebuilds the property choices from the current panel and reselects the step's stored name.
     * With no current panel the list is just left empty. For the typed-name branch there is no
     * list; the stored name goes into the free text field instead.
     */
    private void updatePropertyNames() {
        propertyNameModel.removeAllElements();

        if (currentSourcePanel == null) {
            return;
        }

        String propertyName = getModelItem().getPropertyName();

        // This branch is taken when the current panel's isEqual accepts USER_DEFINED_PROPERTIES.
        // For UserDefinedPanel that is a regex test of that message text; for the other panels it
        // is an exact match with their own label.
        if (currentSourcePanel.isEqual(USER_DEFINED_PROPERTIES)) {
            updatingSource = userDefinedPropertyField;
            try {
                userDefinedPropertyField.setText(propertyName);
            } finally {
                updatingSource = null;
            }

        } else {
            String[] propertyNames = currentSourcePanel.getPropertyNames();
            // A panel with no chosen source returns null, for example the project scope before a
            // project is picked. The list then stays empty.
            if (propertyNames == null) {
                return;
            }

            updatingSource = propertyNameModel;
            try {
                for (String name : propertyNames) {
                    propertyNameModel.addElement(name);
                }

                // Auto select the appropriate item
                if (propertyName.isEmpty()) {
                    // addElement auto-selects the first entry when nothing is selected, so an
                    // empty stored name must clear that selection explicitly.
                    propertyNameModel.setSelectedItem(null);
                } else {
                    // Matching is exact and case-sensitive, and the loop stops at the first equal
                    // entry.
                    for (int i = 0; i < propertyNameModel.getSize(); ++i) {
                        String item = propertyNameModel.getElementAt(i);
                        if (item.equals(propertyName)) {
                            propertyNameModel.setSelectedItem(item);
                            break;
                        }
                    }
                }
            } finally {
                updatingSource = null;
            }
        }
    }

    /**
     * Lists every CompareMethod by its toString and selects the name the step stores.
     * CompareMethodsComboBoxItemListener later passes these same strings to setCompareMethodName.
     */
    private void updateCompareMethods() {
        compareMethodModel.removeAllElements();

        updatingSource = compareMethodModel;
        try {
            for (PropertyWaitTestStep.CompareMethod method : PropertyWaitTestStep.CompareMethod.values()) {
                compareMethodModel.addElement(method.toString());
            }
            compareMethodModel.setSelectedItem(getModelItem().getCompareMethodName());
        } finally {
            updatingSource = null;
        }
    }

    private void updateValueToCompare() {
        String value = getModelItem().getValueToCompare();

        updatingSource = valueToCompareField;
        try {
            valueToCompareField.setText(value);
        } finally {
            updatingSource = null;
        }
    }

    /**
     * Same pattern as updateCompareMethods. The TimeoutMeasure strings listed here are the ones
     * TimeoutMeasuresComboBoxItemListener hands to setTimeoutMeasureName.
     */
    private void updateTimeoutMeasures() {
        timeoutMeasureModel.removeAllElements();

        updatingSource = timeoutMeasureModel;
        try {
            for (PropertyWaitTestStep.TimeoutMeasure method : PropertyWaitTestStep.TimeoutMeasure.values()) {
                timeoutMeasureModel.addElement(method.toString());
            }
            timeoutMeasureModel.setSelectedItem(getModelItem().getTimeoutMeasureName());
        } finally {
            updatingSource = null;
        }
    }

    /**
     * The maximum is refreshed before the value, so the spinner's range follows the step's current
     * max timeout. Both casts rely on addTimeoutSection having built the spinner on a
     * SpinnerNumberModel.
     */
    private void updateTimeoutSpinner() {
        updatingSource = timeoutSpinner;
        try {
            SpinnerNumberModel spinnerModel = (SpinnerNumberModel) timeoutSpinner.getModel();
            spinnerModel.setMaximum(getModelItem().getMaxTimeout());

            SpinnerNumberModel model = (SpinnerNumberModel) timeoutSpinner.getModel();
            model.setValue(getModelItem().getTimeout());
        } finally {
            updatingSource = null;
        }
    }

    /**
     * The superclass handles every event first. Only a change of the step's generation property
     * rebuilds the widgets. The refreshing flag stops a nested rebuild if writes made during
     * refreshFromModel fire further events.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);

        if (refreshing) {
            return;
        }

        refreshing = true;

        try {
            if (evt.getPropertyName().equals("generation")) {
                refreshFromModel();
            }
        } finally {
            refreshing = false;
        }
    }

    /**
     * Wraps a source panel for the scope combo. toString supplies the visible text and isEqual the
     * test used by selectScope. Each method tolerates a null panel, returning an empty string or
     * false.
     */
    private class ScopeComboBoxItem {
        private BasePropertySourcePanel panel;

        ScopeComboBoxItem(BasePropertySourcePanel panel) {
            this.panel = panel;
        }

        public String getViewName() {
            return panel == null ? "" : panel.getViewName();
        }

        public boolean isEqual(String s) {
            return panel == null ? false : panel.isEqual(s);
        }

        @Override
        public String toString() {
            if (panel == null) {
                return "";
            }

            return panel.toString();
        }
    }

    /**
     * Stores the chosen property name, and a cleared selection as an empty string rather than
     * null. Selections made inside updatePropertyNames are skipped through the updatingSource
     * check.
     */
    private class PropertiesComboBoxItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }

            if (updatingSource == propertyNameModel) {
                return;
            }

            SBComboBox comboBox = (SBComboBox) e.getSource();
            String name = (String) comboBox.getSelectedItem();
            getModelItem().setPropertyName(Objects.requireNonNullElse(name, ""));
        }
    }

    /**
     * Writes the chosen comparison name straight to the step. The name is read from the model
     * rather than the event, which holds the same selection. Refills by updateCompareMethods are
     * skipped.
     */
    private class CompareMethodsComboBoxItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }

            if (updatingSource == compareMethodModel) {
                return;
            }

            String methodName = (String) compareMethodModel.getSelectedItem();
            getModelItem().setCompareMethodName(methodName);
        }
    }

    /**
     * Writes the chosen timeout unit to the step, skipping refills done by updateTimeoutMeasures.
     */
    private class TimeoutMeasuresComboBoxItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }

            if (updatingSource == timeoutMeasureModel) {
                return;
            }

            String measure = (String) timeoutMeasureModel.getSelectedItem();
            getModelItem().setTimeoutMeasureName(measure);
        }
    }

    /**
     * Spinner values are Numbers, and intValue turns them into the step's int timeout. Changes
     * made by updateTimeoutSpinner are skipped.
     */
    private class TimeoutSpinnerListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            if (updatingSource == timeoutSpinner) {
                return;
            }

            SpinnerModel model = timeoutSpinner.getModel();
            getModelItem().setTimeout(((SpinnerNumberModel) model).getNumber().intValue());
        }
    }

    /**
     * Commits the value text on Enter and again when the field loses focus, so leaving the field
     * without pressing Enter still saves what was typed.
     */
    private class ValueToCompareTextFieldListener implements ActionListener, FocusListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingSource == valueToCompareField) {
                return;
            }

            String valueToCompare = valueToCompareField.getText();
            getModelItem().setValueToCompare(valueToCompare);
        }

        // Required by FocusListener interface
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            String valueToCompare = valueToCompareField.getText();
            getModelItem().setValueToCompare(valueToCompare);
        }
    }

    /**
     * Commits a typed property name on Enter and on focus loss, as ValueToCompareTextFieldListener
     * does for the value.
     */
    private class UserDefinedPropertyTextFieldListener implements ActionListener, FocusListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (updatingSource == userDefinedPropertyField) {
                return;
            }

            String propertyName = userDefinedPropertyField.getText();
            getModelItem().setPropertyName(propertyName);
        }

        // Required by FocusListener interface
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            String propertyName = userDefinedPropertyField.getText();
            getModelItem().setPropertyName(propertyName);
        }
    }

    /**
     * Base for the seven scope panels. Subclasses supply their label through toString and
     * getViewName, and reload their own choices in updateContent. getPropertyNames returns the
     * names of the chosen source, or null when none is chosen. The constructor hides the panel at
     * once, so subclass overrides of setVisible already run before the subclass constructor body.
     */
    private abstract class BasePropertySourcePanel extends SimpleForm {
        protected JPanel parentPanel;

        public BasePropertySourcePanel(JPanel parentPanel) {
            this.parentPanel = parentPanel;
            setVisible(false);
        }

        public abstract void updateContent();

        public abstract String[] getPropertyNames();

        public abstract String getViewName();

        /**
         * Showing or hiding its own form always makes the shared container visible. Switching from
         * a scope that hid the container therefore brings the container back.
         */
        public void setVisible(boolean visible) {
            getPanel().setVisible(visible);
            parentPanel.setVisible(true);
        }

        /**
         * The default match is exact equality with the toString label, which is also the text
         * onScopeChanged stores as the scope.
         */
        public boolean isEqual(String viewName) {
            return toString().equals(viewName);
        }
    }

    /**
     * Lets the user pick one project of the workspace; the properties of that project become the
     * property choices.
     */
    private class ProjectsPanel extends BasePropertySourcePanel {
        private DefaultComboBoxModel<String> projectNameModel;

        public ProjectsPanel(JPanel parentPanel) {
            super(parentPanel);

            assert parentPanel != null;

            projectNameModel = new DefaultComboBoxModel<>();

            addSpace();
            JComboBox<String> projectCombo = appendComboBox(
                    messages.get("PropertyWaitTestStepDesktopPanel.ComboBox.Project.Text"), projectNameModel, "");
            projectCombo.setPreferredSize(
                    new Dimension(150, projectCombo.getPreferredSize().height));
            addSpace();

            projectCombo.addItemListener(new ComboBoxItemListener());

            parentPanel.add(getPanel());

            initListeners();
        }

        @Override
        public String toString() {
            return CURRENT_PROJECT_PROPERTIES;
        }

        @Override
        public String getViewName() {
            return CURRENT_PROJECT_PROPERTIES;
        }

        /**
         * Lists every project of the workspace by name and reselects the project name stored in
         * the step. updatingSource is set, so ComboBoxItemListener ignores the refill.
         */
        private void loadProjectNames() {
            projectNameModel.removeAllElements();

            Project project = getProject();
            assert project != null;

            Workspace workspace = project.getWorkspace();
            assert workspace != null;

            updatingSource = projectNameModel;
            try {
                for (Project loadedProject : workspace.getProjectList()) {
                    projectNameModel.addElement(loadedProject.getName());
                }

                projectNameModel.setSelectedItem(getModelItem().getProjectName());
            } finally {
                updatingSource = null;
            }
        }

        /**
         * Resolves the selected name through the workspace. An empty or missing selection gives
         * null without any lookup.
         */
        @Nullable
        private Project getSelectedProject() {
            Workspace workspace = getWorkspace();

            String projectName = (String) projectNameModel.getSelectedItem();
            if (projectName == null || projectName.isEmpty()) {
                return null;
            }

            return workspace.getProjectByName(projectName);
        }

        /**
         * Called at the end of the constructor; there is nothing to register for this scope.
         */
        protected void initListeners() {
            // Do nothing
        }

        @Override
        public void updateContent() {
            loadProjectNames();
        }

        @Override
        @Nullable
        public String[] getPropertyNames() {
            Project project = getSelectedProject();
            if (project == null) {
                return null;
            }

            return project.getPropertyNames();
        }

        /**
         * Stores the chosen project's name, or an empty string when the selection resolves to no
         * project.
         */
        private class ComboBoxItemListener implements ItemListener {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }

                if (updatingSource == projectNameModel) {
                    return;
                }

                Project project = getSelectedProject();
                if (project == null) {
                    getModelItem().setProjectName("");
                } else {
                    getModelItem().setProjectName(project.getName());
                }

            }
        }
    }

    /**
     * Lists the test suites of the step's own project; the properties of the selected suite become
     * the property choices.
     */
    private class TestSuitesPanel extends BasePropertySourcePanel {
        private DefaultComboBoxModel<String> testSuiteNameModel;

        public TestSuitesPanel(JPanel parentPanel) {
            super(parentPanel);

            assert parentPanel != null;

            testSuiteNameModel = new DefaultComboBoxModel<>();

            addSpace();
            JComboBox<String> testSuiteCombo = appendComboBox(
                    messages.get("PropertyWaitTestStepDesktopPanel.ComboBox.TestSuite.Text"), testSuiteNameModel, "");
            testSuiteCombo.setPreferredSize(
                    new Dimension(150, testSuiteCombo.getPreferredSize().height));
            addSpace();

            testSuiteCombo.addItemListener(new ComboBoxItemListener());

            parentPanel.add(getPanel());

            initListeners();
        }

        @Override
        public String toString() {
            return TEST_SUITE_PROPERTIES;
        }

        @Override
        public String getViewName() {
            return TEST_SUITE_PROPERTIES;
        }

        /**
         * Fills the list from the project's test suites in list order and reselects the suite name
         * the step stores, with the item listener muted through updatingSource.
         */
        private void loadTestSuiteNames() {
            testSuiteNameModel.removeAllElements();

            Project project = getProject();
            assert project != null;

            updatingSource = testSuiteNameModel;
            try {
                for (TestSuite testSuite : project.getTestSuiteList()) {
                    testSuiteNameModel.addElement(testSuite.getName());
                }

                testSuiteNameModel.setSelectedItem(getModelItem().getTestSuiteName());
            } finally {
                updatingSource = null;
            }
        }

        /**
         * An empty or missing selection gives null; otherwise the name is looked up in the step's
         * own project.
         */
        @Nullable
        private TestSuite getSelectedTestSuite() {
            Project project = getProject();

            String testSuiteName = (String) testSuiteNameModel.getSelectedItem();
            if (testSuiteName == null || testSuiteName.isEmpty()) {
                return null;
            }

            return project.getTestSuiteByName(testSuiteName);
        }

        protected void initListeners() {
            // Do nothing
        }

        @Override
        public void updateContent() {
            loadTestSuiteNames();
        }

        @Override
        @Nullable
        public String[] getPropertyNames() {
            TestSuite testSuite = getSelectedTestSuite();
            if (testSuite == null) {
                return null;
            }

            return testSuite.getPropertyNames();
        }

        /**
         * Stores the chosen suite's name, or an empty string when the selection resolves to no
         * suite.
         */
        private class ComboBoxItemListener implements ItemListener {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }

                if (updatingSource == testSuiteNameModel) {
                    return;
                }

                TestSuite testSuite = getSelectedTestSuite();
                if (testSuite == null) {
                    getModelItem().setTestSuiteName("");
                } else {
                    getModelItem().setTestSuiteName(testSuite.getName());
                }
            }
        }
    }

    /**
     * Chains three combos: virtual service, then an operation within that service, then a response
     * within that operation. The constructor reaches getProject through initListeners, so the step
     * must belong to a project when this panel is built.
     */
    private class MockServicesPanel extends BasePropertySourcePanel {
        private DefaultComboBoxModel<String> serviceNameModel;
        private DefaultComboBoxModel<String> operationNameModel;
        private DefaultComboBoxModel<String> responseNameModel;

        public MockServicesPanel(JPanel parentPanel) {
            super(parentPanel);

            addSpace();

            serviceNameModel = new DefaultComboBoxModel<>();
            JComboBox<String> serviceCombo = appendComboBox("Virtual Service", serviceNameModel, "");
            serviceCombo.setPreferredSize(
                    new Dimension(150, serviceCombo.getPreferredSize().height));

            operationNameModel = new DefaultComboBoxModel<>();
            JComboBox<String> operationCombo = appendComboBox("VirtOperation", operationNameModel, "");
            operationCombo.setPreferredSize(
                    new Dimension(150, operationCombo.getPreferredSize().height));

            responseNameModel = new DefaultComboBoxModel<>();
            JComboBox<String> responseCombo = appendComboBox("VirtResponse", responseNameModel, "");
            responseCombo.setPreferredSize(
                    new Dimension(150, responseCombo.getPreferredSize().height));

            addSpace();

            // One listener serves all three combos and tells them apart by their models.
            ComboBoxItemListener listener = new ComboBoxItemListener();

            serviceCombo.addItemListener(listener);
            operationCombo.addItemListener(listener);
            responseCombo.addItemListener(listener);

            parentPanel.add(getPanel());

            initListeners();
        }

        @Override
        public String toString() {
            return MOCK_SERVICES_PROPERTIES;
        }

        @Override
        public String getViewName() {
            return MOCK_SERVICES_PROPERTIES;
        }

        /**
         * updatingSource is set before the null check, so the finally block also clears it on that
         * early return. Null services are skipped. Unlike the operation and response lists, no
         * blank entry is added here.
         */
        private void loadServiceNames() {
            serviceNameModel.removeAllElements();

            updatingSource = serviceNameModel;
            try {
                Project project = getProject();
                if (project == null) {
                    return;
                }

                for (int i = 0; i < project.getMockServiceCount(); i++) {
                    MockService service = (MockService) project.getMockServiceAt(i);
                    if (service != null) {
                        String name = service.getName();
                        serviceNameModel.addElement(name);
                    }
                }

                String selectedService = getModelItem().getMockServiceName();
                serviceNameModel.setSelectedItem(selectedService);
            } finally {
                updatingSource = null;
            }
        }

        /**
         * Reads the selected service from serviceNameModel, so loadServiceNames must run first.
         * The list is cleared before the null check, so with no service it stays empty. A leading
         * blank entry, added only when operations exist, lets the user choose no operation;
         * operations A and B give the list "", A, B.
         */
        private void loadOperationNames() {
            GenericMockService service = getSelectedService();

            operationNameModel.removeAllElements();
            if (service == null) {
                return;
            }

            updatingSource = operationNameModel;
            try {
                List operationList = service.getMockOperationList();

                if (!operationList.isEmpty()) {
                    operationNameModel.addElement("");
                }

                for (Object o : operationList) {
                    MockOperation operation = (MockOperation) o;
                    String name = operation.getName();
                    operationNameModel.addElement(name);
                }

                String operationName = getModelItem().getMockOperationName();
                operationNameModel.setSelectedItem(operationName);
            } finally {
                updatingSource = null;
            }
        }

        /**
         * Depends on the operation selection, so it runs after loadOperationNames. The blank first
         * entry means no response, which makes getPropertyNames fall back to the service.
         */
        private void loadResponseNames() {
            MockOperation operation = getSelectedOperation();

            responseNameModel.removeAllElements();
            if (operation == null) {
                return;
            }

            updatingSource = responseNameModel;
            try {
                List responseList = operation.getMockResponses();

                if (!responseList.isEmpty()) {
                    responseNameModel.addElement("");
                }

                for (Object o : responseList) {
                    GenericMockResponse response = (GenericMockResponse) o;
                    String name = response.getName();
                    responseNameModel.addElement(name);
                }

                String responseName = getModelItem().getMockResponseName();
                responseNameModel.setSelectedItem(responseName);
            } finally {
                updatingSource = null;
            }
        }

        /**
         * An empty or missing selection yields null.
         */
        @Nullable
        private GenericMockService getSelectedService() {
            Project project = getProject();
            if (project == null) {
                return null;
            }

            String serviceName = (String) serviceNameModel.getSelectedItem();
            if (serviceName == null || serviceName.isEmpty()) {
                return null;
            }

            return project.getMockServiceByName(serviceName);
        }

        /**
         * Resolves through getSelectedService, so an operation name only counts inside the
         * selected service. The blank entry yields null.
         */
        @Nullable
        private MockOperation getSelectedOperation() {
            GenericMockService service = getSelectedService();
            if (service == null) {
                return null;
            }

            String operationName = (String) operationNameModel.getSelectedItem();
            if (operationName == null || operationName.isEmpty()) {
                return null;
            }

            return service.getMockOperationByName(operationName);
        }

        /**
         * Resolves through getSelectedOperation, so a response needs both a service and an
         * operation chosen above it.
         */
        @Nullable
        private GenericMockResponse getSelectedResponse() {
            MockOperation operation = getSelectedOperation();
            if (operation == null) {
                return null;
            }

            String responseName = (String) responseNameModel.getSelectedItem();
            if (responseName == null || responseName.isEmpty()) {
                return null;
            }

            return operation.getMockResponseByName(responseName);
        }

        /**
         * Registers a lifecycle listener on the project that keeps the service list in step as
         * services are added or removed.
         */
        protected void initListeners() {
            Project project = getProject();
            if (project == null) {
                return;
            }

            project.addMockServiceLifecycleListener(new InternalProjectListener());
        }

        /**
         * Order matters here: each load reads the selection the previous load has just made.
         */
        @Override
        public void updateContent() {
            loadServiceNames();
            loadOperationNames();
            loadResponseNames();
        }

        /**
         * A chosen response wins. With a service picked and the operation left blank, the
         * service's names are used. An operation alone is never a source.
         */
        @Override
        @Nullable
        public String[] getPropertyNames() {
            GenericMockResponse response = getSelectedResponse();
            GenericMockService service = getSelectedService();

            if (response != null) {
                return response.getPropertyNames();
            }

            if (service != null) {
                return service.getPropertyNames();
            }

            return null;
        }

        /**
         * Touches only the service list. Added names go at the end, and removal drops the entry
         * equal to the service's name.
         */
        private class InternalProjectListener implements MockServiceLifecycleListener {
            // Required by MockServiceLifecycleListener interface
            public void mockServiceAdded(GenericMockService mockService) {
                String name = mockService.getName();
                serviceNameModel.addElement(name);
            }

            // Required by MockServiceLifecycleListener interface
            public void mockServiceRemoved(GenericMockService mockService) {
                String name = mockService.getName();
                serviceNameModel.removeElement(name);
            }
        }

        /**
         * Resolves all three selections, but writes only the field whose combo changed, for
         * example the response name for a response change. An empty string is stored when the
         * selection resolves to nothing.
         */
        private class ComboBoxItemListener implements ItemListener {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.SELECTED) {
                    return;
                }

                // Comparing the source combo's model with updatingSource skips events caused by
                // the load methods.
                DefaultComboBoxModel sourceComboBoxModel = (DefaultComboBoxModel) ((JComboBox) e.getSource()).getModel();
                if (updatingSource == sourceComboBoxModel) {
                    return;
                }

                GenericMockResponse response = getSelectedResponse();
                MockOperation operation = getSelectedOperation();
                GenericMockService service = getSelectedService();

                if (sourceComboBoxModel == responseNameModel) {
                    if (response == null) {
                        getModelItem().setMockResponseName("");
                    } else {
                        getModelItem().setMockResponseName(response.getName());
                    }
                }

                if (sourceComboBoxModel == operationNameModel) {
                    if (operation == null) {
                        getModelItem().setMockOperationName("");
                    } else {
                        getModelItem().setMockOperationName(operation.getName());
                    }
                }

                if (sourceComboBoxModel == serviceNameModel) {
                    if (service == null) {
                        getModelItem().setMockServiceName("");
                    } else {
                        getModelItem().setMockServiceName(service.getName());
                    }
                }
            }
        }
    }

    /**
     * Scope with no source to choose. The property names are the keys of the JVM system
     * properties.
     */
    private class SystemPanel extends BasePropertySourcePanel {
        public SystemPanel(JPanel parentPanel) {
            super(parentPanel);
        }

        @Override
        public void updateContent() {
        }

        @Override
        public String toString() {
            return SYSTEM_PROPERTIES;
        }

        @Override
        public String getViewName() {
            return SYSTEM_PROPERTIES;
        }

        /**
         * Ignores the flag and hides the container both when this scope is shown and when it is
         * left. The next panel shown through the base setVisible makes the container visible
         * again.
         */
        @Override
        public void setVisible(boolean visible) {
            parentPanel.setVisible(false);
        }

        @Override
        @Nullable
        public String[] getPropertyNames() {
            Properties properties = System.getProperties();
            // stringPropertyNames returns the keys whose values are strings, including distinct
            // keys from the defaults.
            return properties.stringPropertyNames().toArray(new String[properties.size()]);
        }
    }

    /**
     * Scope with no source to choose; the names come from the global property set held by
     * PropertyExpansionUtils.
     */
    private class GlobalPanel extends BasePropertySourcePanel {
        public GlobalPanel(JPanel parentPanel) {
            super(parentPanel);
        }

        @Override
        public void updateContent() {
        }

        @Override
        public String toString() {
            return GLOBAL_PROPERTIES;
        }

        @Override
        public String getViewName() {
            return GLOBAL_PROPERTIES;
        }

        @Override
        public void setVisible(boolean visible) {
            parentPanel.setVisible(false);
        }

        @Override
        @Nullable
        public String[] getPropertyNames() {
            return PropertyExpansionUtils.getGlobalProperties().getPropertyNames();
        }
    }

    /**
     * Scope with no source to choose; the names are the environment variables of the running
     * process.
     */
    private class EnvironmentPanel extends BasePropertySourcePanel {
        public EnvironmentPanel(JPanel parentPanel) {
            super(parentPanel);
        }

        @Override
        public void updateContent() {
        }

        @Override
        public String toString() {
            return ENVIRONMENT_PROPERTIES;
        }

        @Override
        public String getViewName() {
            return ENVIRONMENT_PROPERTIES;
        }

        @Override
        public void setVisible(boolean visible) {
            parentPanel.setVisible(false);
        }

        @Override
        @Nullable
        public String[] getPropertyNames() {
            // The keys are copied into a StringList to get a String array, in the map's iteration
            // order.
            Set propertyNames = System.getenv().keySet();

            StringList items = new StringList();

            for (Object propertyName : propertyNames) {
                items.add(propertyName.toString());
            }

            return items.toStringArray();
        }
    }

    /**
     * Scope where the property name is typed in rather than picked from a list. toString gives the
     * fixed text stored as the scope.
     */
    private class UserDefinedPanel extends BasePropertySourcePanel {
        public UserDefinedPanel(JPanel parentPanel) {
            super(parentPanel);
        }

        @Override
        public void updateContent() {
        }

        @Override
        public String toString() {
            return "Use Properties Syntax";
        }

        @Override
        public String getViewName() {
            return USER_DEFINED_PROPERTIES;
        }

        /**
         * Uses a pattern match instead of equality, so the stored "Use Properties Syntax" and the
         * variant "Use Property Syntax" both select this scope.
         */
        @Override
        public boolean isEqual(String viewName) {
            return viewName.matches(USER_DEFINED_PROPERTIES_PATTERN);
        }

        /**
         * Hides the source container and swaps the property combo for the free text field while
         * this scope is shown, and swaps them back when it is left. The null check covers the call
         * from the base constructor, which runs in addScopeSection before addWaitUntilSection
         * builds those widgets.
         */
        @Override
        public void setVisible(boolean visible) {
            parentPanel.setVisible(false);

            if ((userDefinedPropertyField == null) || (propertyNameCombo == null)) {
                return;
            }
            if (visible) {
                userDefinedPropertyField.setVisible(true);
                propertyNameCombo.setVisible(false);
            } else {
                userDefinedPropertyField.setVisible(false);
                propertyNameCombo.setVisible(true);
            }
        }

        /**
         * Typed properties have no fixed list of names, so null is returned and no list is
         * offered.
         */
        @Override
        @Nullable
        public String[] getPropertyNames() {
            return null;
        }
    }
}
