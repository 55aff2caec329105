/*
 * Waits, as a test step, until a chosen property meets a comparison. Its settings live in fields
 * that each setter writes back into the step config through changed and writeConfig, and
 * readConfig reloads them all and fires GENERATION_PROPERTY. run checks the license, then
 * waitForCondition reads the value through readPropertyValue every POLL_INTERVAL_MILLISECONDS and
 * compares it with CompareMethod.matches. It stops when the comparison holds, the timeout passes,
 * cancel sets the volatile flag or the runner stops. getPropertySource maps the scope name to the
 * item holding the property. The timeout is a number in a TimeoutMeasure unit and is kept within
 * that unit's share of MAX_TIMEOUT_MILLISECONDS.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.PropertyWaitTestStepDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A step that waits until a property meets a condition: the property is looked up in a scope
 * (a project, a test suite, a virtual service with its operation and response, the global,
 * system or environment properties, or a property expansion the user writes), read again every
 * poll interval and compared with the expected value until the comparison holds or the timeout
 * runs out. The settings are kept in the step's config.
 */
public class PropertyWaitTestStep extends WsdlTestStepWithProperties {
    public static final String ICON_NAME = "/property_wait_step.svg";
    /**
     * The longest timeout, in milliseconds: one hour.
     */
    public static final int MAX_TIMEOUT_MILLISECONDS = 3600000;
    /**
     * Pause between reads; cancellation and a stopped run are noticed at most this late after each
     * read.
     */
    public static final long POLL_INTERVAL_MILLISECONDS = 100;
    /**
     * Fired when settings were read anew from the config, so editors reload all of them.
     */
    public static final String GENERATION_PROPERTY = "generation";

    /**
     * Entry names in the step config shared by readConfig and writeConfig; renaming one stops
     * saved steps from loading that setting.
     */
    private static final String SCOPE_KEY = "Scope";
    private static final String PROJECT_NAME_KEY = "ProjectName";
    private static final String TEST_SUITE_NAME_KEY = "TestSuiteName";
    private static final String MOCK_SERVICE_NAME_KEY = "MockServiceName";
    private static final String MOCK_OPERATION_NAME_KEY = "MockOperationName";
    private static final String MOCK_RESPONSE_NAME_KEY = "MockResponseName";
    private static final String PROPERTY_NAME_KEY = "PropertyName";
    private static final String COMPARE_METHOD_KEY = "CompareMethod";
    private static final String VALUE_TO_COMPARE_KEY = "ValueToCompare";
    private static final String TIMEOUT_KEY = "Timeout";
    private static final String TIMEOUT_MEASURE_KEY = "TimeoutMeasure";

    /**
     * How the property's value is compared with the expected value; the names are those shown
     * and stored.
     */
    public enum CompareMethod {
        /**
         * The display names are what writeConfig stores; fromName also accepts the constant names,
         * so both spellings load.
         */
        EQUALS("Equals"),
        NOT_EQUALS("Not Equals"),
        CONTAINS("Contains"),
        NOT_CONTAINS("Does Not Contain"),
        MATCHES("Matches Regex"),
        GREATER_THAN("Greater Than"),
        LESS_THAN("Less Than"),
        EMPTY("Is Empty"),
        NOT_EMPTY("Is Not Empty");

        private final String displayName;

        CompareMethod(String displayName) {
            this.displayName = displayName;
        }

        /**
         * Whether the actual value (null when the property does not exist) meets the condition
         * against the expected value. Greater and less compare numbers when both are numbers,
         * else the texts.
         */
        public boolean matches(String actual, String expected) {
            // A missing expected value compares as the empty string.
            String expectedValue = expected == null ? "" : expected;
            switch (this) {
                case EQUALS:
                    // A null actual (missing property) fails every comparison except EMPTY, so
                    // NOT_EQUALS and NOT_CONTAINS also wait for the property to exist.
                    return actual != null && actual.equals(expectedValue);
                case NOT_EQUALS:
                    return actual != null && !actual.equals(expectedValue);
                case CONTAINS:
                    return actual != null && actual.contains(expectedValue);
                case NOT_CONTAINS:
                    return actual != null && !actual.contains(expectedValue);
                case MATCHES:
                    try {
                        // The whole value must match, and DOTALL lets '.' cross line breaks:
                        // "a.*c" matches "a\nbc". An invalid pattern returns false, so the step
                        // polls until it times out.
                        return actual != null && Pattern.compile(expectedValue, Pattern.DOTALL).matcher(actual).matches();
                    } catch (PatternSyntaxException e) {
                        return false;
                    }
                case GREATER_THAN:
                    return actual != null && compare(actual, expectedValue) > 0;
                case LESS_THAN:
                    return actual != null && compare(actual, expectedValue) < 0;
                case EMPTY:
                    // A missing property counts as empty.
                    return actual == null || actual.isEmpty();
                case NOT_EMPTY:
                    return actual != null && !actual.isEmpty();
                default:
                    return false;
            }
        }

