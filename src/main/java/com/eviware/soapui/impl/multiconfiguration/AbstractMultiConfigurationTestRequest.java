/*
 * Acts as a test request that takes its name, id, icon, settings and all assertion handling from
 * the MultiConfigurationTestStep it is built with. Reads and writes of those values go straight
 * through to that step, so request and step never disagree. The request itself keeps only a set of
 * submit listeners and a discard-response flag. Most other request features are stubbed: they
 * return null, empty arrays or nothing, and importing an assertion throws.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.SubmitListener;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public abstract class AbstractMultiConfigurationTestRequest extends AbstractModelItem implements TestRequest {
    public final static String RESPONSE_PROPERTY = AbstractMultiConfigurationTestRequest.class.getName() + "@response";
    /**
     * Keeps the discard-response flag for this request; it is built around this object in the
     * constructor and never replaced.
     */
    private final CanDiscardResponse canDiscardResponse;
    /**
     * A HashSet, so adding the same listener twice keeps one entry and the listener order is not
     * fixed.
     */
    private Set<SubmitListener> submitListeners = new HashSet<>();
    /**
     * Owning step and the source of nearly every value this request reports; only assigned in the
     * constructor.
     */
    private MultiConfigurationTestStep testStep;

    protected AbstractMultiConfigurationTestRequest(MultiConfigurationTestStep testStep) {
        this.testStep = testStep;
        canDiscardResponse = new CanDiscardResponse.ModelItemCanDiscardResponse(this);
    }

    @Override
    protected ReadyApiMessage createEventBusMessage(String propertyName, Object oldValue, Object newValue) {
        // No event-bus message is created for property changes on this item.
        return null;
    }

    @Override
    public String getName() {
        return testStep.getName();
    }

    @Override
    public void setName(String name) {
        // Renames the step itself, so the request and its step always show the same name.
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

    public String getIconImageAbsolutePath() {
        return testStep.getIconImageAbsolutePath();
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
    public List<? extends ModelItem> getChildren() {
        // Reports no children by returning null rather than an empty list.
        return null;
    }

    @Override
    public ModelItem getParent() {
        return getTestStep();
    }

    @Override
    public MultiConfigurationTestStep getTestStep() {
        return testStep;
    }

    @Override
    public WsdlMessageAssertion importAssertion(WsdlMessageAssertion source, boolean overwrite, boolean createCopy, String newName) {
        // Assertions cannot be imported here; add them with addAssertion, which goes to the step.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDiscardResponse() {
        return canDiscardResponse.isDiscardResponse();
    }

    @Override
    public void setDiscardResponse(boolean discardResponse) {
        canDiscardResponse.setDiscardResponse(discardResponse);
    }

    @Override
    public Operation getOperation() {
        // No operation, encoding or timeout is kept; each of these getters returns null.
        return null;
    }

    @Override
    public String getEncoding() {
        return null;
    }

    @Override
    public String getTimeout() {
        return null;
    }

    /**
     * The value is dropped, so getEncoding keeps returning null.
     */
    @Override
    public void setEncoding(String encoding) {

    }

    @Override
    public void addSubmitListener(SubmitListener listener) {
        submitListeners.add(listener);
    }

    @Override
    public void removeSubmitListener(SubmitListener listener) {
        submitListeners.remove(listener);
    }

    public SubmitListener[] getSubmitListeners() {
        // Copies the set into a new array, so a caller can loop over it while listeners are added
        // or removed.
        return submitListeners.toArray(new SubmitListener[submitListeners.size()]);
    }

    @Override
    public Attachment[] getAttachments() {
        // Empty arrays rather than null, so callers can loop without a null check.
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

    @Override
    public String getUsername() {
        // No credentials are held; username, password and auth type are all null.
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public String getAuthType() {
        return null;
    }

    @Override
    public boolean dependsOn(ModelItem modelItem) {
        // Passes this request, not the step, to ModelSupport.
        return ModelSupport.dependsOn(this, modelItem);
    }

    @Override
    public TestAssertion addAssertion(String selection) {
        // All assertion methods from here on go to the step, so assertions and assertion listeners
        // belong to the step and are shared with anything else that uses it.
        return testStep.addAssertion(selection);
    }

    @Override
    public void addAssertionsListener(AssertionsListener listener) {
        testStep.addAssertionsListener(listener);
    }

    @Override
    public int getAssertionCount() {
        return testStep.getAssertionCount();
    }

    @Override
    public TestAssertion getAssertionAt(int index) {
        return testStep.getAssertionAt(index);
    }

    @Override
    public void removeAssertionsListener(AssertionsListener listener) {
        testStep.removeAssertionsListener(listener);
    }

    @Override
    public void removeAssertion(TestAssertion assertion) {
        testStep.removeAssertion(assertion);
    }

    @Override
    public Assertable.AssertionStatus getAssertionStatus() {
        return testStep.getAssertionStatus();
    }

    @Override
    public String getAssertableContentAsXml() {
        return testStep.getAssertableContentAsXml();
    }

    @Override
    public String getAssertableContent() {
        return testStep.getAssertableContent();
    }

    @Override
    public String getDefaultAssertableContent() {
        return testStep.getDefaultAssertableContent();
    }

    @Override
    public TestAssertionRegistry.AssertableType getAssertableType() {
        return testStep.getAssertableType();
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return testStep.getAssertionList();
    }

    @Override
    public TestAssertion getAssertionByName(String name) {
        return testStep.getAssertionByName(name);
    }

    @Override
    public ModelItem getModelItem() {
        return testStep.getModelItem();
    }

    @Override
    public Interface getInterface() {
        return testStep.getInterface();
    }

    @Override
    public TestAssertion cloneAssertion(TestAssertion source, String name) {
        return testStep.cloneAssertion(source, name);
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return testStep.getAssertions();
    }

    @Override
    public TestAssertion moveAssertion(int ix, int offset) {
        // Index rules and the moved result are those of the step's own moveAssertion.
        return testStep.moveAssertion(ix, offset);
    }
}
