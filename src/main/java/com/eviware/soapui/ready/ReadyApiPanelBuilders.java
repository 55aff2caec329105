package com.eviware.soapui.ready;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.panels.mock.RestMockResponseDesktopPanel;
import com.eviware.soapui.impl.rest.panels.request.RestRequestDesktopPanel;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestStepRequest;
import com.eviware.soapui.impl.rpc.panels.XmlRpcMethodNodeDesktopPanel;
import com.eviware.soapui.impl.rpc.panels.XmlRpcRequestNodeDesktopPanel;
import com.eviware.soapui.impl.rpc.panels.XmlRpcTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.testcase.ProWsdlTestCaseDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.CreateAndWaitForRemoveTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataGeneratorDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSinkDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.FTPTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.FileWaitDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProGroovyScriptStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProHttpTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.ProPropertyTransfersDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.RestTestRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.SendMailTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.TCIntegrationTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.VirtRunnerTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.WebhookTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.CreateAndWaitForRemoveFileTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.FTPTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.FileWaitTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.SendMailTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TCIntegrationTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WebhookTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGroovyScriptTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datagen.WsdlDataGeneratorTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import java.util.function.Function;

/**
 * The desktop panels of the model item types, one line per type: each item opens the panel whose
 * constructor takes it. A subclass of a listed type gets the panel of that type.
 */
public final class ReadyApiPanelBuilders {

    private ReadyApiPanelBuilders() {
    }

    public static void registerAll(ReadyApiPanelBuilderRegistry registry) {
        // APIs and their requests
        add(registry, RestRequest.class, RestRequestDesktopPanel::new);
        add(registry, XmlRpcMethod.class, XmlRpcMethodNodeDesktopPanel::new);
        add(registry, XmlRpcRequest.class, XmlRpcRequestNodeDesktopPanel::new);

        // Virtual services
        add(registry, RestMockResponse.class, response -> new DefaultDesktopPanel(response.getName(),
                response.getDescription(), new RestMockResponseDesktopPanel(response)));

        // Test cases and their steps
        add(registry, WsdlTestCase.class, ProWsdlTestCaseDesktopPanel::new);
        add(registry, RestTestRequestStep.class, RestTestRequestDesktopPanel::new);
        add(registry, HttpTestRequestStep.class, ProHttpTestRequestDesktopPanel::new);
        add(registry, XmlRpcTestStepRequest.class, XmlRpcTestStepDesktopPanel::new);
        add(registry, WsdlGroovyScriptTestStep.class, ProGroovyScriptStepDesktopPanel::new);
        add(registry, PropertyTransfersTestStep.class, ProPropertyTransfersDesktopPanel::new);
        add(registry, WsdlDataGeneratorTestStep.class, DataGeneratorDesktopPanel::new);
        add(registry, WsdlDataSinkTestStep.class, DataSinkDesktopPanel::new);
        add(registry, FTPTestStep.class, FTPTestStepDesktopPanel::new);
        add(registry, FileWaitTestStep.class, FileWaitDesktopPanel::new);
        add(registry, CreateAndWaitForRemoveFileTestStep.class, CreateAndWaitForRemoveTestStepDesktopPanel::new);
        add(registry, SendMailTestStep.class, SendMailTestStepDesktopPanel::new);
        add(registry, TCIntegrationTestStep.class, TCIntegrationTestStepDesktopPanel::new);
        add(registry, VirtRunnerTestStep.class, VirtRunnerTestStepDesktopPanel::new);
        add(registry, WebhookTestStep.class, WebhookTestStepDesktopPanel::new);
    }

    private static <T extends ModelItem> void add(ReadyApiPanelBuilderRegistry registry, Class<T> modelItemType,
                                                  Function<? super T, ? extends DesktopPanel> desktopPanelFactory) {
        registry.register(modelItemType, new DesktopPanelBuilder<T>(desktopPanelFactory));
    }
}
