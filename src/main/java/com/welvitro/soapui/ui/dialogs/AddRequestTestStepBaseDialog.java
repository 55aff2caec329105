/*
 * Base for a modal dialog that turns request-like items selected in an APIs tree into test steps
 * of a test case selected in a second, functional tree, adding every checked assertion to each new
 * step. The constructor builds the functional tree, then the layout, which lazily creates the APIs
 * tree through the subclass hook and builds the assertion rows through getAssertions, then wires
 * Escape and a selection listener that release later removes. The primary button runs
 * actionPerformed, which keeps only items accepted by isTargetModelItem, asks the subclass for one
 * step config per item, inserts the steps and applies each checked AssertionHolder. Subclasses
 * supply the tree, item filter, config factory, default name, messages and analytics events.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.ResponseSLAAssertion;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.security.assertion.ValidHttpStatusCodesAssertion;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.ui.components.designkit.textfield.SBTextField;
import com.welvitro.soapui.ui.components.ApisTreePanel;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FunctionalTreePanel;
import com.welvitro.soapui.ui.components.HorizontalLine;
import com.welvitro.soapui.ui.components.NavigatorWithSearchBar;
import com.welvitro.soapui.ui.components.SplitPaneFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.collections.ListChangeListener;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

import static com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder.createPrimaryButton;
import static com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder.createSecondaryButton;
import static com.welvitro.ready.ui.components.designkit.labels.LabelSize.B2;
import static com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory.createDefaultLabel;
import static com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory.createDefaultLabelNoUppercase;
import static com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory.createLabelWithIcon;
import static com.welvitro.ready.ui.components.designkit.textfield.SBTextFieldFactory.createTextFieldWithText;
import static com.welvitro.ready.ui.style.GlobalStyles.defaultBorderColor;
import static java.util.stream.Collectors.joining;

/**
 * Acts as its own ActionListener for the primary button, and as Releasable so the owner can detach
 * the APIs tree selection listener once the dialog is done.
 */
public abstract class AddRequestTestStepBaseDialog extends JDialog implements ActionListener, Releasable {

    private static final String NO_TEST_CASES_ERROR_MESSAGE = "No test case selected!";
    private static final String MILLISECONDS_MESSAGE = "ms";
    private static final String VALID_RESPONSE_SLA_MESSAGE = "Response SLA";
    private static final String STATUS_CODES_ASSERTION_TEXT = "HTTP Status Codes";
    private static final String CANCEL_BUTTON_TEXT = "Cancel";
    private static final String CREATE_TEST_BUTTON_TEXT = "Add Test Step";
    private static final String ADD_ASSERTION_LABEL_TEXT = "Add Assertions";
    private static final String STEP_NAME_LABEL_TEXT = "TEST STEP NAME";
    private static final String STEP_NAME_HINT_TEXT = "You can change the step names in the test case editor";

