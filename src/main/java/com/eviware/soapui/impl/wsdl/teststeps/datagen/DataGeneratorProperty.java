package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.config.DataGeneratorPropertyConfig;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;

import javax.swing.JComponent;

/**
 * A property of a DataGenerator step whose value is generated, by a kind of generator named by
 * its type, and kept in a DataGeneratorPropertyConfig.
 */
public interface DataGeneratorProperty extends TestProperty {

    /**
     * When a value is generated: once each time the step runs, or on every read.
     */
    enum GenerateMode {
        STEP,
        READ
    }

    /**
     * The editor of the generator's settings.
     */
    JComponent getComponent();

    void setName(String name);

    /**
     * The generator type, one of DataGeneratorPropertyRegistry's types.
     */
    String getTypeName();

    void setTypeName(String type);

    /**
     * The value last generated, without generating a new one.
     */
    String getCurrentValue();

    void init(DataGeneratorPropertyConfig propertyConfig, WsdlDataGeneratorTestStep step);

    void release();

    void resetConfigOnMove(DataGeneratorPropertyConfig config);

    GenerateMode getMode();

    void setMode(GenerateMode generateMode);

    DataGeneratorPropertyConfig getConfig();

    void prepare(TestCaseRunContext context, TestCaseRunner runner);

    /**
     * A shared property gives one sequence of values to all threads of a load test.
     */
    boolean isShared();

    void setShared(boolean shared);

    void finish();
}
