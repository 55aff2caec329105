package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the assertions of an API Connection step in the config of the connection kind that
 * receives messages: the gRPC step config, or else the Kafka subscribe step config. Connections
 * of other kinds (publishing, REST) hold no assertions.
 */
public class MultiConfigurationTestStepAssertableConfigImpl implements AssertableConfig {

    private MultiConfigurationStepConfig eventDrivenTestStepConfig;

    public MultiConfigurationTestStepAssertableConfigImpl(MultiConfigurationStepConfig eventDrivenTestStepConfig) {
        this.eventDrivenTestStepConfig = eventDrivenTestStepConfig;
    }

    public MultiConfigurationStepConfig getEventDrivenTestStepConfig() {
        return eventDrivenTestStepConfig;
    }

    /**
     * Repoints the assertions at a new step config, e.g. after the step was moved.
     */
    public void setEventDrivenTestStepConfig(MultiConfigurationStepConfig eventDrivenTestStepConfig) {
        this.eventDrivenTestStepConfig = eventDrivenTestStepConfig;
    }

    protected GrpcStepConfig getGrpcStepConfig() {
        return eventDrivenTestStepConfig.getGrpcStep();
    }

    protected KafkaSubscribeStepConfig getKafkaSubscribeStepConfig() {
        return eventDrivenTestStepConfig.getKafkaSubscribeStep();
    }

    @Override
    public TestAssertionConfig addNewAssertion() {
        GrpcStepConfig grpc = getGrpcStepConfig();
        if (grpc != null) {
            return grpc.addNewAssertion();
        }
        return requireKafkaSubscribeStepConfig().addNewAssertion();
    }

    @Override
    public List<TestAssertionConfig> getAssertionList() {
        GrpcStepConfig grpc = getGrpcStepConfig();
        if (grpc != null) {
            return grpc.getAssertionList();
        }
        KafkaSubscribeStepConfig kafka = getKafkaSubscribeStepConfig();
        return kafka != null ? kafka.getAssertionList() : Collections.emptyList();
    }

    @Override
    public void removeAssertion(int ix) {
        GrpcStepConfig grpc = getGrpcStepConfig();
        if (grpc != null) {
            grpc.removeAssertion(ix);
        } else {
            requireKafkaSubscribeStepConfig().removeAssertion(ix);
        }
    }

    @Override
    public TestAssertionConfig insertAssertion(TestAssertionConfig source, int ix) {
        GrpcStepConfig grpc = getGrpcStepConfig();
        TestAssertionConfig conf = grpc != null ? grpc.insertNewAssertion(ix)
                : requireKafkaSubscribeStepConfig().insertNewAssertion(ix);
        conf.set(source);
        return conf;
    }

    private KafkaSubscribeStepConfig requireKafkaSubscribeStepConfig() {
        KafkaSubscribeStepConfig kafka = getKafkaSubscribeStepConfig();
        if (kafka == null) {
            throw new IllegalStateException("API Connection of type \"" + eventDrivenTestStepConfig.getActiveStep()
                    + "\" receives no messages and holds no assertions");
        }
        return kafka;
    }
}