    /**
     * Also used as the minimum size set at the end of buildUi, so the dialog can grow but never
     * shrink below 820 by 670.
     */
    protected static final int DIALOG_WIDTH = 820;
    protected static final int DIALOG_HEIGHT = 670;
    private static final int STEP_NAME_TEXT_FIELD_WIDTH = 264;
    private static final int STEP_NAME_TEXT_FIELD_HEIGHT = 40;
    private static final int ASSERTION_ROW_GAP = 12;
    protected static final int ASSERTION_TEXTFIELD_HEIGHT = 40;
    private static final int VALID_RESPONSE_ASSERTION_TEXT_FIELD_WIDTH = 251;
    private static final int STATUS_CODE_ASSERTION_TEXT_FIELD_WIDTH = 251;
    /**
     * Initial text of the status code field; whatever the user leaves there is passed as is to the
     * status codes assertion.
     */
    private static final String STATUS_CODE_ASSERTION_DEFAULT = "200";
    private static final ImageIcon CORNER_RESIZER_ICON = UISupport.createImageIcon("/corner_resizer.png");
    private static final ImageIcon CORNER_RESIZER_HOVERED_ICON = UISupport.createImageIcon("/corner_resizer_hovered.png");
    public static final int HORIZONTAL_LINE_WIDTH = 800;
    private static final Border PANEL_BORDER = BorderFactory.createMatteBorder(1, 1, 1, 1, defaultBorderColor());
    //UI objects
    protected final NavigatorWithSearchBar functionalTree;
    /**
     * Field initializers run before the constructor body and before any subclass field is set, so
     * getDefaultTestStepName must return a value that does not depend on subclass instance state.
     */
    protected final JTextField testStepNameTextField = createTextFieldWithText(getDefaultTestStepName()).build();
    /**
     * Filled once by buildAssertions through getAssertions; the order of entries is the order of
     * cells in the assertions grid.
     */
    protected final List<AssertionHolder> assertions = new ArrayList<>();
    /**
     * Kept in a field because each evaluation of a method reference makes a new listener object,
     * and release must remove the same instance that the constructor added.
     */
    private final ListChangeListener<? super ModelItem> changeSelectionListener = this::selectModelItem;
    /**
     * Must be assigned before buildUi runs, since buildApisTree in the subclasses reads it to
     * build the tree.
     */
    protected final ModelItem calledModelItem;
    protected ApisTreePanel apisTreePanel;
    private SBLabel testStepLabelHint;

    /**
     * The dialog is modal and owned by the main frame, so the caller's show call blocks until
     * dispose is reached through Cancel, Escape or a successful add.
     */
    public AddRequestTestStepBaseDialog(ModelItem modelItem, String title) {
        super(UISupport.getMainFrame(), title, true);
        calledModelItem = modelItem;
        // Built before buildUi because buildNavigatorsPanel reads it through getFunctionalTree;
        // the anonymous subclass forwards the tree's two analytics hooks to this dialog's abstract
        // methods so each concrete dialog reports its own events.
        functionalTree = new FunctionalTreePanel(modelItem, new MigLayout("wrap",
                "10[grow, fill]20",
                "0[]0[grow, fill]10")) {
            @Override
            protected void trackCreateTestCasePopupMenuAnalytics() {
                AddRequestTestStepBaseDialog.this.trackCreateTestCasePopupMenuAnalytics();
            }

            @Nullable
            @Override
            protected ActionEvent getEventOnAddElement() {
                return AddRequestTestStepBaseDialog.this.getEventOnAddTestCase();
            }
        };
        buildUi();
        // WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever child has focus, the same
        // way the Cancel button does.
        registerKeyboardAction(KeyEvent.VK_ESCAPE, cancelActionListener());
        getApisTreePanel().getSelectedModelItemsObservableList().addListener(changeSelectionListener);
    }

    @Override
    public void release() {
        getApisTreePanel().getSelectedModelItemsObservableList().removeListener(changeSelectionListener);
    }

    /**
     * Hook run on every change to the APIs tree selection; subclasses override it to react to what
     * was picked.
     */
    protected void selectModelItem(ListChangeListener.Change<? extends ModelItem> change) {
        // Default implementation does nothing
    }

