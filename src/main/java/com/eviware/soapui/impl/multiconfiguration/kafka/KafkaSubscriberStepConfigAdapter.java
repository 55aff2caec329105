/*
 * Points the shared Kafka adapter at the subscribe part of a multi-configuration step config.
 * Environment entries are then read from and written to the environment spec of the Kafka
 * subscribe step config.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;

/**
 * The environment spec of a Kafka subscribe step.
 */
public class KafkaSubscriberStepConfigAdapter extends KafkaStepConfigAdapter {

    public KafkaSubscriberStepConfigAdapter(MultiConfigurationStepConfig multiConfigurationStepConfig) {
        super(multiConfigurationStepConfig);
    }

    @Override
    protected KafkaStepConfig getKafkaStepConfig() {
        // May be null when the step config has no subscribe part; the base class then treats the
        // spec as absent.
        return getMultiConfigurationStepConfig().getKafkaSubscribeStep();
    }
}
