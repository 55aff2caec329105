/*
 * Models one group of GraphQL operations, either queries or mutations, under a GraphQLService
 * parent. It keeps a list of operation objects in step, index by index, with the operation entries
 * in its config. It also answers the Operation request queries by flattening the requests of all
 * its operations into one sequence. The group registers as a property listener on its parent when
 * built and unregisters on release, and it owns an auth profile holder whose config adapter must
 * be repointed whenever the config object is replaced.
 */
package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.AuthProfileHolderEnvironmentSpecConfig;
import com.eviware.soapui.config.GraphQLOperationConfig;
import com.eviware.soapui.config.GraphQLOperationGroupConfig;
import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.environmentspec.AuthProfileHolderContainer;
import com.eviware.soapui.environmentspec.BaseEnvironmentSpecConfigAdapter;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolder;
import com.eviware.soapui.environmentspec.DefaultAuthProfileHolderConfigAdapter;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GraphQLOperationGroup extends AbstractWsdlModelItem<GraphQLOperationGroupConfig>
        implements PropertyChangeListener, AuthProfileHolderContainer, Operation {
    /**
     * Fired with (null, operation) when an operation is added and with (operation, null) when one
     * is deleted.
     */
    public final static String CHILD_GRAPHQL_OPERATION_PROPERTY = "childGraphQLOperation";
    public static final String OPERATION_GROUP_ICON_NAME = "/rest_resource.svg";

    /**
     * Sends environment-spec reads, creation and removal to the group config this adapter
     * currently holds. The setConfig override lets resetConfigOnMove repoint it through this
     * nested type.
     */
    private class GraphQLOperationGroupConfigAdapter extends DefaultAuthProfileHolderConfigAdapter<GraphQLOperationGroupConfig> {

        public GraphQLOperationGroupConfigAdapter(GraphQLOperationGroupConfig config) {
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

        @Override
        protected void setConfig(GraphQLOperationGroupConfig config) {
            super.setConfig(config);
        }
    }

    /**
     * Index i here corresponds to config operation entry i. deleteOperation and resetConfigOnMove
     * both depend on that alignment.
     */
    private List<GraphQLOperation> operations = new ArrayList<>();
    private final static String queryIconPath = "/gql-query-default.svg";
    private final static String mutationIconPath = "/gql-mutation-default.svg";
    private AuthProfileHolder authProfileHolder;

    /**
     * Builds one operation for each stored operation config, using the icon derived from the group
     * type. It then registers on the parent and creates the auth profile holder.
     */
    private GraphQLOperationGroup(GraphQLOperationGroupConfig config, ModelItem parent, String icon) {
        super(config, parent, icon);

        for (GraphQLOperationConfig graphQLOperationConfig : config.getGraphQLOperationList()) {
            operations.add(new GraphQLOperation(this, graphQLOperationConfig, getIconName(getConfig().getType())));
        }

        parent.addPropertyChangeListener(this);
        createAuthProfileHolder();
    }

    protected GraphQLOperationGroup(GraphQLOperationGroupConfig config, ModelItem parent) {
        this(config, parent, OPERATION_GROUP_ICON_NAME);
    }

    /**
     * A null type or a type whose string form equals QUERY gives the query icon. Any other type,
     * such as MUTATION, gives the mutation icon.
     */
    public static String getIconName(GraphQLOperationGroupEnumConfig.Enum type) {
        String defaultIcon = "/gql-query-default.svg";
        if (type == null) {
            return defaultIcon;
        }

        if (StringUtils.sameString(type.toString(), GraphQLOperationGroupEnumConfig.QUERY.toString())) {
            return defaultIcon;
        }

        return "/gql-mutation-default.svg";

    }

    @Override
    public GraphQLOperationGroupConfig getConfig() {
        return (GraphQLOperationGroupConfig) super.getConfig();
    }

    public GraphQLOperation addNewOperation(String name) {
        return addNewOperation(name, "");
    }

    /**
     * The config entry and the model object are both appended at the end, which keeps the two
     * lists aligned. The event is fired only after both exist.
     */
    public GraphQLOperation addNewOperation(String name, String bindingOperationName) {
        GraphQLOperationConfig operationConfig = getConfig().addNewGraphQLOperation();
        operationConfig.setName(name);
        operationConfig.setBindingOperationName(bindingOperationName);

        GraphQLOperation operation = new GraphQLOperation(this, operationConfig, getIconName(getConfig().getType()));
        operations.add(operation);
        notifyPropertyChanged(CHILD_GRAPHQL_OPERATION_PROPERTY, null, operation);

        return operation;
    }

    public void deleteOperation(GraphQLOperation operation) {
        // The index is taken before removal, because removal shifts later entries. Deleting an
        // operation that is not in the group returns without an event or any config change.
        int ix = operations.indexOf(operation);
        if (!operations.remove(operation)) {
            return;
        }

        String deletedOperationConfig = operation.getConfig().xmlText();
        notifyPropertyChanged(CHILD_GRAPHQL_OPERATION_PROPERTY, operation, null);

        List<GraphQLOperationConfig> graphQLOperationList = getConfig().getGraphQLOperationList();
        // The config entry at the old index is removed only when removeModelItemFromConfig
        // approves, given the removed operation's serialized config and the count of operations
        // left.
        boolean removeOperation = removeModelItemFromConfig(graphQLOperationList, deletedOperationConfig, ix, operations.size());
        if (removeOperation) {
            getConfig().removeGraphQLOperation(ix);
        }

        operation.release();
    }

    /**
     * A type name that forString does not recognise falls back to QUERY, so the stored type is
     * never set to null through this method.
     */
    public void setType(String typeName) {
        GraphQLOperationGroupEnumConfig.Enum type = GraphQLOperationGroupEnumConfig.Enum.forString(typeName);

        if (type == null)
            type = GraphQLOperationGroupEnumConfig.QUERY;

        getConfig().setType(type);
    }

    public String getType() {
        return getConfig().getType().toString();
    }

    public GraphQLOperation getOperationAt(int index) {
        return operations.get(index);
    }

    public GraphQLOperation getOperationByName(String name) {
        return ModelSupport.findModelItemByName(operations, name);
    }

    public int getOperationCount() {
        return operations.size();
    }

    /**
     * Returns a copy, so changes to the result do not affect the group. getChildren likewise
     * returns a new list.
     */
    public List<GraphQLOperation> getOperationList() {
        return new ArrayList<>(operations);
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        List<ModelItem> result = new ArrayList<ModelItem>();
        result.addAll(operations);

        return result;
    }

    private void createAuthProfileHolder() {
        authProfileHolder = new DefaultAuthProfileHolder<>(this, new GraphQLOperationGroupConfigAdapter(getConfig()));
    }

    private void releaseAuthProfileHolder() {
        if (authProfileHolder != null) {
            authProfileHolder.release();
            authProfileHolder = null;
        }
    }

    @Override
    public AuthProfileHolder getAuthProfileHolder() {
        return authProfileHolder;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }

    @Override
    public boolean isUnidirectional() {
        return false;
    }

    @Override
    public boolean isBidirectional() {
        return false;
    }

    /**
     * Treats the requests of all operations as one sequence. For example, with operations holding
     * 2 and 3 requests, index 3 skips the first operation, becomes 1, and returns the second
     * operation's request 1. An index past the total throws IndexOutOfBoundsException.
     */
    @Override
    public Request getRequestAt(int index) {
        for (GraphQLOperation operation : operations) {
            if (index < operation.getRequestCount()) {
                return operation.getRequestAt(index);
            }

            index -= operation.getRequestCount();
        }

        throw new IndexOutOfBoundsException();
    }

    /**
     * Searches operations in list order and returns the first request with that name, or null when
     * no operation has one.
     */
    @Override
    public Request getRequestByName(String requestName) {
        for (GraphQLOperation operation : operations) {
            Request request = operation.getRequestByName(requestName);
            if (request != null) {
                return request;
            }
        }

        return null;
    }

    @Override
    public List<Request> getRequestList() {
        List<Request> requests = new ArrayList<Request>();
        for (GraphQLOperation operation : operations) {
            requests.addAll(operation.getRequestList());
        }

        return requests;
    }

    @Override
    public int getRequestCount() {
        int size = 0;
        for (GraphQLOperation operation : operations) {
            size += operation.getRequestCount();
        }

        return size;
    }

    @Override
    public GraphQLService getInterface() {
        // Assumes the parent is a GraphQLService. Any other parent type throws ClassCastException.
        return (GraphQLService) getParent();
    }

    @Override
    public MessagePart[] getDefaultRequestParts() {
        return new MessagePart[0];
    }

    @Override
    public MessagePart[] getDefaultResponseParts() {
        return new MessagePart[0];
    }

    @Override
    public String createRequest(boolean b) {
        return null;
    }

    @Override
    public String createResponse(boolean b) {
        return null;
    }

    /**
     * Both type checks compare string forms of the stored type against the enum constants.
     */
    public boolean isQueryGroup() {
        return this.getConfig().getType().toString().equals(GraphQLOperationGroupEnumConfig.QUERY.toString());
    }

    public boolean isMutationGroup() {
        return this.getConfig().getType().toString().equals(GraphQLOperationGroupEnumConfig.MUTATION.toString());
    }

    /**
     * Replaces the group config, repoints the auth adapter when there is one, and gives each
     * operation the config entry at its own index in the new group config.
     */
    @Override
    public void resetConfigOnMove(ModelItemConfig config) {
        GraphQLOperationGroupConfig operationGroupConfig = (GraphQLOperationGroupConfig) config;

        this.setConfig(operationGroupConfig);

        BaseEnvironmentSpecConfigAdapter configAdapter = getConfigAdapter();
        if (configAdapter != null) {
            ((GraphQLOperationGroupConfigAdapter) configAdapter).setConfig(operationGroupConfig);
        }

        for (int i = 0; i < operations.size(); i++) {
            final GraphQLOperation operation = operations.get(i);
            operation.resetConfigOnMove(operationGroupConfig.getGraphQLOperationArray(i));
        }
    }

    /**
     * Unregisters from the parent and releases every operation before dropping the auth holder,
     * after which getAuthProfileHolder returns null.
     */
    @Override
    public void release() {
        super.release();
        getParent().removePropertyChangeListener(this);
        for (GraphQLOperation operation : operations) {
            operation.release();
        }
        releaseAuthProfileHolder();
    }
}
