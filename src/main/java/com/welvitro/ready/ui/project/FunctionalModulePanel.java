/*
 * Overview panel for the functional-test part of a project: a navigator tree of test suites, cases
 * and steps, plus an add menu. The LicensedModulePanel base class supplies most of the behaviour,
 * and this subclass overrides its hooks for the label, the empty text, which dragged items it
 * accepts, tree handles and expansion, the details link and the runner button. Clicking the add
 * button builds a popup through fillAddFlyoutMenu, which stores the suite derived from the current
 * tree selection in selectedTestSuite. The Add Test Case action later reads that field, so it
 * depends on the menu having been filled first. Opening or adding items also sends analytics
 * events.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.AnalyticsUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.actions.project.AddNewTestSuiteAction;
import com.eviware.soapui.impl.wsdl.actions.testsuite.AddNewTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.overview.AddTestCaseEvent;
import com.welvitro.analytics.impl.events.project.overview.AddTestSuiteEvent;
import com.welvitro.analytics.impl.events.project.overview.OpenDataTestStepEvent;
import com.welvitro.analytics.impl.events.project.overview.OpenOtherTestStepEvent;
import com.welvitro.analytics.impl.events.project.overview.OpenRequestTestStepEvent;
import com.welvitro.analytics.impl.events.project.overview.OpenTestCaseEvent;
import com.welvitro.analytics.impl.events.project.overview.OpenTestSuiteEvent;
import com.welvitro.analytics.impl.events.project.overview.ViewDetailsEvent;
import com.welvitro.ready.license.LicenseStateManager;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.soapui.ui.components.TestStepButtonFactory;
import com.welvitro.soapui.ui.components.popupmenu.PopupMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Optional;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

public class FunctionalModulePanel extends LicensedModulePanel {
    private static final String NO_ITEMS_LABEL_TEXT = "No functional tests";
    private static final String ADD_TEST_CASE_MESSAGE = "Test Case";

    /**
     * Shared between fillAddFlyoutMenu, which writes it on every fill, and AddTestCaseAction,
     * which reads it. It is null when the selection yields no suite.
     */
    private WsdlTestSuite selectedTestSuite = null;

    public FunctionalModulePanel(WsdlProjectPro projectPro, LicenseStateManager licenseStateManager, TestRunnerTriggerActions testRunnerTriggerActions) {
        super(projectPro.getFunctionalModelItem(), licenseStateManager, LicensedModule.SoapUIPro, testRunnerTriggerActions);
        addDragAndDropSupport();
    }

    @Override
    protected boolean supportsExpandingTreeNodes() {
        return true;
    }

    @Override
    protected void openItem(ModelItem selectedItem) {
        // Sends at most one analytics event, chosen by item type, and splits test steps further by
        // category. Any other item type sends none, and super.openItem always does the real
        // opening.
        if (selectedItem instanceof TestSuite) {
            Analytics.getAnalyticsManager().trackEvent(new OpenTestSuiteEvent());
        } else if (selectedItem instanceof TestCase) {
            Analytics.getAnalyticsManager().trackEvent(new OpenTestCaseEvent());
        } else if (selectedItem instanceof TestStep) {
            AnalyticsUtils.TestStepDescriptor testStepDescriptor = AnalyticsUtils.getTestStepTypeDescriptor(selectedItem);
            // There is no default branch, so a step category other than REQUEST, DATA or OTHER
            // sends no event.
            switch (testStepDescriptor.getCategory()) {
                case REQUEST:
                    Analytics.getAnalyticsManager().trackEvent(new OpenRequestTestStepEvent(testStepDescriptor.getType()));
                    break;
                case DATA:
                    Analytics.getAnalyticsManager().trackEvent(new OpenDataTestStepEvent(testStepDescriptor.getType()));
                    break;
                case OTHER:
                    Analytics.getAnalyticsManager().trackEvent(new OpenOtherTestStepEvent(testStepDescriptor.getType()));
                    break;
            }
        }
        super.openItem(selectedItem);
    }

    @Override
    protected boolean acceptsProjectItem(ModelItem draggedItem) {
        // Drops are accepted only for test suites, test cases and test steps; any other dragged
        // item is refused.
        return ModelSupport.isOneOf(draggedItem, TestSuite.class, TestCase.class, TestStep.class);
    }

    @Override
    protected void onDetailsLinkPressed() {
        Analytics.getAnalyticsManager().trackEvent(new ViewDetailsEvent());

        // Opens the desktop panel of the project's whole functional model item, not of any one
        // selected node.
        com.eviware.soapui.support.UISupport.showDesktopPanel(getProject().getFunctionalModelItem());
    }

    @Override
    protected boolean isShowNavigatorRootHandles() {
        return true;
    }

    @Override
    protected String getNoItemsLabelText() {
        return NO_ITEMS_LABEL_TEXT;
    }

    private JButton buildAddTestCaseButton() {
        return SBButtonBuilder.createTextButton(ADD_TEST_CASE_MESSAGE, SwingConstants.LEFT)
                .setIcon(ImagePath.themed("/test_case.svg"))
                .setAction(new AddTestCaseAction())
                .build();
    }

    private class AddTestSuiteAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            Analytics.getAnalyticsManager().trackEvent(new AddTestSuiteEvent());

            ModelItem modelItem = getProject().getModelItem();
            AddNewTestSuiteAction addNewTestSuiteAction = new AddNewTestSuiteAction();
            UISupport.setSelectModelItems(false);
            // The finally block resets the global selection flag even if perform or updatePanel
            // throws, so later actions still auto-select.
            try {
                // auto-selection of the created test suite is turned off while it is added
                addNewTestSuiteAction.perform((WsdlProject) ModelSupport.getModelItemProject(modelItem), null);
                // The panel is refreshed after the suite is added so the tree shows it.
                updatePanel();
            } finally {
                UISupport.setSelectModelItems(true);
            }
        }
    }

    private class AddTestCaseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            Analytics.getAnalyticsManager().trackEvent(new AddTestCaseEvent());
            AddNewTestCaseAction addNewTestCaseAction = new AddNewTestCaseAction();
            UISupport.setSelectModelItems(false);
            try {
                // auto-selection of the created test case is turned off while it is added
                addNewTestCaseAction.perform(selectedTestSuite, null);
                updatePanel();
            } finally {
                UISupport.setSelectModelItems(true);
            }
        }
    }

    @Nullable
    private WsdlTestSuite getSelectedTestSuite() {
        // Maps the selected tree node to the suite that owns it: a suite returns itself, a case
        // returns its suite, and a step returns its case's suite. For example, a step inside case
        // C of suite S yields S. No selection, a null node or model item, or any other type such
        // as the project yields null.
        TreePath selected = getNavigatorTree().getSelectionPath();
        if (selected == null) return null;

        Object lastPathComponent = selected.getLastPathComponent();
        if (lastPathComponent == null) return null;

        // Every non-null tree node is cast to SoapUITreeNode to reach its model item.
        ModelItem modelItem = ((SoapUITreeNode) lastPathComponent).getModelItem();
        if (modelItem == null) return null;

        if (modelItem instanceof WsdlTestSuite) {
            return (WsdlTestSuite) modelItem;
        } else if (modelItem instanceof WsdlTestCase) {
            return ((WsdlTestCase) modelItem).getTestSuite();
        } else if (modelItem instanceof WsdlTestStep) {
            return ((WsdlTestStep) modelItem).getTestCase().getTestSuite();
        }

        return null;
    }

    @Override
    protected void fillAddFlyoutMenu(JComponent contentPanel) {
        contentPanel.add(TestStepButtonFactory.createAddTestSuiteButton(new AddTestSuiteAction()));

        final JButton addTestCaseButton = buildAddTestCaseButton();

        // This is recomputed on every fill, so the button's enabled state matches the selection at
        // the moment the menu opens.
        selectedTestSuite = getSelectedTestSuite();
        addTestCaseButton.setEnabled(selectedTestSuite != null);
        contentPanel.add(addTestCaseButton);


        // With nothing selected, the REST and SOAP step buttons get the project as their context
        // item instead.
        ModelItem selected = getNavigatorTree().getSelectedModelItem();
        if (selected == null) {
            selected = getProject();
        }

        contentPanel.add(TestStepButtonFactory.createRestTestStepButton(selected));
        contentPanel.add(TestStepButtonFactory.createSoapTestStepButton(selected));
    }

    @Override
    protected String getLabel() {
        return "Functional Tests";
    }

    @Override
    protected JButton buildAddButton(String label) {
        JButton addButton = super.buildAddButton(label);
        // A fresh popup is built on each click, so its contents follow the current tree selection.
        addButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                PopupMenu popupMenu = new PopupMenu();
                JPanel contentPanel = popupMenu.getContentPanel();
                fillAddFlyoutMenu(contentPanel);
                // Repacking before the location is computed makes the popup's preferred width
                // reflect the buttons just added.
                popupMenu.repack();
                // Right-aligns the popup with the button and aligns their top edges. x is the
                // button's screen x plus its width minus the popup's preferred width: a button at
                // x=500 that is 100 wide, with a 240-wide popup, puts the popup at x=360.
                popupMenu.setLocation(
                        (int) addButton.getLocationOnScreen().getX() + addButton.getWidth() - (int) popupMenu.getPreferredSize().getWidth(),
                        (int) addButton.getLocationOnScreen().getY());
                // invokeLater shows the popup only after the current mouse event has finished
                // being handled.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        popupMenu.setVisible(true);
                    }
                });
            }
        });
        return addButton;
    }

    @Override
    protected LicensedModule getLicensedModule() {
        return LicensedModule.SoapUIPro;
    }

    @Override
    protected Optional<SBButton> buildRunnerButton() {
        // Always supplies the button that launches the functional test runner, built by the
        // inherited runnerMaker.
        return Optional.of(runnerMaker.buildLaunchFunctionalTestRunnerButton());
    }
}
