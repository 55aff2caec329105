/*
 * Implements a test step whose properties generate values, keeping a list of proxies in the same
 * order as the property entries in the step's XML configuration. Each property, whether built from
 * configuration or added later, is wrapped in a proxy before it is registered with the base
 * property holder. The proxy caches generated values by property name in the step's shared map. A
 * test run calls prepare on every proxy, then run forces generation for properties in STEP mode,
 * and finish ends them; prepare and run both clear the cache so each execution starts fresh.
 * During load tests, a shared property's proxy switches to one underlying property stored in the
 * load-test context.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.config.DataGeneratorStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.DisplayableTestProperty;
import com.eviware.soapui.model.testsuite.EvaluatedOnReadTestProperty;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.LoadTestRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WsdlDataGeneratorTestStep extends WsdlTestStepWithProperties implements MutableTestPropertyHolder {
    public static final Logger log = LoggerFactory.getLogger(WsdlDataGeneratorTestStep.class);
    /**
     * Typed view of the step's XML config; its property array index c always corresponds to
     * element c of the properties list.
     */
    private DataGeneratorStepConfig stepConfig;
    /**
     * Proxies in configuration order; methods that index into the config array rely on this order
     * matching.
     */
    private List<DataGeneratorProperty> properties = new ArrayList<>();
    public static final String ICON_NAME = "/datagen_step.svg";
    /**
     * Values generated in the current execution, keyed by property name; filled by
     * PropertyProxy.getValue and cleared in prepare and run.
     */
    private StringToStringMap values = new StringToStringMap();

    public WsdlDataGeneratorTestStep(WsdlTestCase testCase, TestStepConfig config, boolean create) {
        super(testCase, config, true, create);

        // changeType reinterprets the stored XML as the step's config type; a step created without
        // config gets a new, empty config element instead.
        if (config.getConfig() != null) {
            stepConfig = (DataGeneratorStepConfig) config.getConfig().changeType(DataGeneratorStepConfig.type);
        } else {
            stepConfig = (DataGeneratorStepConfig) config.addNewConfig().changeType(DataGeneratorStepConfig.type);
        }

        setIcon(ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME)));
    }

    @Override
    public void afterLoad() {
        super.afterLoad();

        // Builds one property per config entry in array order, which establishes the index pairing
        // that resetConfigOnMove and removeProperty depend on.
        for (DataGeneratorPropertyConfig propertyConfig : stepConfig.getPropertyList()) {
            DataGeneratorProperty property = wrapProperty(DataGeneratorPropertyRegistry.get().build(propertyConfig, this));
            super.addProperty(property);
            properties.add(property);
        }
    }

    @Override
    public void resetConfigOnMove(TestStepConfig config) {
        super.resetConfigOnMove(config);

        stepConfig = (DataGeneratorStepConfig) config.getConfig().changeType(DataGeneratorStepConfig.type);
        // Pairs each proxy with the config entry at the same index in the moved config, relying on
        // the list and the array sharing one order.
        for (int c = 0; c < properties.size(); c++) {
            properties.get(c).resetConfigOnMove(stepConfig.getPropertyArray(c));
        }
    }

    public DataGeneratorProperty addProperty(String name, String type) {
        // A duplicate name is rejected by returning null, and nothing is created.
        if (getProperty(name) == null) {
            DataGeneratorProperty prop = wrapProperty(DataGeneratorPropertyRegistry.get().create(type, this));
            prop.setName(name);
            properties.add(prop);
            super.addProperty(prop);
            firePropertyAdded(name);
            return prop;
        }
        return null;
    }

    @Override
    public void prepare(TestCaseRunner testRunner, TestCaseRunContext context) throws Exception {
        super.prepare(testRunner, context);

        for (DataGeneratorProperty property : properties) {
            property.prepare(context, testRunner);
        }

        // Clears cached values after the properties are prepared, so no value from an earlier run
        // is returned.
        values.clear();
    }

    @Override
    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // Without a valid license, the step returns a no-license result and generates nothing.
        if (!StaticLicenseFacade.isValidLicensePresent(LicensedModule.SoapUIPro)) {
            return createNoLicenseResult();
        }

        WsdlTestStepResult result = new WsdlTestStepResult(this);

        // Clearing here means a STEP-mode property generates once per execution of this step;
        // reads later in the same execution return that cached value.
        values.clear();

        result.startTimer();

        // Reading the value through the proxy triggers generation and caching; the returned string
        // itself is not needed here.
        for (DataGeneratorProperty property : properties) {
            if (property.getMode() == DataGeneratorProperty.GenerateMode.STEP) {
                property.getValue();
            }
        }

        result.stopTimer();

        result.setStatus(TestStepResult.TestStepStatus.OK);
        return result;
    }


    public DataGeneratorStepConfig getDataGeneratorStepConfig() {
        return stepConfig;
    }

    @Override
    public DataGeneratorProperty getPropertyAt(int index) {
        return properties.get(index);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public TestProperty removeProperty(String name) {
        DataGeneratorProperty prop = getProperty(name);
        if (prop != null) {
            // The index is taken before removal so the matching config entry at the same position
            // can be dropped, keeping list and array aligned.
            int ix = properties.indexOf(prop);
            properties.remove(ix);
            prop.release();
            stepConfig.removeProperty(ix);
            // Also removes the property from the base holder, and returns what that call yields.
            return deleteProperty(name, true);
        }
        return null;
    }

    @Override
    public void finish(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        for (DataGeneratorProperty property : properties) {
            property.finish();
        }
    }

    /**
     * Keeps the same config element but swaps its type and empties its type-specific
     * configuration. The old implementation is then released, and a new one is built from the
     * updated config and put at the same index. It is registered again under the same name.
     */
    public DataGeneratorProperty changePropertyType(DataGeneratorProperty property, String type) {
        DataGeneratorPropertyConfig config = property.getConfig();
        config.setType(type);
        config.setConfiguration(XmlObject.Factory.newInstance());
        property.release();

        int ix = properties.indexOf(property);
        DataGeneratorProperty prop = wrapProperty(DataGeneratorPropertyRegistry.get().build(config, this));
        properties.set(ix, prop);
        super.addProperty(prop);

        return prop;
    }

    @Override
    public TestProperty addProperty(String name) {
        // New properties default to the first type the registry lists.
        return addProperty(name, DataGeneratorPropertyRegistry.get().getTypes()[0]);
    }

    @Override
    public DataGeneratorProperty getProperty(String name) {
        return (DataGeneratorProperty) super.getProperty(name);
    }

    @Override
    public boolean renameProperty(String name, String newName) {
        // Renaming goes through the expansion utility with the test case, so it reports success
        // only when that call returns a non-null result.
        if (PropertyExpansionUtils.renameProperty(getProperty(name), newName, getTestCase()) != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Swaps the two entries rather than shifting the ones between them; moving index 0 to 2 in [a,
     * b, c] gives [c, b, a].
     */
    public void moveProperty(int ix, int ix2) {
        DataGeneratorProperty prop1 = properties.get(ix);
        DataGeneratorProperty prop2 = properties.get(ix2);

        properties.set(ix2, prop1);
        properties.set(ix, prop2);

        try {
            // The config is parsed into a separate copy before the live array is overwritten, so
            // the entry originally at ix2 is still readable after ix2 is replaced.
            DataGeneratorStepConfig sc = (DataGeneratorStepConfig) DataGeneratorStepConfig.Factory
                    .parse(stepConfig.toString());
            DataGeneratorPropertyConfig pc1 = stepConfig.getPropertyArray(ix);
            DataGeneratorPropertyConfig pc2 = sc.getPropertyArray(ix2);
            stepConfig.setPropertyArray(ix2, pc1);
            stepConfig.setPropertyArray(ix, pc2);
            prop1.resetConfigOnMove(sc.getPropertyArray(ix));
            prop2.resetConfigOnMove(sc.getPropertyArray(ix2));
        } catch (XmlException e) {
            // A parse failure is only logged at trace level, after the proxy list has already been
            // swapped.
            log.trace("Failed to move property from index {} to {}", ix, ix2, e);
        }
    }

    public int getPropertyIndex(String name) {
        // Linear scan that returns the first matching name, or -1 when no property has that name.
        for (int c = 0; c < properties.size(); c++) {
            if (properties.get(c).getName().equals(name)) {
                return c;
            }
        }

        return -1;
    }

    /**
     * Returns null for a property not generated since the last clear.
     */
    public String getLastReturnedValue(String name) {
        return values.get(name);
    }

    @Override
    public void release() {
        super.release();

        for (DataGeneratorProperty property : properties) {
            property.release();
        }
    }

    @Override
    public Icon getIcon() {
        // Loads the themed icon on each call instead of returning the one set in the constructor.
        return ImageLoaderSingleton.INSTANCE.load(ImagePath.themed(ICON_NAME));
    }

    public String getIconImageAbsolutePath() {
        return ImageLoaderSingleton.INSTANCE.getAbsolutePath(ImagePath.themed(ICON_NAME));
    }

    /**
     * Chooses the displayable proxy when the target has a display name, so the display name stays
     * reachable through the proxy.
     */
    private DataGeneratorProperty wrapProperty(DataGeneratorProperty property) {
        if (property instanceof DisplayableTestProperty) {
            return new DisplayablePropertyProxy(property);
        } else {
            return new PropertyProxy(property);
        }
    }

    /**
     * Delegates most calls to the current underlying property and adds the step-level value cache.
     * In load tests it can redirect to a property shared through the load-test context.
     */
    private class PropertyProxy implements DataGeneratorProperty, EvaluatedOnReadTestProperty {
        private final DataGeneratorProperty target;
        /**
         * Set only by prepare during a load test when the property is shared; while set, it
         * replaces target for delegated calls.
         */
        private DataGeneratorProperty sharedProperty;
        /**
         * Guards against re-entrant evaluation, such as a listener reading the value again while
         * the change event is being fired.
         */
        private boolean evaluating;

        public PropertyProxy(DataGeneratorProperty target) {
            this.target = target;
        }

        @Override
        public JComponent getComponent() {
            return getProperty().getComponent();
        }

        public DataGeneratorProperty getProperty() {
            // Returns the shared instance when one is attached; otherwise returns this step's own
            // property.
            return sharedProperty == null ? target : sharedProperty;
        }

        @Override
        public String getDescription() {
            return getProperty().getDescription();
        }

        @Override
        public ModelItem getModelItem() {
            return getProperty().getModelItem();
        }

        @Override
        public String getName() {
            return getProperty().getName();
        }

        @Override
        public void setName(String newName) {
            getProperty().setName(newName);
        }

        @Override
        public QName getType() {
            return getProperty().getType();
        }

        @Override
        public String getTypeName() {
            return getProperty().getTypeName();
        }

        @Override
        public String getDataType() {
            return getProperty().getDataType();
        }

        @Override
        public void setTypeName(String newType) {
            // Changing the type replaces this proxy in the step, so callers should use the proxy
            // the step now holds.
            WsdlDataGeneratorTestStep.this.changePropertyType(this, newType);
        }

        @Override
        public synchronized String getValue() {
            String name = getName();
            // READ mode produces a new value on every read; other modes produce one only when no
            // value is cached for this name. For example, a STEP property read twice in one
            // execution generates once and returns the same string both times.
            if (getProperty().getMode() == DataGeneratorProperty.GenerateMode.READ || !values.containsKey(name)) {
                // A re-entrant call skips generation and returns whatever is already cached, which
                // may be null.
                if (!evaluating) {
                    evaluating = true;
                    String value = getProperty().getValue();
                    values.put(name, value);
                    try {
                        firePropertyValueChanged(name, null, value);
                    } finally {
                        // Resetting in finally keeps the flag from staying set if a listener
                        // throws, which would otherwise block all later generation.
                        evaluating = false;
                    }
                }
            }
            return values.get(name);
        }

        @Override
        public void setValue(String newValue) {
            getProperty().setValue(newValue);
        }

        @Override
        public String getCurrentValue() {
            return getProperty().getCurrentValue();
        }

        @Override
        public void init(DataGeneratorPropertyConfig propertyConfig, WsdlDataGeneratorTestStep step) {
            getProperty().init(propertyConfig, step);
        }

        @Override
        public boolean isReadOnly() {
            return getProperty().isReadOnly();
        }

        @Override
        public void release() {
            // Release and config reset always go to this step's own target, never to a shared
            // instance that belongs to the load test's step.
            target.release();
        }

        @Override
        public void resetConfigOnMove(DataGeneratorPropertyConfig config) {
            target.resetConfigOnMove(config);
        }

        @Override
        public GenerateMode getMode() {
            return getProperty().getMode();
        }

        @Override
        public void setMode(GenerateMode generateMode) {
            getProperty().setMode(generateMode);
            // Dropping the cached value makes the next read generate under the new mode.
            values.remove(getName());
        }

        @Override
        public DataGeneratorPropertyConfig getConfig() {
            return getProperty().getConfig();
        }

        @Override
        public void prepare(TestCaseRunContext context, TestCaseRunner runner) {
            // Sharing applies only once per execution, only when the property is marked shared,
            // and only inside a load test whose context is exposed under the given key.
            if (sharedProperty == null && isShared() && context.hasProperty("LoadTestContext")) {
                synchronized (context) {
                    LoadTestRunContext loadTestContext = (LoadTestRunContext) context.getProperty("LoadTestContext");

                    // The key joins step and property names; a step named Gen with property id
                    // uses the key Gen#id.
                    String contextKey = contextKey();
                    synchronized (loadTestContext) {
                        // Only the first thread to find the key missing looks up the same-named
                        // step and property in the load test's test case. It stores that
                        // underlying property and prepares it once; other threads reuse what was
                        // stored.
                        if (!loadTestContext.hasProperty(contextKey)) {
                            LoadTest loadTest = loadTestContext.getLoadTestRunner().getLoadTest();
                            DataGeneratorProperty sourceProperty = null;
                            if (loadTest != null) {
                                WsdlDataGeneratorTestStep dgStep = (WsdlDataGeneratorTestStep) loadTest.getTestCase()
                                        .getTestStepByName(WsdlDataGeneratorTestStep.this.getName());
                                DataGeneratorProperty dgProperty = dgStep.getProperty(getName());
                                sourceProperty = ((PropertyProxy) dgProperty).getProperty();
                                loadTestContext.setProperty(contextKey, sourceProperty);
                                sourceProperty.prepare(context, runner);
                            }
                        }
                        // Read after the check, so every thread picks up the single stored
                        // instance, or null if the load test has no test case to draw from.
                        sharedProperty = (DataGeneratorProperty) loadTestContext.getProperty(contextKey);
                    }
                }
            } else {
                target.prepare(context, runner);
            }
        }

        private String contextKey() {
            return WsdlDataGeneratorTestStep.this.getName() + "#" + getName();
        }

        @Override
        public String getDefaultValue() {
            return getProperty().getDefaultValue();
        }

        @Override
        public boolean isShared() {
            return getProperty().isShared();
        }

        @Override
        public void setShared(boolean shared) {
            getProperty().setShared(shared);
        }

        @Override
        public void finish() {
            // A shared instance is only detached here, not finished, since other threads may still
            // use it; a property that is not shared is finished normally.
            if (sharedProperty == null) {
                getProperty().finish();
            } else {
                sharedProperty = null;
            }
        }

        @Override
        public boolean isRequestPart() {
            // Always reports false, so generated properties are never treated as request parts.
            return false;
        }

        @Override
        public SchemaType getSchemaType() {
            // Looks the property's QName up in the XmlBeans built-in type system, which yields
            // null for a name that is not a built-in type.
            SchemaType type = XmlBeans.getBuiltinTypeSystem().findType(getType());
            return type;
        }
    }

    /**
     * Adds only the display name, read from the current underlying property, which must itself be
     * displayable.
     */
    private class DisplayablePropertyProxy extends PropertyProxy implements DisplayableTestProperty {
        public DisplayablePropertyProxy(DataGeneratorProperty target) {
            super(target);
        }

        @Override
        public String getDisplayName() {
            return ((DisplayableTestProperty) getProperty()).getDisplayName();
        }
    }
}
