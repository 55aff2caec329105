/*
 * Gives the shared environment-spec base class a list of per-environment entries that it can read,
 * add to and remove from. The entries are stored in the environment spec of the gRPC part of a
 * multi-configuration step config. Reads give an empty list while that part or its spec is absent.
 * The first added entry creates the spec.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecEntryConfig;
import com.eviware.soapui.config.GrpcStepConfig;
import com.eviware.soapui.config.GrpcStepEnvironmentSpecConfig;
import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;

import java.util.Collections;
import java.util.List;

/**
 * The auth profiles per environment of a gRPC step, kept in the environment spec of its gRPC
 * step config.
 */
public class GrpcStepConfigAdapter extends BaseEnvironmentSpecConfigAdapter {

    private final MultiConfigurationStepConfig multiConfigurationStepConfig;

    public GrpcStepConfigAdapter(MultiConfigurationStepConfig multiConfigurationStepConfig) {
        this.multiConfigurationStepConfig = multiConfigurationStepConfig;
    }

    /**
     * Null when either the gRPC step config or its environment spec is missing; the three callers
     * below treat both cases alike.
     */
    private GrpcStepEnvironmentSpecConfig getEnvironmentSpec() {
        GrpcStepConfig stepConfig = multiConfigurationStepConfig.getGrpcStep();
        return stepConfig == null ? null : stepConfig.getEnvironmentSpec();
    }

    @Override
    protected List<? extends AuthProfileHolderEnvironmentSpecEntryConfig> getEntries() {
        GrpcStepEnvironmentSpecConfig spec = getEnvironmentSpec();
        // The empty list stands in for a missing spec, so the base class can iterate without a
        // null check.
        return spec == null ? Collections.emptyList() : spec.getEntryList();
    }

    @Override
    protected AuthProfileHolderEnvironmentSpecEntryConfig addNewEntry() {
        GrpcStepEnvironmentSpecConfig spec = getEnvironmentSpec();
        if (spec == null) {
            // Only the spec is created on demand here; the gRPC step config itself must already
            // exist when an entry is added.
            spec = multiConfigurationStepConfig.getGrpcStep().addNewEnvironmentSpec();
        }
        return spec.addNewEntry();
    }

    @Override
    protected void removeEntry(int index) {
        GrpcStepEnvironmentSpecConfig spec = getEnvironmentSpec();
        // Removing from a missing spec does nothing instead of failing.
        if (spec != null) {
            spec.removeEntry(index);
        }
    }
}
