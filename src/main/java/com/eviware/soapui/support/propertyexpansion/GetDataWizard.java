/*
 * Shows a resizable dialog with four linked columns (suite, case, step, properties) that the user
 * walks to pick a property, then inserts a property expansion into the given target when Add is
 * pressed. The constructor works out the project, suite and test case from the context item and
 * points a static cache at the test case id. buildContent creates the Add action and buttons, and
 * buildSelectorsPanel links the selectors both ways and gives all of them one single-thread
 * executor. When the window opens, setCurrentSelection preselects a path from the target's current
 * expansion or the cached last value, else the context suite and case; selection callbacks and
 * arrow keys move the active column, and closing the window detaches listeners, releases the
 * selectors and shuts the executor down.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.resolvers.GlobalPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.ModelItemPropertyResolver;
import com.eviware.soapui.model.propertyexpansion.resolvers.TraceablePropertyResolver;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.ui.common.dialog.ReadyApiBaseDialog;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

/**
 * Dialog for browsing project, suite, case and step properties and inserting a property expansion,
 * using a four-column layout.
 */
public class GetDataWizard extends ReadyApiBaseDialog implements PropertySelector.SelectionListener {
    static final String dialogTitle = "Get Data via Property Expansion";
    private static final String projectLevelName = "Project";
    private static final String suiteLevelName = "Test Suite";
    private static final String suiteNodeName = "Test Suite";
    private static final String caseLevelName = "Test Case";
    private static final String caseNodeName = "Test Case";
    private static final String stepLevelName = "Test Step";
    private static final String stepNodeName = "Test Step";
    static final String propertiesLevelName = "Properties";
    /**
     * The %s is filled with the project name in buildHeader, or with an empty string when the
     * context has no project.
     */
    private static final String getDataFromFormat = "Get data from: %s";
    private static final String descriptionText = "<html>Get Data via Property Expansion allows you to browse project, suite, case, and step properties, then insert a property expansion into your test, assertion, or request field. Select a property in the last column and click Insert to apply the selected property expansion (for example, ${#TestStepName#PropertyName}), which resolves dynamically at runtime.</html>";
    private static final String helpLinkLabel = "Learn about property expansions";

    private static final String addLabel = "Add";
    /**
     * Width and height used only when settings hold no saved size; saveDialogSize writes the
     * current size back under the same keys.
     */
    private static final int defaultWidth = 1200;
    private static final int defaultHeight = 759;
    private static final int contentPadding = 16;
    private static final Border paddingBorder = BorderFactory.createEmptyBorder(contentPadding, contentPadding, contentPadding, contentPadding);
    private static Dimension defaultSize = ScreenHelper.getScaledDimension(400, 350);
    /**
     * Static, so every wizard instance shares it: a value added in one dialog can preselect the
     * next dialog opened for the same test case.
     */
    private final static CacheItem cache = new CacheItem();
    private final ModelItem contextItem;
    private final PropertyExpansionTarget target;
    private Project project;
    private TestSuite suite;
    private TestCase testCase;
    private AddPropertyExpansionAction addAction;
    private JButton addButton;
    private Settings settings;

    /**
     * Remembers the last inserted value for one context id; switching to a different or blank id
     * clears it, and values are stored only while the id is non-blank.
     */
    static class CacheItem {
        private String contextId = "";
        private String value = "";

        void setContextId(String contextId) {
            // Example: id "A" then "A" keeps the stored value; "A" then "B" resets both fields
            // before storing "B"; a blank id resets and stays blank, so later setValue calls are
            // ignored.
            if (StringUtils.isBlank(contextId) || !contextId.equals(this.contextId)) {
                reset();
            }
            this.contextId = contextId;
        }

        void setValue(String value) {
            // Without a test case context nothing is remembered, so dialogs opened outside a test
            // case never preselect from the cache.
            if (StringUtils.isNotBlank(this.contextId)) {
                this.value = value;
            }
        }

        String getValue() {
            return value;
        }

