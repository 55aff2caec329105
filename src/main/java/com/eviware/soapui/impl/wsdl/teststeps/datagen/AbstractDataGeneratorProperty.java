package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import javax.swing.JComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * Base of the DataGenerator properties. The property's name, mode and shared flag are kept in its
 * configuration element together with the settings a subclass writes through save; saveConfig
 * writes them all, init reads them back through load. A value is generated with the run context
 * of the last prepare, or, outside a run, with a mock run of the step's test case.
 */
public abstract class AbstractDataGeneratorProperty implements DataGeneratorProperty {
    private static final QName STRING_TYPE = new QName("http://www.w3.org/2001/XMLSchema", "string");

    private final String typeName;
    private final String description;
    private final boolean generateOnRead;
    private DataGeneratorPropertyConfig config;
    private WsdlDataGeneratorTestStep step;
    private String name;
    private GenerateMode mode;
    private boolean shared;
    private String currentValue;
    private JComponent component;
    private TestCaseRunContext context;
    private TestCaseRunner runner;

    /**
     * generateOnRead makes new properties of the type generate a value on every read instead of
     * once per step run.
     */
    protected AbstractDataGeneratorProperty(String typeName, String description, boolean generateOnRead) {
        this.typeName = typeName;
        this.description = description;
        this.generateOnRead = generateOnRead;
        this.mode = generateOnRead ? GenerateMode.READ : GenerateMode.STEP;
    }

    @Override
    public void init(DataGeneratorPropertyConfig propertyConfig, WsdlDataGeneratorTestStep step) {
        this.config = propertyConfig;
        this.step = step;
        propertyConfig.setType(typeName);
        if (propertyConfig.getConfiguration() == null) {
            propertyConfig.addNewConfiguration();
        }
        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(propertyConfig.getConfiguration());
        name = reader.readString("name", name);
        mode = GenerateMode.valueOf(reader.readString("mode", (generateOnRead ? GenerateMode.READ : GenerateMode.STEP).name()));
        shared = reader.readBoolean("shared", false);
        load(reader);
    }

    protected abstract void load(XmlObjectConfigurationReader reader);

    protected abstract void save(XmlObjectConfigurationBuilder builder);

    /**
     * Generates a value; context and runner are those of the running test case.
     */
    public abstract String getValue(TestCaseRunContext context, TestCaseRunner runner);

    protected abstract JComponent buildUI();

    /**
     * Writes the name, mode, shared flag and the subclass's settings into the config.
     */
    public void saveConfig() {
        if (config == null) {
            return;
        }
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add("name", name);
        builder.add("mode", mode.name());
        builder.add("shared", shared);
        save(builder);
        config.setConfiguration(builder.finish());
    }

    @Override
    public void resetConfigOnMove(DataGeneratorPropertyConfig config) {
        this.config = config;
    }

    @Override
    public DataGeneratorPropertyConfig getConfig() {
        return config;
    }

    public WsdlDataGeneratorTestStep getDataGeneratorStep() {
        return step;
    }

    public WsdlTestCase getTestCase() {
        return step.getTestCase();
    }

    @Override
    public ModelItem getModelItem() {
        return step;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
        saveConfig();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    /**
     * A property keeps its type; the step replaces the property to change it.
     */
    @Override
    public void setTypeName(String type) {
        if (!typeName.equals(type)) {
            step.changePropertyType(step.getProperty(name), type);
        }
    }

    @Override
    public GenerateMode getMode() {
        return mode;
    }

    @Override
    public void setMode(GenerateMode generateMode) {
        this.mode = generateMode;
        saveConfig();
    }

    @Override
    public boolean isShared() {
        return shared;
    }

    @Override
    public void setShared(boolean shared) {
        this.shared = shared;
        saveConfig();
    }

    @Override
    public void prepare(TestCaseRunContext context, TestCaseRunner runner) {
        this.context = context;
        this.runner = runner;
    }

    @Override
    public void finish() {
        context = null;
        runner = null;
    }

    /**
     * Generates a new value. Outside a run, a mock run of the step's test case stands in.
     */
    @Override
    public synchronized String getValue() {
        TestCaseRunContext runContext = context;
        TestCaseRunner testRunner = runner;
        if (runContext == null) {
            MockTestRunner mockRunner = new MockTestRunner(getTestCase());
            testRunner = mockRunner;
            runContext = new MockTestRunContext(mockRunner, step);
        }
        currentValue = getValue(runContext, testRunner);
        return currentValue;
    }

    @Override
    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * Generated values can not be set; the value is kept as the current one until the next is
     * generated.
     */
    @Override
    public void setValue(String value) {
        currentValue = value;
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public QName getType() {
        return STRING_TYPE;
    }

    @Override
    public String getDataType() {
        return "string";
    }

    @Override
    public SchemaType getSchemaType() {
        return XmlBeans.getBuiltinTypeSystem().findType(getType());
    }

    @Override
    public JComponent getComponent() {
        if (component == null) {
            component = buildUI();
        }
        return component;
    }

    @Override
    public void release() {
        component = null;
        finish();
    }
}
