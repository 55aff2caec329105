/*
 * Abstract base for multi-configuration test steps. On top of MultiConfigurationTestStep it adds
 * assertion management, endpoint and operation id handling, and auth profile checks. Many hooks
 * return neutral defaults (empty strings, null, empty lists, true or false) for subclasses to
 * override. run wraps the subclass's runInternal with an executing flag, a status-change check and
 * a result listener callback. Assertion edits go through AssertionsSupport and are bracketed by
 * PropertyChangeNotifier, which snapshots the assertion status before an edit and fires
 * STATUS_PROPERTY only if it differs afterwards.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthEntries;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.multiconfiguration.panels.assertions.MultiConfigurationRequestDummy;
import com.eviware.soapui.impl.multiconfiguration.panels.top.TopPanelHandler;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.AssertionGroup;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.MultipleMessageStatisticsAggregator;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.core.Logging;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public abstract class ProMultiConfigurationTestStep extends MultiConfigurationTestStep {
    protected static final String PRODUCER_CONTENT_PARAMETER = "producerContent";
    public static final String PRODUCER_PARAMETER_VALUE_PARAMETER = "value";
    public static final String UPDATE_TEST_STEP_UI_CONTENT =
        ProMultiConfigurationTestStep.class.getName() + "-update-test-step-ui-content";
    public static final String UPDATE_TEST_STEP_UI_METADATA =
        ProMultiConfigurationTestStep.class.getName() + "-update-test-step-ui-metadata";
    /**
     * Property name fired by PropertyChangeNotifier when the assertion status changes between a
     * snapshot and a later check.
     */
    protected static final String STATUS_PROPERTY =
        ProMultiConfigurationTestStep.class.getName() + "@status";


    /**
     * Shared by all instances and loaded lazily by the first step constructed outside a load test;
     * load-test steps never load it and getIcon returns null for them.
     */
    private static Icon stepIcon;

    protected AssertionsSupport assertionsSupport;
    private AuthProfileHolder authProfileHolder;

    /**
     * True only while runInternal is executing inside run.
     */
    protected boolean testStepExecuting = false;
    private final AssertionResultsSupport assertionResultsSupport;

    private TestStepResultListener testStepRunListener;
    private TopPanelHandler testStepTopPanelHandler;
    /**
     * Created by a field initializer, so its first status snapshot is taken after the superclass
     * constructor returns and before the constructor body below runs.
     */
    private PropertyChangeNotifier propertyChangeNotifier = new PropertyChangeNotifier();
    protected EndpointChangeListener endpointChangeListener;

    public MultiConfigurationStepView getActiveStepType() {
        // Throws unless a subclass overrides it.
        throw new UnsupportedOperationException();
    }

    public static String getInitialRequestMessage() {
        return "";
    }

    public ProMultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);
        // These hooks run before authProfileHolder and assertionsSupport are assigned, so
        // overrides of setActiveStep or initEndpoints find both still null.
        setActiveStep();
        initEndpoints();

        authProfileHolder = createAuthProfileHolder();
        assertionsSupport = new AssertionsSupport(this,
            createAssertableConfigImpl(multiConfigurationStepConfig));
        assertionResultsSupport = new AssertionResultsSupport(this);
        if (!forLoadTest && stepIcon == null) {
            stepIcon = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/plug-circle-check_1.svg"));
        }
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext testRunContext) throws Exception {
        super.prepare(testRunner, testRunContext);

        // Assertions are prepared after the superclass prepare, in list order, from a copied list.
        for (TestAssertion assertion : getAssertionList()) {
            assertion.prepare(testRunner, testRunContext);
        }
    }

    public void setTestStepTopPanelHandler(TopPanelHandler testStepTopPanelHandler) {
        this.testStepTopPanelHandler = testStepTopPanelHandler;
    }

    protected TopPanelHandler getTestStepTopPanelHandler() {
        return testStepTopPanelHandler;
    }


    public AssertionResultsSupport getAssertionResultsSupport() {
        return assertionResultsSupport;
    }

    protected PropertyChangeNotifier getPropertyChangeNotifier() {
        return propertyChangeNotifier;
    }

    /**
     * resetConfigOnMove only rebinds the config when the returned object is of this type, so
     * subclasses returning another type must handle moves themselves.
     */
    protected MultiConfigurationTestStepAssertableConfigImpl createAssertableConfigImpl(final MultiConfigurationStepConfig multiConfigurationStepConfig) {
        return new MultiConfigurationTestStepAssertableConfigImpl(multiConfigurationStepConfig);
    }

    protected void setActiveStep() {
    }

    protected void initEndpoints() {
        Operation operation = getOperation();
        // Fills the endpoint only when the configured one is blank and an operation exists. The
        // first interface endpoint is used, so endpoints {"a", "b"} give "a". With the base
        // getOperation returning null, nothing happens.
        if (StringUtils.isBlank(getConfigEndpoint()) && operation != null) {
            String[] endpoints = operation.getInterface().getEndpoints();
            if (endpoints.length > 0) {
                setConfigEndpoint(endpoints[0]);
            }
        }
    }

    protected abstract WsdlTestStepResult runInternal(WsdlTestStepResult result, SubmitContext context);

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);

        testStepExecuting = true;
        // The subclass fills and returns the result; the returned object, not the local one, is
        // what listeners and the caller receive.
        WsdlTestStepResult result1 = runInternal(result, runContext);
        testStepExecuting = false;

        // Compares the current assertion status with the last snapshot and fires STATUS_PROPERTY
        // only on a difference.
        getPropertyChangeNotifier().notifyChange();
        if (testStepRunListener != null) {
            testStepRunListener.afterTestStepRun(result1);
        }
        return result1;
    }

    public boolean isTestStepExecuting() {
        return testStepExecuting;
    }

    public MCResourceType getResourceType() {
        return null;
    }

    public String getResourceContent() {
        return "";
    }

    public abstract MessageType getDefaultMessageType();

    @Override
    @Nullable
    public TestAssertion addAssertion(String assertionName) {
        try {
            return assertionsSupport.addWsdlAssertion(assertionName);
        } catch (Exception e) {
            Logging.logError(e);
            return null;
        }
    }

    public void addAssertionsListener(AssertionsListener listener) {
        assertionsSupport.addAssertionsListener(listener);

    }

    @Override
    public int getAssertionCount() {
        return assertionsSupport.getAssertionCount();

    }

    @Override
    public TestAssertion getAssertionAt(int index) {
        return assertionsSupport.getAssertionAt(index);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        assertionsSupport.removeAssertionsListener(listener);
    }

    @Override
    public void removeAssertion(TestAssertion assertion) {
        // The status snapshot is taken before removal; the finally block releases the assertion
        // and checks for a status change even if removal throws.
        getPropertyChangeNotifier().updateProperties();

        try {
            assertionsSupport.removeAssertion((WsdlMessageAssertion) assertion);
        } finally {
            ((WsdlMessageAssertion) assertion).release();

            getPropertyChangeNotifier().notifyChange();
        }
    }

    public Assertable.AssertionStatus getAssertionStatus() {
        // The base status is always UNKNOWN, so PropertyChangeNotifier fires nothing unless a
        // subclass overrides this.
        return AssertionStatus.UNKNOWN;
    }

    @Override
    public String getAssertableContentAsXml() {
        return null;
    }

    @Override
    public String getAssertableContent() {
        return null;
    }

    @Override
    public String getDefaultAssertableContent() {
        return "";
    }

    public TestAssertionRegistry.AssertableType getAssertableType() {
        return null;
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        // Returns a new list, so callers may iterate it while assertions are added or removed.
        return new ArrayList<>(assertionsSupport.getAssertionList());
    }

    @Override
    public TestAssertion getAssertionByName(String name) {
        return assertionsSupport.getAssertionByName(name);
    }

    public TestRequest getTestRequest() {
        return new MultiConfigurationRequestDummy(this, assertionsSupport);
    }

    @Override
    public TestStep getTestStep() {
        return this;
    }

    @Override
    @Nullable
    public Interface<?> getInterface() {
        return null;
    }

    public TestAssertion cloneAssertion(TestAssertion source, String targetType) {

        return assertionsSupport.cloneAssertion(source, targetType);
    }

    @Override
    public Map<String, TestAssertion> getAssertions() {
        return assertionsSupport.getAssertions();
    }

    public TestAssertion moveAssertion(int ix, int offset) {
        getPropertyChangeNotifier().updateProperties();
        // Fetched before the move so the released object is the assertion that was originally at
        // ix; release and the status check run even if the move fails.
        WsdlMessageAssertion assertion = (WsdlMessageAssertion) getAssertionAt(ix);
        try {
            return assertionsSupport.moveAssertion(ix, offset);
        } finally {
            assertion.release();
            getPropertyChangeNotifier().notifyChange();
        }
    }

    public TestAssertion insertAssertion(TestAssertion clone, int ix) {
        getPropertyChangeNotifier().updateProperties();

        try {
            return assertionsSupport.insertAssertion(clone, ix);
        } finally {
            getPropertyChangeNotifier().notifyChange();
        }
    }

    public boolean canAssert(String contentPropertyName) {
        return true;
    }

    public void setEndpoint(String endpoint) {
        // With an operation, the endpoint is stored through the owning project's endpoint support;
        // without one it goes to the step config.
        if (getOperation() != null) {
            ((WsdlProject) getOperation().getInterface().getProject()).getEndpointSupport().setEndpoint(this, endpoint);
        } else {
            setConfigEndpoint(endpoint);
        }
    }

    protected void setConfigEndpointInternal(String endpoint) {
    }

    public void setConfigEndpoint(String endpoint) {
        String oldEndpoint = getEndpoint();
        // An unchanged endpoint is skipped; a null old endpoint always leads to a set and a change
        // event. The old value comes from getEndpoint, which reads endpoint support when an
        // operation exists.
        if (oldEndpoint != null && oldEndpoint.equals(endpoint)) {
            return;
        }
        setConfigEndpointInternal(endpoint);

        notifyPropertyChanged("endpoint", oldEndpoint, endpoint);
    }

    public String getEndpoint() {
        if (getOperation() != null) {
            return ((WsdlProject) getOperation().getInterface().getProject()).getEndpointSupport().getEndpoint(this);
        }
        return getConfigEndpoint();
    }

    public String getConfigEndpoint() {
        return "";
    }

    public String getOperationName() {
        return getOperation().getName();
    }

    protected String getOperationId() {
        return "";
    }

    protected void setOperationIdInternal(final String operationId) {
    }

    public void setOperationId(String operationId) {
        // Null is normalised to an empty string, and the internal setter is only called on an
        // actual change.
        operationId = operationId == null ? "" : operationId;

        if (!operationId.equals(getOperationId())) {
            setOperationIdInternal(operationId);
        }
    }

    @Override
    public Operation getOperation() {
        return null;
    }

    public String getMessageContent() {
        return "";
    }

    public void setMessageContent(String content) {

    }


    public List<? extends BaseMetadataParameter> getMetadataParameters() {
        return new ArrayList<>();
    }

    public AuthProfileHolder getAuthProfileHolder() {
        return authProfileHolder;
    }

    public void initNew(String virtualServiceName) {

    }

    public void clone(String cloneOfId, String cloneOfName) {
    }

    public void erase(String chartId) {
    }

    public BaseEnvironmentSpecConfigAdapter getConfigAdapter() {
        return null;
    }

    @Nullable
    public String getAuthProfile() {
        AuthProfileHolder authProfileHolder = getAuthProfileHolder();
        if (authProfileHolder != null) {
            return authProfileHolder.getAuthProfile();
        }
        return null;
    }

    public void setAuthProfile(final String authProfile) {
        AuthProfileHolder authProfileHolder = getAuthProfileHolder();
        if (authProfileHolder != null) {
            authProfileHolder.setAuthProfile(authProfile);
        }
    }

    public boolean isAuthProfileSupported(String authProfile) {
        // Needs a project and an auth repository, else false. An existing entry whose type is
        // allowed passes; otherwise the profile name itself is checked as a type. Because the base
        // isAuthProfileTypeAllowed always returns true, any non-null repository yields true here.
        Project project = getProject();
        if (project != null) {
            AuthRepository repository = project.getAuthRepository();
            if (repository != null) {
                AuthEntries.BaseAuthEntry entry = repository.getEntry(authProfile);
                if (entry != null) {
                    if (isAuthProfileTypeAllowed(entry.getType().toString())) {
                        return true;
                    }
                }
                if (isAuthProfileTypeAllowed(authProfile)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean areBuiltInProfilesSupported() {
        return false;
    }

    protected boolean isAuthProfileTypeAllowed(final String type) {
        return true;
    }

    protected DefaultAuthProfileHolder<?> createAuthProfileHolder() {
        return null;
    }


    @Override
    public Collection<Interface> getRequiredInterfaces() {
        return new ArrayList<>();
    }

    /**
     * Nulling after release makes a second call a no-op.
     */
    private void releaseAuthProfileHolder() {
        if (authProfileHolder != null) {
            authProfileHolder.release();
            authProfileHolder = null;
        }
    }

    @Override
    public void resetConfigOnMove(TestStepConfig testStepConfig) {
        super.resetConfigOnMove(testStepConfig);
        // The moved step's XML config is converted to the multi-configuration step type before
        // being reused.
        multiConfigurationStepConfig = (MultiConfigurationStepConfig) testStepConfig.getConfig()
            .changeType(MultiConfigurationStepConfig.type);

        // The default assertable config is pointed at the new step config before refresh, so
        // assertions are reloaded from it; the auth profile holder is then rebuilt for the new
        // config.
        if (assertionsSupport.getAssertableConfig() instanceof MultiConfigurationTestStepAssertableConfigImpl) {
            ((MultiConfigurationTestStepAssertableConfigImpl)
                assertionsSupport.getAssertableConfig()).setEventDrivenTestStepConfig(multiConfigurationStepConfig);
        }
        assertionsSupport.refresh();
        releaseAuthProfileHolder();
        authProfileHolder = createAuthProfileHolder();
    }

    public void setTestStepRunListener(TestStepResultListener testStepRunListener) {
        this.testStepRunListener = testStepRunListener;
    }


    public void addEndpointChangeListener(EndpointChangeListener listener) {
        this.endpointChangeListener = listener;
    }

    public void removeEndpointChangeListener() {
        if (endpointChangeListener != null) {
            endpointChangeListener = null;
        }
    }

    @Override
    public void release() {
        super.release();
        if (testStepTopPanelHandler != null) {
            testStepTopPanelHandler = null;
        }
        releaseAuthProfileHolder();

        if (assertionResultsSupport != null) {
            assertionResultsSupport.release();
        }

        // assertionsSupport is nulled, so the assertion methods must not be called after release.
        if (assertionsSupport != null) {
            assertionsSupport.release();
            assertionsSupport = null;
        }
        if (testStepRunListener != null) {
            testStepRunListener = null;
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // Cached assertion results are cleared when an assertion's configuration or enabled state
        // changes, so stale results are not shown.
        if (TestAssertion.CONFIGURATION_PROPERTY.equals(property)
            || TestAssertion.DISABLED_PROPERTY.equals(property)) {
            assertionResultsSupport.clearAssertionResults();
        }

    }

    public void updateCustomPropertiesView() {
        //implement by sub classes
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
    }

    public List<String> getPossibleMessageTypes(boolean includeEmpty) {
        return new ArrayList<>();
    }

    public List<String> getViewAsListForMessageType(MessageType messageType) {
        return new ArrayList<>();
    }

    @Nullable
    public String getMessageType() {
        return null;
    }

    public void setMessageType(String type) {
    }

    public void setKeyType(String keyType) {

    }

    /**
     * The selected index is stored, then every top-level assertion is updated, recursing into
     * groups. An index of -1 means aggregate statistics are shown.
     */
    public void updateAssertionsStatus(int selectedMessageAssertionResultIndex) {
        getAssertionResultsSupport().setSelectedMessageAssertionResultIndex(selectedMessageAssertionResultIndex);
        for (TestAssertion testAssertion : getAssertionList()) {
            updateAssertionResults((WsdlMessageAssertion) testAssertion, selectedMessageAssertionResultIndex);
        }
    }

    private void updateAssertionResults(WsdlMessageAssertion assertion, int selectedMessageAssertionResultIndex) {
        // Groups only recurse into their children; the group itself still gets the STATUS_PROPERTY
        // event at the end.
        if (assertion instanceof AssertionGroup) {
            for (ModelItem childAssertion : assertion.getChildren()) {
                updateAssertionResults((WsdlMessageAssertion) childAssertion, selectedMessageAssertionResultIndex);
            }
        } else {
            // Statistics are only touched for results that cover more than one message.
            if (assertionResultsSupport.getAssertionResult(assertion.getId()).getMessagesCount() > 1) {
                MultipleMessageStatisticsAggregator multipleMessageStatisticsAggregator = null;
                // With index -1, an aggregator is built from the assertion status and its passed
                // and failed counts, for example 3 passed and 1 failed. Any other index sets the
                // aggregator to null.
                if (selectedMessageAssertionResultIndex == -1) {
                    multipleMessageStatisticsAggregator = new MultipleMessageStatisticsAggregator(assertion.getStatus(),
                        getAssertionResultsSupport().getAssertionResult(assertion.getId()).getPassedMessagesCount(),
                        getAssertionResultsSupport().getAssertionResult(assertion.getId()).getFailedMessagesCount());
                }
                MultipleMessageStatisticsAggregator oldAggregator = assertion.getMultipleMessageStatisticsAggregator();
                assertion.setMultipleMessageStatisticsAggregator(multipleMessageStatisticsAggregator);
                assertion.notifyPropertyChanged(WsdlMessageAssertion.MESSAGES_STATISTIC_PROPERTY, oldAggregator,
                    multipleMessageStatisticsAggregator);
            }
            assertion.notifyPropertyChanged(WsdlMessageAssertion.ERRORS_PROPERTY, null,
                assertion.getErrors());
        }
        // Fired for every assertion, groups included, with a null old value.
        assertion.notifyPropertyChanged(WsdlMessageAssertion.STATUS_PROPERTY, null,
            assertion.getStatus());
    }

    @Override
    public Icon getIcon() {
        if (isForLoadTest()) {
            return null;
        }

        return stepIcon;
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed("/plug-circle-check_1.svg"));
    }

    public String getCancelActionDescription() {
        return "";
    }

    public PropertyExpansion[] getPropertyExpansions() {
        return new PropertyExpansion[0];
    }

    /**
     * Inner class, so it reads and fires through the enclosing step; updateProperties must precede
     * an edit for notifyChange to compare against the right status.
     */
    public class PropertyChangeNotifier {
        private AssertionStatus lastStatus;

        public PropertyChangeNotifier() {
            updateProperties();
        }

        public void updateProperties() {
            lastStatus = getAssertionStatus();
        }

        public void notifyChange() {
            AssertionStatus newStatus = getAssertionStatus();

            // Statuses are enum constants, so identity comparison suffices; the snapshot is then
            // advanced so a later check compares against this status.
            if (lastStatus != newStatus) {
                notifyPropertyChanged(STATUS_PROPERTY, lastStatus, newStatus);
            }
            lastStatus = newStatus;
        }
    }
}
