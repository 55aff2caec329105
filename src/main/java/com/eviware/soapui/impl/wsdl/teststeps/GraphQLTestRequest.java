/*
 * Wraps a GraphQL request for a test step, so that each response it receives is checked by the
 * assertions kept in its config and the resulting status is broadcast. The constructor ties the
 * request to its owning step and builds a TestRequestAssertionsSupport over itself; setResponse
 * then stores the response and calls assertResponse, which updates currentStatus and fires
 * STATUS_PROPERTY. Almost every assertion method just forwards to that support object. The step,
 * not the operation, is reported as parent and model item, and release frees the assertion support
 * before the base request.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.GraphQLTestRequestConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.graphql.GraphQLTestRequestInterface;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The request of a GraphQL request test step: a request of a GraphQL operation (query and
 * variables as the JSON body) whose assertions are kept in its config and check each response it
 * gets. The request of a step without a schema link names no operation.
 */
public class GraphQLTestRequest extends GraphQLRequest implements HttpTestRequestInterface<GraphQLRequestConfig>,
        GraphQLTestRequestInterface<GraphQLTestRequestConfig> {
    /**
     * Property name fired by assertResponse, carrying the status before and after each assertion
     * run.
     */
    public static final String STATUS_PROPERTY = GraphQLTestRequest.class.getName() + "@status";

    private final AbstractGraphQLTestRequestStep testStep;
    private final TestRequestAssertionsSupport assertionsSupport;
    /**
     * Holds the discard-response flag for this request; isDiscardResponse and setDiscardResponse
     * only forward to it.
     */
    private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse(this);
    /**
     * Stays UNKNOWN until a response has been asserted; getAssertionStatus reads it to decide
     * whether to ask the assertion support at all.
     */
    private AssertionStatus currentStatus = AssertionStatus.UNKNOWN;

    /**
     * @param operation the operation the request calls, or null for the request of a step that
     *                  names none (sent to the endpoint and with the method of its config); its
     *                  settings then come from the step
     */
    public GraphQLTestRequest(GraphQLOperation operation, GraphQLRequestConfig config,
                              AbstractGraphQLTestRequestStep testStep, boolean forLoadTest) {
        // The operation is passed on when there is one, otherwise the step takes its place in the
        // base request's constructor.
        super(operation, config, operation == null ? testStep : operation, forLoadTest);
        this.testStep = testStep;
        // Both arguments are this request: it is the assertable whose assertions are managed and
        // the object they belong to.
        assertionsSupport = new TestRequestAssertionsSupport(this, this);
    }

    public AbstractGraphQLTestRequestStep getTestStep() {
        return testStep;
    }

    public WsdlTestCase getTestCase() {
        return testStep.getTestCase();
    }

    public ModelItem getParent() {
        return testStep;
    }

    public ModelItem getModelItem() {
        return testStep;
    }

    /* RESPONSE */

    /**
     * Keeps the response and runs the assertions on it.
     */
    @Override
    public void setResponse(Response response, SubmitContext context) {
        super.setResponse(response, context);
        // The order matters: assertResponse reads getResponse(), so the response must be stored by
        // the base class first.
        assertResponse(context);
    }

    public AssertionStatus assertResponse(SubmitContext context) {
        AssertionStatus old = currentStatus;
        // With no response the assertions are not run and the status falls back to UNKNOWN.
        currentStatus = getResponse() == null ? AssertionStatus.UNKNOWN : assertionsSupport.assertResponse(context);
        notifyPropertyChanged(STATUS_PROPERTY, old, currentStatus);
        return currentStatus;
    }

    public boolean isDiscardResponse() {
        return discardResponse.isDiscardResponse();
    }

    public void setDiscardResponse(boolean discard) {
        discardResponse.setDiscardResponse(discard);
    }

    /* ASSERTIONS */

    public TestRequestAssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
    }

    public TestAssertion addAssertion(String selection) {
        return assertionsSupport.addAssertion(selection);
    }

    public void addAssertionsListener(AssertionsListener listener) {
        assertionsSupport.addAssertionsListener(listener);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        assertionsSupport.removeAssertionsListener(listener);
    }

    public int getAssertionCount() {
        return assertionsSupport.getAssertionCount();
    }

    public WsdlMessageAssertion getAssertionAt(int c) {
        return assertionsSupport.getAssertionAt(c);
    }

    public AssertionStatus getAssertionStatus() {
        // While no response has been asserted this reports UNKNOWN; afterwards it asks the support
        // for the current status, so later assertion changes are reflected.
        return currentStatus == AssertionStatus.UNKNOWN ? currentStatus : assertionsSupport.getAssertionStatus();
    }

    public void removeAssertion(TestAssertion assertion) {
        // Only WsdlMessageAssertion instances are accepted; any other TestAssertion fails the cast
        // with a ClassCastException.
        assertionsSupport.removeAssertion((WsdlMessageAssertion) assertion);
    }

    public TestAssertion moveAssertion(int ix, int offset) {
        return assertionsSupport.moveAssertion(ix, offset);
    }

    public List<TestAssertion> getAssertionList() {
        // A new list is returned, so adding or removing entries in it leaves the support's own
        // list unchanged.
        return new ArrayList<TestAssertion>(assertionsSupport.getAssertionList());
    }

    public Map<String, TestAssertion> getAssertions() {
        return assertionsSupport.getAssertions();
    }

    public WsdlMessageAssertion getAssertionByName(String name) {
        return assertionsSupport.getAssertionByName(name);
    }

    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return assertionsSupport.cloneAssertion(source, name);
    }

    public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
                                                String newName) {
        return assertionsSupport.importAssertion(source, overwrite, createCopy, newName);
    }

    @Override
    public GraphQLService getInterface() {
        // Only redeclares the base result with the narrower GraphQLService return type.
        return super.getInterface();
    }

    public String getAssertableContent() {
        // Null when no response has been received yet; the XML variant below follows the same
        // rule.
        return getResponse() == null ? null : getResponse().getContentAsString();
    }

    public String getAssertableContentAsXml() {
        return getResponse() == null ? null : getResponse().getContentAsXml();
    }

    /**
     * The assertions of a test request check its response.
     */
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return TestAssertionRegistry.AssertableType.RESPONSE;
    }

    /**
     * The response headers, one a line.
     */
    public String getAssertableMetadata() {
        // A fresh message exchange is built around the current response on each call, just to read
        // its metadata.
        return getResponse() == null ? null : new TestRequestMessageExchange(this, getResponse()).getResponseMetadata();
    }

    /**
     * Assertions are set up on the last response.
     */
    public String getDefaultAssertableContent() {
        return getAssertableContent();
    }

    @Override
    public void release() {
        // Assertions are released before the base request is torn down.
        assertionsSupport.release();
        super.release();
    }
}
