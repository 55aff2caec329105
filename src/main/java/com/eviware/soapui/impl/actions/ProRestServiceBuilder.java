/*
 * Builds REST requests from discovered traffic. createRestServiceHeadless turns a discovered
 * request into a resource, method and request. It then copies the body, media type, headers and
 * path-parameter values and converts any recorded response. createRestServiceHeadlessFromUri does
 * the model building alone from a URI and method, reusing a given resource when there is one.
 * Header parameters skip a fixed, case-insensitive set of standard HTTP headers.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.DiscoveredResponse;
import com.eviware.soapui.impl.rest.discovery.ResponseModelItemConverter;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ProRestServiceBuilder extends RestServiceBuilder {

    /**
     * The comparator makes lookups case-insensitive, so "content-type" matches "Content-Type". The
     * static block below replaces the set with an unmodifiable view once it is filled.
     */
    public static Set<String> REQUEST_HEADERS_TO_IGNORE = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    static {
        REQUEST_HEADERS_TO_IGNORE.addAll(Arrays.asList(
                "Accept",
                "Accept-Charset",
                "Accept-Encoding",
                "Accept-Language",
                "Cache-Control",
                "Connection",
                "Content-Encoding",
                "Content-Length",
                "Content-Type",
                "Date",

                "Host",
                "If-None-Match",
                "If-Modified-Since",
                "Keep-Alive",
                "Pragma",
                "Proxy-Authenticate",
                "Proxy-Authorization",
                "Proxy-Connection",
                "Referer",
                "TE",
                "Trailer",
                "Transfer-Encoding",
                "Upgrade",
                "Upgrade-Insecure-Requests",
                "User-Agent",
                "Via",
                "Warning"
        ));

        REQUEST_HEADERS_TO_IGNORE = Collections.unmodifiableSet(REQUEST_HEADERS_TO_IGNORE);
    }

    /**
     * Immutable input for createRestServiceHeadlessFromUri. A null resource makes the builder
     * create or reuse one from the URI.
     */
    public static class RequestInfo {
        private final String uri;
        private final RestRequestInterface.HttpMethod requestMethod;
        private final RestResource restResource;
        /**
         * Leaves the resource null, so a resource is derived from the URI.
         */
        public RequestInfo(String uri, RestRequestInterface.HttpMethod requestMethod) {
            this(uri, null, requestMethod);
        }
        public RequestInfo(String uri, RestResource restResource, RestRequestInterface.HttpMethod requestMethod) {
            this.uri = uri;
            this.requestMethod = requestMethod;
            this.restResource = restResource;
        }
        public String getUri() {
            return uri;
        }

        public RestRequestInterface.HttpMethod getRequestMethod() {
            return requestMethod;
        }

        public RestResource getRestResource() {
            return restResource;
        }
    }

    /**
     * One converter per builder instance, used to turn a discovered response into the request's
     * response.
     */
    private ResponseModelItemConverter responseConverter;

    {
        responseConverter = new ResponseModelItemConverter();
    }

    /**
     * Returns null for a blank URL; otherwise the built request is returned.
     */
    public RestRequest createRestServiceHeadless(WsdlProject project, DiscoveredRequest discoveredRequest) throws MalformedURLException {
        String uri = discoveredRequest.getUrl();
        if (StringUtils.isBlank(uri)) {
            return null;
        }

        // The discovered operation is cast to a RestResource and becomes the resource to reuse; if
        // it is null, one is built from the URL.
        RequestInfo requestInfo = new RequestInfo(uri, (RestResource) discoveredRequest.getOperation(), discoveredRequest.getRequestMethod());

        RestRequest request = createRestServiceHeadlessFromUri(project, requestInfo, ModelCreationStrategy.REUSE_MODEL);
        request.setRequestContent(discoveredRequest.getBody());

        // The media type is only set when the discovered request carries a Content-Type header.
        String contentType = discoveredRequest.getHeader("Content-Type");
        if (contentType != null) {
            request.setMediaType(contentType);
        }

        applyHeaders(discoveredRequest, request);
        // Runs after the request exists, because path parameters are matched against the request's
        // own path.
        applyPathParams(discoveredRequest, request);

        DiscoveredResponse discoveredResponse = discoveredRequest.getResponse();
        // The response is only converted when one was recorded.
        if (discoveredResponse != null) {
            request.setResponse(responseConverter.convertResponse(discoveredResponse, (AbstractHttpRequestInterface<?>) request), null);
        }

        return request;
    }


    public RestRequest createRestServiceHeadlessFromUri(WsdlProject project, RequestInfo requestInfo, ModelCreationStrategy modelCreationStrategy) throws MalformedURLException {
        RestResource resource = null;
        if (requestInfo.getRestResource() != null) {
            resource = requestInfo.getRestResource();
        } else {
            // Resource creation always uses REUSE_MODEL; the caller's strategy applies only to
            // adding the method.
            resource = createResource(ModelCreationStrategy.REUSE_MODEL, project, requestInfo.getUri());
        }
        RestMethod rm = addNewMethod(modelCreationStrategy, resource, requestInfo.getRequestMethod());
        RestRequest request = addNewRequest(rm);
        // Parameters parsed from the URI are copied with their defaults into the method's and the
        // request's parameter holders.
        copyParametersWithDefaultsOnResource(extractParams(requestInfo.getUri()), rm.getParams(), request.getParams());
        return request;
    }

    private void applyHeaders(DiscoveredRequest discoveredRequest, RestRequest request) {
        StringToStringsMap headers = discoveredRequest.getHeaders();
        if (headers == null) {
            return;
        }

        // All headers, ignored ones included, are kept as raw request headers. Only the loop below
        // filters them.
        request.setRequestHeaders(discoveredRequest.getHeaders());

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            // Null names and standard headers are skipped, so only custom headers such as
            // "X-Api-Key" become parameters.
            if (entry.getKey() == null || REQUEST_HEADERS_TO_IGNORE.contains(entry.getKey())) {
                continue;
            }
            RestParamProperty property = request.getParams().addProperty(entry.getKey());
            property.setStyle(RestParamsPropertyHolder.ParameterStyle.HEADER);
            // Only the first value is used, and a header with no values becomes a parameter
            // without a value.
            if (!entry.getValue().isEmpty()) {
                property.setValue(entry.getValue().get(0));
            }
        }
    }

    private void applyPathParams(DiscoveredRequest discoveredRequest, RestRequest request) {
        // Parameters that found no match in the URL are set to null.
        matchPathParams(discoveredRequest.getUrl(), request.getPath())
                .entrySet()
                .stream()
                .forEach(entry -> request.getParams().setPropertyValue(entry.getKey(), entry.getValue()));
    }

    private Map<String, String> matchPathParams(String url, String path) {

        final Map<String, String> params = new HashMap<>();

        Pattern pathPattern = Pattern.compile("\\{(?<name>[^/?]+)\\}");
        Matcher pathParam = pathPattern.matcher(path);
        // Collects each placeholder name with a null value; repeated names collapse into one map
        // entry.
        while (pathParam.find()) {
            params.put(pathParam.group("name"), null);
        }

        if (!params.isEmpty()) {
            // Each placeholder becomes a named group matching one segment, so "/users/{id}"
            // becomes the regex /users/(?<id>[^/]+). The regex is searched for anywhere in the
            // URL, ignoring case, and replaceAll resets the exhausted matcher first.
            Matcher matcher = Pattern.compile(pathParam.replaceAll("(?\\<${name}\\>[^/]+)"), Pattern.CASE_INSENSITIVE).matcher(url);
            // Without a match, every value stays null.
            if (matcher.find()) {
                params.entrySet()
                        .stream()
                        .forEach(entry -> entry.setValue(matcher.group(entry.getKey())));
            }
        }

        return params;
    }

}
