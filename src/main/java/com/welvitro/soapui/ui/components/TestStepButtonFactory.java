/*
 * Builds the Swing buttons and menu items shown in navigator flyouts for projects, REST services
 * and resources, WSDL interfaces, GraphQL services and test cases. Most buttons wrap an anonymous
 * AbstractAction that, on click, creates a fresh flyout action or fetches one from the action
 * registry and performs it on the captured model item. Test step menu items all go through one
 * path: look up a WsdlTestStepFactory by type key, build a JMenuItem from its name and icon, and
 * on click record an analytics event before inserting or adding the step.
 * createMenuItemsFromPlugins covers every registered factory whose type is not in TESTSTEPTYPES.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.analytics.AnalyticsUtils;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.graphql.actions.service.AddNewGraphQLMutationToServiceAction;
import com.eviware.soapui.impl.graphql.actions.service.AddNewGraphQLQueryToServiceAction;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.actions.request.AddRestRequestTestStepAction;
import com.eviware.soapui.impl.rest.actions.request.AddSoapRequestTestStepAction;
import com.eviware.soapui.impl.rest.actions.resource.NewRestChildResourceAction;
import com.eviware.soapui.impl.rest.actions.resource.NewRestMethodNavigatorFlyoutAction;
import com.eviware.soapui.impl.rest.actions.service.GenerateRestTestSuiteNavigatorFlyoutAction;
import com.eviware.soapui.impl.rest.actions.service.NewRestResourceNavigatorFlyoutAction;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.GenerateTestSuiteNavigatorFlyoutAction;
import com.eviware.soapui.impl.wsdl.actions.testcase.AddWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.actions.teststep.InsertWsdlTestStepAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestStepRegistry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.AnalyticsEvent;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIAddDataTestStepEvent;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIAddOtherTestStepEvent;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIAddRequestTestStepEvent;
import com.welvitro.analytics.impl.events.navigator.menu.flyout.SoapUIAddSecurityTestEvent;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonSize;
import com.welvitro.ready.ui.components.designkit.buttons.ButtonStyle;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.servicev.GenerateRestMockServiceNavigatorFlyoutAction;
import com.welvitro.servicev.GenerateSoapMockServiceNavigatorFlyoutAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * All members are static and the class keeps no per-call state, so each call returns a newly built
 * component that the caller owns and places.
 */
public class TestStepButtonFactory {

    /**
     * Resolves localized labels keyed by this class; it is used for the load test, security test,
     * test suite and virtual service texts, while the REST and generate-test-suite labels below
     * are fixed literals.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(TestStepButtonFactory.class);

    private static final String REST_RESOURCE_BUTTON_TEXT = "Resource";
    private static final String REST_METHOD_BUTTON_TEXT = "Method";
    private static final String GENERATE_TEST_SUITE_BUTTON_TEXT = "Generate Test Suite";
    private static final ImagePath TEST_SUITE_ICON = ImagePath.themed("/test_suite.svg");
    private static final ImagePath LOAD_TEST_ICON = ImagePath.themed("/load_test_dark.png");
    private static final ImagePath VIRTUAL_SERVICE_ICON = ImagePath.themed("/generate_virtual_service.png");
    private static final ImagePath SECURITY_TEST_ICON = ImagePath.themed("/security_tests.png");
    private static final ImagePath GRAPH_QL_QUERY_ICON = ImagePath.themed("/gql-query-default.svg");
    private static final ImagePath GRAPH_QL_MUTATION_ICON = ImagePath.themed("/gql-mutation-default.svg");
    /**
     * These three keys are passed by the MQTT menu methods and also appear as literals in
     * TESTSTEPTYPES, so a change to one string must be made in both places to keep MQTT steps out
     * of the plugin list.
     */
    private static final String MQTT_DROP_CONNECTION_TYPE = "MQTTDropConnectionTestStep";
    private static final String MQTT_RECEIVE_TYPE = "MQTTReceiveTestStep";
    private static final String MQTT_PUBLISH_TYPE = "MQTTPublishTestStep";


    /**
     * Evaluated once when the class is initialized, because it is a static final field, not on
     * each button creation.
     */
    private static final String GENERATE_VIRTUAL_SERVICE_BUTTON_TEXT = messages.get("GenerateVirtualServiceButton.Text");

