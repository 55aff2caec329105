/*
 * Stores a gRPC step's method id, endpoint, single JSON message and response option in its config
 * element, and runs the step. runInternal submits the lazily created GrpcRequest, waits for the
 * call, keeps the response on that request, then runs the assertions and sets a status. The method
 * is looked up by id across the project's gRPC services on each access. Call metadata comes from
 * the step's Basic or OAuth 2.0 auth profile, and the timeout from a run-context property. The
 * assertable getters read the response kept on the request, so they return null until a run has
 * stored one.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.MessageListConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.multiconfiguration.MCProtocolType;
import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.common.MultiConfigurationAuthTools;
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
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The gRPC kind of API Connection step: calls a unary method of a gRPC service of the project
 * with a message written in the JSON form of protobuf, and asserts the response.
 */
public class GrpcStep extends ProMultiConfigurationTestStep {

    /**
     * Property name fired by setMessageContent.
     */
    public static final String MESSAGE_CONTENT_PROPERTY = "messageContent";
    /**
     * A run-context property that, when set, limits how long a call may take (milliseconds).
     */
    public static final String TIMEOUT_CONTEXT_PROPERTY = "grpc-timeout";

    /**
     * Created on first use by getTestRequest; getLastResponse treats null as no response.
     */
    private GrpcRequest testRequest;
    /**
     * Set only while runInternal waits on a call, so cancel from another thread can reach it.
     */
    private volatile GrpcSubmit currentSubmit;

