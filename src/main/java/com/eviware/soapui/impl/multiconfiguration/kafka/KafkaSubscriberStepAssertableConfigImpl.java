package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.RestRequestStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepAssertableConfigImpl;

/**
 * The assertions of a Kafka subscribe step: always those of its Kafka subscribe config, even when
 * the step config also holds a gRPC or REST part.
 */
public class KafkaSubscriberStepAssertableConfigImpl extends MultiConfigurationTestStepAssertableConfigImpl {

    public KafkaSubscriberStepAssertableConfigImpl(MultiConfigurationStepConfig eventDrivenTestStepConfig) {
        super(eventDrivenTestStepConfig);
    }

    @Override
    protected GrpcStepConfig getGrpcStepConfig() {
        return null;
    }

    @Override
    protected RestRequestStepConfig getRestRequestStepConfig() {
        return null;
    }
}
