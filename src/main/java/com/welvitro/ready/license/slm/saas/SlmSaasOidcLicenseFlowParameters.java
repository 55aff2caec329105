package com.welvitro.ready.license.slm.saas;

import com.welvitro.ready.license.LicenseFlowParameters;
import com.welvitro.ready.license.slm.SlmConsts;

import java.util.Map;

/**
 * The desktop program signs in to the online licence service as the current user.
 */
public class SlmSaasOidcLicenseFlowParameters extends LicenseFlowParameters {

    public SlmSaasOidcLicenseFlowParameters() {
        super(null, SlmConsts.NO_PORT_VALUE);
    }

    @Override
    protected String getFlowName() {
        return "saas-oidc";
    }

    @Override
    protected void addRequestParameters(Map<String, String> parameters) {
        parameters.put("user", System.getProperty("user.name"));
    }
}
