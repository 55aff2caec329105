package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepWithProperties;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.testsuite.Assertable;

import java.beans.PropertyChangeListener;

/**
 * An "API Connection" test step: one step config that holds the settings of each kind of
 * connection (Kafka publish and subscribe, REST, gRPC), read through the typed
 * multiConfigurationStepConfig.
 */
public abstract class MultiConfigurationTestStep extends WsdlTestStepWithProperties
        implements Assertable, ApiConnection, PropertyChangeListener {

    protected MultiConfigurationStepConfig multiConfigurationStepConfig;

    protected MultiConfigurationTestStep(WsdlTestCase testCase, TestStepConfig config, boolean hasEditor,
                                         boolean forLoadTest) {
        super(testCase, config, hasEditor, forLoadTest);
        multiConfigurationStepConfig = (MultiConfigurationStepConfig) config.getConfig()
                .changeType(MultiConfigurationStepConfig.type);
    }

    @Override
    public WsdlProject getProject() {
        return getTestCase().getTestSuite().getProject();
    }

    /**
     * The protocol's name as shown to the user, see MCProtocolType.
     */
    public abstract String getProtocolName();

    public abstract String getAssertableContentAsXml();

    public abstract TestAssertionRegistry.AssertableType getAssertableType();

    /**
     * The metadata of the received message that assertions check; null (none) for steps that
     * receive no message metadata.
     */
    @Override
    public String getAssertableMetadata() {
        return null;
    }
}
