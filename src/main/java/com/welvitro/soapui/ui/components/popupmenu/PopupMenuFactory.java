/*
 * Static factory methods that build PopupMenu flyouts for a REST service, REST resource, WSDL
 * interface, functional item, workspace, project, GraphQL service or test suite. Each method
 * creates a PopupMenu, stacks buttons from the button factories in its content panel, calls repack
 * so the dialog fits those buttons, and then moves it to the given x and y. None of them shows the
 * popup, so the caller must make it visible. The workspace flyout is the only one whose contents
 * and width depend on state, namely how many integrations exist.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.nodes.support.FunctionalModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.soapui.ui.common.integration.IntegrationStateHelper;
import com.welvitro.soapui.ui.components.AddApiButtonFactory;
import com.welvitro.soapui.ui.components.TestStepButtonFactory;
import com.welvitro.soapui.ui.components.WorkspaceButtonFactory;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

public class PopupMenuFactory {
    private static final String ADD_TEST_CASE_BUTTON_TITLE = "Add a Test Case";

    /**
     * Button labels for the four sample projects in the workspace flyout. Each label is paired
     * with the path constant of the same prefix below.
     */
    private static final String REST_SAMPLE_PROJECT_BUTTON_NAME = "REST Project";
    private static final String PERFORMANCE_SAMPLE_PROJECT_BUTTON_NAME = "Performance Project";
    private static final String VIRTUALIZATION_SAMPLE_PROJECT_BUTTON_NAME = "Virtualization Project";
    private static final String AUTHENTICATION_SAMPLE_PROJECT_BUTTON_NAME = "Authentication Project";

    private static final String REST_SAMPLE_PROJECT_PATH = "REST-Sample-Project-readyapi-project.xml";
    private static final String PERFORMANCE_SAMPLE_PROJECT_PATH = "load/Performance-Sample-Project-readyapi-project.xml";
    private static final String VIRTUALIZATION_SAMPLE_PROJECT_PATH = "VirtualServices-readyapi-project.xml";
    private static final String AUTHENTICATION_SAMPLE_PROJECT_PATH = "Sample-Authentication-project.xml";

    /**
     * Fixed popup width, used only when the workspace flyout includes the integration button.
     */
    private static final int WORKSPACE_WITH_INTEGRATION_POPUP_WIDTH = 255;

    public static PopupMenu createRestFlyoutMenu(AbstractRestService service, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        // The "growx" constraint stretches each button horizontally within its cell.
        contentPanel.add(TestStepButtonFactory.createResourceButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateTestSuiteRestButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateVirtualServiceRestButton(service), "growx");

        // repack must come after all buttons are added, or the dialog keeps the size it had from
        // the empty content panel. The same order is used in every factory method.
        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    public static PopupMenu createRestResourceFlyoutMenu(RestResource restResource, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createRestResourceButton(restResource), "growx");
        contentPanel.add(TestStepButtonFactory.createRestResourceMethodButton(restResource), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    public static PopupMenu creatSoapFlyoutMenu(WsdlInterface wsdlInterface, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createGenerateTestSuiteSoapButton(wsdlInterface), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateVirtualServiceSoapButton(wsdlInterface), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    public static PopupMenu createFunctionalFlyoutMenu(FunctionalModelItem functionalModelItem, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        // The add-test-suite button gets its action from the functional item. The security-test
        // and load-test buttons receive the item's project instead of the item itself.
        contentPanel.add(TestStepButtonFactory.createAddTestSuiteButton(functionalModelItem.buildAddTestSuiteAction()),
                "growx");
        contentPanel.add(TestStepButtonFactory.createRestTestStepButton(functionalModelItem), "growx");
        contentPanel.add(TestStepButtonFactory.createSoapTestStepButton(functionalModelItem), "growx");
        contentPanel.add(TestStepButtonFactory.createAddSecurityTestButton(functionalModelItem.getProject()), "growx");
        contentPanel.add(TestStepButtonFactory.createAddLoadTestButton(functionalModelItem.getProject()), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    public static PopupMenu createWorkspaceFlyoutMenu(Workspace workspace, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        // The integration count is read before callForUpdate runs, so both the integration-button
        // check and the width check below use the count as it was at that moment.
        boolean integrationContent = IntegrationStateHelper.getInstance().getIntegrationCount() > 0;
        JComponent contentPanel = popupMenu.getContentPanel();
        contentPanel.add(WorkspaceButtonFactory.createEmptyProjectButton(workspace), "growx");
        IntegrationStateHelper.getInstance().callForUpdate();
        if (integrationContent) {
            contentPanel.add(WorkspaceButtonFactory.createProjectViaIntegrationButton(workspace), "growx");
        }
        contentPanel.add(WorkspaceButtonFactory.createImportProjectButton(workspace), "growx");
        // A title label separates the empty, integration and import buttons above it from the four
        // sample-project import buttons that follow.
        SBLabel titleLabel = WorkspaceButtonFactory.createTitleLabel();
        contentPanel.add(titleLabel, "growx");

        contentPanel.add(
                WorkspaceButtonFactory.createImportSampleProjectButton(workspace, REST_SAMPLE_PROJECT_BUTTON_NAME,
                        REST_SAMPLE_PROJECT_PATH), "growx");
        contentPanel.add(
                WorkspaceButtonFactory.createImportSampleProjectButton(workspace, PERFORMANCE_SAMPLE_PROJECT_BUTTON_NAME,
                        PERFORMANCE_SAMPLE_PROJECT_PATH), "growx");
        contentPanel.add(
                WorkspaceButtonFactory.createImportSampleProjectButton(workspace, VIRTUALIZATION_SAMPLE_PROJECT_BUTTON_NAME,
                        VIRTUALIZATION_SAMPLE_PROJECT_PATH), "growx");
        contentPanel.add(
                WorkspaceButtonFactory.createImportSampleProjectButton(workspace, AUTHENTICATION_SAMPLE_PROJECT_BUTTON_NAME,
                        AUTHENTICATION_SAMPLE_PROJECT_PATH), "growx");

        if (integrationContent) {
            // Setting the preferred size fixes it, so the later pack uses this value. The height
            // is taken after every button has been added, so it covers all rows; for example, a
            // content height of 300 gives a 255 by 300 popup.
            popupMenu.setPreferredSize(new Dimension(WORKSPACE_WITH_INTEGRATION_POPUP_WIDTH, (int) popupMenu.getPreferredSize().getHeight()));
        }

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    public static PopupMenu createAddApiFlyoutMenu(WsdlProject project, int x, int y) {

        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(AddApiButtonFactory.createImportApiButton(project), "growx");
        contentPanel.add(AddApiButtonFactory.createCreateApiDefinitionButton(project), "growx");
        contentPanel.add(AddApiButtonFactory.createDiscoverApiButton(project), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    public static PopupMenu createGraphQLFlyoutMenu(GraphQLService service, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createGraphQLQueryButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGraphQLMutationButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateGraphQLTestSuiteButton(service), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    /**
     * Builds a left-aligned text button with the themed test case icon, whose action is an
     * AddTestCaseAction for the given suite.
     */
    private static JButton buildAddTestCaseButton(TestSuite testSuite) {
        return SBButtonBuilder.createTextButton(ADD_TEST_CASE_BUTTON_TITLE, SwingConstants.LEFT)
                .setIcon(ImagePath.themed("/test_case.svg"))
                .setAction(new AddTestCaseAction(testSuite))
                .build();
    }

    public static PopupMenu createTestSuiteFlyoutMenu(TestSuite testSuite, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        // Unlike the other flyouts, these three buttons are added without a "growx" constraint.
        contentPanel.add(buildAddTestCaseButton(testSuite));
        contentPanel.add(TestStepButtonFactory.createRestTestStepButton(testSuite));
        contentPanel.add(TestStepButtonFactory.createSoapTestStepButton(testSuite));

        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

}
