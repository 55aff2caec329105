package com.eviware.soapui.security.registry;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.support.http.HttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.AbstractSecurityScan;

import java.util.List;

/**
 * Base of the factories that create security scans of one type: the type id, name, description
 * and icon of the scans, the config of a new scan and the scan built from a config.
 */
public abstract class AbstractSecurityScanFactory {

    private final String type;
    private final String name;
    private final String description;
    private final String iconPath;

    protected AbstractSecurityScanFactory(String type, String name, String description, String iconPath) {
        this.type = type;
        this.name = name;
        this.description = description;
        this.iconPath = iconPath;
    }

    public String getSecurityScanType() {
        return type;
    }

    public String getSecurityScanName() {
        return name;
    }

    public String getSecurityScanDescription() {
        return description;
    }

    public String getSecurityScanIconPath() {
        return iconPath;
    }

    public abstract SecurityScanConfig createNewSecurityScan(String name);

    public abstract AbstractSecurityScan buildSecurityScan(TestStep testStep, SecurityScanConfig config, ModelItem parent);

    public abstract boolean isProOnly();

    /**
     * The kinds of request the scans of this factory can be run on.
     */
    protected abstract List<Class<? extends Request>> getSupportedRequests();

    /**
     * A scan can be added to a step that sends one of the supported requests.
     */
    public boolean canCreate(TestStep testStep) {
        return sendsSupportedRequest(testStep);
    }

    /**
     * Whether the step sends one of the supported requests; not overridden, so factories whose
     * canCreate adds conditions can use it.
     */
    private boolean sendsSupportedRequest(TestStep testStep) {
        if (!(testStep instanceof SamplerTestStep samplerTestStep) || samplerTestStep.getTestRequest() == null) {
            return false;
        }
        for (Class<? extends Request> requestClass : getSupportedRequests()) {
            if (requestClass.isInstance(samplerTestStep.getTestRequest())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans that change a request body can be run on GET requests only where this says so.
     */
    public boolean isApplicableToGetRequest() {
        return true;
    }

    /**
     * For scans of a JSON request body: a supported HTTP request that sends a body (POST, PUT or
     * PATCH; GET only where the scan applies to GET requests) of a JSON media type.
     */
    protected boolean canCreateJsonPostScan(TestStep testStep) {
        if (!sendsSupportedRequest(testStep)
                || !(((SamplerTestStep) testStep).getTestRequest() instanceof HttpRequestInterface<?> request)) {
            return false;
        }
        HttpMethod method = request.getMethod();
        boolean sendsBody = method == HttpMethod.POST || method == HttpMethod.PUT || method == HttpMethod.PATCH
                || (method == HttpMethod.GET && isApplicableToGetRequest());
        String mediaType = request instanceof RestRequest restRequest ? restRequest.getMediaType()
                : request instanceof HttpRequest httpRequest ? httpRequest.getMediaType() : null;
        return sendsBody && mediaType != null && mediaType.toLowerCase().contains("json");
    }
}
