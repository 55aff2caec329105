package com.eviware.soapui.security.registry;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.support.http.HttpRequest;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.scan.InvalidTypesSecurityScan;

import java.util.List;

/**
 * SecurityScanFactory for InvalidTypesSecurityScan: SOAP, REST and HTTP requests, whose parameters the scan puts
 * its values into.
 */
public class InvalidTypesSecurityScanFactory extends AbstractSecurityScanFactory {

    private static final String iconPath = "/invalid_types_scan.png";
    private static final List<Class<? extends Request>> supportedRequests = List.of(WsdlRequest.class, RestRequest.class,
            HttpRequest.class);

    public InvalidTypesSecurityScanFactory() {
        super(InvalidTypesSecurityScan.TYPE, "Invalid Types", "Sends values of other types than the parameters' own", iconPath);
    }

    @Override
    public SecurityScanConfig createNewSecurityScan(String name) {
        SecurityScanConfig securityScanConfig = (SecurityScanConfig) SecurityScanConfig.Factory.newInstance();
        securityScanConfig.setType(getSecurityScanType());
        securityScanConfig.setName(name);
        return securityScanConfig;
    }

    @Override
    public AbstractSecurityScan buildSecurityScan(TestStep testStep, SecurityScanConfig config, ModelItem parent) {
        return new InvalidTypesSecurityScan(testStep, config, parent, iconPath);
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
