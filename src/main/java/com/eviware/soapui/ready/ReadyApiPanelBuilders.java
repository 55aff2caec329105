/*
 * Fills a panel builder registry with the desktop panel of each listed model item type. Most
 * entries wrap a panel constructor in a DesktopPanelBuilder, and a few types get a dedicated
 * builder instance instead. At lookup the registry tries the item's own class, then its
 * superclasses, then the registered interfaces. Each entry here therefore also serves the
 * subclasses of its type that are not listed. registerAll is the only entry point.
 */
package com.eviware.soapui.ready;

import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.panels.request.GraphQLRequestDesktopPanel;
import com.eviware.soapui.impl.messagedriven.panels.service.MessageDrivenChannelDesktopPanel;
import com.eviware.soapui.impl.messagedriven.panels.service.MessageDrivenReceiveOperationPanelBuilder;
import com.eviware.soapui.impl.messagedriven.panels.service.MessageDrivenSendOperationPanelBuilder;
import com.eviware.soapui.impl.messagedriven.panels.service.MessageDrivenServicePanelBuilder;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.MultiConfigurationTestStepDesktopPanel;
import com.eviware.soapui.impl.rest.RestCallback;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.panels.mock.RestMockResponseDesktopPanel;
import com.eviware.soapui.impl.rest.panels.request.ProRestRequestDesktopPanel;
import com.eviware.soapui.impl.rest.panels.resource.RestCallbackPanelBuilder;
import com.eviware.soapui.impl.rest.panels.resource.RestResourceDesktopPanel;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestStepRequest;
import com.eviware.soapui.impl.rpc.panels.XmlRpcMethodNodeDesktopPanel;
import com.eviware.soapui.impl.rpc.panels.XmlRpcRequestNodeDesktopPanel;
import com.eviware.soapui.impl.rpc.panels.XmlRpcTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResponseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.request.ProWsdlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.CreateAndWaitForRemoveTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataGeneratorDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSinkDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourceDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DebuggableProGroovyScriptStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DelayStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.FTPTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.FileWaitDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.GraphQLTestRequestTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.GraphQLTestRequestTestStepWithSchemaDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProGotoStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProGroovyScriptStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProHttpTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProJdbcRequestTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProPropertyTransfersDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProRestTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlMockResponseStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlRunTestCaseStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProWsdlTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.PropertiesStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.PropertyWaitTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.SendMailTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.TCIntegrationTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.VirtRunnerTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.WebhookTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.CreateAndWaitForRemoveFileTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.DebuggableWsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.FTPTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.FileWaitTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.GraphQLTestRequestTestStepWithSchema;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ProJdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyWaitTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.SendMailTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TCIntegrationTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WebhookTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDelayTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.restmockresponse.RestMockResponseTestStepDesktopPanel;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.util.function.Function;


/**
 * The desktop panels of the model item types, one line per type: each item opens the panel whose
 * constructor takes it. A subclass of a listed type gets the panel of that type.
 */
public final class ReadyApiPanelBuilders {

    /**
     * No instances: the class only holds the static registration methods.
     */
    private ReadyApiPanelBuilders() {
    }

