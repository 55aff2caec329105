/*
 * Adds user-name and host-name headers to a request before it is sent and removes them again
 * afterwards, for HTTP, WSDL and REST requests alike. Each hook first finds the request's test
 * case. The helper then looks that test case up in the map stored under the submit context
 * property "SystemInfoConfigIndex", which gives the two header names. The header values come from
 * the context properties "SystemUserName" and "SystemHostName". Nothing changes when the index is
 * absent, the request has no test case, or the test case has no entry.
 */
package com.eviware.soapui.impl.wsdl.submit.filters;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestInterface;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.SystemInfoConfig;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AddSystemHeadersFilter extends AbstractRequestFilter {

    private static final Logger log = LogManager.getLogger(AddSystemHeadersFilter.class);

    @Override
    public void filterHttpRequest(SubmitContext context, HttpRequestInterface<?> request) {
        addSystemHeadersToHttpRequest(context, request, getTestCase(request));
        super.filterHttpRequest(context, request);
    }

    @Override
    public void afterHttpRequest(SubmitContext context, HttpRequestInterface<?> request) {
        // Removing in the after-hook undoes the addition made in filterHttpRequest, so the two
        // headers are not left on the request object once the submit is done.
        removeSystemHeadersFromHttpRequest(context, request, getTestCase(request));
        super.afterHttpRequest(context, request);
    }

    @Override
    public void filterWsdlRequest(SubmitContext context, WsdlRequest request) {
        addSystemHeadersToHttpRequest(context, request, getTestCase(request));
        super.filterWsdlRequest(context, request);
    }

    @Override
    public void afterWsdlRequest(SubmitContext context, WsdlRequest request) {
        removeSystemHeadersFromHttpRequest(context, request, getTestCase(request));
        super.afterWsdlRequest(context, request);
    }

    @Override
    public void filterRestRequest(SubmitContext context, RestRequestInterface request) {
        addSystemHeadersToHttpRequest(context, request, getTestCase(request));
        super.filterRestRequest(context, request);
    }

    @Override
    public void afterRestRequest(SubmitContext context, RestRequestInterface request) {
        removeSystemHeadersFromHttpRequest(context, request, getTestCase(request));
        super.afterRestRequest(context, request);
    }

    private void addSystemHeadersToHttpRequest(SubmitContext submitContext, AbstractHttpRequestInterface<?> httpRequest, WsdlTestCase testCase) {
        // This is an unchecked cast of a context property; the index is read as mapping each test
        // case to the config that names its two headers.
        Map<TestCase, SystemInfoConfig> systemInfoConfig = (Map<TestCase, SystemInfoConfig>) submitContext.getProperty("SystemInfoConfigIndex");
        if (Objects.isNull(systemInfoConfig) || Objects.isNull(testCase)) {
            return;
        }

        SystemInfoConfig config = systemInfoConfig.get(testCase);
        if (config != null) {
            String userName = (String) submitContext.getProperty("SystemUserName");
            String hostName = (String) submitContext.getProperty("SystemHostName");
            // Either value may be null if the context lacks that property; it is still put under
            // its configured key. The request is given a map holding just these two entries.
            StringToStringsMap map = new StringToStringsMap();
            map.put(config.userNameHeaderKey(), userName);
            map.put(config.hostNameHeaderKey(), hostName);
            httpRequest.setRequestHeaders(map);
        }
    }

    private void removeSystemHeadersFromHttpRequest(SubmitContext submitContext, AbstractHttpRequestInterface<?> httpRequest, WsdlTestCase testCase) {
        Map<TestCase, SystemInfoConfig> systemInfoConfig = (Map<TestCase, SystemInfoConfig>) submitContext.getProperty("SystemInfoConfigIndex");
        if (Objects.isNull(systemInfoConfig) || Objects.isNull(testCase)) {
            return;
        }

        SystemInfoConfig config = systemInfoConfig.get(testCase);
        if (config != null) {
            // This works on the request's current headers, so other headers stay; only the two
            // configured keys are dropped and the result is written back.
            StringToStringsMap requestHeaders = httpRequest.getRequestHeaders();
            requestHeaders.remove(config.userNameHeaderKey());
            requestHeaders.remove(config.hostNameHeaderKey());
            httpRequest.setRequestHeaders(requestHeaders);
        }
    }

    /**
     * HttpTestRequestInterface is checked before WsdlTestRequest. A request matching neither
     * yields null, which makes both helpers return without changes.
     */
    private static WsdlTestCase getTestCase(Request request) {
        if (request instanceof HttpTestRequestInterface<?>) {
            HttpTestRequestInterface<?> testRequest = (HttpTestRequestInterface<?>) request;
            return testRequest.getTestCase();
        }
        if (request instanceof WsdlTestRequest) {
            WsdlTestRequest wsdlTestRequest = (WsdlTestRequest) request;
            return wsdlTestRequest.getTestCase();
        }

        return null;
    }
}
