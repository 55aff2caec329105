package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.Icon;

/**
 * The request a JDBC request step sends: its SQL query, run against the step's connection. It
 * stands for the step where request views and submit listeners expect a request, keeps the last
 * response (from a submit in the step's panel or a run of the step) and tells its listeners of
 * each new one under {@link Request#RESPONSE_PROPERTY}. Its assertions, kept in the step's config,
 * check each response.
 */
public class JdbcRequest extends AbstractModelItem implements TestRequest {

	public static final String STATUS_PROPERTY = JdbcRequest.class.getName() + "@status";

	private final JdbcRequestTestStep testStep;
	private final Set<SubmitListener> submitListeners = new CopyOnWriteArraySet<>();
	private final AssertionsSupport assertionsSupport;
	private final CanDiscardResponse discardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse(this);
	private volatile JdbcResponse response;
	private AssertionStatus currentStatus = AssertionStatus.UNKNOWN;

	public JdbcRequest(JdbcRequestTestStep testStep) {
		this.testStep = testStep;
		assertionsSupport = new AssertionsSupport(this, testStep.getAssertableConfig());
	}

	@Override
	public ModelItem getModelItem() {
		return testStep;
	}

	@Override
	public JdbcRequestTestStep getTestStep() {
		return testStep;
	}

	@Override
	public String getName() {
		return testStep.getName();
	}

	@Override
	public void setName(String name) {
		testStep.setName(name);
	}

	@Override
	public String getId() {
		return testStep.getId();
	}

	@Override
	public Icon getIcon() {
		return testStep.getIcon();
	}

	@Override
	public String getDescription() {
		return testStep.getDescription();
	}

	@Override
	public Settings getSettings() {
		return testStep.getSettings();
	}

	@Override
	public ModelItem getParent() {
		return testStep;
	}

	/**
	 * The SQL query, as stored (property expansions not yet expanded).
	 */
	@Override
	public String getRequestContent() {
		return testStep.getQuery();
	}

	/**
	 * A JDBC request is sent to its connection string.
	 */
	@Override
	public String getEndpoint() {
		return testStep.getConnectionString();
	}

	@Override
	public void setEndpoint(String endpoint) {
		testStep.setConnectionString(endpoint);
	}

	/**
	 * The query is handed to the driver as a Java string; no byte encoding applies.
	 */
	@Override
	public String getEncoding() {
		return "UTF-8";
	}

	@Override
	public void setEncoding(String encoding) {
		if (encoding != null && !"UTF-8".equalsIgnoreCase(encoding)) {
			throw new IllegalArgumentException("A JDBC request has no encoding other than UTF-8");
		}
	}

	/**
	 * JDBC requests belong to no interface, so they have no operation.
	 */
	@Override
	public Operation getOperation() {
		return null;
	}

	@Override
	public void addSubmitListener(SubmitListener listener) {
		submitListeners.add(listener);
	}

	@Override
	public void removeSubmitListener(SubmitListener listener) {
		submitListeners.remove(listener);
	}

	SubmitListener[] getSubmitListeners() {
		return submitListeners.toArray(new SubmitListener[0]);
	}

	/**
	 * Runs the query in the given context; async runs it on a thread of its own.
	 */
	@Override
	public JdbcSubmit submit(SubmitContext submitContext, boolean async) {
		JdbcSubmit submit = new JdbcSubmit(this, submitContext);
		submit.start(async);
		return submit;
	}

	@Override
	public JdbcResponse getResponse() {
		return response;
	}

	/**
	 * Keeps the response and tells the listeners of the request and of its step.
	 */
	public void setResponse(JdbcResponse response) {
		JdbcResponse old = this.response;
		this.response = response;
		notifyPropertyChanged(RESPONSE_PROPERTY, old, response);
		testStep.notifyPropertyChanged(RESPONSE_PROPERTY, old, response);
	}

	@Override
	public Attachment[] getAttachments() {
		return new Attachment[0];
	}

	@Override
	public MessagePart[] getRequestParts() {
		return new MessagePart[0];
	}

	@Override
	public MessagePart[] getResponseParts() {
		return new MessagePart[0];
	}

	/**
	 * The user is part of the connection string; only the password is kept apart.
	 */
	@Override
	public String getUsername() {
		return null;
	}

	@Override
	public String getPassword() {
		return testStep.getPassword();
	}

	@Override
	public String getAuthType() {
		return null;
	}

	/**
	 * The query timeout in seconds, "0" for none.
	 */
	@Override
	public String getTimeout() {
		return String.valueOf(testStep.getQueryTimeout());
	}