        boolean hasValue() {
            return StringUtils.isNotBlank(value);
        }

        private void reset() {
            contextId = "";
            value = "";
        }
    }

    private PropertySelector propertiesSelector;
    private PropertySelector stepSelector;
    private PropertySelector caseSelector;
    private PropertySelector suiteSelector;
    private SelectionKeyListener keyListener = new SelectionKeyListener();
    /**
     * Column that arrow keys act on; set to the suite column when the selectors are built and
     * moved by selection callbacks and key navigation.
     */
    private PropertySelector activeSelector;
    /**
     * Created in buildSelectorsPanel and shut down when the window closes.
     */
    private ScheduledExecutorService executor;
    /**
     * When true, the Add action combines the target's value from before the insertion with the new
     * one via appendPropertyExpansionToField.
     */
    private boolean appendToField;

    public GetDataWizard(ModelItem contextItem, PropertyExpansionTarget target, Settings settings) {
        // The saved size is stored as longs in settings and cast to int; the defaults apply when
        // no size was saved.
        super(dialogTitle,
                new Dimension(((int) settings.getLong(UISettings.GET_DATA_DIALOG_WIDTH, defaultWidth)),
                        ((int) settings.getLong(UISettings.GET_DATA_DIALOG_HEIGHT, defaultHeight))), defaultSize, helpLinkLabel, "/testing/properties/expansion.html");
        this.settings = settings;
        this.contextItem = contextItem;
        this.target = target;
        // Runs in the constructor so project, suite and testCase are set before buildContent and
        // the window-opened preselection read them.
        initContext(contextItem);
    }

    public GetDataWizard(ModelItem contextItem, PropertyExpansionTarget target, Settings settings, boolean appendToField) {
        this(contextItem, target, settings);
        // Set after the delegated constructor; it is read only when Add is pressed, so the later
        // assignment is in time.
        this.appendToField = appendToField;
    }

    @Override
    public boolean initLayout() {
        boolean init = super.initLayout();
        if (init) {
            // The dialog is made resizable only when the base layout initialised successfully.
            this.setResizable(true);
        }
        return init;
    }

    protected Border getDefaultBottomPanelBorder() {
        return paddingBorder;
    }

    @Override
    protected Border buildContentBorder() {
        // No bottom padding here because the content panel draws its own bottom separator line and
        // padding in buildSelectorsPanel.
        return BorderFactory.createEmptyBorder(contentPadding, contentPadding, 0, contentPadding);
    }

    /**
     * A TestSuite context sets only suite; a TestCase sets case and its suite; any other item
     * looks up its test case and suite, and both stay null when none is found. The cache id is the
     * test case id, or "" which clears the cache.
     */
    private void initContext(ModelItem contextItem) {
        project = ModelSupport.getModelItemProject(contextItem);
        if (contextItem instanceof TestSuite) {
            suite = (TestSuite) contextItem;
        } else if (contextItem instanceof TestCase) {
            testCase = (TestCase) contextItem;
            suite = testCase.getTestSuite();
        } else {
            testCase = ModelSupport.getModelItemTestCase(contextItem);
            suite = testCase != null ? testCase.getTestSuite() : null;
        }
        cache.setContextId(testCase != null ? testCase.getId() : "");
    }

