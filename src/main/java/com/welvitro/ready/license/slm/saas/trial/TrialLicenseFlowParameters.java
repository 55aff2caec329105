package com.welvitro.ready.license.slm.saas.trial;

import com.welvitro.ready.license.LicenseFlowParameters;
import com.welvitro.ready.license.slm.SlmConsts;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * A trial installation asks the online licence service for its trial with the download key it
 * was installed with (the "downloadKey" system property).
 */
public class TrialLicenseFlowParameters extends LicenseFlowParameters {

    private final String downloadKey;

    public TrialLicenseFlowParameters(String downloadKey) {
        super(null, SlmConsts.NO_PORT_VALUE);
        this.downloadKey = downloadKey;
    }

    public static Optional<String> extractDownloadKey() {
        return Optional.ofNullable(System.getProperty("downloadKey")).filter(StringUtils::isNotBlank);
    }

    @Override
    protected String getFlowName() {
        return "saas-trial";
    }

    @Override
    protected void addRequestParameters(Map<String, String> parameters) {
        parameters.put("downloadKey", downloadKey);
    }
}
