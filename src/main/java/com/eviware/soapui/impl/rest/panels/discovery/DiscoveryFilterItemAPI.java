/*
 * Drives the discovery panel's service generation. It builds the API filter and the
 * request/response view, collects the filtered requests and asks which artifacts to generate. It
 * then runs the services-creator worker under a progress dialog and offers to close discovery.
 * Filtering by definition is switched on whenever a non-empty list of discovered interfaces is
 * set, and getSupportedFilters publishes that list under "definition" for DiscoveryFilterAPI. The
 * proxy ports captured at construction let the analytics event report whether the user changed
 * them before generating.
 */
package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryController;
import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;
import com.eviware.soapui.impl.rest.discovery.ServicesCreatorWorker;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryRequestResponseFilterBase;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XProgressDialog;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.discovery.GenerateServicesFromBrowserEvent;
import com.welvitro.analytics.impl.events.discovery.GenerateServicesFromProxyEvent;

import java.awt.Dimension;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiscoveryFilterItemAPI extends DiscoveryFilterItemBase {
	public static final MessageSupport messages = MessageSupport.getMessages(DiscoveryFilterItemAPI.class );
	public static final Logger log = LoggerFactory.getLogger( DiscoveryFilterItemAPI.class );
	private static final String GENERATE_SERVICES_DIALOG_NAME = "Generate Services";
	public static final String GENERATE_SERVICES_DIALOG_HELP_LINK_TEXT = "Learn how to generate services";

	private static final String GENERATE_SERVICES_BUTTON_TEXT = "Generate services...";
	private static final Dimension GENERATE_SERVICES_DIALOG_PREFERRED_SIZE = new Dimension( 500, 180 );
	/**
	 * Above this many filtered requests the user must separately confirm test-suite generation.
	 */
	private static final int TEST_CASE_SIZE_LIMIT = 100;

	private static final String CLOSE_REST_DISCOVERY_DIALOG_TITLE = "Success";
	private static final String CLOSE_REST_DISCOVERY_DIALOG_CAPTION = "REST resources have been added to the project [%s].";
	private static final String CLOSE_REST_DISCOVERY_DIALOG_CHECKBOX_LABEL = "Close REST Discovery";

	private ModelBuilder modelBuilder;
	private List<Interface> discoveredIfaces;
	private boolean transactionsViewed = false;
	/**
	 * Proxy ports as they were at construction, compared in sendAnalytics with the controller's
	 * current ports.
	 */
	private final int initialHttpPort;
	private final int initialHttpsPort;

	protected String defaultUrlContent = "";
	/**
	 * Placeholder value for the identity map, which is used only as a set.
	 */
	private static final Object PRESENT = new Object();

	public DiscoveryFilterItemAPI(RestDiscoveryController discovery, WsdlProjectPro project, DiscoveryInspectorFactory inspectorFactory, Runnable onClose) {
		super(discovery, project, onClose, inspectorFactory);
		modelBuilder = discovery.getModelBuilder();
		initialHttpPort = discovery.getHttpProxyPort();
		initialHttpsPort = discovery.getHttpsProxyPort();
	}


	@Override
	protected void build() {
		filtrator = new DiscoveryFilterAPI();
		discoveryFilterView =  new DiscoveryRequestResponseFilterBase( "discoveryPanel", inspectorFactory );
	}

	@Override
	public void saveDiscoveredRequests() {
		List<DiscoveredRequest> rawFilteredRequests = getFilteredRequests();

		// Keying by identity keeps every distinct request object as its own entry, even where
		// equals would treat two of them as equal.
		Map<DiscoveredRequest, Object> filteredRequests = new IdentityHashMap<>();

		for( DiscoveredRequest request : rawFilteredRequests) {
			filteredRequests.put(request, PRESENT);
		}

		GenerateServicesDialog generateServicesDialog = new GenerateServicesDialog(GENERATE_SERVICES_DIALOG_NAME,
				GENERATE_SERVICES_DIALOG_PREFERRED_SIZE, GENERATE_SERVICES_DIALOG_HELP_LINK_TEXT,
				"/projects/discover/browser.html#generating");
		generateServicesDialog.setVisible( true );

		// If the dialog is not approved, nothing is generated and the generated flag is left
		// unchanged.
		if( !generateServicesDialog.isApproved() ) {
			return;
		}

		boolean generatTestSuite = generateServicesDialog.isGenerateTestSuiteSelected();
		boolean generateLoadTest = generateServicesDialog.isGenerateLoadTestSelected();

		// With 150 filtered requests, for example, the user is asked to confirm; declining clears
		// only the test-suite choice, and the load-test flag is then never applied because no test
		// case is targeted.
		if( filteredRequests.size() > TEST_CASE_SIZE_LIMIT ) {
			generatTestSuite &= UISupport.confirm( String.format( messages.get("DiscoveryFilterItemAPI.SizeWarning.Question"), TEST_CASE_SIZE_LIMIT),
					messages.get( "DiscoveryFilterItemAPI.SizeWarning.Caption") );
		}

		boolean stopClosing = saveDiscoveredRequests( filteredRequests, generatTestSuite, generateLoadTest);
		// Set after any approved dialog, even when no target test case was chosen or the worker
		// was cancelled.
		generated = true;

		// stopClosing is true only when a run that was not cancelled ends with the close checkbox
		// ticked; only then are analytics sent and onClose run.
		if (stopClosing) {
			sendAnalytics();
			onClose.run();
		}

	}

	private boolean saveDiscoveredRequests(Map<DiscoveredRequest, Object> requests, boolean generateTestCases, boolean generateLoadTest) {
		// The progress total is the number of distinct request objects.
		XProgressDialog progressDialog = UISupport.getDialogs().createProgressDialog(messages.get("DiscoveryFilterItemAPI.GenerateServices.Progress.Dialog"), requests.size(), null, true);
		progressDialog.setDeterminate();

		ServicesCreatorWorker creator = modelBuilder.generateServicesCreatorWorker(project, requests);
		WsdlTestCase targetTestCase = null;

		if (generateTestCases) {
			targetTestCase = AbstractAddToTestCaseAction.getTargetTestCase( project );

			// Without a target test case the method returns false before the worker runs, so the
			// panel stays open.
			if( targetTestCase == null ) {return false;}

			creator.setTargetTestCase( targetTestCase );
			creator.setGenerateLoadTest( generateLoadTest );
		}

		// Exceptions from the worker are logged instead of propagated, so its cancelled state is
		// still checked below.
		try {
			progressDialog.run( creator );
		} catch (Exception e) {
			log.error(messages.get("DiscoveryFilterItemAPI.GenerateServices.Progress.Error"), e);
		}

		boolean stopClosing = false;
		if (!creator.isCancelled()) {
			// The target test case is only selected and shown when no load test was requested.
			if (targetTestCase != null && generateLoadTest == false) {
				UISupport.selectAndShow( targetTestCase);
				UISupport.select( targetTestCase );
			}
			stopClosing = askForCloseRestDiscovery();
		} else {
			stopClosing = !creator.isCancelled();
		}

		return stopClosing;
	}

	/**
	 * The caption names the current project, and the result is the checkbox state once showDialog
	 * returns.
	 */
	private boolean askForCloseRestDiscovery(){
		CloseRestDiscoveryDialog dialog = new CloseRestDiscoveryDialog(CLOSE_REST_DISCOVERY_DIALOG_TITLE,
			String.format(CLOSE_REST_DISCOVERY_DIALOG_CAPTION, project.getName()), CLOSE_REST_DISCOVERY_DIALOG_CHECKBOX_LABEL);

		UISupport.showDialog(dialog);

		return dialog.isChecked();
	}


	public List<Interface> getDiscoveredIfaces() {
		return discoveredIfaces;
	}

	public void setDiscoveredIfaces(List<Interface> discoveredIfaces) {
		this.discoveredIfaces = discoveredIfaces;
		// A null or empty list turns definition filtering off.
		setFilterByDefinition( this.discoveredIfaces != null && !this.discoveredIfaces.isEmpty() );
	}




	@Override
	protected Map getSupportedFilters() {
		Map map = super.getSupportedFilters();
		// The key is always written, as null when definition filtering is off, which
		// DiscoveryFilterAPI reads as no definition filtering.
		if( getFilterByDefinition() ) {
			map.put( "definition", discoveredIfaces );
		} else {
			map.put( "definition", null );
		}
		return map;
	}

	public void setTransactionsViewed() {

		this.transactionsViewed = true;
	}

	private void sendAnalytics() {
		// The cast requires the inherited discovery field to hold a RestDiscoveryController.
		RestDiscoveryController discovery = (RestDiscoveryController)this.discovery;
		RestDiscoveryMethod method = discovery.getRestDiscoveryMethod();
		// A null discovery method is reported as internal-browser discovery.
		if( method == null || method == RestDiscoveryMethod.INTERNAL_BROWSER ) {
			Analytics.getAnalyticsManager().trackEvent(new GenerateServicesFromBrowserEvent(discovery.wasPaused(), transactionsViewed, isManuallyFiltered()));
		} else if( method == RestDiscoveryMethod.PROXY ) {
			// True if either port differs from its value at construction; moving only the HTTP
			// port from 8080 to 8081 already counts.
			boolean changed = (discovery.getHttpProxyPort() != initialHttpPort) || (discovery.getHttpsProxyPort() != initialHttpsPort);
			Analytics.getAnalyticsManager().trackEvent(new GenerateServicesFromProxyEvent(getFilterByDefinition(), changed, discovery.httpsIsRecorded(), discovery.wasPaused(), transactionsViewed, isManuallyFiltered()));
		}
	}

	public String getDefaultUrlContent() {
		return defaultUrlContent;
	}

	public boolean isUrlFieldEditable() {
		return true;
	}

	public String getSaveDiscoveredRequestButtonText() {
		return GENERATE_SERVICES_BUTTON_TEXT;
	}

}