        private static int compare(String actual, String expected) {
            try {
                // Numbers are compared by value regardless of scale and surrounding spaces: " 1.0"
                // and "1" give 0, "10" is greater than "9".
                return new BigDecimal(actual.trim()).compareTo(new BigDecimal(expected.trim()));
            } catch (NumberFormatException e) {
                // Text fallback on the untrimmed strings when either side is not a number: "10a"
                // against "9" is less, because '1' sorts before '9'.
                return actual.compareTo(expected);
            }
        }

        @Override
        public String toString() {
            return displayName;
        }

        public static CompareMethod fromName(String name) {
            for (CompareMethod method : values()) {
                if (method.displayName.equals(name) || method.name().equals(name)) {
                    return method;
                }
            }
            // Unknown or null names fall back to EQUALS, so a damaged config still loads.
            return EQUALS;
        }
    }

    /**
     * The unit the timeout is given in.
     */
    public enum TimeoutMeasure {
        /**
         * The second value is the number of milliseconds in one unit.
         */
        MILLISECONDS("Milliseconds", 1),
        SECONDS("Seconds", 1000),
        MINUTES("Minutes", 60000);

        private final String displayName;
        private final int milliseconds;

        TimeoutMeasure(String displayName, int milliseconds) {
            this.displayName = displayName;
            this.milliseconds = milliseconds;
        }

        public long toMilliseconds(int value) {
            // Widened to long before multiplying so large values cannot overflow int.
            return (long) value * milliseconds;
        }

        public int getMaxTimeout() {
            // Integer division: 3600 for SECONDS, 60 for MINUTES, 3600000 for MILLISECONDS.
            return MAX_TIMEOUT_MILLISECONDS / milliseconds;
        }

        @Override
        public String toString() {
            return displayName;
        }

        public static TimeoutMeasure fromName(String name) {
            for (TimeoutMeasure measure : values()) {
                if (measure.displayName.equals(name) || measure.name().equals(name)) {
                    return measure;
                }
            }
            // Unknown or null names fall back to SECONDS, matching the default timeout unit.
            return SECONDS;
        }
    }

    /**
     * Defaults used when the step has no config yet; setters store "" instead of null.
     */
    private String scope = "";
    private String projectName = "";
    private String testSuiteName = "";
    private String mockServiceName = "";
    private String mockOperationName = "";
    private String mockResponseName = "";
    private String propertyName = "";
    private CompareMethod compareMethod = CompareMethod.EQUALS;
    private String valueToCompare = "";
    /**
     * Ten of the default SECONDS unit.
     */
    private int timeout = 10;
    private TimeoutMeasure timeoutMeasure = TimeoutMeasure.SECONDS;
    /**
     * Volatile because cancel is called from another thread while the polling loop reads it.
     */
    private volatile boolean canceled;
    /**
     * Increased on every readConfig so GENERATION_PROPERTY events always carry differing old and
     * new values.
     */
    private int generation;

