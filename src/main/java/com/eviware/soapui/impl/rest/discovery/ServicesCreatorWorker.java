/*
 * Turns the user's chosen discovered requests into test steps in one target test case, and can
 * then build a load test from that test case. `construct` walks `requests` in list order and
 * handles only those that are keys of `selectionMap`. Each chosen request goes down the SOAP path
 * if its operation is a `WsdlOperation`, and down the REST path otherwise. Each step gets a unique
 * name, and progress is reported after each request. `setTargetTestCase` and `setGenerateLoadTest`
 * must be called before `construct`, which reads both fields.
 */
package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.actions.SoapServiceBuilder;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.x.dialogs.Worker;
import com.eviware.x.dialogs.XProgressMonitor;
import com.welvitro.ready.core.Registries;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServicesCreatorWorker implements Worker {

    private static final Logger logger = LogManager.getLogger(ServicesCreatorWorker.class);

    /**
     * Volatile so that a cancel set by `onCancel` on another thread is seen by the loop in
     * `construct`.
     */
    private volatile boolean cancelled = false;
    private final WsdlProject project;
    private final List<DiscoveredRequest> requests;
    /**
     * Only the keys are read here; the mapped values are ignored.
     */
    private final Map<DiscoveredRequest, Object> selectionMap;
    private final ProRestServiceBuilder restServiceBuilder;
    private final SoapServiceBuilder soapServiceBuilder;
    /**
     * While this is null, both add methods still ask the builders for a request but insert no
     * step.
     */
    private WsdlTestCase targetTestCase;
    private boolean generateLoadTest;

    public ServicesCreatorWorker(WsdlProject project, List<DiscoveredRequest> requests,
                                 Map<DiscoveredRequest, Object> selectionMap,
                                 ProRestServiceBuilder restServiceBuilder,
                                 SoapServiceBuilder soapServiceBuilder) {
        this.project = project;
        this.requests = requests;
        this.selectionMap = selectionMap;
        this.restServiceBuilder = restServiceBuilder;
        this.soapServiceBuilder = soapServiceBuilder;
    }

    @Override
    public Object construct(XProgressMonitor monitor) {
        // Counts requests handled without an exception, so a request that failed does not move the
        // progress bar.
        int processed = 0;

        for (DiscoveredRequest request : requests) {
            // Cancellation is checked only before each selected request. A request already under
            // way finishes, and then the method returns before the load-test step.
            if (selectionMap.containsKey(request)) {
                if (cancelled) {
                    return null;
                }

                try {
                    if (isWsdlRequest(request)) {
                        addWsdlTestStep(request);
                    } else {
                        addRestTestStep(request);
                    }
                    processed++;
                    monitor.setProgress(processed, null);
                } catch (Exception e) {
                    logger.error("Error importing discovered request", e);
                }
            }
        }
        // Runs after the loop even if some imports failed; a cancelled run has already returned
        // and never gets here.
        if (generateLoadTest) {
            Registries.getActionRegistry()
                    .getAction("AddNewLoadTestFromTestCaseAction")
                    .perform(targetTestCase, ReadyApiActions.CREATE_LOAD_TEST_FROM_REST_DISCOVERY);
        }
        return null;
    }

    private boolean isWsdlRequest(DiscoveredRequest request) {
        return request.getOperation() instanceof WsdlOperation;
    }

    private void addRestTestStep(DiscoveredRequest request) throws MalformedURLException {
        // The REST builder creates the service in the project and returns its request, or null, in
        // which case nothing is inserted.
        RestRequest testRequest = restServiceBuilder.createRestServiceHeadless(project, request);
        if (testRequest != null && targetTestCase != null) {
            String name = createStepName(testRequest);
            targetTestCase.insertTestStep(RestRequestStepFactory.createConfig(testRequest, name), -1);
            // Looks the new step up again by its unique name and copies each parameter value, by
            // name, from the built request into the step's own request. If the step's params lack
            // one of those names, `getProperty` yields null and the `setValue` call throws;
            // `construct` catches and logs that.
            RestParamsPropertyHolder requestParams = ((RestTestRequestStep) targetTestCase.getTestStepByName(name))
                    .getTestRequest()
                    .getParams();
            testRequest.getParams()
                    .getPropertyList()
                    .stream()
                    .forEach(property -> requestParams.getProperty(property.getName()).setValue(property.getValue()));
        }
    }

    private void addWsdlTestStep(DiscoveredRequest request) {
        WsdlRequest testRequest = soapServiceBuilder.createWsdlRequest(request);
        if (testRequest != null && targetTestCase != null) {
            String name = createStepName(testRequest);
            targetTestCase.insertTestStep(WsdlTestRequestStepFactory.createConfig(testRequest, name), -1);
        }
    }

    /**
     * The base name is "<REST method or WSDL operation name> - <request name>". Any request that
     * is not a `RestRequest` is cast to `WsdlRequest`.
     */
    private String createStepName(AbstractHttpRequest request) {
        String baseName = request instanceof RestRequest ? ((RestRequest) request).getRestMethod()
                .getName() + " - " + request.getName()
                : ((WsdlRequest) request).getOperation().getName() + " - " + request.getName();

        String name = baseName;
        int i = 1;
        // Adds a counter until no step has the trimmed name. For example, if "GET - Request 1" is
        // taken, the loop tries "GET - Request 1 1", then "GET - Request 1 2".
        while (targetTestCase.getTestStepByName(name.trim()) != null) {
            name = baseName + " " + i++;
        }
        name = name.trim();
        return name;
    }

    @Override
    public void finished() {
    }

    @Override
    public boolean onCancel() {
        // Only sets the flag; `construct` sees it before the next selected request.
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setTargetTestCase(WsdlTestCase targetTestCase) {
        this.targetTestCase = targetTestCase;
    }

    public void setGenerateLoadTest(boolean generateLoadTest) {
        this.generateLoadTest = generateLoadTest;
    }
}
