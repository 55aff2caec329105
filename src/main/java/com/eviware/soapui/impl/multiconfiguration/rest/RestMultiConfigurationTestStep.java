/*
 * The step stores only a service name, a resource path and a method name in its config.
 * getRestMethod searches the project for them on every call, so a method that is renamed or
 * removed there makes every lookup that depends on it return null. The RestRequest is built lazily
 * over the step's request config and cached until setRestMethod drops it. A run submits the
 * request asynchronously and polls until it stops running. It then passes the HTTP response to
 * assertResponse, which keeps it as the source of the step's assertable content, metadata and
 * assertion status. cancel reaches the submit through the volatile currentSubmit field.
 */
package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The REST kind of API Connection step: sends a request of a REST method of the project (named by
 * service, resource path and method name in the step config) and asserts the HTTP response.
 */
public class RestMultiConfigurationTestStep extends ProMultiConfigurationTestStep {

    /**
     * The event name fired by setMessageContent; setMessageType fires the literal "messageType"
     * instead.
     */
    public static final String MESSAGE_CONTENT_PROPERTY = "messageContent";
    /**
     * setMessageType writes one of these three media types. getMessageType reads back any media
     * type that contains "json" as JSON and only the exact binary type as a file.
     */
    private static final String JSON_MEDIA_TYPE = "application/json";
    private static final String BINARY_MEDIA_TYPE = "application/octet-stream";
    private static final String TEXT_MEDIA_TYPE = "text/plain";

    private RestRequest httpRequest;
    /**
     * Volatile so that cancel, which may run on another thread, sees the submit that runInternal
     * stored.
     */
    private volatile Submit currentSubmit;
    /**
     * Set only by assertResponse. While it is null, getAssertionStatus reports UNKNOWN and the
     * assertable content and metadata are null.
     */
    private HttpResponse lastResponse;

