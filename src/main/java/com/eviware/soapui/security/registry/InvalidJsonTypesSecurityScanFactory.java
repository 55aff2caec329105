/*
 * Registers the Invalid JSON Types scan, which changes the types of values in a JSON request body.
 * The factory creates configurations typed with a literal id and builds
 * InvalidJsonTypesSecurityScan instances. Its eligibility check is the inherited
 * canCreateJsonPostScan, and it declares itself not applicable to GET requests.
 */
package com.eviware.soapui.security.registry;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.http.HttpRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.scan.InvalidJsonTypesSecurityScan;

import java.util.Arrays;
import java.util.List;

/**
 * SecurityScanFactory for InvalidJsonTypesSecurityScan
 */
public class InvalidJsonTypesSecurityScanFactory extends AbstractSecurityScanFactory {

    /**
     * A raw list returned by getSupportedRequests through an unchecked conversion.
     */
    private final static List supportedRequests = Arrays.asList(HttpRequest.class, RestRequest.class);
    private static final String iconPath = "/invalid_json_types_scan.png";

    public InvalidJsonTypesSecurityScanFactory() {
        super("InvalidJsonTypesSecurityScan", "Invalid JSON Types", "Changes types of values sent in JSON request body",
                iconPath);
    }

    @Override
    public AbstractSecurityScan buildSecurityScan(TestStep testStep, SecurityScanConfig config, ModelItem parent) {
        return new InvalidJsonTypesSecurityScan(testStep, config, parent, iconPath);
    }

    public boolean canCreate(TestStep testStep) {
        // Delegates to the inherited canCreateJsonPostScan, the same check JsonBoundaryScanFactory
        // uses.
        return canCreateJsonPostScan(testStep);
    }

    public boolean isProOnly() {
        return true;
    }

    @Override
    public boolean isApplicableToGetRequest() {
        return false;
    }

    @Override
    protected List<Class<? extends Request>> getSupportedRequests() {
        return supportedRequests;
    }

    @Override
    public SecurityScanConfig createNewSecurityScan(String name) {
        SecurityScanConfig securityScanConfig = (SecurityScanConfig) SecurityScanConfig.Factory.newInstance();
        // This literal must equal the type id passed to super in the constructor, or new
        // configurations carry a different type than the factory registers.
        securityScanConfig.setType("InvalidJsonTypesSecurityScan");
        securityScanConfig.setName(name);

        return securityScanConfig;
    }


}
