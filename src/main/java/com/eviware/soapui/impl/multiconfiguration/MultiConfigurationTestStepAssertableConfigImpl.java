/*
 * Routes each assertion call to whichever connection config the step config holds, checked in a
 * fixed order: gRPC first, then REST, then Kafka subscribe. The step config sits in a field that
 * can be swapped, so every call looks the configs up again instead of keeping them. When none of
 * the three is present, reading the list gives an empty list, while adding, removing or inserting
 * throws an IllegalStateException that names the active step.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.KafkaSubscribeStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertableConfig;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the assertions of an API Connection step in the config of its connection kind: the gRPC,
 * the REST or the Kafka subscribe step config. Kafka publish connections receive nothing and hold
 * no assertions.
 */
public class MultiConfigurationTestStepAssertableConfigImpl implements AssertableConfig {

    /**
     * Not final: setEventDrivenTestStepConfig replaces it, and every lookup goes through it on
     * each call.
     */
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

    protected RestRequestStepConfig getRestRequestStepConfig() {
        return eventDrivenTestStepConfig.getRestRequestStep();
    }

    protected KafkaSubscribeStepConfig getKafkaSubscribeStepConfig() {
        return eventDrivenTestStepConfig.getKafkaSubscribeStep();
    }

    /**
     * If a config holds more than one connection kind, gRPC wins over REST and REST over Kafka;
     * the other methods keep the same order, so they all act on the same list.
     */
    @Override
    public TestAssertionConfig addNewAssertion() {
        GrpcStepConfig grpc = getGrpcStepConfig();
        if (grpc != null) {
            return grpc.addNewAssertion();
        }
        RestRequestStepConfig rest = getRestRequestStepConfig();
        if (rest != null) {
            return rest.addNewAssertion();
        }
        return requireKafkaSubscribeStepConfig().addNewAssertion();
    }

    @Override
    public List<TestAssertionConfig> getAssertionList() {
        GrpcStepConfig grpc = getGrpcStepConfig();
        if (grpc != null) {
            return grpc.getAssertionList();
        }
        RestRequestStepConfig rest = getRestRequestStepConfig();
        if (rest != null) {
            return rest.getAssertionList();
        }
        KafkaSubscribeStepConfig kafka = getKafkaSubscribeStepConfig();
        // Unlike the writing methods, a step with no subscribe config reads as having no
        // assertions instead of failing.
        return kafka != null ? kafka.getAssertionList() : Collections.emptyList();
    }

    @Override
    public void removeAssertion(int ix) {
        GrpcStepConfig grpc = getGrpcStepConfig();
        RestRequestStepConfig rest = getRestRequestStepConfig();
        if (grpc != null) {
            grpc.removeAssertion(ix);
        } else if (rest != null) {
            rest.removeAssertion(ix);
        } else {
            requireKafkaSubscribeStepConfig().removeAssertion(ix);
        }
    }

    @Override
    public TestAssertionConfig insertAssertion(TestAssertionConfig source, int ix) {
        GrpcStepConfig grpc = getGrpcStepConfig();
        RestRequestStepConfig rest = getRestRequestStepConfig();
        // A new empty assertion is inserted at ix and then filled from source through set, so the
        // returned config is the one in this step's list, not source.
        TestAssertionConfig conf = grpc != null ? grpc.insertNewAssertion(ix)
                : rest != null ? rest.insertNewAssertion(ix)
                : requireKafkaSubscribeStepConfig().insertNewAssertion(ix);
        conf.set(source);
        return conf;
    }

    /**
     * The last fallback of the writing methods; the message includes getActiveStep, so the
     * connection kind that cannot hold assertions is visible.
     */
    private KafkaSubscribeStepConfig requireKafkaSubscribeStepConfig() {
        KafkaSubscribeStepConfig kafka = getKafkaSubscribeStepConfig();
        if (kafka == null) {
            throw new IllegalStateException("API Connection of type \"" + eventDrivenTestStepConfig.getActiveStep()
                    + "\" receives no messages and holds no assertions");
        }
        return kafka;
    }
}
