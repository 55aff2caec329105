/*
 * Base for virtual services served over HTTP. Port, path, host, TLS flag, bind flag and route-mode
 * settings live directly in the config object, so most accessors are thin reads and writes on it.
 * The constructor fills missing config defaults, binds the docroot property and attaches every
 * MockRunListener from the listener registry. Port, path and route-mode setters fire
 * property-change events; the other setters write silently. Subclasses turn servlet traffic into
 * mock requests and results, and start wraps the service in a runner, optionally seeded with
 * test-run values.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.BeanPathPropertySupport;
import com.eviware.soapui.impl.wsdl.teststeps.common.MetadataUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockServer;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.google.common.collect.Sets;
import com.welvitro.ready.core.Registries;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Set;

import javax.annotation.Nullable;

public abstract class AbstractHttpMockService<MockOperationType extends MockOperation<? extends MockRequest, ? extends MockResponse>, MockServiceConfigType extends BaseMockServiceConfig> extends
		AbstractMockService<MockOperationType, MockServiceConfigType, HttpMockDispatcher> implements MockServer<HttpMockDispatcher>,
		MockService<MockOperationType, HttpMockDispatcher>, TcpMockService {
	public static final String START_SCRIPT_PROPERTY = AbstractHttpMockService.class.getName() + "@startScript";
	public static final String STOP_SCRIPT_PROPERTY = AbstractHttpMockService.class.getName() + "@stopScript";
	/**
	 * Event name built from the class name plus a suffix; setRouteModeEnabled fires it with the
	 * old and new flag.
	 */
	public static final String ROUTE_MODE_ENABLED_PROPERTY = AbstractHttpMockService.class.getName() + "@routeModeEnabled";

	/**
	 * Applied when the config has no port or a port below 1.
	 */
	public static final int DEFAULT_PORT = 8080;

	/**
	 * Keeps the docroot as a bean path property so resolve can check the file it points to.
	 */
	private BeanPathPropertySupport docrootProperty;

	protected AbstractHttpMockService(MockServiceConfigType config, ModelItem parent, String icon) {
		super(config, parent, icon);

		// An unset port and a stored port of 0 or -5 both become 8080.
		if (!config.isSetPort() || config.getPort() < 1) {
			config.setPort(DEFAULT_PORT);
		}

		if (!config.isSetPath()) {
			config.setPath("/");
		}

		// An id is generated only when missing, so an id already stored in the config is kept.
		if (!config.isSetId()) {
			config.setId(ModelSupport.generateModelItemID());
		}

		// In this class initHost sets the host to localhost even when one is stored. Because the
		// constructor calls it, a subclass override runs before that subclass's own fields are
		// initialised.
		initHost(config);
		initAssertions(config);

		docrootProperty = new BeanPathPropertySupport(this, "docroot");

		// Runs once per instance, so only listeners present in the registry at construction are
		// attached.
		for (MockRunListener listener : Registries.getListenerRegistry().getListeners(MockRunListener.class)) {
			addMockRunListener(listener);
		}
	}

	protected String getProtocol() {
		// The scheme ends in "://" so getLocalEndpoint can append the host directly.
		return isHttpSecure() ? "https://" : "http://";
	}

	protected void initHost(MockServiceConfigType config) {
		config.setHost("localhost");
	}

	// returns null when there is no last mock result
	@Override
	public String getAssertableContent() {
		MockResult<MockRequest, MockResponse> mockResult = getLastMockResult();
		return mockResult == null ? null : mockResult.getMockRequest().getRequestContent();
	}

	// returns null when there is no last mock result
	@Nullable
	@Override
	public String getAssertableMetadata() {
		MockResult<MockRequest, MockResponse> mockResult = getLastMockResult();
		// Builds the metadata from the request headers of the last result.
		return mockResult == null ? null : MetadataUtils.createAssertableMetadata(mockResult.getMockRequest().getRequestHeaders());
	}

	@Override
	public String getHost() {
		return getConfig().getHost();
	}

	public void setHost(String host) {
		getConfig().setHost(host);
	}

	@Override
	public boolean isHttpSecure() {
		return getConfig().getHttpSecure();
	}

	@Override
	public void setHttpSecure(boolean isHttpSecure) {
		getConfig().setHttpSecure(isHttpSecure);
	}




	//ROUTE MODE

	@Override
	public boolean isRouteModeEnabled(){
		return getConfig().getRouteModeEnabled();
	}

	@Override
	public String getRouteEndpoint(){
		return getConfig().getRouteEndpoint();
	}

	@Override
	public boolean isRouteUnmatchedOperation() {
		return getConfig().getRouteUnmatchedOperation();
	}

	@Override
	public void setRouteUnmatchedOperation(boolean routeUnmatchedOperation) {
		getConfig().setRouteUnmatchedOperation(routeUnmatchedOperation);
	}

	@Override
	public void setRouteToLiveOperation(boolean routeToLiveOperation) {
		getConfig().setRouteToLive(routeToLiveOperation);
	}

	@Override
	public boolean isRouteToLiveOperation() {
		return getConfig().getRouteToLive();
	}

	@Override
	public boolean isRecordedForConditionalMatch() {
		return getConfig().getRecordedForConditionalMatch();
	}

	@Override
	public void setRecordedForConditionalMatch(boolean recordedForConditionalMatch) {
		getConfig().setRecordedForConditionalMatch(recordedForConditionalMatch);
	}

	@Override
	public void setRouteModeEnabled(boolean routeModeEnabled){
		// The old value is read before the write so the event carries the real previous value.
		boolean oldValue = isRouteModeEnabled();
		getConfig().setRouteModeEnabled(routeModeEnabled);
		notifyPropertyChanged(ROUTE_MODE_ENABLED_PROPERTY, oldValue, routeModeEnabled);
	}

	@Override
	public boolean isAddUnmatchedOperation() {
		return getConfig().getAddUnmatchedOperation();
	}

	@Override
	public void setAddUnmatchedOperation(boolean addUnmatchedOperation) {
		getConfig().setAddUnmatchedOperation(addUnmatchedOperation);
	}

	@Override
	public void setRouteEndpoint(String tunnelEndpoint){
		// The tunnelEndpoint argument is stored as the route endpoint.
		getConfig().setRouteEndpoint(tunnelEndpoint);
	}

	@Override
	public int getMaxNumberOfRoutedResponse(){
		return getConfig().getMaxNumberOfRoutedResponse();
	}

	@Override
	public void setMaxNumberOfRoutedResponse(int maxNumberOfRoutedResponse){
		getConfig().setMaxNumberOfRoutedResponse(maxNumberOfRoutedResponse);
	}


	@Override
	public void resolve(ResolveContext<?> context) {
		super.resolve(context);
		// After the parent resolves, the docroot file is checked and reported with this message if
		// missing.
		docrootProperty.resolveFile(context, "Missing virtual service docroot");
	}

	@Override
	public String getLocalEndpoint() {
		String host = getHost();
		if (StringUtils.isNullOrEmpty(host)) {
			host = "127.0.0.1";
		}

		return getProtocol() + host + ":" + getPort() + getPath();
	}

	@Override
	public String getAssertablePath() {
		return getPath();
	}

	@Override
	public int getPort() {
		return getConfig().getPort();
	}

	@Override
	public String getPath() {
		return getConfig().getPath();
	}

	@Override
	public void setPort(int port) {
		// As with route mode, the old port is read first so listeners get both values.
		int oldPort = getPort();
		getConfig().setPort(port);
		notifyPropertyChanged(PORT_PROPERTY, oldPort, port);
	}

	@Override
	public void setPath(String path) {
		String oldPath = getPath();
		getConfig().setPath(path);
		notifyPropertyChanged(PATH_PROPERTY, oldPath, path);
	}

	@Override
	public boolean getBindToHostOnly() {
		return getConfig().getBindToHostOnly();
	}

	public void setBindToHostOnly(boolean bindToHostOnly) {
		getConfig().setBindToHostOnly(bindToHostOnly);
	}

	public void setDocroot(String docroot) {
		docrootProperty.set(docroot, true);
	}

	public String getDocroot() {
		return docrootProperty.get();
	}

	@Override
	public TestStep getTestStep() {
		// A standalone service has no owning test step.
		return null;
	}

	@Override
	public Set<Interface> getUsedInterfaces() {
		Set<Interface> results = Sets.newHashSet();
		getMockOperationList();
		// Mock operations with no backing operation are skipped. The set keeps one entry for an
		// interface shared by several operations.
		for (MockOperation mockOperation : getMockOperationList()) {
			Operation operation = mockOperation.getOperation();
			if (operation != null) {
				results.add(operation.getInterface());
			}
		}

		return results;
	}

	/**
	 * Starts the service for a test step: the values of the test run are known to the scripts
	 * and expansions of the service while it runs.
	 */
	public MockRunner start(WsdlTestRunContext runContext) throws Exception {
		// Each call creates a new runner. Run-context properties are handed to the mock context
		// before start, so they are available as soon as the runner begins.
		WsdlMockRunner runner = new WsdlMockRunner(this);
		if (runContext != null) {
			runner.getMockContext().setProperties(runContext);
		}
		runner.start();
		return runner;
	}

	/**
	 * Subclasses build their own request type from the servlet request, the response and the run
	 * context.
	 */
	public abstract MockRequest createMockRequest(HttpServletRequest request, HttpServletResponse response, WsdlMockRunContext runContext) throws Exception;

	public abstract MockResult createMockResult(MockRequest request) throws Exception;

	@Override
	public String[] getCompleteAnalyticsStrings() {
		// Alternating key/value pairs. The type string appears under two keys, and route mode is
		// given as "true" or "false".
		return new String[]{"Type", getAnalyticsTypeString(),
							"CurrentVirtType", getAnalyticsTypeString(),
							"RouteMode", String.valueOf(isRouteModeEnabled())};
	}

}