    // test step types that have their own menu items; all other registered types come from plugins
    private static final List<String> TESTSTEPTYPES = new ArrayList<>() {{
        // Matching in createMenuItemsFromPlugins uses List.contains, so it is exact and
        // case-sensitive: "JMS" here does not exclude a factory typed "jms". A factory whose type
        // is missing from this list is also returned by createMenuItemsFromPlugins, even if a
        // dedicated menu method exists for it.
        add("restrequest");
        add("transfer");
        add("groovy");
        add("datasource");
        add("datasourceloop");
        add("datasink");
        add("request");
        add("httprequest");
        add("jdbc");
        add("JMS");
        add("graphqltestqueryrequest");
        add("graphqltestmutationrequest");
        add("graphqltestrequest");
        add("multiConfigureTestStep");
        add("XmlRpcTestStep");
        add("manualTestStep");
        add("delay");
        add("calltestcase");
        add("properties");
        add("propertyWaitTestStep");
        add("datagen");
        add("goto");
        add("fileWaitTestStep");
        add("assertionteststep");
        add("mockresponse");
        add("restmockresponse");
        add("VirtRunnerTestStep");
        add("sendmailteststep");
        add("CreateAndWaitForRemoveFile");
        add("ftp");
        add("tcintegrationteststep");
        add("MQTTDropConnectionTestStep");
        add("MQTTReceiveTestStep");
        add("MQTTPublishTestStep");

    }};

