package com.eviware.soapui.impl.AuthRepository.Impl;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthOptionsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorization choices of an environment endpoint of the given service kind: no
 * authorization, inherit from the parent, and the built-in types that the kind supports
 * (message-driven and gRPC services have none).
 */
public class EndpointAuthOptionsProvider implements AuthOptionsProvider {
    private final ServiceConfig.Type.Enum serviceType;

    public EndpointAuthOptionsProvider(ServiceConfig.Type.Enum serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public List<String> getAuthOptions() {
        List<String> options = new ArrayList<>();
        options.add(AuthEntryTypeConfig.NO_AUTHORIZATION.toString());
        options.add(AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString());
        if (serviceType != ServiceConfig.Type.MESSAGE_DRIVEN && serviceType != ServiceConfig.Type.G_RPC) {
            options.add(AuthEntryTypeConfig.BASIC.toString());
            options.add(AuthEntryTypeConfig.NTLM.toString());
            options.add(AuthEntryTypeConfig.SPNEGO_KERBEROS.toString());
        }
        return options;
    }
}