    public GrpcStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        // Creates the message list that a new config lacks, so setMessageContent can usually reuse
        // it.
        if (getGrpcStepConfig().getMessages() == null) {
            getGrpcStepConfig().addNewMessages();
        }
    }

    /**
     * The step config is read directly, not through fields of this class: the base constructor
     * already asks for the operation and endpoint.
     */
    private GrpcStepConfig getGrpcStepConfig() {
        return multiConfigurationStepConfig.getGrpcStep();
    }

    @Override
    public MultiConfigurationStepView getActiveStepType() {
        return MultiConfigurationStepView.GRPC;
    }

    @Override
    public String getProtocolName() {
        return MCProtocolType.GRPC.getDisplayableName();
    }

    @Override
    public synchronized GrpcRequest getTestRequest() {
        // Synchronized so concurrent callers share one request and the response it keeps.
        if (testRequest == null) {
            testRequest = new GrpcRequest(this);
        }
        return testRequest;
    }

    /* OPERATION AND ENDPOINT */

    @Override
    protected String getOperationId() {
        String id = getGrpcStepConfig().getOperationId();
        // A missing id becomes empty, which getOperation treats as no method.
        return id == null ? "" : id;
    }

    @Override
    protected void setOperationIdInternal(String operationId) {
        // The old method is read before the id changes, so listeners get the previous value.
        GrpcMethod old = getOperation();
        getGrpcStepConfig().setOperationId(operationId);
        notifyPropertyChanged("operation", old, getOperation());
    }

    /**
     * The method of a gRPC service of the project with the step's operation id, or null.
     */
    @Override
    public GrpcMethod getOperation() {
        String id = getOperationId();
        if (id.isEmpty()) {
            return null;
        }
        // Linear search over each gRPC service's methods on every call; the first id match wins,
        // and an id with no match yields null.
        for (Interface<?> iface : getProject().getInterfaceList()) {
            if (iface instanceof GrpcService service) {
                for (GrpcMethod method : service.getOperationList()) {
                    if (id.equals(method.getId())) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public GrpcService getInterface() {
        GrpcMethod method = getOperation();
        return method == null ? null : method.getService();
    }

    @Override
    public Collection<Interface> getRequiredInterfaces() {
        // Empty when the method cannot be resolved.
        List<Interface> interfaces = new ArrayList<>();
        if (getInterface() != null) {
            interfaces.add(getInterface());
        }
        return interfaces;
    }

    @Override
    public String getConfigEndpoint() {
        return getGrpcStepConfig().getEndpoint();
    }

    @Override
    protected void setConfigEndpointInternal(String endpoint) {
        getGrpcStepConfig().setEndpoint(endpoint);
    }

    /* MESSAGE */

    @Override
    public String getMessageContent() {
        // Only the first message is used; a missing or empty list gives an empty string.
        MessageListConfig messages = getGrpcStepConfig().getMessages();
        if (messages == null || messages.getMessageList().isEmpty()) {
            return "";
        }
        return CompressedStringSupport.getString(messages.getMessageArray(0));
    }

    @Override
    public void setMessageContent(String content) {
        String old = getMessageContent();
        MessageListConfig messages = getGrpcStepConfig().getMessages();
        if (messages == null) {
            messages = getGrpcStepConfig().addNewMessages();
        }
        // Reuses the first message and creates one only when the list is empty, so this method
        // never adds a second message.
        CompressedStringConfig message = messages.getMessageList().isEmpty() ? messages.addNewMessage()
                : messages.getMessageArray(0);
        CompressedStringSupport.setString(message, content);
        notifyPropertyChanged(MESSAGE_CONTENT_PROPERTY, old, content);
    }

    /**
     * Messages are written and shown in the JSON form of the method's protobuf types.
     */
    @Override
    public MessageType getDefaultMessageType() {
        return MessageType.JSON_VIA_PROTOBUF;
    }

    @Override
    public String getMessageType() {
        return getDefaultMessageType().getConfigType();
    }

    /**
     * The flag is ignored: JSON via protobuf is the one type offered.
     */
    @Override
    public List<String> getPossibleMessageTypes(boolean includeEmpty) {
        List<String> types = new ArrayList<>();
        types.add(getDefaultMessageType().getDisplayValue());
        return types;
    }

    /**
     * Whether fields left at their default value are written into the response too.
     */
    public boolean isAddDefaultValuesToResponse() {
        return getGrpcStepConfig().getAddDefaultValuesToResponse();
    }

    public void setAddDefaultValuesToResponse(boolean addDefaultValues) {
        boolean old = isAddDefaultValuesToResponse();
        getGrpcStepConfig().setAddDefaultValuesToResponse(addDefaultValues);
        notifyPropertyChanged("addDefaultValuesToResponse", old, addDefaultValues);
    }

    /**
     * The longest a call may take, from the run context; 0 lets the call run until the server
     * answers or the connection fails.
     */
    public long getTimeout(SubmitContext context) {
        // Property expansions in the value are expanded before parsing. "5000" gives 5000 ms,
        // while text that is not a whole number, like "5s", gives 0, as do a missing property and
        // a null context.
        if (context != null && context.hasProperty(TIMEOUT_CONTEXT_PROPERTY)) {
            String value = PropertyExpander.expandProperties(context, String.valueOf(context.getProperty(TIMEOUT_CONTEXT_PROPERTY)));
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /* AUTHORIZATION */

    @Override
    protected DefaultAuthProfileHolder<?> createAuthProfileHolder() {
        // Forwards the holder's property changes as the step's own, so the step's listeners see
        // auth profile edits.
        return new DefaultAuthProfileHolder<>(this, new GrpcStepConfigAdapter(multiConfigurationStepConfig)) {
            @Override
            protected void notifyPropertyChanged(String propertyName, Object oldValue, Object newValue) {
                GrpcStep.this.notifyPropertyChanged(propertyName, oldValue, newValue);
            }
        };
    }

    /**
     * Basic and OAuth 2.0 profiles can be sent as call metadata.
     */
    @Override
    protected boolean isAuthProfileTypeAllowed(String type) {
        // These are the two kinds createCallHeaders turns into metadata.
        return AuthEntryTypeConfig.BASIC.toString().equals(type) || AuthEntryTypeConfig.O_AUTH_2_0.toString().equals(type);
    }

    /**
     * The metadata sent with a call: the authorization of the step's auth profile.
     */
    public StringToStringsMap createCallHeaders(SubmitContext context) {
        StringToStringsMap headers = new StringToStringsMap();
        // Picks the entry that applies to this step from the project's auth repository; any other
        // kind of entry adds nothing and leaves the map empty.
        AuthEntries.BaseAuthEntry entry = MultiConfigurationAuthTools.getApplicableEntry(this, getProject().getAuthRepository());
        if (entry instanceof AuthEntries.BasicAuthEntry basic) {
            // Username and password are expanded, joined by a colon and Base64 encoded, so "u" and
            // "p" give "Basic dTpw".
            String credentials = expand(context, basic.getUsername()) + ":" + expand(context, basic.getPassword());
            headers.add("authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        } else if (entry instanceof AuthEntries.OAuth20AuthEntry oauth && oauth.getAccessToken() != null) {
            headers.add("authorization", "Bearer " + expand(context, oauth.getAccessToken()));
        }
        return headers;
    }

    private static String expand(SubmitContext context, String value) {
        // Null becomes an empty string; without a context the value is used unexpanded.
        return value == null ? "" : context == null ? value : PropertyExpander.expandProperties(context, value);
    }

    /* RUN */

    /**
     * The result is a GrpcTestStepResult, which replaces the plain result the run started with and
     * also holds the call made.
     */
    @Override
    protected WsdlTestStepResult runInternal(WsdlTestStepResult plainResult, SubmitContext context) {
        // The timer starts here, so the measured time covers submitting, waiting and asserting.
        GrpcTestStepResult result = new GrpcTestStepResult(this);
        removeResult(plainResult);
        result.startTimer();
        try {
            // Submitted asynchronously and then waited on, so currentSubmit is set while the call
            // runs. A missing method or endpoint throws SubmitException here.
            GrpcSubmit submit = (GrpcSubmit) getTestRequest().submit(context, true);
            currentSubmit = submit;
            submit.waitUntilFinished();
            currentSubmit = null;
            GrpcResponse response = submit.getResponse();
            // Kept on the request before asserting, so getAssertionStatus and the assertable
            // getters see this response.
            getTestRequest().setResponse(response);
            result.setResponse(response);
            // With no response, the submit's error is reported if there is one; otherwise the call
            // counts as canceled. Assertions are skipped in both cases.
            if (response == null) {
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
                result.setError(submit.getError());
                result.addMessage(submit.getError() == null ? "The call was canceled" : submit.getError().getMessage());
                return result;
            }
            // Assertions run even for a non-OK status; by the order below, a non-OK gRPC status
            // fails the step whatever the assertions found.
            assertResponse(response, context);
            if (!response.isOk()) {
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
                result.addMessage("gRPC status " + response.getStatusCode()
                        + (response.getStatusDescription() == null ? "" : ": " + response.getStatusDescription()));
            } else if (getAssertionStatus() == AssertionStatus.FAILED) {
                // Assertion errors are reported only when the status was OK, one message per
                // error, prefixed with the assertion's name.
                result.setStatus(TestStepResult.TestStepStatus.FAILED);
                for (WsdlMessageAssertion assertion : assertionsSupport.getAssertionList()) {
                    if (assertion.getErrors() != null) {
                        for (var error : assertion.getErrors()) {
                            result.addMessage("[" + assertion.getName() + "] " + error.getMessage());
                        }
                    }
                }
            } else {
                result.setStatus(TestStepResult.TestStepStatus.OK);
            }
            // Reached only with a response: the UTF-8 length of its JSON, or 0 when the call
            // failed.
            result.setSize(response.getContentLength());
        } catch (Request.SubmitException e) {
            result.setStatus(TestStepResult.TestStepStatus.FAILED);
            result.setError(e);
            result.addMessage(e.getMessage());
        } finally {
            // Stops the timer on every path, including the early return.
            result.stopTimer();
        }
        return result;
    }

    /**
     * Runs the step's assertions on the response.
     */
    public void assertResponse(GrpcResponse response, SubmitContext context) {
        // The notifier's update and notify calls bracket the assertions, so listeners learn of
        // changes the assertions make.
        getPropertyChangeNotifier().updateProperties();
        // One exchange is shared by all assertions.
        GrpcMessageExchange exchange = new GrpcMessageExchange(this, response);
        for (WsdlMessageAssertion assertion : assertionsSupport.getAssertionList()) {
            assertion.assertResponse(exchange, context);
        }
        getPropertyChangeNotifier().notifyChange();
    }

    /**
     * Cancels the call in progress; false when there is none.
     */
    @Override
    public boolean cancel() {
        // Read once into a local, because runInternal clears the field and could do so between the
        // check and the call.
        GrpcSubmit submit = currentSubmit;
        if (submit == null) {
            return false;
        }
        submit.cancel();
        return true;
    }

    /* ASSERTABLE */

    private GrpcResponse getLastResponse() {
        // Does not create the request as getTestRequest does, so asking before any run gives null.
        return testRequest == null ? null : testRequest.getResponse();
    }

    /**
     * Unknown until a response was asserted.
     */
    @Override
    public AssertionStatus getAssertionStatus() {
        // Also unknown while assertion support is not set up.
        if (assertionsSupport == null || getLastResponse() == null) {
            return AssertionStatus.UNKNOWN;
        }
        return assertionsSupport.getAssertionStatus();
    }

    @Override
    public String getAssertableContent() {
        GrpcResponse response = getLastResponse();
        return response == null ? null : response.getContentAsString();
    }

    @Override
    public String getAssertableContentAsXml() {
        GrpcResponse response = getLastResponse();
        return response == null ? null : response.getContentAsXml();
    }

    @Override
    public String getDefaultAssertableContent() {
        return getAssertableContent();
    }

    @Override
    public String getAssertableMetadata() {
        GrpcResponse response = getLastResponse();
        return response == null ? null : MetadataUtils.createAssertableMetadata(response.getResponseHeaders());
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }
}