    /**
     * Components are added top to bottom in a single filled column: separator, step name row, the
     * two trees, the assertions box, then the buttons.
     */
    protected void buildUi() {
        setLayout(new MigLayout("wrap",
                "0[grow, fill]0",
                "0[]14[]14[grow, fill]4[]14[]14[]0"));

        add(new HorizontalLine(HORIZONTAL_LINE_WIDTH));
        add(buildStepNamePanel());
        List<AssertionHolder> assertions = getAssertions();
        if (assertions.isEmpty()) {
            // With no assertions the trees span two rows, taking over the row the assertions box
            // would otherwise use.
            add(buildNavigatorsPanel(), "spany 2");
        } else {
            add(buildNavigatorsPanel());
            add(buildAssertionsPanel(assertions), "alignx center, gapleft 20, gapright 20");
        }
        add(buildBottomPanel());
        setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));
    }

    /**
     * Status codes first, SLA second; with only these two the grid in buildAssertionsPanel has one
     * row of two cells.
     */
    protected void buildAssertions() {
        assertions.add(buildStatusCodeAssertionPanelHolder());
        assertions.add(buildValidResponseAssertionPanelHolder());
    }

    /**
     * Builds lazily, so the first call, made from buildUi during construction, fills the list and
     * later calls return the same holders with their current checkbox states.
     */
    protected List<AssertionHolder> getAssertions() {
        if (assertions.isEmpty()) {
            buildAssertions();
        }
        return assertions;
    }

    protected JPanel buildStepNamePanel() {
        JPanel panel = new SBPanel(new MigLayout("",
                "20[]12[]0",
                "0[]0"));

        panel.add(buildTestStepNamePanel());
        panel.add(buildTestStepNameHint());

        return panel;
    }

    private SBLabel buildTestStepNameHint() {
        testStepLabelHint = createDefaultLabelNoUppercase(STEP_NAME_HINT_TEXT)
                .build();
        // Hidden until the selection listener in buildTestStepNamePanel finds more than one target
        // item selected.
        testStepLabelHint.setVisible(false);

        return testStepLabelHint;
    }

    private JPanel buildTestStepNamePanel() {
        JPanel testStepNamePanel = new SBPanel(new MigLayout("wrap",
                "0[]0",
                "0[]4[]0"));

        SBLabel testStepNameLabel = createDefaultLabel(STEP_NAME_LABEL_TEXT).build();
        testStepNamePanel.add(testStepNameLabel);

        // Equal minimum, preferred and maximum sizes pin the field at 264 by 40 so the layout
        // cannot stretch or shrink it.
        Dimension textFieldSize = new Dimension(STEP_NAME_TEXT_FIELD_WIDTH, STEP_NAME_TEXT_FIELD_HEIGHT);
        testStepNameTextField.setMinimumSize(textFieldSize);
        testStepNameTextField.setPreferredSize(textFieldSize);
        testStepNameTextField.setMaximumSize(textFieldSize);
        testStepNamePanel.add(testStepNameTextField);

        // This is also the first call to getApisTreePanel, so the subclass tree is created here;
        // the cast picks the ListChangeListener overload of addListener, which a bare lambda could
        // not choose between.
        getApisTreePanel().selectedModelItems().addListener((ListChangeListener<? super ModelItem>) c -> {
            // Counts only items the subclass accepts; selecting two requests and their parent
            // service gives a count of two, which disables the name field and shows the hint,
            // while the field's text is still used for every step created.
            boolean moreThanOneSelected = c.getList().stream()
                    .filter(this::isTargetModelItem).count() > 1;

            testStepNameLabel.setEnabled(!moreThanOneSelected);
            testStepNameTextField.setEnabled(!moreThanOneSelected);
            testStepLabelHint.setVisible(moreThanOneSelected);
        });
        return testStepNamePanel;
    }

    protected Component buildNavigatorsPanel() {
        return SplitPaneFactory.createSplit(getApisTreePanel(), getFunctionalTree());
    }

    /**
     * Draws a bordered box with a heading and, below it, a grid of the holders' panels laid out
     * two per row.
     */
    public JPanel buildAssertionsPanel(List<AssertionHolder> assertions) {
        JPanel assertionsPanel = new SBPanel(new MigLayout("wrap",
                "0[grow, fill]0",
                "0[]8[]0"));

        assertionsPanel.setBorder(PANEL_BORDER);

        SBLabel assertionHeading = SBLabelFactory
                .createDefaultLabelNoUppercase(ADD_ASSERTION_LABEL_TEXT)
                .labelSize(B2)
                .build();
        assertionsPanel.add(assertionHeading, "span, gapbottom 5");

        // A null or empty list leaves the box with only its heading.
        if (assertions != null && !assertions.isEmpty()) {
            // One row per pair of holders with 12 pixels between rows: 2 holders give 2/2-1 = 0
            // repeats and "0[]0", 4 holders give one repeat and "0[]12[]0"; StringUtils.repeat
            // returns an empty string for a negative count, so a single holder also yields "0[]0".
            String rowConstraints = "0" + StringUtils.repeat("[]12", (assertions.size() / 2) - 1) + "[]0";
            System.out.println("rowConstraints = " + rowConstraints);

            // With "wrap" and two column constraints, MigLayout starts a new row after every
            // second panel.
            JPanel panel = new SBPanel(new MigLayout("wrap",
                    "5[]45[]5",
                    rowConstraints));
            for (AssertionHolder assertion : assertions) {
                panel.add(assertion.getPanel());

            }
            assertionsPanel.add(panel);

            return assertionsPanel;
        }
        return assertionsPanel;
    }

    protected JPanel buildBottomPanel() {
        // Three columns and two rows: Cancel and the primary button sit in row 0, the corner icon
        // goes to column 2 of row 1, below and right of them.
        JPanel panel = new SBPanel(new MigLayout("alignx right",
                "0[]8[]0[]0",
                "0[]0[]0"));

        JButton cancelButton = createSecondaryButton().setText(CANCEL_BUTTON_TEXT).build();
        cancelButton.addActionListener(cancelActionListener());
        panel.add(cancelButton);

        JButton actionButton = createPrimaryButton().setText(CREATE_TEST_BUTTON_TEXT).build();
        // The primary button calls this dialog's actionPerformed, which creates the steps.
        actionButton.addActionListener(this);
        panel.add(actionButton, "gapright 6px");

        SBLabel resizer = createLabelWithIcon(CORNER_RESIZER_ICON).build();
        // Only swaps the icon on hover and repaints the panel so the change shows; no resizing is
        // done by this listener.
        resizer.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                resizer.setIcon(CORNER_RESIZER_HOVERED_ICON);
                panel.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                resizer.setIcon(CORNER_RESIZER_ICON);
                panel.repaint();
            }
        });
        panel.add(resizer, "cell 2 1");

        return panel;
    }

    protected AssertionHolder buildStatusCodeAssertionPanelHolder() {
        JPanel assertionPanel = new SBPanel(new MigLayout("wrap",
                "0[]0",
                "0[]4[]0"));

        JCheckBox assertionCheckBox = ButtonFactory.createCheckBox(STATUS_CODES_ASSERTION_TEXT);
        assertionPanel.add(assertionCheckBox);

        Dimension textFieldSize = new Dimension(STATUS_CODE_ASSERTION_TEXT_FIELD_WIDTH, ASSERTION_TEXTFIELD_HEIGHT);
        JTextField statusCode = createTextFieldWithText(STATUS_CODE_ASSERTION_DEFAULT).build();
        statusCode.setMinimumSize(textFieldSize);
        statusCode.setPreferredSize(textFieldSize);
        statusCode.setMaximumSize(textFieldSize);
        assertionPanel.add(statusCode, "gapleft 23");

        // The listener is added before the checkbox is selected so the selection change also
        // enables the field; unchecking it disables the field.
        assertionCheckBox.addChangeListener(e -> statusCode.setEnabled(assertionCheckBox.isSelected()));
        assertionCheckBox.setSelected(true);

        // The first argument is the assertion type passed to addAssertion, the last one the name
        // sent to analytics; the callback assumes addAssertion returned a
        // ValidHttpStatusCodesAssertion and returns null only because the Function type needs a
        // Void result.
        return new AssertionHolder(
                "Valid HTTP Status Codes",
                testAssertion -> {
                    ((ValidHttpStatusCodesAssertion) testAssertion).setCodes(statusCode.getText());
                    return null;
                },
                assertionPanel,
                assertionCheckBox,
                "Valid HTTP Status"
        );
    }

    protected AssertionHolder buildValidResponseAssertionPanelHolder() {
        JPanel assertionPanel = new SBPanel(new MigLayout("wrap",
                "0[]0",
                "0[]4[]0"));

        JCheckBox assertionCheckBox = ButtonFactory.createCheckBox(VALID_RESPONSE_SLA_MESSAGE);
        assertionPanel.add(assertionCheckBox);

        JPanel fieldWithUnitPanel = new SBPanel(new MigLayout("",
                "0[]8[]0",
                "0[]0"));

        SBTextField slaTextField = createTextFieldWithText("200").build();

        Dimension size = new Dimension(VALID_RESPONSE_ASSERTION_TEXT_FIELD_WIDTH, ASSERTION_TEXTFIELD_HEIGHT);
        slaTextField.setMinimumSize(size);
        slaTextField.setPreferredSize(size);
        slaTextField.setMaximumSize(size);

        fieldWithUnitPanel.add(slaTextField);
        fieldWithUnitPanel.add(createDefaultLabelNoUppercase(MILLISECONDS_MESSAGE).build());

        assertionPanel.add(fieldWithUnitPanel, "gapleft 23");

        assertionCheckBox.addChangeListener(e -> slaTextField.setEnabled(assertionCheckBox.isSelected()));
        assertionCheckBox.setSelected(true);
        // Sets the enabled state directly as well, in case selecting the checkbox fired no change.
        slaTextField.setEnabled(assertionCheckBox.isSelected());
        slaTextField.repaint();

        return new AssertionHolder(
                "Response SLA",
                testAssertion -> {
                    ((ResponseSLAAssertion) testAssertion).setSLA(slaTextField.getText());
                    return null;
                },
                assertionPanel,
                assertionCheckBox,
                "Valid SLA"
        );
    }

    private ActionListener cancelActionListener() {
        return e -> dispose();
    }

    /**
     * The key code is bound with no modifier keys to the root pane, so it applies to the whole
     * dialog.
     */
    private void registerKeyboardAction(int action, ActionListener actionListener) {
        getRootPane().registerKeyboardAction(actionListener,
                KeyStroke.getKeyStroke(action, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Lazy so the subclass tree is built on first use during buildUi, after calledModelItem is
     * set; every later call returns the same tree.
     */
    protected NavigatorWithSearchBar getApisTreePanel() {
        if (apisTreePanel == null) {
            apisTreePanel = buildApisTree();
        }
        return apisTreePanel;
    }

    abstract protected ApisTreePanel buildApisTree();

    protected NavigatorWithSearchBar getFunctionalTree() {
        return functionalTree;
    }

    /**
     * Builds a checkbox-only row, selected by default, with no configuration callback, so
     * actionPerformed adds the assertion with whatever defaults addAssertion gives it.
     */
    protected AssertionHolder buildAssertionHolder(String id, String name, String analyticsId) {
        JPanel assertionPanel = new SBPanel(new MigLayout("",
                "0[]0",
                "0[]0"));

        JCheckBox assertionCheckBox = ButtonFactory.createCheckBox(name);
        assertionPanel.add(assertionCheckBox);
        assertionCheckBox.setSelected(true);

        return new AssertionHolder(
                id,
                null,
                assertionPanel,
                assertionCheckBox,
                analyticsId
        );
    }

    /**
     * Decides which selected tree items become test steps; also used to count selections for the
     * step name field.
     */
    protected abstract boolean isTargetModelItem(ModelItem operation);

    /**
     * Called once per accepted item, each time with the current text of the step name field.
     */
    protected abstract TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName);

    protected abstract String getNoItemSelectedErrorMessage();

    /**
     * Does nothing but show an error, leaving the dialog open, if no accepted item is selected or
     * no test case is selected in the functional tree.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        List<ModelItem> selectedItems = getApisTreePanel().selectedModelItems()
                .stream()
                .filter(this::isTargetModelItem)
                .toList();
        if (selectedItems.isEmpty()) {
            UISupport.showErrorMessage(getNoItemSelectedErrorMessage());
        } else {
            // Runs before the test case check, so the analytics event is sent even when the
            // missing test case error follows.
            trackCreateTestEvent(selectedItems.size());
            // Only the first TestCase in the functional tree selection receives the new steps;
            // other selected items are ignored.
            Optional<TestCase> optionalTestCase = getFunctionalTree().selectedModelItems()
                    .stream()
                    .filter(modelItem -> modelItem instanceof TestCase)
                    .map(TestCase.class::cast)
                    .findFirst();
            if (optionalTestCase.isPresent()) {
                TestCase testCase = optionalTestCase.get();
                //Add each request or method to the test case
                selectedItems.stream()
                        .map(modelItem -> {
                            //add the test step
                            TestStepConfig testStepConfig = createTestStepConfig(modelItem, testStepNameTextField.getText());
                            // Each step is inserted in selection order, and its assertions are
                            // added in the forEach below before the next item is mapped, since
                            // streams process elements one at a time.
                            return testCase.insertTestStep(
                                    testStepConfig,
                                    -1
                            );
                        })
                        .forEach(testStep -> {
                            // Reads the checkbox states at the moment of the click; every new step
                            // gets the same set of assertions.
                            getAssertions().stream()
                                    .filter(AssertionHolder::isAddAssertion)
                                    .forEach(assertionHolder -> {
                                        //Add the assertion(s) to the test step
                                        TestAssertion testAssertion = ((Assertable) testStep).addAssertion(assertionHolder.getId());
                                        Function<TestAssertion, Void> callback = assertionHolder.configurationCallback();
                                        // Skips configuration when the step returned no assertion
                                        // or the holder, like those from buildAssertionHolder, has
                                        // no callback.
                                        if (testAssertion != null && callback != null) {
                                            callback.apply(testAssertion);
                                        }
                                    });
                        });
                // Closes the dialog only after every step has been added.
                dispose();
            } else {
                UISupport.showErrorMessage(NO_TEST_CASES_ERROR_MESSAGE);
            }
        }
    }

    /**
     * Default does nothing; subclasses send an analytics event with the number of accepted items
     * selected.
     */
    protected void trackCreateTestEvent(int steps) {
    }

    /**
     * Joins the analytics ids of checked holders in sorted order, for example "Valid HTTP Status,
     * Valid SLA" with both default rows checked; returns an empty string when none is checked.
     */
    protected String getAssertionListForEventParameter() {
        return getAssertions().stream()
                .filter(AssertionHolder::isAddAssertion)
                .map(AssertionHolder::getAnalyticsId)
                .sorted()
                .collect(joining(", "));
    }

    abstract protected String getDefaultTestStepName();

    /**
     * Ties one assertion row to what actionPerformed needs: the checkbox deciding whether to add
     * it, the type id for addAssertion, an optional callback that copies field values into the new
     * assertion, and the name used in analytics.
     */
    protected static class AssertionHolder {

        private final JPanel panel;
        private final JCheckBox addAssertionCheckBox;
        private final String id;
        private final Function<TestAssertion, Void> configurationCallback;
        private final String analyticsId;

        public AssertionHolder(
                String id,
                Function<TestAssertion, Void> configurationCallback,
                JPanel contentPanel,
                JCheckBox addAssertionCheckBox,
                String analyticsId
        ) {
            this.id = id;
            this.configurationCallback = configurationCallback;
            this.panel = contentPanel;
            this.addAssertionCheckBox = addAssertionCheckBox;
            this.analyticsId = analyticsId;
        }

        JPanel getPanel() {
            return panel;
        }

        boolean isAddAssertion() {
            return addAssertionCheckBox.isSelected();
        }

        String getId() {
            return id;
        }

        String getAnalyticsId() {
            return analyticsId;
        }

        Function<TestAssertion, Void> configurationCallback() {
            return configurationCallback;
        }
    }

    abstract protected void trackCreateTestCasePopupMenuAnalytics();

    @Nullable
    abstract protected ActionEvent getEventOnAddTestCase();
}
