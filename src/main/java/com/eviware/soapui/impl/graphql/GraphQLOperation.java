/*
 * Model item for one GraphQL operation, holding its config, the group it belongs to and
 * GraphQLRequest objects built from the config's request entries. The in-memory request list and
 * the config's request list are kept aligned by position: addNewRequest appends to both,
 * deleteRequest removes the same index from both, and resetConfigOnMove re-binds requests by
 * index. Whether the operation is a query or a mutation comes from the owning group, and that
 * kind, together with the field name, drives the request and response templates. Auth profile
 * settings live in an environment spec inside the operation config, reached through an inner
 * adapter.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolderConfigAdapter;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.graphql.support.GraphQLImporter;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.support.ModelSupport;
import graphql.schema.idl.TypeDefinitionRegistry;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A field of the schema's Query or Mutation type (its "binding operation"), with the requests
 * made for it.
 */
public class GraphQLOperation extends AbstractWsdlModelItem<GraphQLOperationConfig>
        implements Operation, AuthProfileHolderContainer {

    public static final String CHILD_GRAPHQL_REQUEST_PROPERTY = "childGraphQLRequest";

    /**
     * Maps the auth profile holder's environment spec access onto the accessors of the operation
     * config.
     */
    private class GraphQLOperationConfigAdapter extends DefaultAuthProfileHolderConfigAdapter<GraphQLOperationConfig> {

        GraphQLOperationConfigAdapter(GraphQLOperationConfig config) {
            super(config);
        }

        @Nullable
        @Override
        protected AuthProfileHolderEnvironmentSpecConfig getEnvironmentSpec() {
            return getConfig().getEnvironmentSpec();
        }

        @Nonnull
        @Override
        protected AuthProfileHolderEnvironmentSpecConfig addNewEnvironmentSpec() {
            return getConfig().addNewEnvironmentSpec();
        }

        @Override
        protected void removeEnvironmentSpec() {
            getConfig().unsetEnvironmentSpec();
        }

        /**
         * Calls through to the base class; resetConfigOnMove calls it to repoint the adapter at
         * the moved config.
         */
        @Override
        protected void setConfig(GraphQLOperationConfig config) {
            super.setConfig(config);
        }
    }

    private final GraphQLOperationGroup group;
    private final List<GraphQLRequest> requests = new ArrayList<>();
    private final GraphQLOperationConfigAdapter configAdapter;
    private final DefaultAuthProfileHolder<GraphQLOperationConfigAdapter> authProfileHolder;

    public GraphQLOperation(GraphQLOperationGroup group, GraphQLOperationConfig config, String icon) {
        super(config, group, icon);
        this.group = group;
        // Requests are built in config order, so list position i matches config request i.
        for (GraphQLRequestConfig requestConfig : config.getGraphQLRequestList()) {
            requests.add(new GraphQLRequest(this, requestConfig, false));
        }
        // The adapter wraps the same config object the operation uses, and the auth profile holder
        // reads and writes through it.
        configAdapter = new GraphQLOperationConfigAdapter(config);
        authProfileHolder = new DefaultAuthProfileHolder<>(this, configAdapter);
    }

    public GraphQLOperationGroup getOperationGroup() {
        return group;
    }

    @Override
    public GraphQLService getInterface() {
        return group.getInterface();
    }

    /**
     * The name of the schema field the operation calls.
     */
    public String getBindingOperationName() {
        return getConfig().getBindingOperationName();
    }

    public boolean isQuery() {
        return group.isQueryGroup();
    }

    public boolean isMutation() {
        return group.isMutationGroup();
    }

    @Override
    public AuthProfileHolder getAuthProfileHolder() {
        return authProfileHolder;
    }

    /* REQUESTS */

    public GraphQLRequest addNewRequest(String name) {
        GraphQLRequestConfig requestConfig = getConfig().addNewGraphQLRequest();
        requestConfig.setName(name);
        GraphQLRequest request = new GraphQLRequest(this, requestConfig, false);
        // A new request starts with the generated document from createRequest as its query.
        request.setQuery(createRequest(true));
        requests.add(request);
        // The null old value marks an addition; deleteRequest sends the request as old value and
        // null as new.
        notifyPropertyChanged(CHILD_GRAPHQL_REQUEST_PROPERTY, null, request);
        return request;
    }

    public void deleteRequest(GraphQLRequest request) {
        // indexOf matches with equals; a request not in the list leaves everything unchanged.
        int ix = requests.indexOf(request);
        if (ix < 0) {
            return;
        }
        requests.remove(ix);
        notifyPropertyChanged(CHILD_GRAPHQL_REQUEST_PROPERTY, request, null);
        // The config entry is removed at the same index as the list entry so both stay aligned;
        // the request is released last.
        getConfig().removeGraphQLRequest(ix);
        request.release();
    }

    @Override
    public GraphQLRequest getRequestAt(int index) {
        return requests.get(index);
    }

    @Override
    public GraphQLRequest getRequestByName(String name) {
        return ModelSupport.findModelItemByName(requests, name);
    }

    @Override
    public int getRequestCount() {
        return requests.size();
    }

    @Override
    public List<GraphQLRequest> getRequestList() {
        // Returns a fresh copy, so changes a caller makes to it do not reach the internal list.
        return new ArrayList<>(requests);
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return getRequestList();
    }

    /**
     * GraphQL calls are a request and its response over HTTP.
     */
    @Override
    public boolean isUnidirectional() {
        return false;
    }

    @Override
    public boolean isBidirectional() {
        return true;
    }

    @Override
    public MessagePart[] getDefaultRequestParts() {
        return new MessagePart[0];
    }

    @Override
    public MessagePart[] getDefaultResponseParts() {
        return new MessagePart[0];
    }

    /**
     * A document that calls the operation's field: with its arguments as variables and its result's
     * fields selected when the service's schema can be read (as imported requests have it), else
     * just the field, e.g. "query {\n  user\n}".
     */
    @Override
    public String createRequest(boolean buildOptional) {
        // A missing or empty binding name falls back to the operation's own name.
        String field = getBindingOperationName() == null || getBindingOperationName().isEmpty() ? getName()
                : getBindingOperationName();
        // Any group that is not the mutation group gives "query".
        String kind = isMutation() ? "mutation" : "query";
        TypeDefinitionRegistry registry = GraphQLUtils.getTypeDefinitionRegistry(getInterface());
        String document = registry == null ? null : GraphQLImporter.document(registry, kind, field);
        // With no registry, or when the importer returns null, the result is the bare field: for
        // field "user" in a query group, "query {\n  user\n}".
        return document != null ? document : kind + " {\n  " + field + "\n}";
    }

    /**
     * A response of the GraphQL form, with the field's data left empty.
     */
    @Override
    public String createResponse(boolean buildOptional) {
        String field = getBindingOperationName() == null || getBindingOperationName().isEmpty() ? getName()
                : getBindingOperationName();
        // For field "createUser" this yields {"data": {"createUser": null}}, spread over lines
        // with two-space indents.
        return "{\n  \"data\": {\n    \"" + field + "\": null\n  }\n}";
    }

    /**
     * Repoints the operation, its auth profiles and its requests (by position) at the moved config.
     */
    @Override
    public void resetConfigOnMove(ModelItemConfig config) {
        // The moved config must be a GraphQLOperationConfig, otherwise the cast throws
        // ClassCastException.
        GraphQLOperationConfig operationConfig = (GraphQLOperationConfig) config;
        setConfig(operationConfig);
        configAdapter.setConfig(operationConfig);
        // Request i is repointed at config request i, which holds because the constructor,
        // addNewRequest and deleteRequest keep both lists in the same order.
        for (int i = 0; i < requests.size(); i++) {
            requests.get(i).resetConfigOnMove(operationConfig.getGraphQLRequestArray(i));
        }
    }

    @Override
    public void beforeSave() {
        // The operation's own save preparation runs before each request's.
        super.beforeSave();
        for (GraphQLRequest request : requests) {
            request.beforeSave();
        }
    }

    @Override
    public void release() {
        super.release();
        for (GraphQLRequest request : requests) {
            request.release();
        }
        // The auth profile holder is released after the requests.
        authProfileHolder.release();
    }
}
