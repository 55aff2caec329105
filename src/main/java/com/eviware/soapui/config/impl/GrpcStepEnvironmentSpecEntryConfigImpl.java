/*
 * Adds no members of its own: a gRPC step environment spec entry takes all its content and
 * behaviour from AuthProfileHolderEnvironmentSpecEntryConfigImpl.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.GrpcStepEnvironmentSpecEntryConfig;

import org.apache.xmlbeans.SchemaType;

public class GrpcStepEnvironmentSpecEntryConfigImpl extends AuthProfileHolderEnvironmentSpecEntryConfigImpl implements GrpcStepEnvironmentSpecEntryConfig {
    private static final long serialVersionUID = 1L;

    public GrpcStepEnvironmentSpecEntryConfigImpl(SchemaType sType) {
        super(sType);
    }

}
