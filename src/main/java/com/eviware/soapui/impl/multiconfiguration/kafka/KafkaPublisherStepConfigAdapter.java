/*
 * Points the shared Kafka adapter at the publish part of a multi-configuration step config.
 * Environment entries are then read from and written to the environment spec of the Kafka publish
 * step config.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;

/**
 * The environment spec of a Kafka publish step.
 */
public class KafkaPublisherStepConfigAdapter extends KafkaStepConfigAdapter {

    public KafkaPublisherStepConfigAdapter(MultiConfigurationStepConfig multiConfigurationStepConfig) {
        super(multiConfigurationStepConfig);
    }

    @Override
    protected KafkaStepConfig getKafkaStepConfig() {
        // May be null when the step config has no publish part; the base class then treats the
        // spec as absent.
        return getMultiConfigurationStepConfig().getKafkaPublishStep();
    }
}
