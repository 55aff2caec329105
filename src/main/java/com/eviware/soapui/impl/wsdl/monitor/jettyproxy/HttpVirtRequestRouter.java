/*
 * Forwards a request that reached a virtual service to a real HTTP endpoint and records the
 * exchange for the monitor. routeMockRequest runs the request through the inherited customService
 * flow. The overridden hooks below build the target URI, send the request, and rewrite the
 * captured response before it is stored in the MockResult. The route endpoint is kept raw and
 * property-expanded against the mock context on each read, while virtPath is the local prefix that
 * is stripped from incoming paths and put back on redirects.
 */
package com.eviware.soapui.impl.wsdl.monitor.jettyproxy;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.transports.http.ExtendedHttpMethod;
import com.eviware.soapui.impl.wsdl.support.http.HttpClientSupport;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class HttpVirtRequestRouter extends AbstractRouteServlet implements RequestRouter {
    private final static String SERVLET_INTO = "ReadyAPI HTTP %s Routing";
    private final static String NOT_VALID_ENDPOINT_EXCEPTION = "Invalid route endpoint: %s";

    private String routeEndpoint;
    private String virtPath;
    /**
     * Used only to expand property expressions in routeEndpoint.
     */
    private final MockRunContext mockContext;

    public HttpVirtRequestRouter(SoapMonitorListenerCallBack listenerCallBack,
                                 WsdlProject project,
                                 String routeEndpoint,
                                 String virtPath,
                                 MockRunContext mockContext) {
        super(listenerCallBack, project);
        this.routeEndpoint = routeEndpoint;
        this.virtPath = virtPath;
        this.mockContext = mockContext;
    }

    public String getServletInfo() {
        return String.format(SERVLET_INTO, "Virtual Service");
    }

    @Override
    public void routeMockRequest(MockRequest mockRequest, MockResult mockResult) throws ServletException, IOException {
        WsdlMonitorMessageExchange messageExchange = customService(mockRequest.getHttpRequest(), mockRequest.getHttpResponse(), mockResult);
        mockResult.setMessageExchange(messageExchange);
        // The routed response body is copied into the result as well as the whole exchange.
        mockResult.setRoutedResponseContent(messageExchange.getResponseContent());
    }

    @Override
    public void setRouteEndpoint(String routeEndpoint) {
        this.routeEndpoint = routeEndpoint;
    }

    public String getRouteEndpoint() {
        // The setter stores the unexpanded text, and expansion happens here on every call rather
        // than once.
        return PropertyExpander.expandProperties(mockContext, routeEndpoint);
    }

    public String getVirtPath() {
        return virtPath;
    }

    @Override
    public void setVirtPath(String virtPath) {
        this.virtPath = virtPath;
    }

    @Override
    protected URI rewriteURI(HttpServletRequest httpRequest, ExtendedHttpMethod httpMethod) {
        URI uri = getRequestURI(httpRequest);
        httpMethod.setURI(uri);
        return uri;
    }

    @Override
    protected void customizeHttpMethod(ExtendedHttpMethod httpMethod) {

    }

    @Override
    protected void executeRequest(ExtendedHttpMethod httpMethod) throws IOException {
        HttpClientSupport.execute(httpMethod);
    }

    @Override
    protected void customizeMessageExchangeAfterRequest(HttpServletRequest request, JProxyServletWsdlMonitorMessageExchange capturedData) {
        StringToStringsMap responseHeaders = capturedData.getResponseHeaders();
        // The lookup ignores case, so a "location" header from the backend is found too.
        Map.Entry<String, List<String>> locationEntry = responseHeaders.getCaseInsensitiveEntry("Location");

        if (locationEntry != null) {
            // Only the first Location value is examined and replaced.
            String location = locationEntry.getValue().get(0);
            // A redirect that points back into the route endpoint is mapped onto the caller's host
            // and virtPath, so the client keeps talking to the virtual service; redirects to other
            // hosts pass through untouched.
            if (location.startsWith(getRouteEndpoint())) {
                String requestedHost = request.getHeader("Host");
                // Without a Host header there is nothing to rebuild the URL from, so the Location
                // is left as sent.
                if (requestedHost != null) {
                    locationEntry.getValue().set(0, getRedirectURL(request.getScheme(), location, requestedHost));
                }
            }
        }
        capturedData.prepare(null, null);
    }

    private String getRedirectURL(String scheme, String location, String requestedHost) {
        StringBuilder url = new StringBuilder();
        url.append(scheme);
        url.append("://");
        url.append(requestedHost);
        url.append(getVirtPath());

        appendPath(url, location.substring(getRouteEndpoint().length()));
        return url.toString();
    }

    private URI getRequestURI(HttpServletRequest request) {
        String requestURI = request.getRequestURI();
        String queryString = request.getQueryString();
        StringBuilder url = new StringBuilder();
        String routeEndpoint = getRouteEndpoint();
        // The endpoint is checked before anything is built, so a bad or self-referencing endpoint
        // fails with IllegalArgumentException instead of sending a request.
        if (!isValidEndPoint(routeEndpoint, request)) {
            throw new IllegalArgumentException(String.format(NOT_VALID_ENDPOINT_EXCEPTION, routeEndpoint));
        }
        url.append(routeEndpoint);
        // An empty path or "/" adds nothing, so the request goes to the endpoint exactly as
        // configured.
        if (!StringUtils.isNullOrEmpty(requestURI) && !requestURI.equals("/")) {
            if (requestURI.startsWith(getVirtPath())) {
                appendPath(url, requestURI.substring(getVirtPath().length()));
            } else {
                // A path outside virtPath is appended verbatim, with no slash adjustment.
                url.append(requestURI);
            }
        }
        int queryStringIndex = -1;
        if (StringUtils.hasContent(queryString)) {
            // Remembers where "?" starts so the raw query can be cut off if it makes the URI
            // invalid.
            queryStringIndex = url.length();
            url.append("?").append(queryString);
        }
        URI uri;
        try {
            uri = URI.create(url.toString());
        } catch (IllegalArgumentException e) {
            // Without a query there is no other form to try, so the parse error propagates.
            if (queryStringIndex < 0) {
                throw e;
            }
            url.delete(queryStringIndex, url.length());
            // The query is rebuilt from the decoded request parameters with each value URL-encoded
            // as UTF-8, which lets characters that URI.create rejects get through.
            encodeQueryString(request, url);
            uri = URI.create(url.toString());
        }
        return uri;
    }

    /**
     * Parameter names are written as they are and only the values are encoded. A name with several
     * values yields one pair per value, and '&' goes only between pairs that were actually
     * written.
     */
    private void encodeQueryString(HttpServletRequest request, StringBuilder query) {
        query.append("?");
        Enumeration<String> parameterNames = request.getParameterNames();
        boolean firstParameter = true;
        while (parameterNames.hasMoreElements()) {
            String parameterName = parameterNames.nextElement();
            String[] valueParts = request.getParameterValues(parameterName);
            if (valueParts != null) {
                for (String valuePart : valueParts) {
                    String encodedValuePart = HttpUtils.urlEncodeWithUtf8(valuePart);
                    if (encodedValuePart != null) {
                        if (!firstParameter) {
                            query.append('&');
                        }
                        query.append(parameterName).append('=');
                        query.append(encodedValuePart);
                        firstParameter = false;
                    }
                }
            }
        }
    }

    /**
     * Joins with exactly one slash. "api" + "users" gives "api/users", and "api/" + "/users" also
     * gives "api/users". The url must not be empty, because its last character is read.
     */
    private void appendPath(StringBuilder url, String pathToAppend) {
        if (StringUtils.isNullOrEmpty(pathToAppend)) {
            return;
        }
        boolean pathToAppendStartsWithSlash = pathToAppend.startsWith("/");
        if (url.charAt(url.length() - 1) == '/') {
            if (pathToAppendStartsWithSlash) {
                pathToAppend = pathToAppend.substring(1);
            }
        } else {
            if (!pathToAppendStartsWithSlash) {
                pathToAppend = '/' + pathToAppend;
            }
        }
        url.append(pathToAppend);
    }

    /**
     * Valid means the endpoint does not route to this servlet itself, parses as a URL that
     * converts to a URI, and uses an http-family protocol.
     */
    private boolean isValidEndPoint(String endpoint, HttpServletRequest request) {
        URL url = null;
        if (routeToOwnVirt(endpoint, request)){
            return false;
        }
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            return false;
        }
        try {
            url.toURI();
        } catch (URISyntaxException e) {
            return false;
        }
        // The case-insensitive match accepts "http" and "https" and rejects, for example, "ftp".
        return url.getProtocol().matches("(?i)http.*");
    }

    private boolean routeToOwnVirt(String endpoint, HttpServletRequest request) {
        String requestURL = request.getRequestURL().toString();
        if (!endpoint.startsWith(requestURL)
                && !requestURL.startsWith(endpoint)){
            return false;
        }
        return true;
    }
}
