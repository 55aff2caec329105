package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.XmlBeansRestParamsTestPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestSubmit;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of a GraphQL operation. Its content is the JSON body GraphQL servers take over HTTP,
 * {"query": ..., "variables": {...}}; with POST (the default) it is sent as the body, with GET
 * the query and variables go into the query string.
 */
public class GraphQLRequest extends AbstractHttpRequest<GraphQLRequestConfig>
        implements GraphQLRequestInterface<GraphQLRequestConfig>, HttpRequestInterface<GraphQLRequestConfig>,
        AuthProfileHolderContainer {

    private static final String QUERY = "query";
    private static final String VARIABLES = "variables";
    private static final String JSON_MEDIA_TYPE = "application/json";

    private final GraphQLOperation operation;
    public GraphQLRequest(GraphQLOperation operation, GraphQLRequestConfig config, boolean forLoadTest) {
        this(operation, config, operation, forLoadTest);
    }

    /**
     * A request whose settings come from the given parent: its operation, or the test step of a
     * test request that names no operation (then the operation is null).
     */
    protected GraphQLRequest(GraphQLOperation operation, GraphQLRequestConfig config, ModelItem parent, boolean forLoadTest) {
        super(config, parent, "/graphql_request.svg", forLoadTest);
        this.operation = operation;
    }

    @Override
    public GraphQLOperation getOperation() {
        return operation;
    }

    /**
     * The service of the request's operation; null for a request that names no operation.
     */
    public GraphQLService getInterface() {
        return operation == null ? null : operation.getInterface();
    }

    /**
     * "query" or "mutation", after the group of the request's operation.
     */
    public String getType() {
        return operation.getOperationGroup().getType();
    }

    /* QUERY AND VARIABLES, kept together as the JSON body */

    private JSONObject getBody() {
        String content = getRequestContent();
        if (content != null && !content.isBlank()) {
            try {
                return new JSONObject(content);
            } catch (JSONException e) {
                // content typed as a bare query document
                return new JSONObject().put(QUERY, content);
            }
        }
        return new JSONObject();
    }

    @Override
    public String getQuery() {
        return getBody().optString(QUERY, "");
    }

    @Override
    public void setQuery(String query) {
        JSONObject body = getBody();
        body.put(QUERY, query == null ? "" : query);
        setRequestContent(body.toString(2));
    }

    @Override
    public String getVariables() {
        JSONObject variables = getBody().optJSONObject(VARIABLES);
        return variables == null ? "" : variables.toString(2);
    }

    /**
     * Blank text removes the variables; anything else must be a JSON object.
     */
    @Override
    public void setVariables(String variables) {
        JSONObject body = getBody();
        if (variables == null || variables.isBlank()) {
            body.remove(VARIABLES);
        } else {
            body.put(VARIABLES, new JSONObject(variables));
        }
        setRequestContent(body.toString(2));
    }

    /* HTTP */

    @Override
    public HttpMethod getMethod() {
        String method = getConfig().getMethod();
        return method == null || method.isBlank() ? HttpMethod.POST : HttpMethod.valueOf(method.toUpperCase());
    }

    public void setMethod(HttpMethod method) {
        HttpMethod old = getMethod();
        getConfig().setMethod(method.name());
        notifyPropertyChanged("method", old, method);
    }

    /**
     * The endpoint is the GraphQL URL itself.
     */
    @Override
    public String getPath() {
        return "";
    }

    /**
     * No parameters for POST; for GET, the query and variables as query-string parameters.
     */
    @Override
    public RestParamsPropertyHolder getParams() {
        XmlBeansRestParamsTestPropertyHolder params = new XmlBeansRestParamsTestPropertyHolder(this,
                RestParametersConfig.Factory.newInstance());
        if (getMethod() == HttpMethod.GET) {
            addQueryParam(params, QUERY, getQuery());
            String variables = getVariables();
            if (!variables.isEmpty()) {
                addQueryParam(params, VARIABLES, variables);
            }
        }
        return params;
    }

    private static void addQueryParam(XmlBeansRestParamsTestPropertyHolder params, String name, String value) {
        RestParamProperty param = params.addProperty(name);
        param.setStyle(RestParamsPropertyHolder.ParameterStyle.QUERY);
        param.setValue(value);
    }

    @Override
    public String getMediaType() {
        return JSON_MEDIA_TYPE;
    }

    /**
     * GraphQL bodies are always JSON; any JSON media type is accepted and the request stays
     * application/json.
     */
    @Override
    public void setMediaType(String mediaType) {
        if (mediaType == null || !mediaType.toLowerCase().contains("json")) {
            throw new IllegalArgumentException("GraphQL requests are sent as " + JSON_MEDIA_TYPE);
        }
    }

    @Override
    public Submit submit(SubmitContext submitContext, boolean async) throws SubmitException {
        return new HttpRequestSubmit(this, submitContext).start(async);
    }
}