    @Override
    public JComponent buildContent() {
        // Saves the size and disposes the dialog, records an analytics event chosen by the context
        // type, then lets the base action insert the expansion and caches the resulting target
        // value.
        addAction = new AddPropertyExpansionAction(contextItem, target) {
            @Override
            public void actionPerformed(ActionEvent event) {
                saveDialogSize();
                GetDataWizard.this.dispose();
                // Captured before super.actionPerformed changes the target, so the append path can
                // join the old and new values.
                String valueForCreation = GetDataWizard.this.target.getValueForCreation();
                if (GetDataWizard.this.contextItem instanceof AbstractSecurityScan) {
                    Analytics.trackAction(ReadyApiActions.ADD_DATA_BY_GET_DATA_DIALOG_SECURE_MODULE);
                } else if (GetDataWizard.this.contextItem instanceof AbstractHttpMockService) {
                    Analytics.trackAction(ReadyApiActions.ADD_DATA_BY_GET_DATA_DIALOG_SERVICEV_MODULE);
                } else {
                    Analytics.trackAction(ReadyApiActions.ADD_DATA_BY_GET_DATA_DIALOG_SOAPUI_MODULE);
                }
                super.actionPerformed(event);
                String newValue = GetDataWizard.this.target.getValueForCreation();
                if (appendToField) {
                    newValue = GetDataWizard.this.target.appendPropertyExpansionToField(valueForCreation, newValue);
                }
                // Stored only when the cache has a non-blank test case id.
                cache.setValue(newValue);
            }
        };

        addAction.putValue(Action.NAME, addLabel);
        // Starts disabled; selectionSet enables it and selectionCleared disables it again.
        addButton = SBButtonBuilder
                .createPrimaryButton()
                .setText(addLabel)
                .setAction(addAction)
                .setSize(ButtonSize.MEDIUM)
                .setEnabled(false)
                .build();
        addCancelButton();
        addDefaultButton(addButton);
        return buildSelectorsPanel();
    }

