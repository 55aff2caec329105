/*
 * Registers the JSON boundary scan, which generates boundary test data inside a JSON request body.
 * It creates configurations typed "JsonBoundaryScan" and builds JsonBoundaryScan instances for
 * steps that pass the inherited canCreateJsonPostScan check. It declares itself not applicable to
 * GET requests and uses the same icon file as the invalid JSON types scan.
 */
package com.eviware.soapui.security.registry;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.http.HttpRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.scan.JsonBoundaryScan;

import java.util.Arrays;
import java.util.List;

/**
 *
 * SecurityScanFactory for JsonBoundaryScan
 *
 */

public class JsonBoundaryScanFactory extends AbstractSecurityScanFactory {

    /**
     * A raw list of HTTP and REST request classes, returned by getSupportedRequests through an
     * unchecked conversion.
     */
    private final static List supportedRequests = Arrays.asList(HttpRequest.class, RestRequest.class);
    private static final String iconPath = "/invalid_json_types_scan.png";


    public JsonBoundaryScanFactory() {
        super("JsonBoundaryScan", "JSON Boundary Scan", "Generates boundary testing data inside a JSON request body.", iconPath);
    }


    @Override
    public SecurityScanConfig createNewSecurityScan(String name) {
        SecurityScanConfig securityScanConfig = (SecurityScanConfig) SecurityScanConfig.Factory.newInstance();
        // Kept equal to the id given to super in the constructor so that new configurations match
        // this factory's type.
        securityScanConfig.setType("JsonBoundaryScan");
        securityScanConfig.setName(name);

        return securityScanConfig;
    }

    @Override
    public AbstractSecurityScan buildSecurityScan(TestStep testStep, SecurityScanConfig config, ModelItem parent) {
        return new JsonBoundaryScan(testStep, config, parent, iconPath);
    }

    @Override
    public boolean canCreate(TestStep testStep) {
        // The eligibility rule is the inherited canCreateJsonPostScan, the same check
        // InvalidJsonTypesSecurityScanFactory uses.
        return canCreateJsonPostScan(testStep);
    }

    @Override
    public boolean isApplicableToGetRequest() {
        // Returning false marks the scan as not applicable to GET requests.
        return false;
    }

    @Override
    public boolean isProOnly() {
        return true;
    }

    @Override
    protected List<Class<? extends Request>> getSupportedRequests() {
        return supportedRequests;
    }
}
