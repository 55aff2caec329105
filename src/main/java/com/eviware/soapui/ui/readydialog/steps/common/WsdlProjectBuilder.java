/*
 * Turns imported API models (SOAP operations, REST resources, XML-RPC methods, GraphQL operation
 * groups, message-driven channels and gRPC methods) or a list of raw URLs into workspace projects,
 * test suites and functional test cases. Public wrappers per API kind pass one populated list and
 * five empty ones to two shared builders, which either put every request into one test case or
 * give each request its own test case inside one new suite. The owning project is taken from the
 * first non-empty input list, so callers must supply at least one model item. URL-based creation
 * goes through an inner RestServiceBuilder that can also copy captured headers and a body into
 * each request.
 */
package com.eviware.soapui.ui.readydialog.steps.common;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.RestServiceBuilder;
import com.eviware.soapui.impl.graphql.GraphQLOperation;
import com.eviware.soapui.impl.graphql.GraphQLOperationGroup;
import com.eviware.soapui.impl.graphql.GraphQLRequest;
import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.graphql.utils.GraphQLUtils;
import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenReceiveOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenSendOperation;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.impl.rpc.XmlRpcRequest;
import com.eviware.soapui.impl.rpc.XmlRpcTestStepFactory;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLMutationTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.GraphQLQueryTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.RestRequestStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.support.RequestInspectionData;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WsdlProjectBuilder {

    /**
     * Fixed name of the shared test case that URL-based single mode looks up and reuses on every
     * call, so all URL requests of a suite land in one case.
     */
    public static final String SINGLE_TEST_CASE_NAME = "Test Case";
    private static final String SOAP_PROJECT_NAME = "SOAP Project";
    private static final String REST_PROJECT_NAME = "REST Project";

    /**
     * Workspace that receives new projects and from which a project is removed again when
     * URL-based creation fails.
     */
    private WorkspaceImpl workspace;

    public WsdlProjectBuilder(WorkspaceImpl workspace) {
        this.workspace = workspace;
    }

    /**
     * Precondition: the array must hold at least one interface, since only element 0 is read to
     * find the project. The project is renamed to a workspace-unique variant of the SOAP base name
     * before it is registered.
     */
    public WsdlProject createWsdlProject(WsdlInterface[] wsdlInterfaces) {
        WsdlProject project = wsdlInterfaces[0].getProject();
        if (project != null) {
            project.setName(createProjectName(SOAP_PROJECT_NAME));
            workspace.addProject(project);
        }
        return project;
    }

    /**
     * Feeds the operations into the generic builders with all other API lists empty; single mode
     * wraps the one resulting case in a one-element list.
     */
    public List<WsdlTestCase> createWsdlFunctionalTests(boolean singleTestCase, List<WsdlOperation> wsdlOperations) {
        if (singleTestCase) {
            return Arrays.asList(createSingleTestCaseForAllAPI(wsdlOperations, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList()));
        } else {
            return createMultipleTestCaseForAllAPI(wsdlOperations, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList());
        }
    }

    /**
     * Sets the fixed REST base name as is, without passing it through createProjectName, and
     * registers the service's project; the resource list is not read here.
     */
    public WsdlProject createRestProject(RestService restService, List<RestResource> restResources) {
        WsdlProject project = restService.getProject();
        project.setName(REST_PROJECT_NAME);
        workspace.addProject(project);
        return project;
    }

    public List<WsdlTestCase> createRESTFunctionalTests(boolean singleTestCase, AbstractRestService restService, List<RestResource> restResources) {
        if (singleTestCase) {
            return Arrays.asList(createSingleTestCaseForAllAPI(Collections.emptyList(), restResources, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList()));
        } else {
            return createMultipleTestCaseForAllAPI(Collections.emptyList(), restResources, Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), Collections.emptyList());
        }
    }

    public List<WsdlTestCase> createGraphQLFunctionalTests(boolean singleTestCase, List<GraphQLOperationGroup> operationGroups) {
        if (singleTestCase) {
            return Arrays.asList(createSingleTestCaseForAllAPI(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), operationGroups,
                    Collections.emptyList(), Collections.emptyList()));
        } else {
            return createMultipleTestCaseForAllAPI(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), operationGroups,
                    Collections.emptyList(), Collections.emptyList());
        }
    }

    public List<WsdlTestCase> createMessageDrivenFunctionalTests(boolean singleTestCase, List<MessageDrivenChannel> messageDrivenChannels) {
        if (singleTestCase) {
            return Arrays.asList(createSingleTestCaseForAllAPI(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    messageDrivenChannels, Collections.emptyList()));
        } else {
            return createMultipleTestCaseForAllAPI(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    messageDrivenChannels, Collections.emptyList());
        }
    }

    public List<WsdlTestCase> createGrpcFunctionalTests(boolean singleTestCase, List<GrpcMethod> modeledMethods) {
        if (singleTestCase) {
            return Arrays.asList(createSingleTestCaseForAllAPI(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), modeledMethods));
        } else {
            return createMultipleTestCaseForAllAPI(Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
                    Collections.emptyList(), modeledMethods);
        }
    }

    /**
     * Creates an empty project in the workspace under a unique REST base name; the caller fills it
     * later, for example through createTestCasesFromUrls.
     */
    public WsdlProject createProjectFromURI() throws SoapUIException {
        String projectName = createProjectName(REST_PROJECT_NAME);
        return workspace.createProject(projectName, null);
    }

    /**
     * Derives the name from baseName against the workspace's current project list through
     * ModelItemNamer.createName.
     */
    public String createProjectName(String baseName) {
        return ModelItemNamer.createName(baseName, workspace.getProjectList());
    }

    /**
     * Convenience overload with no inspection data, so every request is built from URL and method
     * alone.
     */
    public List<WsdlTestCase> createTestCasesFromUrls(boolean singleTestCase, WsdlProject project, List<String> urls, List<RestRequestInterface.HttpMethod> methods) {
        return createTestCasesFromUrls(singleTestCase, project, urls, methods, null);
    }

    /**
     * urls, methods and, when non-null, inspectionData are read by the same index, so they must be
     * at least as long as urls. Blank URLs are skipped, and the returned list holds what was built
     * before any failure.
     */
    public List<WsdlTestCase> createTestCasesFromUrls(boolean singleTestCase, WsdlProject project, List<String> urls, List<RestRequestInterface.HttpMethod> methods, List<RequestInspectionData> inspectionData) {
        List<WsdlTestCase> testCases = new ArrayList<>();
        InspectionRestServiceBuilder builder = new InspectionRestServiceBuilder();
        try {
            WsdlTestSuite testSuite = null;
            // Counts only non-blank URLs, so step and case numbers stay consecutive; for urls
            // ["a", " ", "b"] the requests get numbers 0 and 1, not 0 and 2.
            int i = 0;
            for (int urlIndex = 0; urlIndex < urls.size(); urlIndex++) {
                String url = urls.get(urlIndex);
                if (!StringUtils.isBlank(url)) {
                    // Trims the URL first so a leading space does not defeat the protocol check; a
                    // URL without a protocol is completed with http.
                    String completedUrl = HttpUtils.completeUrlWithHttpIfProtocolIsMissing(url.trim());
                    RestRequestInterface.HttpMethod method = methods.get(urlIndex);
                    RequestInspectionData inspection = inspectionData == null ? null : inspectionData.get(urlIndex);
                    // With inspection data the request also receives that entry's headers and
                    // body; the trailing false is passed as the tls flag.
                    RestRequest request = inspection == null
                            ? builder.createRestServiceWithMethod(project, completedUrl, method, false)
                            : builder.createRestServiceFromInspectionData(project, completedUrl, method, inspection, false);
                    // The suite is created lazily from the first successful request and named
                    // after that request's service, then reused for all later URLs in this call.
                    if (testSuite == null) {
                        testSuite = project.addNewTestSuite(ModelItemNamer.createName(request.getResource().getInterface().getName() + " Test Suite", project.getTestSuiteList(), ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND));
                    }
                    WsdlTestCase testCase = createFunctionalTests(singleTestCase, testSuite, request, i);
                    // In single mode every call returns the same shared case, so only the first is
                    // kept; for three URLs the list holds one case, while multiple mode holds
                    // three.
                    if (!singleTestCase || testCases.size() != 1) {
                        testCases.add(testCase);
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            UISupport.showErrorMessage(e.getMessage());
            if (project != null) {
                workspace.removeProject(project);
            }
        }
        return testCases;
    }

    /**
     * methNum is zero-based and becomes the one-based number in step or case names.
     */
    public WsdlTestCase createFunctionalTests(boolean singleTestCase, WsdlTestSuite testSuite, RestRequest request, int methNum) {
        if (singleTestCase) {
            return addRequestToSharedTestCase(testSuite, request, methNum);
        } else {
            return addRequestToNewTestCase(testSuite, request, methNum);
        }
    }

    /**
     * Reuses a case already named SINGLE_TEST_CASE_NAME in the suite, so repeated calls append
     * steps to it; methNum 2 adds a step named "Request 3".
     */
    private WsdlTestCase addRequestToSharedTestCase(WsdlTestSuite testSuite, RestRequest request, int methNum) {
        WsdlTestCase testCase = testSuite.getTestCaseByName(SINGLE_TEST_CASE_NAME);
        if (testCase == null) {
            testCase = testSuite.addNewTestCase(SINGLE_TEST_CASE_NAME);
        }
        testCase.addTestStepNoTracking(RestRequestStepFactory.createConfig(request, "Request " + (methNum + 1)));
        return testCase;
    }

    /**
     * Each call adds a case named after the request's service and the number, for example "Orders
     * Test Case 3" for methNum 2, holding one step named "Request 1".
     */
    private WsdlTestCase addRequestToNewTestCase(WsdlTestSuite testSuite, RestRequest request, int methNum) {
        WsdlTestCase testCase = testSuite.addNewTestCase(request.getResource().getInterface().getName() + " Test Case " + (methNum + 1));
        testCase.addTestStepNoTracking(RestRequestStepFactory.createConfig(request, "Request 1"));
        return testCase;
    }

    /**
     * Keeps only top-level resources that are not webhooks; child resources are reached later when
     * the builders flatten this list.
     */
    public List<RestResource> getResourcesForTests(AbstractRestService restService) {
        List<RestResource> resourceList = new ArrayList<RestResource>();
        for (RestResource resource : restService.getOperationList()) {
            if (!resource.isWebhook()) {
                resourceList.add(resource);
            }
        }
        return resourceList;
    }

    /**
     * Concatenates operations interface by interface, keeping each interface's own order.
     */
    public List<WsdlOperation> getOperationsForTest(WsdlInterface[] wsdlInterfaces) {
        List<WsdlOperation> operationList = new ArrayList<>();
        for (WsdlInterface ver : wsdlInterfaces) {
            for (WsdlOperation op : ver.getOperationList()) {
                operationList.add(op);
            }
        }
        return operationList;
    }

    public List<GraphQLOperationGroup> getOperationGroupsForTest(GraphQLService service) {
        List<GraphQLOperationGroup> operationGroups = new ArrayList<>();
        for (GraphQLOperationGroup operationGroup : service.getOperationList()) {
            operationGroups.add(operationGroup);
        }
        return operationGroups;
    }

    public List<MessageDrivenChannel> getMessageDrivenChannelsForTest(MessageDrivenService service) {
        List<MessageDrivenChannel> channelOperations = new ArrayList<>();
        for (MessageDrivenChannel channelOperation : service.getOperationList()) {
            channelOperations.add(channelOperation);
        }
        return channelOperations;
    }

    public List<GrpcMethod> getOperationsForTest(GrpcService service) {
        List<GrpcMethod> grpcMethods = new ArrayList<>();
        for (GrpcMethod grpcMethod : service.getOperationList()) {
            grpcMethods.add(grpcMethod);
        }
        return grpcMethods;
    }

    /**
     * Precondition: at least one list must be non-empty, because the project found from it is
     * dereferenced at once. Steps are added group by group in the fixed order SOAP, REST, XML-RPC,
     * GraphQL, message-driven, gRPC.
     */
    public WsdlTestCase createSingleTestCaseForAllAPI(List<WsdlOperation> operations,
                                                      List<RestResource> restResources,
                                                      List<XmlRpcMethod> xmlRpcMethods,
                                                      List<GraphQLOperationGroup> graphQLOperationGroups,
                                                      List<MessageDrivenChannel> messageDrivenChannels,
                                                      List<GrpcMethod> modeledMethods) {

        WsdlProject project = findProject(operations, restResources, xmlRpcMethods, graphQLOperationGroups, messageDrivenChannels, modeledMethods);

        // Both suite and case names are derived from the project name and passed through
        // ModelItemNamer.getUniqueName with their container.
        WsdlTestSuite testSuite = project.addNewTestSuite(ModelItemNamer.getUniqueName(project.getName() + " Test Suite", project));
        WsdlTestCase testCase = testSuite.addNewTestCase(ModelItemNamer.getUniqueName(project.getName() + " Test Case", testSuite));

        // One step per existing request; SOAP step names carry interface, operation and request,
        // for example "Svc getUser-Request 1".
        for (WsdlOperation operation : operations) {
            for (Request request : operation.getRequestList()) {
                WsdlTestRequestStep soapTestStep = (WsdlTestRequestStep) testCase.addTestStepNoTracking(WsdlTestRequestStepFactory.createConfig(((WsdlRequest) request),
                        operation.getInterface().getName() + " " + operation.getName() + "-" + request.getName()));
                // Every SOAP step gets the "SOAP Response" assertion; no other API kind receives
                // one here.
                addSoapResponseAssertion(soapTestStep);
            }
        }

        // Flattening includes every nested child resource, each of which contributes its own
        // requests.
        List<RestResource> resources = flattenResources(restResources);
        for (RestResource resource : resources) {
            // Must run before reading the request list, so REST methods that had no request get
            // one named "Request 1" and still yield a step.
            ensureDefaultRequests(resource);
            for (Request request : resource.getRequestList()) {
                String stepName = createTestStepName(resource, request);
                testCase.addTestStepNoTracking(RestRequestStepFactory.createConfig(((RestRequest) request), stepName));
            }
        }

        for (XmlRpcMethod method : xmlRpcMethods) {
            for (Request request : method.getRequestList()) {
                testCase.addTestStepNoTracking(XmlRpcTestStepFactory.createConfig((XmlRpcRequest) request,
                        method.getName() + " " + request.getName()));
            }
        }

        for (GraphQLOperationGroup ogql : graphQLOperationGroups) {
            // Query or mutation is decided once per group, so every operation in the group uses
            // the same step factory.
            boolean isQuery = GraphQLUtils.isQuery(ogql);
            for (GraphQLOperation gql : ogql.getOperationList()) {
                for (Request request : gql.getRequestList()) {
                    if (isQuery) {
                        testCase.addTestStepNoTracking(new GraphQLQueryTestStepFactory().createConfig((GraphQLRequest) request,
                                gql.getName() + " " + request.getName()));
                    } else {
                        testCase.addTestStepNoTracking(new GraphQLMutationTestStepFactory().createConfig((GraphQLRequest) request,
                                gql.getName() + " " + request.getName()));
                    }
                }
            }
        }

        for (MessageDrivenChannel messageDrivenChannel : messageDrivenChannels) {
            for (BaseMessageDrivenOperation operation : messageDrivenChannel.getOperationList()) {
                String stepName = messageDrivenChannel.getName() + " " + operation.getName();
                TestStepConfig testStepConfig;
                // Receive operations go through the AbstractWsdlModelItem overload; every other
                // operation is cast to MessageDrivenSendOperation, so another subtype would fail
                // with a ClassCastException.
                if (operation instanceof MessageDrivenReceiveOperation) {
                    testStepConfig = MultiConfigurationTestStepFactory.createConfig((AbstractWsdlModelItem) ((MessageDrivenReceiveOperation) operation), stepName);
                } else {
                    testStepConfig = MultiConfigurationTestStepFactory.createConfig(((MessageDrivenSendOperation) operation), stepName);
                }
                testCase.addTestStepNoTracking(testStepConfig);
            }
        }

        // Only the operation at index 0 of each gRPC method becomes a step, so each method must
        // have at least one operation.
        for (GrpcMethod modeledMethod : modeledMethods) {
            testCase.addTestStepNoTracking(MultiConfigurationTestStepFactory.createConfig(modeledMethod.getOperationAt(0),
                    modeledMethod.getName() + " " + modeledMethod.getOperationAt(0).getName()));
        }
        return testCase;
    }

    /**
     * Same inputs, traversal order and precondition as the single-case builder, but each request
     * or operation gets its own case in one shared new suite.
     */
    public List<WsdlTestCase> createMultipleTestCaseForAllAPI(List<WsdlOperation> operations,
                                                              List<RestResource> restResources,
                                                              List<XmlRpcMethod> xmlRpcMethods,
                                                              List<GraphQLOperationGroup> graphQLOperationGroups,
                                                              List<MessageDrivenChannel> messageDrivenChannels,
                                                              List<GrpcMethod> modeledMethods) {

        WsdlProject project = findProject(operations, restResources, xmlRpcMethods, graphQLOperationGroups, messageDrivenChannels, modeledMethods);
        WsdlTestSuite testSuite = project.addNewTestSuite(ModelItemNamer.getUniqueName(project.getName() + " Test Suite", project));
        List<WsdlTestCase> testCases = new ArrayList<>();

        for (WsdlOperation operation : operations) {
            for (Request request : operation.getRequestList()) {
                // The case name carries the interface, while the step name leaves it out; for
                // interface Svc, operation getUser and request R1 this gives case "Svc-getUser-R1
                // Test Case" and step "getUser R1".
                WsdlTestCase testCase = testSuite.addNewTestCase(operation.getInterface().getName() + "-" + operation.getName() + "-" + request.getName() + " Test Case");
                WsdlTestRequestStep soapTestStep = (WsdlTestRequestStep) testCase.addTestStepNoTracking(WsdlTestRequestStepFactory.createConfig(((WsdlRequest) request),
                        operation.getName() + " " + request.getName()));
                addSoapResponseAssertion(soapTestStep);
                testCases.add(testCase);
            }
        }

        List<RestResource> resources = flattenResources(restResources);
        for (RestResource resource : resources) {
            ensureDefaultRequests(resource);
            for (Request request : resource.getRequestList()) {
                WsdlTestCase testCase = testSuite.addNewTestCase(createTestCaseName(resource, request));
                // The step is named after the HTTP method, for example "GET Request", since the
                // case name already identifies resource and request.
                testCase.addTestStepNoTracking(RestRequestStepFactory.createConfig(((RestRequest) request), ((RestRequest) request).getMethod().toString() + " Request"));
                testCases.add(testCase);
            }
        }

        for (XmlRpcMethod method : xmlRpcMethods) {
            for (Request request : method.getRequestList()) {
                WsdlTestCase testCase = testSuite.addNewTestCase(method.getName() + "-" + request.getName() + " Test Case");
                testCase.addTestStepNoTracking(XmlRpcTestStepFactory.createConfig((XmlRpcRequest) request,
                        method.getName() + " " + request.getName()));
                testCases.add(testCase);
            }
        }

        for (GraphQLOperationGroup ogql : graphQLOperationGroups) {
            boolean isQuery = GraphQLUtils.isQuery(ogql);
            for (GraphQLOperation gql : ogql.getOperationList()) {
                for (Request request : gql.getRequestList()) {
                    WsdlTestCase testCase = testSuite.addNewTestCase(gql.getName() + "-" + request.getName() + " Test Case");
                    if (isQuery) {
                        testCase.addTestStepNoTracking(new GraphQLQueryTestStepFactory().createConfig((GraphQLRequest) request,
                                gql.getName() + " " + request.getName()));
                    } else {
                        testCase.addTestStepNoTracking(new GraphQLMutationTestStepFactory().createConfig((GraphQLRequest) request,
                                gql.getName() + " " + request.getName()));
                    }
                    testCases.add(testCase);
                }
            }
        }

        for (MessageDrivenChannel messageDrivenChannel : messageDrivenChannels) {
            for (BaseMessageDrivenOperation operation : messageDrivenChannel.getOperationList()) {
                WsdlTestCase testCase = testSuite.addNewTestCase(messageDrivenChannel.getName() + "-" + operation.getName() + " Test Case");
                String stepName = messageDrivenChannel.getName() + " " + operation.getName();
                TestStepConfig testStepConfig;
                if (operation instanceof MessageDrivenReceiveOperation) {
                    testStepConfig = MultiConfigurationTestStepFactory.createConfig((AbstractWsdlModelItem) ((MessageDrivenReceiveOperation) operation), stepName);
                } else {
                    testStepConfig = MultiConfigurationTestStepFactory.createConfig(((MessageDrivenSendOperation) operation), stepName);
                }
                testCase.addTestStepNoTracking(testStepConfig);
                testCases.add(testCase);
            }
        }

        for (GrpcMethod modeledMethod : modeledMethods) {
            WsdlTestCase testCase = testSuite.addNewTestCase(modeledMethod.getName() + "-" + modeledMethod.getOperationAt(0).getName() + " Test Case");
            String stepName = modeledMethod.getName() + " " + modeledMethod.getOperationAt(0).getName();
            testCase.addTestStepNoTracking(MultiConfigurationTestStepFactory.createConfig(modeledMethod.getOperationAt(0),
                    modeledMethod.getName() + " " + modeledMethod.getOperationAt(0).getName()));
            testCases.add(testCase);
        }

        return testCases;
    }

    /**
     * Checks the lists in the fixed order SOAP, REST, XML-RPC, GraphQL, message-driven, gRPC and
     * takes the project of the first element of the first non-empty one; with all lists empty it
     * returns null.
     */
    private WsdlProject findProject(List<WsdlOperation> operations,
                                    List<RestResource> restResources,
                                    List<XmlRpcMethod> xmlRpcMethods,
                                    List<GraphQLOperationGroup> graphQLOperationGroups,
                                    List<MessageDrivenChannel> messageDrivenChannels,
                                    List<GrpcMethod> modeledMethods) {

        if (!operations.isEmpty()) {
            return (WsdlProject) operations.get(0).getProject();
        } else if (!restResources.isEmpty()) {
            return restResources.get(0).getProject();
        } else if (!xmlRpcMethods.isEmpty()) {
            return (WsdlProject) xmlRpcMethods.get(0).getProject();
        } else if (!graphQLOperationGroups.isEmpty()) {
            return (WsdlProject) graphQLOperationGroups.get(0).getProject();
        } else if (!messageDrivenChannels.isEmpty()) {
            return (WsdlProject) messageDrivenChannels.get(0).getProject();
        } else if (!modeledMethods.isEmpty()) {
            return (WsdlProject) modeledMethods.get(0).getProject();
        } else {
            return null;
        }
    }

    /**
     * Adds a request only to methods with an empty request list, so methods that already have
     * requests keep them unchanged and gain no extra.
     */
    private void ensureDefaultRequests(RestResource resource) {
        for (RestMethod method : resource.getRestMethodList()) {
            if (method.getRequestList().isEmpty()) {
                method.addNewRequest("Request 1");
            }
        }
    }

    private void addSoapResponseAssertion(WsdlTestRequestStep soapTestStep) {
        soapTestStep.getTestRequest().addAssertion("SOAP Response");
    }

    /**
     * Depth-first, parent before children: an input resource A with children B (which has child C)
     * and D yields A, B, C, D.
     */
    private List<RestResource> flattenResources(List<RestResource> resources) {
        List<RestResource> flatResources = new ArrayList<>();
        for (RestResource resource : resources) {
            collectResources(resource, flatResources);
        }
        return flatResources;
    }

    /**
     * Appends into the shared accumulator and returns that same list, so the recursive calls need
     * no merging.
     */
    private List<RestResource> collectResources(RestResource resource, List<RestResource> flatResources) {
        flatResources.add(resource);
        List<RestResource> childResourceList = resource.getChildResourceList();
        if (!childResourceList.isEmpty()) {
            for (RestResource childResource : resource.getChildResourceList()) {
                collectResources(childResource, flatResources);
            }
        }
        return flatResources;
    }

    /**
     * A blank name falls back to the resource's full path; otherwise braces become brackets, so
     * "users/{id}" is shown as "users/[id]".
     */
    private String getResourceDisplayName(RestResource resource) {
        return StringUtils.isBlank(resource.getName())
                ? resource.getFullPath(false)
                // Replace curly brackets with square brackets
                : resource.getName().replace("{", "[").replace("}", "]");
    }

    /**
     * For resource "Users" and request "Request 1" this gives "Users-Request 1 Test Case".
     */
    public String createTestCaseName(RestResource resource, Request request) {
        String resourceName = getResourceDisplayName(resource);
        return resourceName + "-" + request.getName() + " Test Case";
    }

    /**
     * Same as the case name without the suffix, for example "Users-Request 1", used for steps in
     * the single shared case.
     */
    public String createTestStepName(RestResource resource, Request request) {
        String resourceName = getResourceDisplayName(resource);
        return resourceName + "-" + request.getName();
    }

    /*
     * RestServiceBuilder extension that applies inspection data (headers and body)
     * to the created RestRequest.
     */
    private class InspectionRestServiceBuilder extends RestServiceBuilder {
        /**
         * Builds the request the same way as the plain path, then overlays optional data: null
         * headers and a blank body are skipped, so the request keeps what the base builder gave
         * it.
         */
        public RestRequest createRestServiceFromInspectionData(WsdlProject project, String url, RestRequestInterface.HttpMethod method,
                                                               RequestInspectionData inspectionData, boolean tls) throws MalformedURLException {
            RestRequest request = createRestServiceWithMethod(project, url, method, tls);
            if (inspectionData.getHeaders() != null) {
                addHeaders(request, inspectionData.getHeaders());
            }
            if (StringUtils.isNotBlank(inspectionData.getRequestBody())) {
                request.setRequestContent(inspectionData.getRequestBody());
            }
            return request;
        }

        /**
         * Headers are added as HEADER-style parameters on the request's REST method, not on the
         * request itself, each with its captured value.
         */
        private void addHeaders(RestRequest request, Map<String, String> headers) {
            RestParamsPropertyHolder params = request.getRestMethod().getParams();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                RestParamProperty property = params.addProperty(entry.getKey());
                property.setStyle(RestParamsPropertyHolder.ParameterStyle.HEADER);
                property.setValue(entry.getValue());
            }
        }
    }
}