    private JPanel buildSelectorsPanel() {
        executor = Executors.newSingleThreadScheduledExecutor();
        // Columns are built right to left because each constructor takes its next column, so the
        // properties column comes first with none; setPreviousSelector then adds the back links,
        // giving suite, case, step, properties.
        propertiesSelector = new PropertySelector(this, target, propertiesLevelName, stepLevelName, null, executor, false, false);
        propertiesSelector.addSelectionListener(this);
        propertiesSelector.addKeyListener(keyListener);

        stepSelector = new PropertySelector(this, target, stepLevelName, caseLevelName, propertiesSelector, executor);
        stepSelector.addSelectionListener(this);
        stepSelector.addKeyListener(keyListener);

        propertiesSelector.setPreviousSelector(stepSelector);

        caseSelector = new PropertySelector(this, target, caseLevelName, suiteLevelName, stepSelector, executor);
        caseSelector.addSelectionListener(this);
        caseSelector.addKeyListener(keyListener);

        stepSelector.setPreviousSelector(caseSelector);

        suiteSelector = new PropertySelector(this, target, suiteLevelName, projectLevelName, caseSelector, executor, false, true);
        suiteSelector.addSelectionListener(this);
        suiteSelector.addKeyListener(keyListener);

        caseSelector.setPreviousSelector(suiteSelector);

        // Keyboard navigation starts at the leftmost column.
        activeSelector = suiteSelector;

        SBPanel panel = new SBPanel(new BorderLayout());
        JPanel content = new SBPanel(new BorderLayout());
        content.add(buildHeader(project), BorderLayout.NORTH);
        // Four equal columns, each at least 100 px wide and growing to fill, with 4 px gaps and no
        // outer margin; "wrap 4" keeps all four selectors in one row that fills the height.
        SBPanel selectorsComponent = new SBPanel(new MigLayout("wrap 4", "0[100:100:100%, grow, fill]4[100:100:100%, grow, fill]4[100:100:100%, grow, fill]4[100:100:100%, grow, fill]0", "0[grow, fill]0"));
        selectorsComponent.add(suiteSelector, "grow");
        selectorsComponent.add(caseSelector, "grow");
        selectorsComponent.add(stepSelector, "grow");
        selectorsComponent.add(propertiesSelector, "grow");
        content.add(selectorsComponent, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                super.windowOpened(e);
                setCurrentSelection();
                if (contextItem instanceof AbstractSecurityScan) {
                    Analytics.trackAction(ReadyApiActions.OPEN_GET_DATA_DIALOG_SECURE_MODULE);
                } else if (contextItem instanceof AbstractHttpMockService) {
                    Analytics.trackAction(ReadyApiActions.OPEN_GET_DATA_DIALOG_SERVICEV_MODULE);
                } else {
                    Analytics.trackAction(ReadyApiActions.OPEN_GET_DATA_DIALOG_SOAPUI_MODULE);
                }
            }

            @Override
            public void windowClosing(WindowEvent e) {
                // Walks the chain from the suite column through nextSelector, taking the next link
                // before releasing the current selector.
                PropertySelector dialog = suiteSelector;
                while (dialog != null) {
                    PropertySelector nextDialog = dialog;
                    dialog = dialog.nextSelector();
                    nextDialog.removeSelectionListener(GetDataWizard.this);
                    nextDialog.removeKeyListener(keyListener);
                    nextDialog.release();
                }
                if (executor != null) {
                    executor.shutdown();
                }

                dispose();
            }
        });
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.defaultBorderColor()), BorderFactory.createEmptyBorder(0, 0, contentPadding, 0)));
        panel.add(content, BorderLayout.CENTER);
        return panel;
    }

    private SBPanel buildHeader(Project project) {
        SBPanel header = new SBPanel(new BorderLayout());
        SBPanel labels = new SBPanel(new BorderLayout(0, 4));
        JLabel label1 = new JLabel(String.format(getDataFromFormat, project != null ? project.getName() : ""));
        JLabel label2 = new JLabel(descriptionText);
        label1.setFont(FontFactory.createCustomFont("Inter", 400.0F, 18));
        label2.setFont(FontFactory.createCustomFont("Inter", 400.0F, 14));
        labels.add(label1, BorderLayout.NORTH);
        labels.add(label2, BorderLayout.CENTER);
        header.add(labels, BorderLayout.NORTH);
        header.setBorder(BorderFactory.createEmptyBorder(0, 0, contentPadding, 0));
        return header;
    }

    /**
     * Fills the suite column with the project, takes a property name from the first ${...} in the
     * target's value or, failing that, the cached value, resolves it and selects the path down to
     * its owner. Example: a property on step "S1" in case "C1" of suite "U1" selects U1, C1, S1
     * and then the property. Focus is requested only on the fallback path.
     */
    public void setCurrentSelection() {
        suiteSelector.setPropertyHolder(project);
        String propertyName = extractPropertyName(target.getValueForCreation());
        // Reads as "property name is blank": the target held no expansion, so the last inserted
        // value is tried instead.
        if (!StringUtils.isNotBlank(propertyName)) {
            if (cache.hasValue()) {
                propertyName = extractPropertyName(cache.getValue());
            }
        }
        if (StringUtils.isNotBlank(propertyName)) {
            TestProperty property = resolveProperty(propertyName);
            if (property != null) {
                ModelItem modelItem = property.getModelItem();
                TestSuite testSuite = null;
                TestCase testCase = null;
                TestStep step = null;
                // A property with no owning model item is looked up by name in the first column,
                // and nothing else is selected.
                if (modelItem == null) {
                    suiteSelector.selectPropertyPathItem(property.getName());
                    return;
                } else if (modelItem instanceof TestSuite) {
                    testSuite = (TestSuite) modelItem;
                } else if (modelItem instanceof TestCase) {
                    testCase = (TestCase) modelItem;
                    testSuite = testCase.getTestSuite();
                } else if (modelItem instanceof TestStep) {
                    step = (TestStep) modelItem;
                    testCase = step.getTestCase();
                    testSuite = testCase.getTestSuite();
                }
                if (testSuite != null) {
                    suiteSelector.selectPropertyPathItem(testSuite.getName());
                    if (testCase != null) {
                        caseSelector.selectPropertyPathItem(testCase.getName());
                        if (step != null) {
                            stepSelector.selectPropertyPathItem(step.getName());
                            propertiesSelector.selectPropertyPathItem(property.getName());
                        } else {
                            // A test case property is listed in the step column, one level to the
                            // right of its case.
                            stepSelector.selectPropertyPathItem(property.getName());
                        }
                    } else {
                        caseSelector.selectPropertyPathItem(property.getName());
                    }
                } else {
                    suiteSelector.selectPropertyPathItem(property.getName());
                }
                return;
            }
        }
        // Fallback when no expansion was found or it did not resolve: select the context suite
        // and, when known, its test case.
        if (this.suite != null) {
            suiteSelector.selectPropertyPathItem(this.suite.getName());
            if (this.testCase != null) {
                caseSelector.selectPropertyPathItem(this.testCase.getName());
            }
        }
        activeSelector.requestFocus();
    }

    /**
     * Builds a context on contextItem and tries the model item resolver, then the global resolver,
     * returning the first property found, or null when neither finds one.
     */
    private TestProperty resolveProperty(String propertyName) {
        DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(contextItem);
        for (TraceablePropertyResolver resolver :
                new TraceablePropertyResolver[]{
                        new ModelItemPropertyResolver(),
                        new GlobalPropertyResolver()
                }) {
            resolver.resolveProperty(context, propertyName, false);
            TestProperty resolvedProperty = resolver.getResolvedProperty();
            if (resolvedProperty != null) {
                return resolvedProperty;
            }
        }
        return null;
    }

    /**
     * Returns the text between the first "${" and the next "}". Example: "x ${#TestCase#id} y"
     * gives "#TestCase#id"; "${abc" and "plain" give null.
     */
    private String extractPropertyName(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }

        int start = value.indexOf("${");
        if (start == -1) {
            return null;
        }

        int end = value.indexOf('}', start + "${".length());
        if (end == -1) {
            return null;
        }

        return value.substring(start + "${".length(), end);
    }

    @Override
    public void selectionSet(PropertySelector selector, PropertySelector.PropertyItem item) {
        // Makes the reporting column active, hands its holder and property name to the Add action
        // and enables Add.
        activeSelector = selector;
        activeSelector.requestFocus();
        addAction.setSourceStep(item.getPropertyHolder());
        addAction.setSourceProperty(item.getPropertyName());
        addButton.setEnabled(true);
    }

    @Override
    public void selectionCleared(PropertySelector selector) {
        // Add stays disabled until another property is selected.
        activeSelector = selector;
        addButton.setEnabled(false);
    }

    @Override
    public void selectionPerformed() {
        // Runs the same path as clicking Add, including the size save and dispose.
        addButton.doClick();
    }

    private class SelectionKeyListener extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) {
            // Left clears the next column and steps back one column; Right moves into the next
            // column only when it has items and selects an item there; Up and Down move within the
            // active column.
            switch (e.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    // When there is no previous column, focus stays on the current one, though the
                    // next column is still cleared.
                    if (activeSelector.nextSelector() != null) {
                        activeSelector.nextSelector().setPropertyHolder(null);
                    }
                    if (activeSelector.previousSelector() != null) {
                        activeSelector.addHolderProperties(null);
                        activeSelector = activeSelector.previousSelector();
                        activeSelector.requestFocus();
                    }
                    break;
                case KeyEvent.VK_UP:
                    activeSelector.selectPreviousItem();
                    break;
                case KeyEvent.VK_RIGHT:
                    if (canNavigateTo(activeSelector.nextSelector())) {
                        activeSelector = activeSelector.nextSelector();
                        activeSelector.requestFocus();
                        activeSelector.selectNextItem();
                    }
                    break;
                case KeyEvent.VK_DOWN:
                    activeSelector.selectNextItem();
                    break;
                default:
                    break;
            }

            super.keyPressed(e);
        }

        private boolean canNavigateTo(PropertySelector propertySelector) {
            if (propertySelector != null && propertySelector.hasPropertyPathItems()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Called only from the Add action, so the size is remembered only when a property is inserted.
     */
    private void saveDialogSize() {
        settings.setLong(UISettings.GET_DATA_DIALOG_WIDTH, getWidth());
        settings.setLong(UISettings.GET_DATA_DIALOG_HEIGHT, getHeight());
    }

    public Settings getSettings() {
        return settings;
    }
}