    public RestMultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
    }

    /**
     * Read from the step config directly: the base constructor already asks for the operation and
     * endpoint.
     */
    private RestRequestStepConfig getRestStepConfig() {
        return multiConfigurationStepConfig.getRestRequestStep();
    }

    private RestRequestConfig getRestRequestConfig() {
        RestRequestStepConfig stepConfig = getRestStepConfig();
        // The request config node is created on first access, so callers never get null; even
        // reading the endpoint adds this node.
        if (stepConfig.getRestRequest() == null) {
            stepConfig.addNewRestRequest();
        }
        return stepConfig.getRestRequest();
    }

    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return MultiConfigurationStepView.REST;
    }

    @Override
    public String getProtocolName() {
        return MCProtocolType.REST.getDisplayableName();
    }

    /* METHOD */

    /**
     * The REST method of the project that the step calls, or null when the project has none of that
     * service, resource path and method name.
     */
    @Nullable
    public RestMethod getRestMethod() {
        RestRequestStepConfig stepConfig = getRestStepConfig();
        // A full search over every interface, resource and method on each call, with no caching.
        // The first match in iteration order wins. A null name in the config never matches,
        // because equals(null) is false.
        for (Interface<?> iface : getProject().getInterfaceList()) {
            if (iface instanceof AbstractRestService service && service.getName().equals(stepConfig.getService())) {
                for (RestResource resource : service.getAllResources()) {
                    if (resource.getFullPath().equals(stepConfig.getResourcePath())) {
                        for (RestMethod method : resource.getRestMethodList()) {
                            if (method.getName().equals(stepConfig.getMethodName())) {
                                return method;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * The resource of the step's method.
     */
    @Override
    @Nullable
    public RestResource getOperation() {
        RestMethod method = getRestMethod();
        return method == null ? null : method.getResource();
    }

    @Override
    @Nullable
    public AbstractRestService getInterface() {
        RestMethod method = getRestMethod();
        return method == null ? null : method.getInterface();
    }

    @Override
    public Collection<Interface> getRequiredInterfaces() {
        List<Interface> interfaces = new ArrayList<>();
        // getInterface repeats the project search each time it is called, here up to twice.
        if (getInterface() != null) {
            interfaces.add(getInterface());
        }
        return interfaces;
    }

    /**
     * The request the step sends, on the request config of the step; null while the step's method
     * is not in the project.
     */
    @Nullable
    public synchronized RestRequest getHttpRequest() {
        // Synchronized so that concurrent callers do not build two requests. While the method is
        // missing, nothing is cached and every later call tries again.
        if (httpRequest == null) {
            RestMethod method = getRestMethod();
            if (method != null) {
                httpRequest = new RestRequest(method, getRestRequestConfig(), isForLoadTest());
            }
        }
        return httpRequest;
    }

    /**
     * The resource path and method, e.g. "/users/{id} GET".
     */
    public String getResourceRepresentation() {
        RestMethod method = getRestMethod();
        if (method == null) {
            // Without the method, only the configured path is returned, with no HTTP method after
            // it.
            return getRestStepConfig().getResourcePath();
        }
        return method.getResource().getFullPath() + " " + method.getMethod();
    }

    /**
     * The request parameters as "name=value" pairs joined with "&amp;".
     */
    public String getParametersRepresentation() {
        RestRequest request = getHttpRequest();
        if (request == null) {
            return "";
        }
        StringBuilder parameters = new StringBuilder();
        for (TestProperty property : request.getParams().getPropertyList()) {
            // The separator goes only between pairs, e.g. parameters a=1 and b with a null value
            // give "a=1&b=". Values are not URL-encoded here.
            if (parameters.length() > 0) {
                parameters.append('&');
            }
            parameters.append(property.getName()).append('=').append(property.getValue() == null ? "" : property.getValue());
        }
        return parameters.toString();
    }

    /**
     * The request's parameters as API connection table rows; empty while the step has no request.
     */
    @Override
    public List<RestMetadataParameter> getMetadataParameters() {
        RestRequest request = getHttpRequest();
        if (request == null) {
            return new ArrayList<>();
        }
        // A new holder is built on each call, so the returned rows are snapshots of the request's
        // parameters.
        return new RestMetadataParametersHolder(request.getParams()).getParameters();
    }

    /* ENDPOINT AND MESSAGE */

    @Override
    public String getConfigEndpoint() {
        return getRestRequestConfig().getEndpoint();
    }

    @Override
    protected void setConfigEndpointInternal(String endpoint) {
        getRestRequestConfig().setEndpoint(endpoint);
    }

    @Override
    public String getMessageContent() {
        RestRequestConfig config = getRestRequestConfig();
        // The body is stored compressed in the config through CompressedStringSupport. It is an
        // empty string while the body node is absent.
        return config.getRequest() == null ? "" : CompressedStringSupport.getString(config.getRequest());
    }

    @Override
    public void setMessageContent(String content) {
        // The old content is read before the write, so the change event can carry both values.
        String old = getMessageContent();
        RestRequestConfig config = getRestRequestConfig();
        // The body node is created on the first write.
        CompressedStringSupport.setString(config.getRequest() == null ? config.addNewRequest() : config.getRequest(), content);
        notifyPropertyChanged(MESSAGE_CONTENT_PROPERTY, old, content);
    }

    @Override
    public MessageType getDefaultMessageType() {
        return MessageType.JSON;
    }

    /**
     * The kind of body sent, after the request's media type.
     */
    @Override
    public String getMessageType() {
        String mediaType = getRestRequestConfig().getMediaType();
        // A null media type counts as JSON, as does any type containing "json", e.g.
        // "application/vnd.api+json". Any type other than the exact binary one, e.g. "text/xml",
        // is reported as plain text.
        if (mediaType == null || mediaType.contains("json")) {
            return MessageType.JSON.getConfigType();
        }
        if (mediaType.equals(BINARY_MEDIA_TYPE)) {
            return MessageType.FILE_BINARY.getConfigType();
        }
        return MessageType.PLAIN_TEXT.getConfigType();
    }

    @Override
    public void setMessageType(String type) {
        String old = getMessageType();
        // JSON is passed as the default for MessageType.get.
        MessageType messageType = MessageType.get(type, getDefaultMessageType());
        // A file maps to the binary type and plain text maps to text/plain; JSON and every other
        // message type write application/json.
        getRestRequestConfig().setMediaType(switch (messageType) {
            case FILE_BINARY -> BINARY_MEDIA_TYPE;
            case PLAIN_TEXT -> TEXT_MEDIA_TYPE;
            default -> JSON_MEDIA_TYPE;
        });
        // The new value is read back through getMessageType, so the event carries the value that
        // getter reports.
        notifyPropertyChanged("messageType", old, getMessageType());
    }

    /**
     * JSON, text or a file can be sent; JSON or text is received.
     */
    @Override
    public List<String> getPossibleMessageTypes(boolean sent) {
        List<String> types = new ArrayList<>();
        types.add(MessageType.JSON.getDisplayValue());
        types.add(MessageType.PLAIN_TEXT.getDisplayValue());
        if (sent) {
            types.add(MessageType.FILE_BINARY.getDisplayValue());
        }
        return types;
    }

    /* RUN */

    @Override
    protected WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context) {
        RestRequest request = getHttpRequest();
        // A null request means the method is not in the project. The step fails before the timer
        // starts, so no time is recorded.
        if (request == null) {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            result.addMessage("REST method [" + getRestStepConfig().getMethodName() + "] of resource ["
                    + getRestStepConfig().getResourcePath() + "] in service [" + getRestStepConfig().getService()
                    + "] is not in the project");
            return result;
        }
        result.startTimer();
        try {
            // The request is submitted asynchronously; waitFor then blocks this thread until the
            // submit leaves RUNNING.
            Submit submit = request.submit(context, true);
            // Stored so that cancel can reach the submit while waitFor blocks. It is cleared right
            // after the wait.
            currentSubmit = submit;
            Submit.Status status = waitFor(submit);
            currentSubmit = null;
            if (status != Submit.Status.FINISHED) {
                // A CANCELED submit gives a CANCELED result; any other status that is not FINISHED
                // gives FAILED.
                result.setStatus(status == Submit.Status.CANCELED ? TestStepResult.TestStepStatus.CANCELED
                        : TestStepResult.TestStepStatus.FAILED);
                if (submit.getError() != null) {
                    result.setError(submit.getError());
                    result.addMessage(submit.getError().getMessage());
                }
                return result;
            }
            HttpResponse response = (HttpResponse) submit.getResponse();
            assertResponse(response, context);
            result.setSize(response.getContentLength());
            // Only a FAILED assertion status fails the step; UNKNOWN or any other status counts as
            // OK.
            result.setStatus(getAssertionStatus() == AssertionStatus.FAILED ? TestStepResult.TestStepStatus.FAILED
                    : TestStepResult.TestStepStatus.OK);
            if (result.getStatus() == TestStepResult.TestStepStatus.FAILED) {
                // Each error of each assertion is added as "[assertion name] error message", so
                // the result shows why the step failed.
                for (WsdlMessageAssertion assertion : assertionsSupport.getAssertionList()) {
                    if (assertion.getErrors() != null) {
                        for (var error : assertion.getErrors()) {
                            result.addMessage("[" + assertion.getName() + "] " + error.getMessage());
                        }
                    }
                }
            }
        } catch (Request.SubmitException e) {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            result.setError(e);
            result.addMessage(e.getMessage());
        } finally {
            // Stopped in finally, so the recorded time covers the wait and the assertions, and the
            // timer also stops on a failed or canceled submit.
            result.stopTimer();
        }
        return result;
    }

    private static Submit.Status waitFor(Submit submit) {
        // Polls every 10 ms.
        while (submit.getStatus() == Submit.Status.RUNNING) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and cancels the submit, then keeps polling until the
                // submit's status changes.
                Thread.currentThread().interrupt();
                submit.cancel();
            }
        }
        return submit.getStatus();
    }

    /**
     * Runs the step's assertions on the response and keeps it as the step's last response.
     */
    public void assertResponse(HttpResponse response, SubmitContext context) {
        // The notifier is updated before, and notified after, the response and the assertion
        // results change.
        getPropertyChangeNotifier().updateProperties();
        // Set before the assertions run, so the assertable getters already return the new response
        // while the assertions run.
        lastResponse = response;
        // During a run, getHttpRequest returns the cached request that was just submitted.
        RestMultiConfigurationMessageExchange exchange = new RestMultiConfigurationMessageExchange(this, getHttpRequest(), response);
        for (WsdlMessageAssertion assertion : assertionsSupport.getAssertionList()) {
            assertion.assertResponse(exchange, context);
        }
        getPropertyChangeNotifier().notifyChange();
    }

    @Override
    public boolean cancel() {
        // Read once into a local, because runInternal may clear the field between the null check
        // and the cancel call.
        Submit submit = currentSubmit;
        if (submit == null) {
            return false;
        }
        submit.cancel();
        return true;
    }

    /* ASSERTABLE */

    /**
     * The last response the step got, or null before it ran.
     */
    @Nullable
    public HttpResponse getRestResponse() {
        return lastResponse;
    }

    @Override
    public AssertionStatus getAssertionStatus() {
        // UNKNOWN before any response, even when the step has assertions.
        if (assertionsSupport == null || lastResponse == null) {
            return AssertionStatus.UNKNOWN;
        }
        return assertionsSupport.getAssertionStatus();
    }

    @Override
    public String getAssertableContent() {
        return lastResponse == null ? null : lastResponse.getContentAsString();
    }

    @Override
    public String getAssertableContentAsXml() {
        return lastResponse == null ? null : lastResponse.getContentAsXml();
    }

    @Override
    public String getDefaultAssertableContent() {
        return getAssertableContent();
    }

    @Override
    public String getAssertableMetadata() {
        return lastResponse == null ? null
                : MetadataUtils.createAssertableMetadata(lastResponse.getResponseHeaders(), lastResponse.getStatusCode());
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    @Override
    public void release() {
        super.release();
        // The request is released, but the field keeps its reference.
        if (httpRequest != null) {
            httpRequest.release();
        }
    }

    /**
     * Links the step to another REST method of the project (by its service, resource path and
     * name); the request content, parameters and settings of the step stay.
     */
    public synchronized void setRestMethod(RestMethod method) {
        // Looked up before the config changes, so the event carries the previous method, which may
        // be null.
        RestMethod old = getRestMethod();
        RestRequestStepConfig stepConfig = getRestStepConfig();
        stepConfig.setService(method.getInterface().getName());
        stepConfig.setResourcePath(method.getResource().getFullPath());
        stepConfig.setMethodName(method.getName());
        // The cached request is bound to the old method, so it is dropped. The next getHttpRequest
        // builds a new one over the same request config.
        if (httpRequest != null) {
            httpRequest.release();
            httpRequest = null;
        }
        // Fired as "operation", with the old and new methods as its values.
        notifyPropertyChanged("operation", old, method);
    }
}