    /**
     * Each call puts one entry per type into a map keyed by class. Calling this again replaces
     * every entry with a fresh builder instead of adding duplicates, and a builder registered for
     * one of these types before this call is overwritten.
     */
    public static void registerAll(ReadyApiPanelBuilderRegistry registry) {
        // APIs and their requests
        add(registry, RestRequest.class, ProRestRequestDesktopPanel::new);
        // Each add call pairs a class with a constructor reference. The generic bound of add lets
        // the compiler accept only a constructor whose parameter is the registered type or one of
        // its supertypes, so a mismatched panel fails at compile time and not at lookup.
        add(registry, RestResource.class, RestResourceDesktopPanel::new);
        // Rest callbacks, like the message-driven service and operations below, get a builder
        // object of their own instead of a DesktopPanelBuilder. What they show, and whether they
        // offer an overview panel, is then up to that builder and not to the constructor pattern
        // used in the rest of this method.
        registry.register(RestCallback.class, new RestCallbackPanelBuilder());
        // Nothing here creates a panel or touches a model item. add only stores the constructor
        // reference, which runs when the registry's builder is asked for a panel for a given item.
        add(registry, WsdlRequest.class, ProWsdlRequestDesktopPanel::new);
        add(registry, GraphQLRequest.class, GraphQLRequestDesktopPanel::new);
        add(registry, XmlRpcMethod.class, XmlRpcMethodNodeDesktopPanel::new);
        add(registry, XmlRpcRequest.class, XmlRpcRequestNodeDesktopPanel::new);
        registry.register(MessageDrivenService.class, new MessageDrivenServicePanelBuilder());
        add(registry, MessageDrivenChannel.class, MessageDrivenChannelDesktopPanel::new);
        // The explicit type argument fixes the builder to the send operation type, which matches
        // the register signature that takes a builder of the registered type or a supertype.
        registry.register(MessageDrivenSendOperation.class, new MessageDrivenSendOperationPanelBuilder<MessageDrivenSendOperation>());
        registry.register(MessageDrivenReceiveOperation.class, new MessageDrivenReceiveOperationPanelBuilder<MessageDrivenReceiveOperation>());

        // Virtual services
        add(registry, RestMockResponse.class, response -> new DefaultDesktopPanel(response.getName(),
                response.getDescription(), new RestMockResponseDesktopPanel(response)));
        // Unlike the rest mock response just above, whose panel is wrapped in a
        // DefaultDesktopPanel that carries the response's name and description, the WSDL mock
        // response opens its panel class directly.
        add(registry, WsdlMockResponse.class, WsdlMockResponseDesktopPanel::new);

        // Test cases and their steps
        add(registry, WsdlTestCase.class, ProWsdlTestCaseDesktopPanel::new);
        // Example: an item whose class is an unlisted subclass of RestTestRequestStep is looked up
        // by its own class first and finds nothing. It is then looked up by RestTestRequestStep,
        // finds this entry, and opens new ProRestTestRequestDesktopPanel(item).
        add(registry, RestTestRequestStep.class, ProRestTestRequestDesktopPanel::new);
        add(registry, WsdlTestRequestStep.class, ProWsdlTestRequestDesktopPanel::new);
        // Because this class has its own entry, its items get this panel even if one of its
        // superclasses is listed too. The class chain is searched from the item's own class upward
        // and stops at the first hit, so the order of these two lines does not matter for that.
        add(registry, GraphQLTestRequestTestStepWithSchema.class, GraphQLTestRequestTestStepWithSchemaDesktopPanel::new);
        add(registry, GraphQLTestRequestTestStep.class, GraphQLTestRequestTestStepDesktopPanel::new);
        add(registry, ProMultiConfigurationTestStep.class, MultiConfigurationTestStepDesktopPanel::new);
        add(registry, ProJdbcRequestTestStep.class, ProJdbcRequestTestStepDesktopPanel::new);
        add(registry, WsdlMockResponseTestStep.class, ProWsdlMockResponseStepDesktopPanel::new);
        add(registry, RestMockResponseTestStep.class, RestMockResponseTestStepDesktopPanel::new);
        // The order of add calls matters only for interface types. Once the class chain finds
        // nothing, the registry scans entries in insertion order and returns the first interface
        // the item implements, so if a listed type were an interface, an earlier entry would win
        // over a later one.
        add(registry, AssertionTestStep.class, AssertionTestStepDesktopPanel::new);
        add(registry, WsdlRunTestCaseTestStep.class, ProWsdlRunTestCaseStepDesktopPanel::new);
        add(registry, WsdlGotoTestStep.class, ProGotoStepDesktopPanel::new);
        add(registry, PropertyWaitTestStep.class, PropertyWaitTestStepDesktopPanel::new);
        add(registry, WsdlDataSourceTestStep.class, DataSourceDesktopPanel::new);
        add(registry, DebuggableWsdlGroovyScriptTestStep.class, DebuggableProGroovyScriptStepDesktopPanel::new);
        add(registry, HttpTestRequestStep.class, ProHttpTestRequestDesktopPanel::new);
        add(registry, XmlRpcTestStepRequest.class, XmlRpcTestStepDesktopPanel::new);
        add(registry, WsdlGroovyScriptTestStep.class, ProGroovyScriptStepDesktopPanel::new);
        add(registry, PropertyTransfersTestStep.class, ProPropertyTransfersDesktopPanel::new);
        add(registry, WsdlPropertiesTestStep.class, PropertiesStepDesktopPanel::new);
        add(registry, WsdlDelayTestStep.class, DelayStepDesktopPanel::new);
        add(registry, WsdlDataGeneratorTestStep.class, DataGeneratorDesktopPanel::new);
        add(registry, WsdlDataSinkTestStep.class, DataSinkDesktopPanel::new);
        add(registry, FTPTestStep.class, FTPTestStepDesktopPanel::new);
        add(registry, FileWaitTestStep.class, FileWaitDesktopPanel::new);
        add(registry, CreateAndWaitForRemoveFileTestStep.class, CreateAndWaitForRemoveTestStepDesktopPanel::new);
        add(registry, SendMailTestStep.class, SendMailTestStepDesktopPanel::new);
        add(registry, TCIntegrationTestStep.class, TCIntegrationTestStepDesktopPanel::new);
        add(registry, VirtRunnerTestStep.class, VirtRunnerTestStepDesktopPanel::new);
        // A model item type outside these lines, with no listed superclass or interface, gets null
        // from getPanelBuilder, so callers of the registry must cope with having no panel.
        add(registry, WebhookTestStep.class, WebhookTestStepDesktopPanel::new);
    }

    /**
     * Wraps the factory in a DesktopPanelBuilder, whose buildDesktopPanel applies the factory to
     * the item and whose hasDesktopPanel is always true. The shared T ties the class key to the
     * factory's parameter, so the entry for a class always holds a factory that accepts items of
     * that class.
     */
    private static <T extends ModelItem> void add(ReadyApiPanelBuilderRegistry registry, Class<T> modelItemType,
                                                  Function<? super T, ? extends DesktopPanel> desktopPanelFactory) {
        // Creates a new builder for each type, so no two entries share a builder instance.
        registry.register(modelItemType, new DesktopPanelBuilder<T>(desktopPanelFactory));
    }
}