    public PropertyWaitTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);
        // Load-test copies get no icon.
        if (!forLoadTest) {
            setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
        }
        // Without a config element the field defaults stay in place until a setter first writes
        // one.
        if (config != null && config.getConfig() != null) {
            readConfig(config);
        }
    }

    @Override
    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    @Override
    public TestStepResult run(TestCaseRunner runner, TestCaseRunContext context) {
        // Without a valid license for the module the step returns the no-license result and never
        // reads the property.
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();
        // Cleared on each run so a cancel from an earlier run does not end this one.
        canceled = false;
        try {
            boolean met = waitForCondition(runner, context, result);
            // Not met gives CANCELED only after cancel; a timeout, a stopped runner or a missing
            // property name all give FAILED.
            result.setStatus(met ? TestStepResult.TestStepStatus.OK
                    : canceled ? TestStepResult.TestStepStatus.CANCELED : TestStepResult.TestStepStatus.FAILED);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that Thread.sleep cleared, so the caller still sees the
            // interruption.
            Thread.currentThread().interrupt();
            result.addMessage("Waiting for property [" + propertyName + "] was interrupted");
            result.setStatus(TestStepResult.TestStepStatus.CANCELED);
        }
        result.stopTimer();
        return result;
    }

    @Override
    public boolean cancel() {
        // Only raises the flag; the loop notices it after its next read, within one poll interval.
        canceled = true;
        return true;
    }

    /**
     * Polls the property until the condition holds (true), or the timeout runs out, the step is
     * cancelled or the run stops (false, with a message on the result). A timeout of 0 waits
     * without limit.
     */
    boolean waitForCondition(TestCaseRunner runner, TestCaseRunContext context, WsdlTestStepResult result)
            throws InterruptedException {
        // A blank name fails at once instead of polling until the timeout.
        if (propertyName == null || propertyName.isBlank()) {
            result.addMessage("No property to wait for is set in step [" + getName() + "]");
            return false;
        }

        // Expansions in the expected value are resolved once per run, not on each poll.
        String expected = context == null ? valueToCompare : PropertyExpander.expandProperties(context, valueToCompare);
        long timeoutMilliseconds = timeoutMeasure.toMilliseconds(timeout);
        // nanoTime is monotonic, so clock changes do not stretch or shorten the wait; elapsed
        // nanoseconds divided by 1000000 give milliseconds.
        long start = System.nanoTime();
        String actual;
        // do-while reads at least once, so even a very short timeout checks the current value
        // before failing.
        do {
            actual = readPropertyValue(context);
            if (compareMethod.matches(actual, expected)) {
                result.addMessage("Property [" + propertyName + "] " + compareMethod + " [" + expected + "]");
                return true;
            }
            // Checked after the comparison, so a condition met at the moment of cancelling still
            // reports OK.
            if (canceled || (runner != null && !runner.isRunning())) {
                return false;
            }
            Thread.sleep(POLL_INTERVAL_MILLISECONDS);
        }
        while (timeout == 0 || (System.nanoTime() - start) / 1000000 < timeoutMilliseconds);

        // The unit is shown lower-case, e.g. "within 10 seconds", together with the last value
        // read (null when missing).
        result.addMessage("Property [" + propertyName + "] did not meet the condition [" + compareMethod + " "
                + expected + "] within " + timeout + " " + timeoutMeasure.toString().toLowerCase() + "; last value ["
                + actual + "]");
        return false;
    }

    /**
     * The current value of the property in the step's scope, or null when the scope's item or the
     * property does not exist.
     */
    public String readPropertyValue(TestCaseRunContext context) {
        // System and environment scopes read by name directly and need no property holder.
        if (isScope(PropertyWaitTestStepDesktopPanel.SYSTEM_PROPERTIES)) {
            return System.getProperty(propertyName);
        }
        if (isScope(PropertyWaitTestStepDesktopPanel.ENVIRONMENT_PROPERTIES)) {
            return System.getenv(propertyName);
        }
        // User-defined scopes treat the name as a property expansion: "foo" becomes "${foo}",
        // while a name already containing "${" is expanded as written. Without a run context it
        // expands against the step itself.
        if (scope != null && scope.matches(PropertyWaitTestStepDesktopPanel.USER_DEFINED_PROPERTIES_PATTERN)) {
            String expansion = propertyName.contains("${") ? propertyName : "${" + propertyName + "}";
            return context == null ? PropertyExpander.expandProperties(this, expansion)
                    : PropertyExpander.expandProperties(context, expansion);
        }
        TestPropertyHolder holder = getPropertySource();
        // Checking hasProperty first makes a missing property read as null, which only EMPTY
        // accepts.
        if (holder == null || !holder.hasProperty(propertyName)) {
            return null;
        }
        return holder.getPropertyValue(propertyName);
    }

    /**
     * The item whose properties the scope names: the chosen project (this step's own where none
     * is named), test suite, virtual response (or its service where no response is chosen), or
     * the global properties; null for the other scopes and for items that do not exist.
     */
    public TestPropertyHolder getPropertySource() {
        Project ownProject = getTestCase().getTestSuite().getProject();
        if (isScope(PropertyWaitTestStepDesktopPanel.CURRENT_PROJECT_PROPERTIES)) {
            // An empty project name or the step's own project name both select the own project
            // without a workspace lookup.
            if (projectName == null || projectName.isEmpty() || projectName.equals(ownProject.getName())) {
                return ownProject;
            }
            // Other projects are found through the workspace; with no workspace the source is
            // null.
            return ownProject.getWorkspace() == null ? null : ownProject.getWorkspace().getProjectByName(projectName);
        }
        if (isScope(PropertyWaitTestStepDesktopPanel.TEST_SUITE_PROPERTIES)) {
            // Test suites are looked up only within the step's own project.
            TestSuite testSuite = ownProject.getTestSuiteByName(testSuiteName);
            return testSuite;
        }
        if (isScope(PropertyWaitTestStepDesktopPanel.MOCK_SERVICES_PROPERTIES)) {
            MockService service = ownProject.getMockServiceByName(mockServiceName);
            if (service == null) {
                return null;
            }
            // An empty operation name skips the response lookup entirely, and an empty or unknown
            // response name falls back to the service itself.
            MockOperation operation = mockOperationName == null || mockOperationName.isEmpty() ? null
                    : service.getMockOperationByName(mockOperationName);
            GenericMockResponse response = operation == null || mockResponseName == null || mockResponseName.isEmpty()
                    ? null : operation.getMockResponseByName(mockResponseName);
            return response != null ? response : (TestModelItem) service;
        }
        if (isScope(PropertyWaitTestStepDesktopPanel.GLOBAL_PROPERTIES)) {
            return PropertyExpansionUtils.getGlobalProperties();
        }
        // Unknown scopes, including "", give null, so readPropertyValue returns null for them.
        return null;
    }

    private boolean isScope(String scopeName) {
        // Objects.equals keeps a null scope from throwing.
        return Objects.equals(scope, scopeName);
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        String old = this.scope;
        // A null scope is stored as "", which getPropertySource treats as no known scope.
        this.scope = scope == null ? "" : scope;
        changed(SCOPE_KEY, old, this.scope);
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        String old = this.projectName;
        this.projectName = projectName == null ? "" : projectName;
        changed(PROJECT_NAME_KEY, old, this.projectName);
    }

    public String getTestSuiteName() {
        return testSuiteName;
    }

    public void setTestSuiteName(String testSuiteName) {
        String old = this.testSuiteName;
        this.testSuiteName = testSuiteName == null ? "" : testSuiteName;
        changed(TEST_SUITE_NAME_KEY, old, this.testSuiteName);
    }

    public String getMockServiceName() {
        return mockServiceName;
    }

    public void setMockServiceName(String mockServiceName) {
        String old = this.mockServiceName;
        this.mockServiceName = mockServiceName == null ? "" : mockServiceName;
        changed(MOCK_SERVICE_NAME_KEY, old, this.mockServiceName);
    }

    public String getMockOperationName() {
        return mockOperationName;
    }

    public void setMockOperationName(String mockOperationName) {
        String old = this.mockOperationName;
        this.mockOperationName = mockOperationName == null ? "" : mockOperationName;
        changed(MOCK_OPERATION_NAME_KEY, old, this.mockOperationName);
    }

    public String getMockResponseName() {
        return mockResponseName;
    }

    public void setMockResponseName(String mockResponseName) {
        String old = this.mockResponseName;
        this.mockResponseName = mockResponseName == null ? "" : mockResponseName;
        changed(MOCK_RESPONSE_NAME_KEY, old, this.mockResponseName);
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        String old = this.propertyName;
        this.propertyName = propertyName == null ? "" : propertyName;
        changed(PROPERTY_NAME_KEY, old, this.propertyName);
    }

    public CompareMethod getCompareMethod() {
        return compareMethod;
    }

    public String getCompareMethodName() {
        return compareMethod.toString();
    }

    public void setCompareMethodName(String name) {
        String old = getCompareMethodName();
        compareMethod = CompareMethod.fromName(name);
        changed(COMPARE_METHOD_KEY, old, getCompareMethodName());
    }

    public String getValueToCompare() {
        return valueToCompare;
    }

    public void setValueToCompare(String valueToCompare) {
        String old = this.valueToCompare;
        this.valueToCompare = valueToCompare == null ? "" : valueToCompare;
        changed(VALUE_TO_COMPARE_KEY, old, this.valueToCompare);
    }

    /**
     * The timeout in the unit of the timeout measure; 0 waits without limit.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Sets the timeout in the unit of the timeout measure, kept within 0 and the measure's
     * maximum.
     */
    public void setTimeout(int timeout) {
        int old = this.timeout;
        // Clamped to the current unit's range: in SECONDS, 5000 becomes 3600, and -5 becomes 0,
        // which waits without limit.
        this.timeout = Math.max(0, Math.min(timeout, getMaxTimeout()));
        // changed compares strings, so the numbers are converted to text.
        changed(TIMEOUT_KEY, String.valueOf(old), String.valueOf(this.timeout));
    }

    /**
     * The largest timeout in the unit of the timeout measure.
     */
    public int getMaxTimeout() {
        return timeoutMeasure.getMaxTimeout();
    }

    public TimeoutMeasure getTimeoutMeasure() {
        return timeoutMeasure;
    }

    public String getTimeoutMeasureName() {
        return timeoutMeasure.toString();
    }

    /**
     * Changes the unit of the timeout; the number stays and is kept within the new maximum.
     */
    public void setTimeoutMeasureName(String name) {
        String old = getTimeoutMeasureName();
        timeoutMeasure = TimeoutMeasure.fromName(name);
        // Only lowered when over the new maximum: 90 SECONDS switched to MINUTES becomes 60
        // minutes, while 30 seconds becomes 30 minutes. The new timeout is saved by the measure's
        // change but fires no TIMEOUT_KEY event.
        if (timeout > getMaxTimeout()) {
            timeout = getMaxTimeout();
        }
        changed(TIMEOUT_MEASURE_KEY, old, getTimeoutMeasureName());
    }

    private void changed(String key, String oldValue, String newValue) {
        // An unchanged value neither rewrites the config nor notifies listeners.
        if (Objects.equals(oldValue, newValue)) {
            return;
        }
        // The config is written before listeners are told, so they find the new setting already
        // saved.
        writeConfig();
        notifyPropertyChanged(key, oldValue, newValue);
    }

    @Override
    public void resetConfigOnMove(com.eviware.soapui.config.ModelItemConfig config) {
        super.resetConfigOnMove(config);
        TestStepConfig testStepConfig = (TestStepConfig) config;
        if (testStepConfig.getConfig() != null) {
            readConfig(testStepConfig);
        }
    }

    private void readConfig(TestStepConfig config) {
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(config.getConfig());
        scope = reader.readString(SCOPE_KEY, "");
        projectName = reader.readString(PROJECT_NAME_KEY, "");
        testSuiteName = reader.readString(TEST_SUITE_NAME_KEY, "");
        mockServiceName = reader.readString(MOCK_SERVICE_NAME_KEY, "");
        mockOperationName = reader.readString(MOCK_OPERATION_NAME_KEY, "");
        mockResponseName = reader.readString(MOCK_RESPONSE_NAME_KEY, "");
        propertyName = reader.readString(PROPERTY_NAME_KEY, "");
        compareMethod = CompareMethod.fromName(reader.readString(COMPARE_METHOD_KEY, CompareMethod.EQUALS.toString()));
        valueToCompare = reader.readString(VALUE_TO_COMPARE_KEY, "");
        timeoutMeasure = TimeoutMeasure.fromName(reader.readString(TIMEOUT_MEASURE_KEY, TimeoutMeasure.SECONDS.toString()));
        // The measure is read before the timeout so clamping uses the loaded unit's maximum, not
        // the previous one.
        timeout = Math.max(0, Math.min(reader.readInt(TIMEOUT_KEY, 10), getMaxTimeout()));
        // Post-increment: the event carries the previous count as old and the new count as new.
        int old = generation++;
        notifyPropertyChanged(GENERATION_PROPERTY, old, generation);
    }

    private void writeConfig() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add(SCOPE_KEY, scope);
        builder.add(PROJECT_NAME_KEY, projectName);
        builder.add(TEST_SUITE_NAME_KEY, testSuiteName);
        builder.add(MOCK_SERVICE_NAME_KEY, mockServiceName);
        builder.add(MOCK_OPERATION_NAME_KEY, mockOperationName);
        builder.add(MOCK_RESPONSE_NAME_KEY, mockResponseName);
        builder.add(PROPERTY_NAME_KEY, propertyName);
        builder.add(COMPARE_METHOD_KEY, compareMethod.toString());
        builder.add(VALUE_TO_COMPARE_KEY, valueToCompare);
        builder.add(TIMEOUT_KEY, timeout);
        builder.add(TIMEOUT_MEASURE_KEY, timeoutMeasure.toString());
        // Without a config to hold it, the built settings are dropped and only the fields change.
        if (getConfig() != null) {
            getConfig().setConfig(builder.finish());
        }
    }
}
