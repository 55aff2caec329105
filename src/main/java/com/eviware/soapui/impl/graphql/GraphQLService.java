package com.eviware.soapui.impl.graphql;

import com.eviware.soapui.config.GraphQLOperationGroupConfig;
import com.eviware.soapui.config.GraphQLOperationGroupEnumConfig;
import com.eviware.soapui.config.GraphQLServiceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * A GraphQL API: its operations are grouped into queries and mutations (and subscriptions, when
 * the schema has them), each group a node of the service. The schema comes from the definition
 * URL or, when the API was built from requests, is the inferred schema kept with the service.
 */
public class GraphQLService extends AbstractInterface<GraphQLServiceConfig> {

    public static final String TYPE = "graphql";

    private final List<GraphQLOperationGroup> groups = new ArrayList<>();

    /**
     * A service always has a query and a mutation group; those missing from the config are added.
     */
    public GraphQLService(WsdlProject project, GraphQLServiceConfig config) {
        super(config, project, "/graphql_service.svg");
        for (GraphQLOperationGroupConfig groupConfig : config.getOperationGroupList()) {
            groups.add(new GraphQLOperationGroup(groupConfig, this));
        }
        if (findGroup(GraphQLOperationGroupEnumConfig.QUERY) == null) {
            addNewGroup(GraphQLOperationGroupEnumConfig.QUERY, "Queries");
        }
        if (findGroup(GraphQLOperationGroupEnumConfig.MUTATION) == null) {
            addNewGroup(GraphQLOperationGroupEnumConfig.MUTATION, "Mutations");
        }
    }

    private GraphQLOperationGroup addNewGroup(GraphQLOperationGroupEnumConfig.Enum type, String name) {
        GraphQLOperationGroupConfig groupConfig = getConfig().addNewOperationGroup();
        groupConfig.setName(name);
        groupConfig.setType(type);
        GraphQLOperationGroup group = new GraphQLOperationGroup(groupConfig, this);
        groups.add(group);
        return group;
    }

    private GraphQLOperationGroup findGroup(GraphQLOperationGroupEnumConfig.Enum type) {
        for (GraphQLOperationGroup group : groups) {
            if (group.getConfig().getType() != null && group.getConfig().getType().intValue() == type.intValue()) {
                return group;
            }
        }
        return null;
    }

    public GraphQLOperationGroup getQueriesGroup() {
        return findGroup(GraphQLOperationGroupEnumConfig.QUERY);
    }

    public GraphQLOperationGroup getMutationsGroup() {
        return findGroup(GraphQLOperationGroupEnumConfig.MUTATION);
    }

    @Override
    public String getInterfaceType() {
        return TYPE;
    }

    /**
     * The URL the schema is read from (by introspection or as an SDL file).
     */
    @Override
    public String getDefinition() {
        return getConfig().getDefinitionUrl();
    }

    public void setDefinitionUrl(String url) {
        String old = getDefinition();
        getConfig().setDefinitionUrl(url);
        notifyPropertyChanged(DEFINITION_PROPERTY, old, url);
    }

    /**
     * The schema (SDL) built from the requests of a service made without a definition.
     */
    public String getInferredSchema() {
        return getConfig().getInferredSchema();
    }

    public void setInferredSchema(String schema) {
        getConfig().setInferredSchema(schema);
    }

    /* OPERATION GROUPS */

    public List<GraphQLOperationGroup> getOperationList() {
        return new ArrayList<>(groups);
    }

    public int getOperationCount() {
        return groups.size();
    }

    public GraphQLOperationGroup getOperationAt(int index) {
        return groups.get(index);
    }

    public GraphQLOperationGroup getOperationByName(String name) {
        return ModelSupport.findModelItemByName(groups, name);
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return getOperationList();
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        for (GraphQLOperationGroup group : groups) {
            group.beforeSave();
        }
    }

    @Override
    public void release() {
        super.release();
        for (GraphQLOperationGroup group : groups) {
            group.release();
        }
    }
}
