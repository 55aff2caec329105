package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.GraphQLRequestConfig;
import com.eviware.soapui.config.GraphQLTestRequestWithSchemaConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.ApiConnection;
import com.eviware.soapui.model.testsuite.OperationTestStep;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A step that sends a request of a GraphQL operation (a query or a mutation) of a GraphQL service
 * of the project, whose schema describes the operation, and asserts its response. The step's
 * config names the service, the operation and its type ("query" or "mutation"), and holds the
 * request.
 */
public class GraphQLTestRequestTestStepWithSchema extends AbstractGraphQLTestRequestStep
        implements OperationTestStep, ApiConnection {
    private static final Logger log = LogManager.getLogger(GraphQLTestRequestTestStepWithSchema.class);

    public static final String OPERATION_PROPERTY = GraphQLTestRequestTestStepWithSchema.class.getName() + "@operation";

    private GraphQLTestRequestWithSchemaConfig stepConfig;
    private GraphQLOperation operation;

    public GraphQLTestRequestTestStepWithSchema(WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest) {
        super(testCase, config, forLoadTest);
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        GraphQLRequestConfig requestConfig = readRequestConfig(config);

        operation = findOperation();
        if (operation == null) {
            log.warn("GraphQL " + stepConfig.getOperationType() + " [" + stepConfig.getOperationName() + "] in API ["
                    + stepConfig.getInterface() + "] for test step [" + getName() + "] is missing");
        } else {
            setTestRequest(new GraphQLTestRequest(operation, requestConfig, this, forLoadTest));
        }
    }

    /**
     * The step's config names the operation and holds the request's config, which is added when
     * missing.
     */
    @Override
    protected GraphQLRequestConfig readRequestConfig(TestStepConfig config) {
        stepConfig = (GraphQLTestRequestWithSchemaConfig) config.getConfig().changeType(GraphQLTestRequestWithSchemaConfig.type);
        if (stepConfig.getRequest() == null) {
            stepConfig.addNewRequest();
        }
        return stepConfig.getRequest();
    }

    /**
     * The operation named in the config: in the group of the config's operation type ("query" or
     * "mutation"; any group when none is set) of the GraphQL service of the config's name.
     */
    private GraphQLOperation findOperation() {
        String serviceName = stepConfig.getInterface();
        String operationName = stepConfig.getOperationName();
        String operationType = stepConfig.getOperationType();
        if (serviceName == null || operationName == null) {
            return null;
        }
        AbstractInterface<?> iface = getTestCase().getProject().getInterfaceByName(serviceName);
        if (!(iface instanceof GraphQLService service)) {
            return null;
        }
        for (GraphQLOperationGroup group : service.getOperationList()) {
            if (operationType != null && !operationType.equalsIgnoreCase(group.getType())) {
                continue;
            }
            GraphQLOperation found = group.getOperationByName(operationName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The GraphQL operation whose request the step sends, or null when it is missing from the
     * project.
     */
    public GraphQLOperation getOperation() {
        return operation;
    }

    @Override
    public GraphQLService getInterface() {
        return operation == null ? null : operation.getInterface();
    }

    /**
     * "query" or "mutation", as kept in the config.
     */
    public String getOperationType() {
        return stepConfig.getOperationType();
    }

    public GraphQLTestRequestWithSchemaConfig getGraphQLStepConfig() {
        return stepConfig;
    }

    /**
     * Links the step to another operation, keeping its request content and assertions, and sends
     * it with the given method from now on.
     */
    public void setGraphQLOperation(GraphQLOperation newOperation, HttpMethod method) {
        GraphQLOperation oldOperation = operation;
        stepConfig.setInterface(newOperation.getInterface().getName());
        stepConfig.setOperationName(newOperation.getName());
        stepConfig.setOperationType(newOperation.getOperationGroup().getType());
        operation = newOperation;

        GraphQLTestRequest newRequest = new GraphQLTestRequest(newOperation, stepConfig.getRequest(), this, isForLoadTest());
        if (method != null) {
            newRequest.setMethod(method);
        }
        setTestRequest(newRequest);
        notifyPropertyChanged(OPERATION_PROPERTY, oldOperation, newOperation);
    }

    /**
     * Whether the step calls the operation, or belongs to its group or service.
     */
    @Override
    public boolean dependsOn(ModelItem modelItem) {
        return super.dependsOn(modelItem) || (operation != null && (modelItem == operation
                || modelItem == operation.getOperationGroup() || modelItem == operation.getInterface()));
    }
}