	@Override
	public boolean dependsOn(ModelItem modelItem) {
		return modelItem == testStep || modelItem == testStep.getTestCase()
				|| modelItem == testStep.getTestCase().getTestSuite() || modelItem == testStep.getTestCase().getProject();
	}

	@Override
	protected ReadyApiMessage createEventBusMessage(String propertyName, Object oldValue, Object newValue) {
		// the step posts its own changes; the request has none of its own to post
		return null;
	}

	/* ASSERTIONS */

	/**
	 * Runs each enabled assertion on the last response; without a response the status is
	 * UNKNOWN.
	 */
	public AssertionStatus assertResponse(SubmitContext context) {
		AssertionStatus old = currentStatus;
		JdbcResponse last = response;
		if (last == null) {
			currentStatus = AssertionStatus.UNKNOWN;
		} else {
			JdbcMessageExchange exchange = new JdbcMessageExchange(this, last);
			for (WsdlMessageAssertion assertion : assertionsSupport.getAssertionList()) {
				if (!assertion.isDisabled()) {
					assertion.assertResponse(exchange, context);
				}
			}
			currentStatus = assertionsSupport.getAssertionStatus();
		}
		notifyPropertyChanged(STATUS_PROPERTY, old, currentStatus);
		return currentStatus;
	}

	@Override
	public TestAssertion addAssertion(String selection) {
		return assertionsSupport.addWsdlAssertion(selection);
	}

	@Override
	public void addAssertionsListener(AssertionsListener listener) {
		assertionsSupport.addAssertionsListener(listener);
	}

	@Override
	public void removeAssertionsListener(AssertionsListener listener) {
		assertionsSupport.removeAssertionsListener(listener);
	}

	@Override
	public int getAssertionCount() {
		return assertionsSupport.getAssertionCount();
	}

	@Override
	public WsdlMessageAssertion getAssertionAt(int c) {
		return assertionsSupport.getAssertionAt(c);
	}

	@Override
	public AssertionStatus getAssertionStatus() {
		return currentStatus == AssertionStatus.UNKNOWN ? currentStatus : assertionsSupport.getAssertionStatus();
	}

	@Override
	public void removeAssertion(TestAssertion assertion) {
		assertionsSupport.removeAssertion((WsdlMessageAssertion) assertion);
	}

	@Override
	public TestAssertion moveAssertion(int ix, int offset) {
		return assertionsSupport.moveAssertion(ix, offset);
	}

	@Override
	public List<TestAssertion> getAssertionList() {
		return new ArrayList<>(assertionsSupport.getAssertionList());
	}

	@Override
	public Map<String, TestAssertion> getAssertions() {
		return assertionsSupport.getAssertions();
	}

	@Override
	public WsdlMessageAssertion getAssertionByName(String name) {
		return assertionsSupport.getAssertionByName(name);
	}

	@Override
	public TestAssertion cloneAssertion(TestAssertion source, String name) {
		return assertionsSupport.cloneAssertion(source, name);
	}

	/**
	 * Adds an assertion like the source: a copy under the new name when createCopy is set; one of
	 * the same name is replaced when overwrite is set.
	 */
	@Override
	public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
			String newName) {
		String name = newName == null ? source.getName() : newName;
		WsdlMessageAssertion existing = getAssertionByName(name);
		if (existing != null && overwrite) {
			removeAssertion(existing);
		}
		WsdlMessageAssertion result = assertionsSupport.cloneAssertion(source, name);
		if (createCopy && result.getConfig().isSetId()) {
			result.getConfig().unsetId();
		}
		return result;
	}

	/**
	 * JDBC requests belong to no interface.
	 */
	@Override
	public Interface getInterface() {
		return null;
	}

	@Override
	public String getAssertableContent() {
		return response == null ? null : response.getContentAsXml();
	}

	@Override
	public String getAssertableContentAsXml() {
		return getAssertableContent();
	}

	@Override
	public String getAssertableMetadata() {
		JdbcResponse last = response;
		return last == null ? null : new JdbcMessageExchange(this, last).getResponseMetadata();
	}

	/**
	 * The last result, or an empty result before the first run.
	 */
	@Override
	public String getDefaultAssertableContent() {
		String content = getAssertableContent();
		return content == null ? "<Results/>" : content;
	}

	@Override
	public TestAssertionRegistry.AssertableType getAssertableType() {
		return TestAssertionRegistry.AssertableType.RESPONSE;
	}

	@Override
	public boolean isDiscardResponse() {
		return discardResponse.isDiscardResponse();
	}

	@Override
	public void setDiscardResponse(boolean discard) {
		discardResponse.setDiscardResponse(discard);
	}

	public void release() {
		assertionsSupport.release();
		submitListeners.clear();
		response = null;
	}
}
