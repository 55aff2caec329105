/*
 * Implements the entry access of the environment-spec base class for both Kafka step kinds. A
 * subclass only picks which Kafka step config holds the spec, through getKafkaStepConfig. Reads
 * give an empty list while that config or its spec is absent, and the first added entry creates
 * the spec.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.KafkaStepConfig;
import com.eviware.soapui.config.KafkaStepEnvironmentSpecConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Reads and writes the per-environment auth profiles of a Kafka step in the environment spec of its
 * Kafka step config (the entries there also hold the connection settings of each environment).
 */
public abstract class KafkaStepConfigAdapter extends BaseEnvironmentSpecConfigAdapter {

    private final MultiConfigurationStepConfig multiConfigurationStepConfig;

    protected KafkaStepConfigAdapter(MultiConfigurationStepConfig multiConfigurationStepConfig) {
        this.multiConfigurationStepConfig = multiConfigurationStepConfig;
    }

    protected MultiConfigurationStepConfig getMultiConfigurationStepConfig() {
        return multiConfigurationStepConfig;
    }

    /**
     * Asked anew on every access, nothing is cached; null means the step config lacks that Kafka
     * part.
     */
    protected abstract KafkaStepConfig getKafkaStepConfig();

    private KafkaStepEnvironmentSpecConfig getEnvironmentSpec() {
        KafkaStepConfig stepConfig = getKafkaStepConfig();
        return stepConfig == null ? null : stepConfig.getEnvironmentSpec();
    }

    @Override
    protected List<? extends AuthProfileHolderEnvironmentSpecEntryConfig> getEntries() {
        KafkaStepEnvironmentSpecConfig spec = getEnvironmentSpec();
        // The empty list stands in for a missing spec, so readers need no null check.
        return spec == null ? Collections.emptyList() : spec.getEntryList();
    }

    @Override
    protected AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry() {
        KafkaStepEnvironmentSpecConfig spec = getEnvironmentSpec();
        if (spec == null) {
            // Created on the first add only; getKafkaStepConfig must not return null at this
            // point.
            spec = getKafkaStepConfig().addNewEnvironmentSpec();
        }
        return spec.addNewEntry();
    }

    @Override
    protected void removeEntry(int index) {
        KafkaStepEnvironmentSpecConfig spec = getEnvironmentSpec();
        // Removing from a missing spec does nothing.
        if (spec != null) {
            spec.removeEntry(index);
        }
    }
}
