/*
 * A test step that writes one row of property values to a configurable data sink each time it
 * runs. The constructor reads the step's XML config, builds the sink from the registry when one is
 * named, and backs the step's properties with the config's properties element. A run goes through
 * prepare (readies the sink), run and write (expand every property against the run context and
 * pass the map to the sink's save), and finish (closes the sink). When the shared flag is set
 * inside a load test, a single sink instance is stored in the load test context under a key built
 * from the step name. That instance is prepared once under a lock, saved to under its own lock,
 * and closed once by a monitor listener when the load test ends, instead of by each thread's
 * finish.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.DataSinkStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.AbstractDataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSink;
import com.eviware.soapui.impl.wsdl.teststeps.datasink.DataSinkRegistry;
import com.eviware.soapui.model.propertyexpansion.CustomPropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionsResult;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceContainer;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.LoadTestRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestStepResult.TestStepStatus;
import com.eviware.soapui.monitor.support.TestMonitorListenerAdapter;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class WsdlDataSinkTestStep extends WsdlTestStepWithProperties
        implements MutableTestPropertyHolder, CustomPropertyExpansion, PropertyExpansionContainer, XPathReferenceContainer {
    private final static MessageSupport messages = MessageSupport.getMessages(WsdlDataSinkTestStep.class);
    public final static String ICON_NAME = "/datasink_step.svg";

    /**
     * Event names fired by setShared and setFailOnEmpty when their flags change.
     */
    public final static String SHARED = WsdlDataSinkTestStep.class.getName() + "@shared";
    public final static String FAILONEMPTY = WsdlDataSinkTestStep.class.getName() + "@failifempty";
    public final static String DATASINK = "dataSink";
    public final static String DATASINK_SCRIPT_NAME = "DataSink Script";
    public final static String PROPERTIES = WsdlDataSinkTestStep.class.getName() + "@properties";
    public final static String VALUES = WsdlDataSinkTestStep.class.getName() + "@values";

    /**
     * dataSink and propertyHolder both work on parts of stepConfig, so any replacement of
     * stepConfig must also repoint both of them, as resetConfigOnMove does.
     */
    private DataSinkStepConfig stepConfig;
    private DataSink dataSink;
    private XmlBeansPropertiesTestPropertyHolder propertyHolder;
    /**
     * The result of the most recent run call, replaced at the end of every run.
     */
    private DataSinkTestStepResult lastResult;

    public WsdlDataSinkTestStep(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, true, forLoadTest);

        if (!forLoadTest) {
            setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
        }

        // changeType reinterprets the generic config element as a DataSinkStepConfig. A missing
        // element is created, so stepConfig is never null after construction.
        if (config.getConfig() != null) {
            stepConfig = (DataSinkStepConfig) config.getConfig().changeType(DataSinkStepConfig.type);
        } else {
            stepConfig = (DataSinkStepConfig) config.addNewConfig().changeType(DataSinkStepConfig.type);
        }

        // The sink is only built when the config names one. Otherwise it stays null until
        // setDataSink is called, and prepare and run fail with the not-set message.
        if (stepConfig.getDataSink() != null) {
            dataSink = (DataSink) DataSinkRegistry.get().build(stepConfig.getDataSink(), this);
        }

        // The property holder needs a backing element, so one is added when the config has none.
        if (stepConfig.getProperties() == null) {
            stepConfig.addNewProperties();
        }

        propertyHolder = new XmlBeansPropertiesTestPropertyHolder(this, stepConfig.getProperties());
    }

    @Override
    public void release() {
        super.release();

        if (dataSink != null) {
            dataSink.release();
        }
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);
        // After a move the config object is a different instance, so the sink and the property
        // holder are pointed at the new elements instead of being rebuilt.
        stepConfig = (DataSinkStepConfig) config.getConfig().changeType(DataSinkStepConfig.type);
        if (dataSink != null) {
            dataSink.setConfig(stepConfig.getDataSink());
        }
        propertyHolder.resetPropertiesConfig(stepConfig.getProperties());
    }

    @Override
    public void resolve(ResolveContext<?> context) {
        super.resolve(context);
        if (dataSink != null) {
            dataSink.resolve(context);
        }
    }

    @Override
    protected void addExternalDependencies(List<ExternalDependency> dependencies) {
        super.addExternalDependencies(dependencies);
        // Only sinks derived from AbstractDataSink contribute dependencies; any other sink adds
        // none.
        if (dataSink instanceof AbstractDataSink) {
            ((AbstractDataSink) dataSink).addExternalDependency(dependencies);
        }
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // Without the required license the step returns the no-license result, and the sink is
        // never touched.
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        DataSinkTestStepResult result = new DataSinkTestStepResult();
        result.startTimer();

        try {
            if (dataSink == null) {
                throw new Exception(messages.get("WsdlDataSinkTestStep.Error.TestStepDataSinkNotSet", new Object[]{getName()}));
            }
            // write returns null when the sink's save reports false, or when the shared sink is
            // missing from the load test context. Both cases become a FAILED result with a message
            // rather than an error.
            StringToStringMap values = write(testRunner, runContext);

            if (values != null) {
                result.setStatus(TestStepStatus.OK);
                result.setValues(values);
            } else {
                result.setStatus(TestStepStatus.FAILED);
                result.addMessage(messages.get("WsdlDataSinkTestStep.ResultType.Failed"));

            }
        } catch (Exception e) {
            result.setStatus(TestStepStatus.FAILED);
            // Errors from Groovy-type sinks are wrapped in a ScriptException that carries the step
            // name and DATASINK_SCRIPT_NAME, so the reported error points at the sink script.
            if (dataSink != null && dataSink.getType().equalsIgnoreCase("Groovy")) {
                e = new ScriptException(getName(), DATASINK_SCRIPT_NAME, e);
            }
            result.setError(e);
            Logging.logError(e);
        }

        // Every exception is caught above, so the timer is stopped and lastResult is updated on
        // both the success path and the failure path.
        result.stopTimer();
        lastResult = result;

        return result;
    }

    @Override
    public Icon getIcon() {
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME));
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    /**
     * A step result that also carries the map of values written by the run, or null when the write
     * failed.
     */
    public class DataSinkTestStepResult extends WsdlTestStepResult {
        private StringToStringMap values;

        public DataSinkTestStepResult() {
            super(WsdlDataSinkTestStep.this);
        }

        public StringToStringMap getValues() {
            return values;
        }

        public void setValues(StringToStringMap values) {
            this.values = values;
        }

        /**
         * Drops the reference to the values map before the base class discards the rest of the
         * result.
         */
        @Override
        public void discard() {
            if (values != null) {
                values = null;
            }

            super.discard();
        }
    }

    public boolean isSkipOnEmpty() {
        return stepConfig.getSkipOnEmpty();
    }

    /**
     * Stores the flag in the same skip-on-empty config field that isSkipOnEmpty reads, and fires
     * FAILONEMPTY only when the value actually changes.
     */
    public void setFailOnEmpty(boolean failOnEmpty) {
        boolean old = isSkipOnEmpty();
        if (failOnEmpty != old) {
            stepConfig.setSkipOnEmpty(failOnEmpty);
            notifyPropertyChanged(FAILONEMPTY, old, failOnEmpty);
        }
    }

    public boolean isShared() {
        return stepConfig.getShared();
    }

    public void setShared(boolean shared) {
        boolean old = isShared();
        if (shared != old) {
            stepConfig.setShared(shared);
            notifyPropertyChanged(SHARED, old, shared);
        }
    }

    @Override
    public void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        super.finish(testRunner, runContext);

        // In shared load-test mode finish leaves the sink open, because SharedTestMonitorListener
        // closes it once when the load test ends. In every other case this step's own sink is
        // finished here.
        DataSink dataSink = !isShared() || !runContext.hasProperty("LoadTestContext") ? this.dataSink : null;
        if (dataSink != null) {
            dataSink.finish(testRunner, runContext);
        }

    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
        // A missing sink fails prepare before super.prepare is reached.
        if (dataSink == null) {
            throw new Exception(messages.get("WsdlDataSinkTestStep.Error.TestStepDataSinkNotSet", new Object[]{getName()}));
        }
        // Double-checked locking: the outer check skips the lock once the sink is stored, and the
        // inner check under the loadContext lock lets only one thread prepare the sink, store it
        // and register one listener. For example, two threads may both see the key missing; the
        // first prepares and stores the sink, and the second then finds the key inside the lock
        // and skips.
        if (isShared() && runContext.hasProperty("LoadTestContext")) {
            LoadTestRunContext loadContext = (LoadTestRunContext) runContext.getProperty("LoadTestContext");

            String name = getSharedDataSinkPropertyName();
            if (!loadContext.hasProperty(name)) {
                synchronized (loadContext) {
                    if (!loadContext.hasProperty(name)) {
                        dataSink.prepare(testRunner, runContext);
                        loadContext.setProperty(name, dataSink);
                        SharedTestMonitorListener listener = new SharedTestMonitorListener();
                        ApplicationEnvironment.getTestMonitor().addTestMonitorListener(listener);
                    }

                }
            }
        } else {
            dataSink.prepare(testRunner, runContext);
        }


        // This runs only after the sink was prepared; an exception from the sink's prepare
        // propagates and skips it.
        super.prepare(testRunner, runContext);
    }

    /**
     * Returns the map of property names to expanded values when the sink saved the row, and null
     * otherwise.
     */
    public StringToStringMap write(TestCaseRunner testRunner, TestCaseRunContext runContext) throws Exception {
        DataSink dataSink = this.dataSink;
        if (isShared() && runContext.hasProperty("LoadTestContext")) {
            LoadTestRunContext loadContext = (LoadTestRunContext) runContext.getProperty("LoadTestContext");
            // The lookup takes the same lock that prepare uses to store the sink. A sink that was
            // never stored yields null, so nothing is expanded or saved.
            synchronized (loadContext) {
                dataSink = (DataSink) loadContext.getProperty(getSharedDataSinkPropertyName());
                if (dataSink == null) {
                    return null;
                }
            }
        }
        // create values
        StringToStringMap result = new StringToStringMap();
        // Every property value is expanded against the current run context. The keys follow the
        // order of getPropertyNames, and an empty property list gives an empty map that is still
        // passed to save.
        for (String name : propertyHolder.getPropertyNames()) {
            result.put(name, PropertyExpander.expandProperties(runContext, propertyHolder.getPropertyValue(name), false, true));
        }

        // Locking on the sink lets threads that share one sink in a load test save their rows one
        // at a time.
        synchronized (dataSink) {
            return dataSink.save(testRunner, runContext, result) ? result : null;
        }
    }

    /**
     * Registered once by the thread that prepares the shared sink. When the load test finishes it
     * closes the sink with a null runner and context, then unregisters itself so it never fires
     * for a later load test.
     */
    private class SharedTestMonitorListener extends TestMonitorListenerAdapter {

        public void loadTestFinished(LoadTestRunner loadTestRunner) {
            if (dataSink != null) {
                dataSink.finish(null, null);
            }
            ApplicationEnvironment.getTestMonitor().removeTestMonitorListener(this);
        }

    }

    /**
     * The key is built from the current step name: a step named "Sink 1" gives "datasink#Sink 1".
     * Renaming the step between prepare and write therefore changes the key that write looks up.
     */
    public String getSharedDataSinkPropertyName() {
        return "datasink#" + getName();
    }

    public DataSink getDataSink() {
        return dataSink;
    }

    /**
     * Asking for the type already in use returns the existing sink with its settings intact. Any
     * other type releases the old sink, creates a new one from the registry and fires DATASINK
     * with the old and new instances.
     */
    public DataSink setDataSink(String type) {
        if (this.dataSink != null && this.dataSink.getType().equals(type)) {
            return this.dataSink;
        }

        DataSink oldDataSink = dataSink;
        if (oldDataSink != null) {
            oldDataSink.release();
        }
        dataSink = (DataSink) DataSinkRegistry.get().create(type, this);
        notifyPropertyChanged(DATASINK, oldDataSink, dataSink);

        return dataSink;
    }

    public DataSinkStepConfig getDataSinkStepConfig() {
        return stepConfig;
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        if (dataSink != null) {
            dataSink.beforeSave();
        }
    }

    public int getCustomPropertyCount() {
        return propertyHolder.getPropertyCount();
    }

    /**
     * The index refers to a position in getPropertyNames. An index at or past the count returns
     * null.
     */
    public Object getCustomPropertyValue(int index) {
        if (index >= propertyHolder.getPropertyCount()) {
            return null;
        }
        String[] propertyNames = propertyHolder.getPropertyNames();
        return propertyHolder.getPropertyValue(propertyNames[index]);
    }

    /**
     * Only String values are accepted. A null value, a non-String value or an index at or past the
     * count returns false and changes nothing.
     */
    public boolean setCustomPropertyValue(int index, Object value) {
        if (value == null || index >= propertyHolder.getPropertyCount()) {
            return false;
        }
        if (value instanceof String) {
            String[] propertyNames = propertyHolder.getPropertyNames();
            propertyHolder.setPropertyValue(propertyNames[index], value.toString());
            return true;
        }
        return false;
    }

    @Override
    public PropertyExpansion[] getPropertyExpansions() {
        // Expansions from the properties and from the sink are gathered first. The extractor then
        // takes each custom property by index before the gathered ones are added to it.
        List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
        result.addAll(Arrays.asList(propertyHolder.getPropertyExpansions()));
        if (dataSink != null) {
            result.addAll(Arrays.asList(dataSink.getPropertyExpansions()));
        }

        PropertyExpansionsResult extractor = new PropertyExpansionsResult(this);

        int cnt = getCustomPropertyCount();
        for (int j = 0; j < cnt; j++) {
            extractor.extractCustomPropertyByIndexAndAdd(j);
        }

        extractor.addAll(result);

        return extractor.toArray();
    }

    @Override
    public XPathReference[] getXPathReferences() {
        // Returns null when there is no sink or the sink holds no XPath references.
        if (dataSink instanceof XPathReferenceContainer) {
            return ((XPathReferenceContainer) dataSink).getXPathReferences();
        }
        return null;
    }

    @Override
    public boolean renameProperty(String name, String newName) {
        // The property is looked up by its old name, and the method returns true only when the
        // rename utility gives a non-null result.
        if (PropertyExpansionUtils.renameProperty(propertyHolder.getProperty(name), newName, getTestCase()) != null) {
            return true;
        }
        return false;
    }

    @Override
    public TestProperty addProperty(String label) {
        return propertyHolder.addProperty(label);
    }

    @Override
    public void addTestPropertyListener(TestPropertyListener listener) {
        propertyHolder.addTestPropertyListener(listener);
    }

    @Override
    public Map<String, TestProperty> getProperties() {
        return propertyHolder.getProperties();
    }

    @Override
    public TestProperty getProperty(String name) {
        return propertyHolder.getProperty(name);
    }

    @Override
    public TestProperty getPropertyAt(int index) {
        return propertyHolder.getPropertyAt(index);
    }

    public int getPropertyCount() {
        return propertyHolder.getPropertyCount();
    }

    @Override
    public List<TestProperty> getPropertyList() {
        return propertyHolder.getPropertyList();
    }

    @Override
    public String[] getPropertyNames() {
        return propertyHolder.getPropertyNames();
    }

    @Override
    public String getPropertyValue(String name) {
        return propertyHolder.getPropertyValue(name);
    }

    @Override
    public TestProperty removeProperty(String propertyName) {
        return propertyHolder.removeProperty(propertyName);
    }

    @Override
    public void removeTestPropertyListener(TestPropertyListener listener) {
        propertyHolder.removeTestPropertyListener(listener);
    }

    @Override
    public boolean hasProperty(String propertyName) {
        return propertyHolder.hasProperty(propertyName);
    }

    @Override
    public void setPropertyValue(String name, String value) {
        propertyHolder.setPropertyValue(name, value);
    }

    /**
     * String.valueOf turns a null value into the string "null" rather than clearing the property.
     */
    public void setPropertyValue(String name, Object value) {
        setPropertyValue(name, String.valueOf(value));
    }

    @Override
    public void moveProperty(String propertyName, int targetPos) {
        propertyHolder.moveProperty(propertyName, targetPos);
    }

}
