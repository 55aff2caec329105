/*
 * Calls the SwaggerHub REST API to list API definitions, fetch one definition as JSON, test the
 * connection and get an API key from a username and password. Each listing method first sets the
 * path and query parameters kept in the inherited SwaggerHubService state. getApisResponse then
 * builds a GET from them, sends the client's key in the Authorization header and hands the body to
 * SwaggerHubApiResponseParser. A non-200 status becomes SwaggerHubBadApiKeyException for 401 and
 * SwaggerHubBadConnectionException otherwise, and an HTML body becomes
 * SwaggerHubUnexpectedResponseException; other failures are logged and give an empty list or null.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

import com.google.common.io.ByteStreams;
import com.welvitro.ready.core.Logging;
import com.welvitro.readyapi.integrations.common.TestConnectionResult;
import com.welvitro.readyapi.integrations.importers.swaggerhub.auth.SwaggerHubCredentialsStorage;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception.SwaggerHubBadApiKeyException;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception.SwaggerHubBadConnectionException;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.exception.SwaggerHubUnexpectedResponseException;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Limit;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Page;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.SwaggerHubParam;
import com.welvitro.readyapi.integrations.importers.swaggerhub.engine.param.Type;

import jakarta.validation.constraints.NotNull;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SwaggerHubApiService extends SwaggerHubService {

    private static final String PASSWORD_KEY = "password";
    private static final String USERNAME_KEY = "username";
    private static final String CONTENT_TYPE_HEADER_KEY = "content-type";
    private static final String JSON_MIME_TYPE = "application/json";
    private static final String TOKEN_KEY = "token";
    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String HTML_MIME_TYPE = "text/html";
    private static final String UTF_8_CHARSET = "UTF-8";
    private static final String API_KEY_ERROR_MESSAGE = "Cannot retrieve an API Key";

    public SwaggerHubApiService(SwaggerhubClient client) {
        super(client);
    }

    /**
     * Appends in argument order, after any parameters already on the instance.
     */
    private void addParams(@NotNull SwaggerHubParam... params) {
        for (SwaggerHubParam param : params) {
            addParam(param);
        }
    }

    @NotNull
    public List<SwaggerApiDescriptionEntry> getApis(String registryOwner, String apiName) throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException, SwaggerHubUnexpectedResponseException {
        // For owner acme and API petstore the path becomes /apiproxy/registry/acme/petstore; no
        // query parameters are added here.
        setPath(REGISTRY_PATH + "/" + registryOwner + "/" + apiName);
        return getApisResponse();
    }

    @NotNull
    public List<SwaggerApiDescriptionEntry> getApis(SwaggerHubParam ...params) throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException, SwaggerHubUnexpectedResponseException {
        // On-premise servers list under /v1/specs and the public service under /specs; the API
        // type parameter always comes before the caller's parameters in the query.
        setPath(client.isOnPrem() ? V1_PATH + SPECS_PATH : SPECS_PATH);
        addParam(Type.API);
        if (params != null) {
            addParams(params);
        }
        return getApisResponse();
    }

    /**
     * Takes a definition URL, builds the registry path from its owner and API name segments and
     * lists from there; a malformed URL is logged and reported as SwaggerHubBadApiKeyException.
     */
    @NotNull
    public List<SwaggerApiDescriptionEntry> getApis(String apisUrl) throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException, SwaggerHubUnexpectedResponseException {
        try {
            UrlDefinitionInformtaion urlDefinitionInformtaion = parseUrlDefinition(apisUrl);
            setPath(REGISTRY_PATH + "/" + urlDefinitionInformtaion.getOwner() + "/" + urlDefinitionInformtaion.getApiName());
        } catch (MalformedURLException e) {
            Logging.logError(e);
            throw new SwaggerHubBadApiKeyException();
        }
        return getApisResponse();
    }

    private UrlDefinitionInformtaion parseUrlDefinition(String apisUrl) throws MalformedURLException {
        URL url = new URL(apisUrl);
        String apiPath = url.getPath();
        // The path starts with a slash, so splitting /apis/acme/petstore/1.0.0 gives an empty
        // first element, then apis, acme and petstore, and indexes 2 and 3 pick the owner and API
        // name; a path with fewer than four elements throws ArrayIndexOutOfBoundsException, which
        // the caller does not catch.
        String[] split = apiPath.split("/");
        String owner = split[2];
        String apiName = split[3];
        return new UrlDefinitionInformtaion(owner, apiName);
    }

    private class UrlDefinitionInformtaion {
        private String owner;
        private String apiName;

        UrlDefinitionInformtaion(String owner, String apiName) {
            this.owner = owner;
            this.apiName = apiName;
        }

        public String getOwner() {
            return owner;
        }

        public String getApiName() {
            return apiName;
        }
    }

    public TestConnectionResult testConnection() {
        try {
            setPath(client.isOnPrem() ? V1_PATH + SPECS_PATH : SPECS_PATH);
            // Page 0 with limit 1 asks for the smallest listing, since only the status code
            // matters here.
            addParam(new Page(0));
            addParam(new Limit(1));

            HttpRequestBase request = createRequest();
            // The key is sent as the whole header value, with no scheme prefix.
            request.setHeader(HttpHeaders.AUTHORIZATION, client.getApiKey());
            HttpResponse response = super.execute(request);

            if (response == null || response.getStatusLine() == null) {
                return TestConnectionResult.FAILED;
            }
            // Only 200 counts as success and only 401 as a credentials failure; any other status,
            // a missing status line or any exception gives FAILED.
            switch (response.getStatusLine().getStatusCode()) {
                case HttpStatus.SC_OK:
                    return TestConnectionResult.SUCCESS;
                case HttpStatus.SC_UNAUTHORIZED:
                    return TestConnectionResult.AUTHENTICATION_FAILED;
                default:
                    return TestConnectionResult.FAILED;
            }
        } catch (Exception e) {
            Logging.logError(e);
            return TestConnectionResult.FAILED;
        }
    }

    /**
     * uses SwaggerHub API to get an apikey for the given credentials.
     */
    public String getApiKey(String username, String password, String apiPath) throws Exception {
        String apiKey = "";
        // The credentials go as a JSON body with password and username fields to the given
        // apiPath, not to the client's base URI.
        JSONObject request = new JSONObject().put(PASSWORD_KEY, password).put(USERNAME_KEY, username);
        String requestStr = request.toString();

        HttpPost post = new HttpPost(apiPath);
        StringEntity apiKeyEntity = new StringEntity(requestStr);
        post.setHeader(CONTENT_TYPE_HEADER_KEY, JSON_MIME_TYPE);
        post.setEntity(apiKeyEntity);

        HttpResponse response = super.execute(post);
        // The body is decoded with the platform default charset; a reply with no token field makes
        // org.json throw JSONException, which propagates, while an empty token leads to the
        // generic exception below.
        String apiKeyResponseDataStr = new String(ByteStreams.toByteArray(response.getEntity().getContent()));
        JSONObject jsonResponse = new JSONObject(apiKeyResponseDataStr);
        apiKey = jsonResponse.getString(TOKEN_KEY);
        if (StringUtils.isNotEmpty(apiKey)) {
            return apiKey;
        }
        throw new Exception(API_KEY_ERROR_MESSAGE);
    }

    /**
     * Returns either all parsed entries or none, because the list is filled in a single addAll
     * after every check; the three SwaggerHub exceptions are rethrown unchanged, and any other
     * exception is logged and yields the empty list.
     */
    public List<SwaggerApiDescriptionEntry> getApisResponse() throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException, SwaggerHubUnexpectedResponseException {
        List<SwaggerApiDescriptionEntry> apiDescriptions = new ArrayList<>();

        try {
            HttpRequestBase request = createRequest();
            request.setHeader(HttpHeaders.AUTHORIZATION, client.getApiKey());
            HttpResponse response = super.execute(request);

            if (!isSuccessful(response)) {
                throwOnErrorStatus(response);
            }

            // A 200 reply whose Content-Type contains text/html is refused before the body reaches
            // the JSON parser.
            if (response.containsHeader(CONTENT_TYPE_HEADER)) {
                Header[] headers = response.getHeaders(CONTENT_TYPE_HEADER);
                for (Header header : headers) {
                    if (header.getValue().contains(HTML_MIME_TYPE)) {
                        throw new SwaggerHubUnexpectedResponseException(response);
                    }
                }
            }
            apiDescriptions.addAll(SwaggerHubApiResponseParser.parseResponseContent(EntityUtils.toString(response.getEntity(), UTF_8_CHARSET.toString())));
        } catch (SwaggerHubBadApiKeyException | SwaggerHubBadConnectionException | SwaggerHubUnexpectedResponseException ex) {
            throw ex;
        } catch (Exception ex) {
            Logging.logError(ex);
        }

        return apiDescriptions;
    }

    /**
     * Requests the URL with its last segment removed, so …/apis/acme/petstore/1.0.0 becomes
     * …/apis/acme/petstore, and authorizes with the active stored credentials instead of the
     * client's key. Failures other than the three SwaggerHub exceptions are logged and return
     * null, including a URL with no slash, which throws inside substring.
     */
    public JSONObject getApisResponse(String apiUrl) throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException, SwaggerHubUnexpectedResponseException {
        JSONObject jsonValue = null;
        try {
            String response = apiUrl.substring(0, apiUrl.lastIndexOf("/"));
            HttpRequestBase request = new HttpGet(response);
            request.setHeader(HttpHeaders.AUTHORIZATION, SwaggerHubCredentialsStorage.instance().getActiveCredentials().getAPIKey());
            HttpResponse httpResponse = super.execute(request);

            if (!isSuccessful(httpResponse)) {
                throwOnErrorStatus(httpResponse);
            }

            if (httpResponse.containsHeader(CONTENT_TYPE_HEADER)) {
                Header[] headers = httpResponse.getHeaders(CONTENT_TYPE_HEADER);
                for (Header header : headers) {
                    if (header.getValue().contains(HTML_MIME_TYPE)) {
                        throw new SwaggerHubUnexpectedResponseException(httpResponse);
                    }
                }
            }
            jsonValue = parseJsonResponse(httpResponse);
        } catch (SwaggerHubBadApiKeyException | SwaggerHubBadConnectionException | SwaggerHubUnexpectedResponseException ex) {
            throw ex;
        } catch (Exception ex) {
            Logging.logError(ex);
        }
        return jsonValue;
    }


    private JSONObject parseJsonResponse(HttpResponse httpResponse) throws IOException {
        return new JSONObject(EntityUtils.toString(httpResponse.getEntity(), UTF_8_CHARSET));
    }

    /**
     * Always throws: 401 becomes SwaggerHubBadApiKeyException and every other status
     * SwaggerHubBadConnectionException, so callers invoke it only after isSuccessful has returned
     * false.
     */
    private void throwOnErrorStatus(HttpResponse response) throws SwaggerHubBadApiKeyException, SwaggerHubBadConnectionException {
        if (HttpStatus.SC_UNAUTHORIZED == response.getStatusLine().getStatusCode()) {
            throw new SwaggerHubBadApiKeyException();
        }
        throw new SwaggerHubBadConnectionException(response);
    }

    public void forgetAccount() {
        client.forgetCredentials();
    }

    private boolean isSuccessful(HttpResponse response) {
        // Only exactly 200 counts, so 201 or 204 replies are treated as errors.
        return response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
    }
}