    public static JButton createAddLoadTestButton(WsdlProject project) {
        // Like the other text buttons here, the builder receives the label and the number 2, then
        // the icon and the click action.
        return SBButtonBuilder.createTextButton( messages.get("AddLoadTestButton.Text"), 2).setIcon(LOAD_TEST_ICON).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The action is looked up by id when the button is clicked, not when it is built,
                // so it only has to be registered before the first click; it receives the project
                // and a null parameter.
                Registries.getActionRegistry().getAction("NewLoadUITestAction").perform(project, null);
            }
        }).build();
    }

    public static JButton createAddSecurityTestButton(WsdlProject project) {
        return SBButtonBuilder.createTextButton(messages.get("AddSecurityTestButton.Text"), 2).setIcon(SECURITY_TEST_ICON).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The event is tracked before the registry action runs, so a click is counted even
                // if the security test dialog is later cancelled or the action fails.
                Analytics.getAnalyticsManager().trackEvent(new SoapUIAddSecurityTestEvent());
               Registries.getActionRegistry().getAction("ProjectOverviewNewSecurityTestAction").perform(project, null);
            }
        }).build();
    }

    /**
     * The caller's action is used as given; only the label and icon are fixed here.
     */
    public static JButton createAddTestSuiteButton(AbstractAction action) {
        return SBButtonBuilder.createTextButton(messages.get("AddTestSuiteButton.Text"), 2).setIcon(TEST_SUITE_ICON).setAction(action).build();
    }

    /**
     * Adds a resource at the service level, whereas createRestResourceButton adds a child under an
     * existing resource; both share the same label and icon.
     */
    public static JButton createResourceButton(AbstractRestService item) {
        ImagePath resourceIcon = ImagePath.themed("/rest_resource.svg");
        return SBButtonBuilder.createTextButton(REST_RESOURCE_BUTTON_TEXT, 2 ).setIcon(resourceIcon).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
               // A new flyout action is created on every click, so no action state carries over
               // between clicks.
               NewRestResourceNavigatorFlyoutAction action = new NewRestResourceNavigatorFlyoutAction();
                action.perform(item, null);
            }
        }).build();
    }

    public static JButton createRestResourceButton(RestResource item) {
        ImagePath resourceIcon = ImagePath.themed("/rest_resource.svg");
        return SBButtonBuilder.createTextButton(REST_RESOURCE_BUTTON_TEXT, 2 ).setIcon(resourceIcon).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                NewRestChildResourceAction action = new NewRestChildResourceAction();
                action.perform(item, null);
            }
        }).build();
    }

    /**
     * Adds a method to the given resource through a fresh flyout action per click.
     */
    public static JButton createRestResourceMethodButton(RestResource item) {
        ImagePath resourceIcon = ImagePath.themed("/rest_method.png");
        return SBButtonBuilder.createTextButton(REST_METHOD_BUTTON_TEXT, 2 ).setIcon(resourceIcon).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                NewRestMethodNavigatorFlyoutAction action = new NewRestMethodNavigatorFlyoutAction();
                action.perform(item, null);
            }
        }).build();
    }

    public static JButton createGenerateTestSuiteRestButton(AbstractRestService restService) {
        return SBButtonBuilder.createTextButton(GENERATE_TEST_SUITE_BUTTON_TEXT, 2 ).setIcon(TEST_SUITE_ICON).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Calls generateTestSuite directly with the captured service and true instead of
                // going through perform.
                GenerateRestTestSuiteNavigatorFlyoutAction action = new GenerateRestTestSuiteNavigatorFlyoutAction();
                action.generateTestSuite(restService, true);
            }
        }).build();
    }

    /**
     * SOAP counterpart of the REST generate button, acting on a WSDL interface with the same label
     * and icon.
     */
    public static JButton createGenerateTestSuiteSoapButton(WsdlInterface wsdlInterface) {
        return SBButtonBuilder.createTextButton(GENERATE_TEST_SUITE_BUTTON_TEXT, 2 ).setIcon(TEST_SUITE_ICON).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GenerateTestSuiteNavigatorFlyoutAction action = new GenerateTestSuiteNavigatorFlyoutAction();
                action.generateTestSuite(wsdlInterface, true);
            }
        }).build();
    }

    /**
     * Creates a fresh virtual service flyout action per click and performs it on the REST service
     * with true as second argument.
     */
    public static JButton createGenerateVirtualServiceRestButton(AbstractRestService restService) {
        return SBButtonBuilder.createTextButton(GENERATE_VIRTUAL_SERVICE_BUTTON_TEXT, 2 ).setIcon(VIRTUAL_SERVICE_ICON).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GenerateRestMockServiceNavigatorFlyoutAction action = new GenerateRestMockServiceNavigatorFlyoutAction();
                action.perform(restService, true);
            }
        }).build();
    }

    /**
     * SOAP counterpart that performs the virtual service action on the WSDL interface.
     */
    public static JButton createGenerateVirtualServiceSoapButton(WsdlInterface wsdlInterface) {
        return SBButtonBuilder.createTextButton(GENERATE_VIRTUAL_SERVICE_BUTTON_TEXT, 2 ).setIcon(VIRTUAL_SERVICE_ICON).setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GenerateSoapMockServiceNavigatorFlyoutAction action = new GenerateSoapMockServiceNavigatorFlyoutAction();
                action.perform(wsdlInterface, true);
            }
        }).build();
    }


    /**
     * Each menu method passes a fixed registry key to createFlyoutMenuItem and can return null
     * when no factory is registered for that key; for example, with no "ftp" factory registered,
     * createFTPMenuItem returns null, so callers must check before adding the item to a menu.
     */
    public static JMenuItem createRestRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "restrequest");
    }

    public static JMenuItem createPropertyTransferMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "transfer");
    }

    public static JMenuItem createGroovyScriptMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "groovy");
    }

    public static JMenuItem createDataSourceMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "datasource");
    }

    public static JMenuItem createDataSourceLoopMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "datasourceloop");
    }

    public static JMenuItem createDataSinkMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "datasink");
    }

    public static JMenuItem createSoapRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "request");
    }

    public static JMenuItem createHttpRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "httprequest");
    }

    public static JMenuItem createJDBCRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "jdbc");
    }

    public static JMenuItem createJMSRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "JMS");
    }

    public static JMenuItem createGraphQLQueryMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "graphqltestqueryrequest");
    }

    public static JMenuItem createGraphQLMutationMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "graphqltestmutationrequest");
    }

    public static JMenuItem createGraphQLRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "graphqltestrequest");
    }

    public static JMenuItem createEventDrivenMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "multiConfigureTestStep");
    }

    public static JMenuItem createXmlRpcRequestMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "XmlRpcTestStep");
    }

    public static JMenuItem createManualMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "manualTestStep");
    }
    public static JMenuItem createDelayMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "delay");
    }
    public static JMenuItem createRunTestCaseMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "calltestcase");
    }
    public static JMenuItem createPropertiesMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "properties");
    }
    public static JMenuItem createPropertyWaitMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "propertyWaitTestStep");
    }
    public static JMenuItem createDataGenMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "datagen");
    }
    public static JMenuItem createConditionalGotoMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "goto");
    }
    public static JMenuItem createFileWaitMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "fileWaitTestStep");
    }
    public static JMenuItem createAssertionMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "assertionteststep");
    }

    public static JMenuItem createSoapVirtResponseMenuItem(ModelItem modelItem){
        return createFlyoutMenuItem(modelItem, "mockresponse");
    }
    public static JMenuItem createRestVirtResponseMenuItem(ModelItem modelItem){
        return createFlyoutMenuItem(modelItem, "restmockresponse");
    }
    public static JMenuItem createVirtualServiceRunnerMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "VirtRunnerTestStep");
    }
    public static JMenuItem creatWebhookServiceRunnerMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "WebHookTestStep");
    }
    public static JMenuItem createSendMailMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "sendmailteststep");
    }
    public static JMenuItem createCreateFileMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "CreateAndWaitForRemoveFile");
    }
    public static JMenuItem createFTPMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "ftp");
    }
    public static JMenuItem createTestCompleteMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, "tcintegrationteststep");
    }
    /**
     * Uses the shared constants rather than literals, so these keys stay identical to the MQTT
     * entries in TESTSTEPTYPES.
     */
    public static JMenuItem createMqttDropConnectionMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, MQTT_DROP_CONNECTION_TYPE);
    }
    public static JMenuItem createMqttReceiveMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, MQTT_RECEIVE_TYPE);
    }
    public static JMenuItem createMqttPublishMenuItem(ModelItem modelItem) {
        return createFlyoutMenuItem(modelItem, MQTT_PUBLISH_TYPE);
    }

    /**
     * Returns an empty list, never null, when every registered factory has a dedicated menu
     * method. For example, factories typed "groovy" and "customStep" yield one item, for
     * "customStep", because "groovy" is in TESTSTEPTYPES.
     */
    public static List<JMenuItem> createMenuItemsFromPlugins(ModelItem modelItem) {
        List<JMenuItem> menuItems = new ArrayList<>();

        WsdlTestStepRegistry registry = WsdlTestStepRegistry.getInstance();

        // Items come out in the order getFactories returns them, since each accepted factory is
        // appended in turn.
        for (WsdlTestStepFactory factory : registry.getFactories()) {
            // only the plugin test steps must be passed further. The rest are created above
            if ( !TESTSTEPTYPES.contains( factory.getType() )) {
                menuItems.add(createTestStepMenuItem(modelItem, factory));
            }
        }

        return menuItems;
    }

    @Nullable
    private static JMenuItem createFlyoutMenuItem(ModelItem modelItem, String buttonType) {
        // The registry is read on each call, so a factory registered after class load is still
        // found.
        WsdlTestStepRegistry registry = WsdlTestStepRegistry.getInstance();
        WsdlTestStepFactory factory = registry.getFactory(buttonType);
        // A missing factory yields null instead of an item with no action, which is why the public
        // menu methods are nullable.
        if (factory == null) {
            return null;
        }
        return createTestStepMenuItem(modelItem, factory);
    }

    /**
     * Builds a menu item whose label and icon come from the factory and whose click action creates
     * that factory's step for the given model item.
     */
    private static JMenuItem createTestStepMenuItem(ModelItem modelItem, WsdlTestStepFactory testStepFactory) {
        // The icon is loaded when the item is built, from the factory's icon path wrapped as a
        // themed path.
        Icon icon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(testStepFactory.getTestStepIconPath()));
        JMenuItem menuItem = new JMenuItem();

        // setAction runs first because Swing copies the action's name and icon onto the item; this
        // anonymous action has neither, so setting the icon and text earlier would clear them
        // again.
        menuItem.setAction(createTestStepAction(modelItem, testStepFactory));
        menuItem.setIcon(icon);
        menuItem.setText(testStepFactory.getTestStepName());

        return menuItem;
    }

    /**
     * The returned action captures the model item and factory; the analytics descriptor is
     * computed on each click, not when the item is built.
     */
    private static Action createTestStepAction(ModelItem modelItem, WsdlTestStepFactory testStepFactory) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {

                AnalyticsUtils.TestStepDescriptor testStepDescriptor = AnalyticsUtils.getTestStepTypeDescriptor(testStepFactory);
                String testStepType = testStepDescriptor.getType();
                AnalyticsEvent analyticsEvent;
                // REQUEST and DATA categories get their own event types; every other category
                // falls to the default branch and is reported as an other test step event, each
                // carrying the descriptor's type string.
                switch (testStepDescriptor.getCategory()) {
                    case REQUEST -> analyticsEvent = new SoapUIAddRequestTestStepEvent(testStepType);
                    case DATA -> analyticsEvent = new SoapUIAddDataTestStepEvent(testStepType);
                    default -> analyticsEvent = new SoapUIAddOtherTestStepEvent(testStepType);
                }
                // Tracking happens before the step is created, so the event is sent even if
                // creation is cancelled or fails.
                Analytics.getAnalyticsManager().trackEvent(analyticsEvent);

                createTestStep(modelItem, testStepFactory);
            }
        };
    }

    /**
     * Precondition: modelItem must be a WsdlTestStep or a WsdlTestCase. A test step makes the new
     * step be inserted through InsertWsdlTestStepAction; anything else is cast to WsdlTestCase and
     * the step is added with a null third argument, and a model item of any other type throws
     * ClassCastException at the cast.
     */
    private static void createTestStep(ModelItem modelItem, WsdlTestStepFactory testStepFactory) {
        if (modelItem instanceof WsdlTestStep testStep) {
            new InsertWsdlTestStepAction().perform(testStep, testStepFactory);
        } else {
            new AddWsdlTestStepAction().perform((WsdlTestCase) modelItem, testStepFactory, null);
        }
    }

    /**
     * No text or icon is set here, so what the button shows comes from the builder defaults and
     * the passed action; the action gets the model item and a null second argument.
     */
    public static JButton createRestTestStepButton(ModelItem modelItem) {
        return new SBButtonBuilder().setStyle(ButtonStyle.TEXT).setSize(ButtonSize.SMALL).setAction(new AddRestRequestTestStepAction(modelItem, null)).build();
    }

    /**
     * SOAP counterpart of the REST request button, with the same small text style.
     */
    public static JButton createSoapTestStepButton(ModelItem modelItem) {
        return new SBButtonBuilder().setStyle(ButtonStyle.TEXT).setSize(ButtonSize.SMALL).setAction(new AddSoapRequestTestStepAction(modelItem, null)).build();
    }

    /**
     * The label is given to createIconButton and then set again with setText after the action; the
     * click passes the string "FlyoutMenu" as the second argument to perform.
     */
    public static JButton createGraphQLQueryButton(GraphQLService service) {
        return SBButtonBuilder.createIconButton(GRAPH_QL_QUERY_ICON, "Query").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AddNewGraphQLQueryToServiceAction action = new AddNewGraphQLQueryToServiceAction();
                action.perform(service, "FlyoutMenu");
            }
        }).setText( "Query" ).build();
    }

    /**
     * Same pattern as the query button, with a fresh mutation action created per click.
     */
    public static JButton createGraphQLMutationButton(GraphQLService service) {
        return SBButtonBuilder.createIconButton(GRAPH_QL_MUTATION_ICON, "Mutation").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                AddNewGraphQLMutationToServiceAction action = new AddNewGraphQLMutationToServiceAction();
                action.perform(service, "FlyoutMenu");
            }
        }).setText( "Mutation" ).build();
    }

    /**
     * Unlike the REST and SOAP generate buttons, this one fetches its action from the registry by
     * id at click time and performs it on the service with a null parameter.
     */
    public static JButton createGenerateGraphQLTestSuiteButton(GraphQLService service) {
        return SBButtonBuilder.createIconButton(TEST_SUITE_ICON, "Generate Test Suite").setAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Registries.getActionRegistry().getAction("GenerateGraphQLTestSuiteNavigatorFlyoutAction").perform(service, null);
            }
        }).setText( "Generate Test Suite").build();
    }
}
