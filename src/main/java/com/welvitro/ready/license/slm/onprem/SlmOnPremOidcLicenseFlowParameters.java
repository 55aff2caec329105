/*
 * Defines the on-premise sign-in flow, named "onprem-oidc", and passes the server's host and port
 * to the superclass. Into the request map it adds the JVM's user.name and the accessForEveryone
 * flag as "true" or "false".
 */
package com.welvitro.ready.license.slm.onprem;

import com.welvitro.ready.license.LicenseFlowParameters;

import java.util.Map;

/**
 * The desktop program signs in to an on-premise licence server as the current user.
 */
public class SlmOnPremOidcLicenseFlowParameters extends LicenseFlowParameters {

    private final boolean accessForEveryone;

    public SlmOnPremOidcLicenseFlowParameters(String host, int port, boolean accessForEveryone) {
        super(host, port);
        this.accessForEveryone = accessForEveryone;
    }

    @Override
    protected String getFlowName() {
        return "onprem-oidc";
    }

    @Override
    protected void addRequestParameters(Map<String, String> parameters) {
        parameters.put("user", System.getProperty("user.name"));
        parameters.put("accessForEveryone", String.valueOf(accessForEveryone));
    }
}
