package com.welvitro.ready.license.slm.saas;

import com.welvitro.ready.license.LicenseFlowParameters;

import java.util.Map;

/**
 * A command-line run that gets its licence from the online licence service with an access key;
 * the licence portal is where the key is checked.
 */
public class SlmSaasCommandLineAccessKeyLicenseFlowParameters extends LicenseFlowParameters {

    private final String accessKey;
    private final String licensePortalHost;
    private final int licensePortalPort;

    public SlmSaasCommandLineAccessKeyLicenseFlowParameters(String accessKey, String licenseApiHost, int licenseApiPort,
                                                            String licensePortalHost, int licensePortalPort) {
        super(licenseApiHost, licenseApiPort);
        this.accessKey = accessKey;
        this.licensePortalHost = licensePortalHost;
        this.licensePortalPort = licensePortalPort;
    }

    @Override
    protected String getFlowName() {
        return "saas-access-key";
    }

    @Override
    protected void addRequestParameters(Map<String, String> parameters) {
        parameters.put("accessKey", accessKey);
        parameters.put("portal", licensePortalHost + ":" + licensePortalPort);
    }
}
