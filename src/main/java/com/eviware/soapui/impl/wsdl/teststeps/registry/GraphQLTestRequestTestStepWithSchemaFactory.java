package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.GraphQLTestRequestWithSchemaConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the factories of GraphQL request steps. Each factory makes steps for the operations of
 * one group type ("query" or "mutation") of the project's GraphQL services; a step's config names
 * the service, the operation and its type, and holds the request.
 */
public abstract class GraphQLTestRequestTestStepWithSchemaFactory extends WsdlTestStepFactory {
    private final static MessageSupport messages = MessageSupport.getMessages(GraphQLTestRequestTestStepWithSchemaFactory.class);

    private final String operationType;

    /**
     * @param operationType the group type of the operations the steps call: "query" or "mutation"
     */
    protected GraphQLTestRequestTestStepWithSchemaFactory(String typeName, String name, String description,
                                                          String iconPath, String operationType, int order) {
        super(typeName, name, description, iconPath, order);
        this.operationType = operationType;
    }

    public String getOperationType() {
        return operationType;
    }

    /**
     * The operations of this factory's type in the project's GraphQL services, by the label the user
     * picks them from ("service - operation").
     */
    protected Map<String, GraphQLOperation> getOperations(WsdlTestCase testCase) {
        Map<String, GraphQLOperation> operations = new LinkedHashMap<>();
        for (Interface iface : testCase.getTestSuite().getProject().getInterfaceList()) {
            if (!(iface instanceof GraphQLService service)) {
                continue;
            }
            for (GraphQLOperationGroup group : service.getOperationList()) {
                if (!operationType.equalsIgnoreCase(group.getType())) {
                    continue;
                }
                for (GraphQLOperation operation : group.getOperationList()) {
                    operations.put(service.getName() + " - " + operation.getName(), operation);
                }
            }
        }
        return operations;
    }

    /**
     * Asks for one of the operations of this factory's type; null when there is none or the user
     * cancels.
     */
    public TestStepConfig createNewTestStep(WsdlTestCase testCase, String name) {
        Map<String, GraphQLOperation> operations = getOperations(testCase);
        if (operations.isEmpty()) {
            UISupport.showErrorMessage(messages.get("GraphQLTestRequestTestStepWithSchemaFactory.Error.NoOperation", operationType));
            return null;
        }
        Object selection = operations.size() == 1 ? operations.keySet().iterator().next()
                : UISupport.prompt(messages.get("GraphQLTestRequestTestStepWithSchemaFactory.Select.Question", operationType),
                messages.get("GraphQLTestRequestTestStepWithSchemaFactory.Select.Title", getTestStepName()),
                operations.keySet().toArray());
        return selection == null ? null : createNewTestStep(operations.get(selection), name);
    }

    /**
     * The config of a step that calls the operation with a new request: the operation's default
     * document as query, sent with POST to the service's first endpoint.
     */
    public TestStepConfig createNewTestStep(GraphQLOperation operation, String name) {
        GraphQLTestRequestWithSchemaConfig stepConfig = newStepConfig(operation);
        GraphQLRequestConfig requestConfig = stepConfig.addNewRequest();
        requestConfig.setName(name);
        requestConfig.setMethod(HttpMethod.POST.name());
        String[] endpoints = operation.getInterface().getEndpoints();
        if (endpoints != null && endpoints.length > 0) {
            requestConfig.setEndpoint(endpoints[0]);
        }
        CompressedStringSupport.setString(requestConfig.addNewRequest(),
                new JSONObject().put("query", operation.createRequest(true)).toString(2));
        return toTestStepConfig(stepConfig, name);
    }

    /**
     * The config of a step that sends a copy of the request, with its query, variables and
     * settings.
     */
    public TestStepConfig createConfig(GraphQLRequest request, String name) {
        GraphQLTestRequestWithSchemaConfig stepConfig = newStepConfig(request.getOperation());
        GraphQLRequestConfig requestConfig = stepConfig.addNewRequest();
        requestConfig.set(request.getConfig().copy());
        requestConfig.setName(name);
        if (requestConfig.isSetId()) {
            requestConfig.unsetId();
        }
        return toTestStepConfig(stepConfig, name);
    }

    private static GraphQLTestRequestWithSchemaConfig newStepConfig(GraphQLOperation operation) {
        GraphQLTestRequestWithSchemaConfig stepConfig = GraphQLTestRequestWithSchemaConfig.Factory.newInstance();
        stepConfig.setInterface(operation.getInterface().getName());
        stepConfig.setOperationName(operation.getName());
        stepConfig.setOperationType(operation.getOperationGroup().getType());
        return stepConfig;
    }

    private TestStepConfig toTestStepConfig(GraphQLTestRequestWithSchemaConfig stepConfig, String name) {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(getType());
        config.setName(name);
        config.setConfig(stepConfig);
        return config;
    }

    public boolean canCreate() {
        return true;
    }

    /**
     * A GraphQL request step needs a GraphQL service in the project.
     */
    @Override
    public boolean canAddTestStepToTestCase(WsdlTestCase testCase) {
        for (Interface iface : testCase.getTestSuite().getProject().getInterfaceList()) {
            if (iface instanceof GraphQLService) {
                return true;
            }
        }
        UISupport.showErrorMessage(messages.get("GraphQLTestRequestTestStepWithSchemaFactory.Error.NoService"));
        return false;
    }
}
