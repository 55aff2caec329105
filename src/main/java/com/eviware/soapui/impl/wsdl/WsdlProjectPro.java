/*
 * Extends the base project model with loading of a project document from a URL into interfaces,
 * test suites, load tests, WSDL, REST and custom mock services, database and JMS containers,
 * environments, reporting and event handlers. A project can be composite (stored as a directory,
 * with a format of V1_2 or V1_3), and this switches how it is saved, backed up, named, sized and
 * where security tests are kept. In environment mode, property lookups and writes go to the active
 * environment's matching property when one exists and fall back to the project property otherwise.
 * Before a run, listeners are added that record test history and dashboard results when those
 * features and their repositories are available. After load, vault settings are read and
 * non-interactive providers are signed in. Most constructors call initProjectState and then
 * registerTestMonitor; release removes the listeners and unregisters the property restorer again.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.EventHandlerTypeConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TagConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.eventhandlers.SoapUIEventHandler;
import com.eviware.soapui.eventhandlers.support.DefaultSoapUIEventHandler;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.CompositeProjectInterfaceListener;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rest.support.RestRequestConverter;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectFormat;
import com.eviware.soapui.impl.support.loadsave.CompositeProjectHandlerFactory;
import com.eviware.soapui.impl.support.loadsave.CompositeProjects;
import com.eviware.soapui.impl.support.wsdl.UrlWsdlLoaderPro;
import com.eviware.soapui.impl.wsdl.history.LatestTestRunsDataCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunHistoryCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunResultDbCollector;
import com.eviware.soapui.impl.wsdl.history.TestRunSizeCounter;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.project.WsdlProjectRequirements;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.impl.wsdl.tags.Tag;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.ConfigurableEnvironment;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentDbListener;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentSpecControllerImpl;
import com.eviware.soapui.model.environment.EnvironmentTestProperty;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.ProjectDefaultEnvironment;
import com.eviware.soapui.model.environment.Property;
import com.eviware.soapui.model.environment.PropertyImpl;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.mockservice.ProWsdlMockServiceListener;
import com.eviware.soapui.model.notification.LoadTestAddOrRemoveMessage;
import com.eviware.soapui.model.notification.SecureTestAddOrRemoveMessage;
import com.eviware.soapui.model.notification.TestSuiteAddOrRemoveMessage;
import com.eviware.soapui.model.project.MockServiceLifecycleListener;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.ProWsdlTestSuiteListener;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.NavigatorTreeChangeMessage;
import com.eviware.soapui.model.tree.nodes.support.LoadTestsModelItem;
import com.eviware.soapui.model.tree.nodes.support.MockServicesModelItem;
import com.eviware.soapui.plugins.vcs.VcsLoadSaveSupport;
import com.eviware.soapui.plugins.vcs.events.RebuildGitPanelMessage;
import com.eviware.soapui.plugins.zephyr.cloud.rest.ZFJReporter;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.eviware.soapui.ready.virt.rest.RESTMockServicePro;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.reports.project.WsdlProjectReport;
import com.eviware.soapui.reporting.support.DefaultReportingContainer;
import com.eviware.soapui.reporting.support.ReportParameters;
import com.eviware.soapui.reporting.support.ReportTemplate;
import com.eviware.soapui.reporting.support.ReportingContainer;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.settings.Setting;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.propertybackup.PropertyRestorer;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.google.common.collect.ImmutableList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.RuntimeEnvironment;
import com.welvitro.ready.dashboard.DashboardServices;
import com.welvitro.ready.db.DashboardRepositoryRegistry;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.SecurityTestStepRunRepository;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;
import com.welvitro.ready.db.repository.TestRunMetadataRepository;
import com.welvitro.ready.db.repository.TestStepRunHistoryEntryRepository;
import com.welvitro.ready.license.RunMode;
import com.welvitro.readyapi.vault.VaultAuthenticationException;
import com.welvitro.readyapi.vault.VaultProjectConfig;
import com.welvitro.readyapi.vault.VaultSessionStore;
import com.welvitro.readyapi.vault.VaultSettings;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.swing.Icon;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project model that adds composite storage, environments, reporting, custom mock services, event
 * handlers and run history on top of WsdlProject; most state is built either in loadProject or in
 * initProjectState.
 */
public class WsdlProjectPro extends WsdlProject
{
	/**
	 * Key in compositeTimestamps that holds the time of the last full load, set to the current
	 * time in loadProject and to lastModified (or now) when a project becomes composite.
	 */
	public static final String ALL_LOADED = "all-loaded";

	/**
	 * The annotation is attached to this constant; the constant's value is the property name that
	 * setOnReportScript passes to notifyPropertyChanged.
	 */
	@Setting(
			name = "Composite Project",
			description = "support for collaboration",
			type = Setting.SettingType.BOOLEAN)
	public static final String REPORT_SCRIPT_PROPERTY = "onReportScript";

	/**
	 * Property name sent by setSavePropertyValues; the caption and the two description texts below
	 * give the label and the meaning of the true and false states.
	 */
	public static final String SAVE_PROPERTY_VALUE_PROPERTY = "savePropertyValues";
	public static final String SAVE_PROPERTY_VALUE_CAPTION = "Save Properties Between Test Runs";
	public static final String SAVE_PROPERTY_VALUE_DESCRIPTION_TRUE = "Store current property values of the project, test cases, environments and other items.";
	public static final String SAVE_PROPERTY_VALUE_DESCRIPTION_FALSE = "Restore original property values after the test run is over.";

	public static final String COMPOSITE_PROJECT_ICON_PATH = "/composite_project.svg";

    private static final Logger logger = LoggerFactory.getLogger(WsdlTestCase.class);

	/**
	 * Null means the custom mock services have not been built yet; loadCustomMockServices fills it
	 * once and every accessor goes through ensureCustomMockServices.
	 */
	protected List<CustomMockService> customMockServices;

	private static final MessageSupport messages = MessageSupport.getMessages( WsdlProjectPro.class );
	private boolean composite;
	private ReportingContainer reportingContainer;
	private Icon compositeIcon = null;
	private DefaultDatabaseConnectionContainer databaseConnectionContainer;
	private DefaultJmsServerContainer jmsServerContainer;
	private WsdlProjectRequirements requirements;
	private SoapUIScriptEngine reportScriptEngine;
	private List<DefaultSoapUIEventHandler> eventHandlers;
	private ProjectDefaultEnvironment defaultEnvironment;
	/**
	 * Volatile list of environments ordered by their index; stays null until loadEnvironments
	 * runs, which getEnvironmentCount and hasEnvironments check for.
	 */
	private volatile List<EnvironmentImpl> environments;
	/**
	 * Maps a composite file path to a timestamp, plus the ALL_LOADED entry; it is created in
	 * loadProject, initProjectState or setComposite before use.
	 */
	private TreeMap<String, Long> compositeTimestamps;
	/**
	 * Provides the composite handler for a given format; it is used for VCS updates, composite
	 * saves, format changes and switching composite off.
	 */
	private CompositeProjectHandlerFactory compositeHandlerFactory = new CompositeProjectHandlerFactory();

	/**
	 * When non-null, getXmlTemplates returns this map as is instead of building a fresh one from
	 * the reporting config.
	 */
	private volatile TreeMap<String, XmlTemplate> xmlTemplatesSnapshot;
	private TestRunHistoryEntryRepository testRunHistoryRepository;

	private TestStepRunHistoryEntryRepository testStepRunHistoryRepository;
	private SecurityTestStepRunRepository securityTestStepRunRepository;
	private TestRunMetadataRepository testRunMetadataRepository;

	private InternalTestPropertyListener testPropertyListener;
	private InternalWsdlProjectProListener projectProListener;
	private DashboardRepositoryRegistry dashboardRepositoryRegistry;
	/**
	 * Cache of environment property wrappers, so repeated lookups of the same environment property
	 * return the same EnvironmentTestProperty.
	 */
	private Map<Property, EnvironmentTestProperty> environmentTestProperties;

	private ZFJReporter zephyrReporter;
	private volatile VaultSettings vaultSettings;
	private LoadTestsModelItem loadTestsModelItem;
	private MockServicesModelItem mockServicesModelItem;
	/**
	 * Session keys read at the last vault load; reloadVaultSettings compares them with the new
	 * keys to find sessions that are no longer used.
	 */
	private volatile Set<String> vaultSessionKeys = Set.of();

	/**
	 * Registered with the application's test monitor in every constructor and removed in release.
	 */
	private final PropertyRestorer propertyRestorer = new PropertyRestorer( this );

	public WsdlProjectPro()
	{
		// Delegates with create set to true, so project state is fully initialised.
		this( true );
	}

	/**
	 * With create false only the test monitor listener is registered; listeners, containers,
	 * environments and custom mock services are left for a later load call such as
	 * loadProjectFromConfig.
	 */
	public WsdlProjectPro( boolean create )
	{
		super( null );
		if( create )
		{
			initProjectState();
		}
		registerTestMonitor();
	}

	/**
	 * Builds the project from a stream through the base class, then initialises the extended
	 * state.
	 */
	public WsdlProjectPro( InputStream data, final WorkspaceImpl workspace )
	{
		super( data, workspace );
		initProjectState();
		registerTestMonitor();
	}

	public WsdlProjectPro( String url )
	{
		super( url, null );
		initProjectState();
		registerTestMonitor();
	}

	public WsdlProjectPro( String url, String password )
	{
		super( url, null, true, null, password );
		initProjectState();
		registerTestMonitor();
	}

	public WsdlProjectPro( final WorkspaceImpl workspace )
	{
		super( ( String )null, workspace );
		initProjectState();
		registerTestMonitor();
	}

	public WsdlProjectPro( String url, final WorkspaceImpl workspace )
	{
		super( url, workspace );
		initProjectState();
		registerTestMonitor();
	}

	public WsdlProjectPro( String url, final WorkspaceImpl workspace, boolean create )
	{
		super( url, workspace, create, null, null );
		initProjectState();
		registerTestMonitor();
	}

	/**
	 * Unlike the other loading constructors, this one does not call initProjectState; only the
	 * test monitor registration follows the base construction.
	 */
	public WsdlProjectPro( String url, final WorkspaceImpl workspace, boolean create, String tempFile, String passPhrase )

	{
		super( url, workspace, create, tempFile, passPhrase );
		registerTestMonitor();
	}

	/* SUPPORT WITH COMPOSITE PROJECTS */

	public WsdlProjectPro( String url, final WorkspaceImpl workspace, boolean create,
			String tempFile, String passPhrase, Calendar lastModified )
	{
		// Composite-aware variant that forwards lastModified to the base class, which setComposite
		// later uses for the ALL_LOADED timestamp.
		super( url, workspace, create, tempFile, passPhrase, lastModified );
		initProjectState();
		registerTestMonitor();
	}

	/**
	 * Parses the document, optionally updates it from version control and reparses it, then builds
	 * every child model item from the config in a fixed order: interfaces, containers, test
	 * suites, load tests, mock services, WSS, endpoints, reporting, environments, tags and event
	 * handlers, ending with afterLoad. Any exception is wrapped in a SoapUIException naming the
	 * URL; the cursor is reset in every case.
	 */
	public void loadProject( URL url ) throws SoapUIException
	{
		UISupport.setHourglassCursor();
		try
		{
			// The factory is recreated if the field is null here, because performVcsUpdateIfNeeded
			// needs it below.
			if( this.compositeHandlerFactory == null )
			{
				this.compositeHandlerFactory = new CompositeProjectHandlerFactory();
			}

			loadProjectDocument( url );

			// The VCS update is skipped while another project update is running and when the
			// update-on-load setting is off; when it runs, it reparses the document.
			if( !VcsLoadSaveSupport.isUpdateProjectInProgress()
					&& ApplicationEnvironment.getSettings().getBoolean( "VcsSettings@updateProjectOnLoad" ) )
			{
				performVcsUpdateIfNeeded( url );
			}

			// A fresh timestamp map is started so that file timestamps from an earlier load do not
			// survive.
			compositeTimestamps = new TreeMap<String, Long>();
			compositeTimestamps.put( ALL_LOADED, System.currentTimeMillis() );

			// The encryption status and duplicate filtering are applied to the raw document before
			// setConfig binds it to this model.
			encryptionStatus = checkForEncodedData( projectDocument.getSoapuiProject() );
			filterDuplicatedEntities();
			setConfig( projectDocument.getSoapuiProject() );

			// Composite status comes from the path alone; a composite project's size is set to 0
			// so getSize computes it from the directory on first request.
			setComposite( CompositeProjects.isComposite( getPath() ) );
			if( isComposite() )
			{
				size = 0;
			}

			// Cached WSDL and WADL definitions are stripped from the document unless the caching
			// setting is on.
			if( !getSettings().getBoolean( SoapUIProSettings.CACHE_WSDLS_AND_WADLS ) )
			{
				removeDefinitionCaches( projectDocument );
			}

			log.info( "Loaded project from [{}]", url );

			// Missing config sections are created first, because the containers built below read
			// those sections and would otherwise get nulls.
			ensureConfigSections();
			setEncryptionMode( determineEncryptionMode() );

			createAuthRelatedStuff();

			// Each interface config is turned into its concrete interface type by the factory
			// registry.
			for( InterfaceConfig interfaceConfig : ( ( ProjectConfig )getConfig() ).getInterfaceList() )
			{
				AbstractInterface<?> iface = InterfaceFactoryRegistry.build( this, interfaceConfig );
				interfaces.add( iface );
			}

			databaseConnectionContainer = new DefaultDatabaseConnectionContainer( this,
					( ( ProjectConfig )getConfig() ).getDatabaseConnectionContainer() );

			jmsServerContainer = new DefaultJmsServerContainer( this, ( ( ProjectConfig )getConfig() )
					.getJmsConnectionContainer() );

			// The config's suite list is kept in a variable because findMismatchedStepNames
			// compares it with the built suites.
			List<TestSuiteConfig> testSuiteList = ( ( ProjectConfig )getConfig() ).getTestSuiteList();
			for( TestSuiteConfig config : testSuiteList )
			{
				// A later config entry with the same id replaces the earlier one and moves to the
				// end: configs A(id1), B(id2), A2(id1) give the list [B, A2].
				WsdlTestSuite testSuite = buildTestSuite( config );

				//overwrite existing TestSuite, to avoid duplication
				testSuites.removeAll( testSuites.stream().filter( t -> t.getId().equals( testSuite.getId() ) ).toList() );
				testSuites.add( testSuite );
			}

			// Step names that were lost or duplicated while building are reported in the log and
			// in an error dialog, but loading continues.
			final var mismatchedSteps = findMismatchedStepNames(testSuiteList);
			if (!mismatchedSteps.isEmpty()) {
				var message = String.format("In the project %s, the following test steps have not been imported correctly: %s",
						getProject().getName(),
						mismatchedSteps
				);
				logger.error(message);
				UISupport.showErrorMessage(message);
			}
			for( LoadUITestConfig testConfig : ( ( ProjectConfig )getConfig() ).getLoadUiTestList() )
			{
				LoadTestModelItem loadTest = buildLoadUITest( testConfig );
				addNewLoadUITest( loadTest );
			}

			for( MockServiceConfig mockServiceConfig : ( ( ProjectConfig )getConfig() ).getMockServiceList() )
			{
				WsdlMockService mockService = buildWsdlMockService( mockServiceConfig );
				mockServices.add( mockService );
			}

			for( RESTMockServiceConfig restMockServiceConfig : ( ( ProjectConfig )getConfig() ).getRestMockServiceList() )
			{
				RestMockService restMockService = buildRestMockService( restMockServiceConfig );
				restMockServices.add( restMockService );
			}

			// The WSS container and endpoint strategy are set up after all interfaces and mock
			// services exist.
			wssContainer = new DefaultWssContainer( this, ( ( ProjectConfig )getConfig() ).getWssContainer() );

			endpointStrategy.init( this );

			// The reporting container is built here and, for composite projects, built again below
			// after the composite reports and templates have been loaded into the config.
			reportingContainer = new DefaultReportingContainer( this,
					( ( ProjectConfig )getConfig() ).getReporting() );
			// Environments must exist before the active environment name stored in the config can
			// be resolved.
			loadEnvironments();
			setActiveEnvironment( ( ( ProjectConfig )getConfig() ).getActiveEnvironment() );

			// Tag ids from the config map to Tag objects; when no tags section exists an empty one
			// is added so later tag writes have a parent element.
			if( ( ( ProjectConfig )getConfig() ).isSetTags() )
			{
				for( TagConfig tagConfig : ( ( ProjectConfig )getConfig() ).getTags().getTagList() )
				{
					Tag tag = new Tag( tagConfig.getName() );
					tags.put( tagConfig.getId(), tag );
				}
			}
			else
			{
				( ( ProjectConfig )getConfig() ).addNewTags();
			}

			if( isComposite() )
			{
				SoapUIJasperReportManager.getInstance().loadCompositeReportsAndTemplates( this,
						( ProjectConfig )getConfig() );
				reportingContainer = new DefaultReportingContainer( this,
						( ( ProjectConfig )getConfig() ).getReporting() );
			}

			// The handler list is reused if it exists and is cleared, so reloading does not keep
			// handlers from the previous document.
			if( eventHandlers == null )
			{
				eventHandlers = new ArrayList<DefaultSoapUIEventHandler>();
			}
			else
			{
				eventHandlers.clear();
			}
			for( EventHandlerTypeConfig eventHandlerTypeConfig : ( ( ProjectConfig )getConfig() ).getEventHandlersList() )
			{
				eventHandlers.add( new DefaultSoapUIEventHandler( eventHandlerTypeConfig, this ) );
			}

			// afterLoad runs only after every child item exists; this class's override also loads
			// the vault settings.
			afterLoad();
		}
		catch( Exception e )
		{
			// For XML parse errors the line and column are logged when the parser provides them.
			if( e instanceof XmlException )
			{
				XmlException xmlError = ( XmlException )e;
				XmlError error = xmlError.getError();
				if( error != null )
				{
					log.error( "Error at line {}, column {}", error.getLine(), error.getColumn() );
				}
			}
			// A failed REST request conversion gets an extra hint in the log before it is wrapped
			// the same way as other errors.
			if( e instanceof RestRequestConverter.RestConversionException )
			{
				log.error( "Project file needs to be updated manually, please reload the project." );
				throw new SoapUIException( "Failed to load project from file [" + url.toString() + "]", e );
			}
			e.printStackTrace();
			throw new SoapUIException( "Failed to load project from file [" + url.toString() + "]", e );
		}
		finally
		{
			UISupport.resetCursor();
		}
	}

	/**
	 * Counts test step names per name in the config and in the built test suites, and returns,
	 * joined by ", ", every config name that is missing from the model or has a different count.
	 * For example, if the config has "Login" twice but only one "Login" step was built, the result
	 * is "Login"; when everything matches, the result is the empty string. Names that appear only
	 * in the model are not reported.
	 */
	private String findMismatchedStepNames( final List<TestSuiteConfig> testSuiteList )

	{
		final Map<String, Long> storageAppTestSteps = testSuiteList.stream()
				.flatMap( configTestSuite ->
						configTestSuite.getTestCaseList().stream()
				).flatMap( eachTestCase -> eachTestCase.getTestStepList().stream() )
				.collect( Collectors.groupingBy( ModelItemConfig::getName, Collectors.counting() ) );

		// The built side is counted over every current test suite, not only the ones built from
		// the given list.
		final Map<String, Long> collect = testSuites.stream()
				.flatMap( suite -> suite.getTestCaseList().stream() )
				.flatMap( suite -> suite.getTestStepList().stream() )
				.collect( Collectors.groupingBy( ModelItem::getName, Collectors.counting() ) );

		return storageAppTestSteps.keySet().stream()
				.filter( testSrepStorageName -> !collect.containsKey( testSrepStorageName ) || ( !collect.get( testSrepStorageName ).equals(storageAppTestSteps.get( testSrepStorageName ) )  ))
				.collect( Collectors.joining( ", " ) );
	}

	/**
	 * Applies the config, then initialises project state, and only then adds the child entities
	 * from that config.
	 */
	public void loadProjectFromConfig( SoapuiProjectDocumentConfig projectConfig )
			throws IOException, GeneralSecurityException
	{
		applyConfig( projectConfig );

		initProjectState();
		addProjectEntities();
	}

	/**
	 * Same order as loadProjectFromConfig, but the document is parsed from the stream first.
	 */
	public void loadProjectFromInputStream( InputStream source ) throws XmlException, IOException,
			GeneralSecurityException
	{
		loadProjectFromStreamBase( source );
		initProjectState();
		addProjectEntities();
	}

	public String getScriptLibrary()
	{
		// Reads the script library value from the project config; no default is applied here.
		return ( ( ProjectConfig )getConfig() ).getScriptLibrary();
	}

	public void setScriptLibrary( String scriptLibrary )
	{
		( ( ProjectConfig )getConfig() ).setScriptLibrary( scriptLibrary );

	}

	private void registerTestMonitor()
	{
		// The property restorer is notified by the test monitor about runs; release calls
		// unregisterTestMonitor to remove it.
		ApplicationEnvironment.getTestMonitor().addTestMonitorListener( propertyRestorer );
	}

	private void unregisterTestMonitor()
	{
		ApplicationEnvironment.getTestMonitor().removeTestMonitorListener( propertyRestorer );
	}

	/**
	 * Sets up the extended state shared by all construction paths: endpoint support, the project
	 * and property listeners, listeners on existing children, the composite icon, config sections,
	 * the two connection containers, environments and custom mock services. If loading
	 * environments or choosing the active one fails, the error is logged and the project is marked
	 * disabled and closed instead of throwing.
	 */
	private void initProjectState()
	{
		endpointSupport = new EndpointSupportPro();
		// One listener object serves both as project listener and as mock service lifecycle
		// listener, and release removes it from both.
		addProjectListener( projectProListener = new InternalWsdlProjectProListener() );
		addMockServiceLifecycleListener( projectProListener );
		// The property listener keeps environments in step with project property additions,
		// removals, renames and moves.
		addTestPropertyListener( testPropertyListener = new InternalTestPropertyListener() );
		addChildListeners();
		compositeIcon = ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( COMPOSITE_PROJECT_ICON_PATH ) );
		ensureConfigSections();
		// Containers already built by loadProject are kept; they are created only when this path
		// runs first.
		if( databaseConnectionContainer == null )
		{
			databaseConnectionContainer = new DefaultDatabaseConnectionContainer( this,
					( ( ProjectConfig )getConfig() ).getDatabaseConnectionContainer() );
		}
		if( jmsServerContainer == null )
		{
			jmsServerContainer = new DefaultJmsServerContainer( this, ( ( ProjectConfig )getConfig() ).getJmsConnectionContainer() );
		}
		try
		{
			loadEnvironments();
			initializeActiveEnvironment();
		}
		catch( Exception e )
		{
			Logging.logError( e );
			this.disabled = true;
			this.open = false;
		}

		if( compositeTimestamps == null )
		{
			compositeTimestamps = new TreeMap<String, Long>();
		}
		loadCustomMockServices();
	}

	/**
	 * After the base creates the empty config, two default event handlers are added with scripts
	 * taken from the message bundle.
	 */
	@Override
	protected void createEmptyProjectConfiguration( String url, String name )
	{
		super.createEmptyProjectConfiguration( url, name );
		// The list must exist before addEventHandler appends to it.
		if( eventHandlers == null )
		{
			eventHandlers = new ArrayList<DefaultSoapUIEventHandler>();
		}
		addEventHandler( "RequestFilter.filterRequest",
				messages.get( "WsdlProjectPro.RequestFilter.FilterRequest.DefaultScript" ) );
		addEventHandler( "TestRunListener.afterStep",
				messages.get( "WsdlProjectPro.TestRunListener.AfterStep.DefaultScript" ) );
	}

	/**
	 * Lazy accessor that every custom mock service method goes through, so the list is built on
	 * first use.
	 */
	private List<CustomMockService> ensureCustomMockServices()
	{
		if( customMockServices == null )
		{
			loadCustomMockServices();
		}
		return customMockServices;
	}

	/**
	 * Builds one custom mock service per config entry through the provider that the registry picks
	 * for that config. The list is assigned before the loop so that addCustomMockService, which
	 * calls ensureCustomMockServices, sees a non-null list and does not re-enter this method. An
	 * entry whose provider lookup or construction throws is logged and skipped, and the others
	 * still load.
	 */
	private void loadCustomMockServices()
	{
		if( customMockServices != null )
		{
			return;
		}
		customMockServices = new ArrayList<>();

		for( CustomMockServiceConfig serviceConfig : ( ( ProjectConfig )getConfig() ).getCustomMockServiceList() )
		{
			try
			{
				var service = CustomMockServiceRegistry.getProviderFor( serviceConfig ).buildCustomMockService( serviceConfig, this );
				addCustomMockService( service );
			}
			catch( Exception e )
			{
				log.warn( "No MockServiceProvider found for MockServiceConfig " + serviceConfig, e );
			}
		}
	}

	/**
	 * Copies a service into this project: beforeSave flushes the source's state into its config,
	 * the copy is appended as a new config entry, renamed, and stripped of its id when ids are
	 * regenerated. The new model item gets spaceId as its description, is added directly to the
	 * list (without the parent check of addCustomMockService), gets new ids if requested, then
	 * afterLoad, and finally the added event is fired.
	 */
	public CustomMockService importCustomMockService( CustomMockService clonedMockService, String name, boolean regenerateIds, String spaceId )
	{
		clonedMockService.beforeSave();
		CustomMockServiceConfig newServiceConfig = ( CustomMockServiceConfig )( ( ProjectConfig )getConfig() ).addNewCustomMockService().set( clonedMockService.getConfig().copy() );
		newServiceConfig.setName( name );
		if( newServiceConfig.isSetId() && regenerateIds )
		{
			newServiceConfig.unsetId();
		}
		var modelItem = CustomMockServiceRegistry.getProviderFor( newServiceConfig ).buildCustomMockService( newServiceConfig, this );
		modelItem.setDescription( spaceId );
		ensureCustomMockServices().add( modelItem );
		if( regenerateIds )
		{
			ModelSupport.createNewIds( ( AbstractWsdlModelItem )modelItem );
		}
		modelItem.afterLoad();
		fireMockServiceAdded( modelItem );

		return modelItem;
	}

	/**
	 * Adds a listener bound to the current dashboard registry, so setDashboardRepositoryRegistry
	 * should be called before this.
	 */
	public void initDashboardListeners()
	{
		addProjectListener( new EnvironmentDbListener( dashboardRepositoryRegistry ) );
	}

	/**
	 * Creates every config section that later code reads without null checks, such as WSS, OAuth
	 * profiles, auth repository, connection containers and reporting with its templates and
	 * parameters. The properties section is bound on each call, whether or not it was just
	 * created.
	 */
	private void ensureConfigSections()
	{
		if( !( ( ProjectConfig )getConfig() ).isSetProperties() )
		{
			( ( ProjectConfig )getConfig() ).addNewProperties();
		}

		setPropertiesConfig( ( ( ProjectConfig )getConfig() ).getProperties() );

		if( !( ( ProjectConfig )getConfig() ).isSetWssContainer() )
		{
			( ( ProjectConfig )getConfig() ).addNewWssContainer();
		}

		if( !( ( ProjectConfig )getConfig() ).isSetOAuth2ProfileContainer() )
		{
			( ( ProjectConfig )getConfig() ).addNewOAuth2ProfileContainer();
		}

		if( !( ( ProjectConfig )getConfig() ).isSetOAuth1ProfileContainer() )
		{
			( ( ProjectConfig )getConfig() ).addNewOAuth1ProfileContainer();
		}

		if( !( ( ProjectConfig )getConfig() ).isSetAuthRepository() )
		{
			( ( ProjectConfig )getConfig() ).addNewAuthRepository();
		}

		if( !( ( ProjectConfig )getConfig() ).isSetDatabaseConnectionContainer() )
		{
			( ( ProjectConfig )getConfig() ).addNewDatabaseConnectionContainer();
		}

		if( !( ( ProjectConfig )getConfig() ).isSetJmsConnectionContainer() )
		{
			( ( ProjectConfig )getConfig() ).addNewJmsConnectionContainer();
		}

		if( !( ( ProjectConfig )getConfig() ).isSetReporting() )
		{
			( ( ProjectConfig )getConfig() ).addNewReporting();
		}

		if( !( ( ProjectConfig )getConfig() ).getReporting().isSetXmlTemplates() )
		{
			( ( ProjectConfig )getConfig() ).getReporting().addNewXmlTemplates();
		}

		if( !( ( ProjectConfig )getConfig() ).getReporting().isSetParameters() )
		{
			( ( ProjectConfig )getConfig() ).getReporting().addNewParameters();
		}
	}

	/**
	 * Extends the base step with load tests, composite report templates and event handlers built
	 * from the config.
	 */
	@Override
	protected SoapuiProjectDocumentConfig addProjectEntities()
	{
		SoapuiProjectDocumentConfig projectDocument = super.addProjectEntities();

		for( LoadUITestConfig testConfig : ( ( ProjectConfig )getConfig() ).getLoadUiTestList() )
		{
			LoadTestModelItem loadTest = buildLoadUITest( testConfig );
			addNewLoadUITest( loadTest );
		}

		// Any failure while loading composite reports is ignored, so the existing reporting
		// container stays in place.
		try
		{
			if( isComposite() )
			{
				SoapUIJasperReportManager.getInstance().loadCompositeReportsAndTemplates( this,
						( ProjectConfig )getConfig() );
				reportingContainer = new DefaultReportingContainer( this,
						( ( ProjectConfig )getConfig() ).getReporting() );
			}
		}
		catch( Exception e )
		{
		}
		if( eventHandlers == null )
		{
			eventHandlers = new ArrayList<DefaultSoapUIEventHandler>();
		}
		else
		{
			eventHandlers.clear();
		}
		for( EventHandlerTypeConfig eventHandlerTypeConfig : ( ( ProjectConfig )getConfig() ).getEventHandlersList() )
		{
			eventHandlers.add( new DefaultSoapUIEventHandler( eventHandlerTypeConfig, this ) );
		}

		return projectDocument;
	}

	/**
	 * In environment mode each property is replaced by what getProperty returns, which is the
	 * active environment's wrapper when that environment defines the name; the order of the base
	 * list is kept.
	 */
	@Override
	public List<TestProperty> getPropertyList()
	{
		List<TestProperty> propertyList = super.getPropertyList();
		if( isEnvironmentMode() )
		{
			List<TestProperty> newList = new ArrayList<TestProperty>();
			for( TestProperty property : propertyList )
			{
				newList.add( getProperty( property.getName() ) );
			}
			return newList;
		}
		else
		{
			return propertyList;
		}
	}

	/**
	 * Uses a LinkedHashMap so the map keeps the order of the base property list.
	 */
	@Override
	public Map<String, TestProperty> getProperties()
	{
		if( isEnvironmentMode() )
		{
			List<TestProperty> propertyList = super.getPropertyList();
			Map<String, TestProperty> map = new LinkedHashMap<String, TestProperty>();
			for( TestProperty property : propertyList )
			{
				map.put( property.getName(), getProperty( property.getName() ) );
			}
			return map;
		}
		else
		{
			return super.getProperties();
		}
	}

	/**
	 * Resolves the active environment from the name stored in the config; an unknown or blank name
	 * falls back to the default environment.
	 */
	protected void initializeActiveEnvironment()
	{
		setActiveEnvironment( ( ( ProjectConfig )getConfig() ).getActiveEnvironment() );
	}

	private void releaseEnvironments()
	{
		// Each environment is released before the list is cleared, so a reload does not leave old
		// environments attached.
		environments.stream().forEach( EnvironmentImpl::release );
		environments.clear();
	}

	/**
	 * Rebuilds environments from the config, first removing services with empty endpoints from
	 * each environment's config, then sorts them by stored index. Sorting by index reproduces the
	 * order that updateEnvironmentIndexes wrote, for example indexes 2, 0, 1 give the order of the
	 * second, third and first config entries.
	 */
	private void loadEnvironments()
	{
		if( environments == null )
		{
			environments = new ArrayList<EnvironmentImpl>();
		}
		else
		{
			releaseEnvironments();
		}

		for( EnvironmentConfig environmentConfig : ( ( ProjectConfig )getConfig() ).getEnvironmentList() )
		{
			removeEmptyServices( environmentConfig );
			EnvironmentImpl env = buildEnvironment( environmentConfig );
			environments.add( env );
		}

		Collections.sort( environments, new Comparator<EnvironmentImpl>()
		{
			@Override
			public int compare( EnvironmentImpl o1, EnvironmentImpl o2 )
			{
				return o1.getIndex() - o2.getIndex();
			}
		} );
	}

	/**
	 * Services are collected first and removed afterwards, so the config list is not changed while
	 * it is being iterated; each is removed by its current index.
	 */
	private void removeEmptyServices( EnvironmentConfig environmentConfig )
	{
		List<ServiceConfig> removeList = new ArrayList<ServiceConfig>();
		for( ServiceConfig serviceConfig : environmentConfig.getServiceList() )
		{
			EnvironmentEndpointConfig endpoint = serviceConfig.getEndpoint();
			if( endpoint == null || isEmptyEndpoint( endpoint ) )
			{
				removeList.add( serviceConfig );
			}
		}
		for( ServiceConfig serviceConfig : removeList )
		{
			int index = environmentConfig.getServiceList().indexOf( serviceConfig );
			environmentConfig.removeService( index );
		}
	}

	/**
	 * An endpoint counts as empty only when every value, credential, proxy, WSS and connection
	 * field is null or empty; an auth profile of "no authorization" counts as empty too.
	 */
	private boolean isEmptyEndpoint( EnvironmentEndpointConfig endpoint )
	{
		if( StringUtils.isNullOrEmpty( endpoint.getStringValue() ) && StringUtils.isNullOrEmpty( endpoint.getUsername() )
				&& StringUtils.isNullOrEmpty( endpoint.getPassword() ) && StringUtils.isNullOrEmpty( endpoint.getDomain() )
				&& ( StringUtils.isNullOrEmpty( endpoint.getAuthProfile() )
				|| AuthEntryTypeConfig.NO_AUTHORIZATION.toString().equals( endpoint.getAuthProfile() ) )
				&& StringUtils.isNullOrEmpty( endpoint.getProxyHost() )
				&& StringUtils.isNullOrEmpty( endpoint.getProxyPort() )
				&& StringUtils.isNullOrEmpty( endpoint.getProxyUsername() )
				&& StringUtils.isNullOrEmpty( endpoint.getProxyPassword() )
				&& StringUtils.isNullOrEmpty( endpoint.getIncomingWss() )
				&& StringUtils.isNullOrEmpty( endpoint.getOutgoingWss() )
				&& StringUtils.isNullOrEmpty( endpoint.getWssTimeToLive() )
				&& StringUtils.isNullOrEmpty( endpoint.getWssType() )
				&& StringUtils.isNullOrEmpty( endpoint.getConnectionSettingsId() ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Only local file URLs pointing to a directory, that is composite projects, are updated. The
	 * URL path is decoded as UTF-8 so escaped characters become the real file name.
	 */
	private void performVcsUpdateIfNeeded( URL url ) throws Exception
	{
		if( url.toString().startsWith( "file:" ) )
		{
			File projectFile = new File( URLDecoder.decode( url.getPath(), StandardCharsets.UTF_8.name() ) );
			ProjectConfig projectConfig = projectDocument.getSoapuiProject();
			if( projectFile.isDirectory() )
			{
				CompositeProjectFormat format = CompositeProjectFormat.fromString( projectConfig
						.getCompositeProjectFormat() );
				// A document without a stored composite format is treated as V1_2.
				if( format == null )
				{
					format = CompositeProjectFormat.V1_2;
				}
				// The VCS update itself is skipped in command-line and virtual-server run modes,
				// but the document is still reparsed in every directory case.
				if( RunMode.getActiveRunMode() != RunMode.COMMAND_LINE
						&& RunMode.getActiveRunMode() != RunMode.VIRT_SERVER )
				{
					compositeHandlerFactory.getCompositeProjectHandler( format ).performVcsUpdate(
							projectConfig.getName(), projectFile );
				}
				loadProjectDocument( url );
			}
		}
	}

	/**
	 * Loads the document synchronously through the loader and parses it. The size is taken from
	 * available(), which gives the bytes readable without blocking rather than a guaranteed file
	 * length.
	 */
	private void loadProjectDocument( URL url ) throws Exception
	{
		UrlWsdlLoaderPro urlWsdlLoader = new UrlWsdlLoaderPro( url.toString() );
		urlWsdlLoader.setUseWorker( false );
		InputStream inputStream = urlWsdlLoader.load();
		size = inputStream.available();
		projectDocument = ( SoapuiProjectDocumentConfig )SoapuiProjectDocumentConfig.Factory.parse( inputStream );
		inputStream.close();
	}

	/**
	 * Creates a config entry with property sections and a "mockServiceType" virtual property
	 * holding the given type, so the registry can choose the provider from the config, then builds
	 * and registers the service.
	 */
	public CustomMockService addNewCustomMockService( String name, String mockServiceType )
	{
		var newMockServiceConfig = ( ( ProjectConfig )getConfig() ).addNewCustomMockService();
		if( !newMockServiceConfig.isSetProperties() )
		{
			newMockServiceConfig.addNewProperties();
		}
		if( !newMockServiceConfig.isSetVirtProperties() )
		{
			newMockServiceConfig.addNewVirtProperties();
		}
		var mockServiceTypeProperty = newMockServiceConfig.getVirtProperties().addNewProperty();
		mockServiceTypeProperty.setName( "mockServiceType" );
		mockServiceTypeProperty.setValue( mockServiceType );

		var newMockService = CustomMockServiceRegistry.getProviderFor( newMockServiceConfig ).buildCustomMockService( newMockServiceConfig, this );
		newMockService.setName( name );
		addCustomMockService( newMockService );

		return newMockService;
	}

	/**
	 * Copies the source service's config into a new entry and builds a service from it, keeping
	 * the source's name and id. beforeSave is called on the source before the copy and afterLoad
	 * on the source after it.
	 */
	public CustomMockService importMockService( CustomMockService clonedMockService )
	{
		AbstractMockService abstractMockService = ( AbstractMockService )clonedMockService;
		abstractMockService.beforeSave();

		CustomMockServiceConfig newMockServiceConfig = ( CustomMockServiceConfig )( ( ProjectConfig )getConfig() ).addNewCustomMockService().set( abstractMockService.getConfig().copy() );

		var newMockService = CustomMockServiceRegistry.getProviderFor( newMockServiceConfig ).buildCustomMockService( newMockServiceConfig, this );
		addCustomMockService( newMockService );

		abstractMockService.afterLoad();
		return newMockService;
	}

	/**
	 * Returns the first service with exactly this name, or null when none matches.
	 */
	public CustomMockService getCustomMockServiceByName( String mockServiceName )
	{
		for( CustomMockService serviceModelItem : ensureCustomMockServices() )
		{
			if( serviceModelItem.getName().equals( mockServiceName ) )
			{
				return serviceModelItem;
			}
		}
		return null;
	}

	@Override
	public CustomMockService getCustomMockServiceAt( int c )
	{
		return ensureCustomMockServices().get( c );
	}

	public int getCustomMockServiceCount()
	{
		return ensureCustomMockServices().size();
	}

	public List<CustomMockService> getCustomMockServiceList()
	{
		// Returns an immutable snapshot, so later additions are not seen through the returned
		// list.
		return ImmutableList.copyOf( ensureCustomMockServices() );
	}

	public Map<String, CustomMockService> getCustomMockServices()
	{
		// When two services share a name, the later one in the list wins.
		Map<String, CustomMockService> result = new HashMap<String, CustomMockService>();
		for( CustomMockService mockService : ensureCustomMockServices() )
		{
			result.put( mockService.getName(), mockService );
		}
		return result;
	}

	@Override
	public Map<String, GenericMockService> getAllMockServices()
	{
		// Custom services are added last, so a custom service replaces a base mock service of the
		// same name in the result.
		Map<String, GenericMockService> result = super.getAllMockServices();
		result.putAll( getCustomMockServices() );

		return result;
	}

	public LoadTestsModelItem getLoadTestsModelItem()
	{
		// Created on first request and reused afterwards.
		if( loadTestsModelItem == null )
		{
			loadTestsModelItem = new LoadTestsModelItem( this );
		}
		return loadTestsModelItem;
	}

	public MockServicesModelItem getMockServicesModelItem()
	{
		if( mockServicesModelItem == null )
		{
			mockServicesModelItem = new MockServicesModelItem( this );
		}
		return mockServicesModelItem;
	}

	/**
	 * Refuses a service whose parent is another project; only after the check is it appended and
	 * the added event fired.
	 */
	private void addCustomMockService( CustomMockService mockService )
	{
		if( !mockService.getParent().equals( this ) )
		{
			throw new IllegalStateException( "Parent of MockService is not this projects, this is an illegal state!" );
		}
		ensureCustomMockServices().add( mockService );
		fireMockServiceAdded( mockService );
	}

	@Override
	public WsdlTestSuitePro addNewTestSuite( String name )
	{
		// The base method's result is cast to the subclass type; the cast throws if the base
		// creates another type.
		return ( WsdlTestSuitePro )super.addNewTestSuite( name );
	}

	@Override
	public RESTMockServicePro addNewRestMockService( String name )
	{
		return ( RESTMockServicePro )super.addNewRestMockService( name );
	}

	@Override
	public WsdlMockServicePro addNewMockService( String name )
	{
		return ( WsdlMockServicePro )super.addNewMockService( name );
	}

	public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer()
	{
		return databaseConnectionContainer;
	}

	public DefaultJmsServerContainer getJmsServerContainer()
	{
		return jmsServerContainer;
	}

	public String getActiveEnvironmentName()
	{
		return getEnvironmentSpecController().getActiveEnvironmentName();
	}

	/**
	 * Gathers property expansions from the first grid data source of each WSDL, REST and custom
	 * mock service, then from the WSS, database, JMS, OAuth2 and auth containers. Mock services
	 * that are not of the extended types are skipped.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		for( WsdlMockService mockService : mockServices )
		{
			if( mockService instanceof WsdlMockServicePro )
			{
				WsdlMockServicePro proMockService = ( WsdlMockServicePro )mockService;
				PropertyExpansion[] expansions = findGridPropertyExpansions( proMockService.getDataSources() );
				if( expansions != null )
				{
					result.addAll( Arrays.asList( expansions ) );
				}
			}
		}
		for( RestMockService restMockService : restMockServices )
		{
			if( restMockService instanceof RESTMockServicePro )
			{
				RESTMockServicePro proRestMockService = ( RESTMockServicePro )restMockService;
				PropertyExpansion[] expansions = findGridPropertyExpansions( proRestMockService.getDataSources() );
				if( expansions != null )
				{
					result.addAll( Arrays.asList( expansions ) );
				}
			}
		}
		for( CustomMockService customMockService : customMockServices )
		{
			VirtDataSources dataSources = customMockService.getDataSources();
			PropertyExpansion[] expansions = findGridPropertyExpansions( dataSources );
			if( expansions != null )
			{
				result.addAll( Arrays.asList( expansions ) );
			}
		}
		result.addAll( Arrays.asList( wssContainer.getPropertyExpansions() ) );
		result.addAll( Arrays.asList( databaseConnectionContainer.getPropertyExpansions() ) );
		result.addAll( Arrays.asList( jmsServerContainer.getPropertyExpansions() ) );
		result.addAll( Arrays.asList( oAuth2ProfileContainer.getPropertyExpansions() ) );
		result.addAll( Arrays.asList( authRepository.getPropertyExpansions() ) );
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/**
	 * Returns the expansions of the first grid data source only, or null when the services have no
	 * grid data source, which callers check for.
	 */
	private PropertyExpansion[] findGridPropertyExpansions( VirtDataSources dataSources )
	{
		for( String dataSourceName : dataSources.getVirtDataSourceNames() )
		{
			DataSource dataSource = dataSources.getVirtDataSource( dataSourceName ).getDataSource();
			if( dataSource instanceof GridDataSource )
			{
				return dataSource.getPropertyExpansions();
			}
		}
		return null;
	}

	@Override
	public File promptForSavePath( File defaultPath )
	{
		// Composite projects are saved to a location picked in a plain save dialog without an
		// extension or filter.
		if( isComposite() )
		{
			return UISupport.getFileDialogs().saveAs( this, "Save Project " + getName(), null, null, defaultPath );
		}
		else
		{
			return super.promptForSavePath( defaultPath );
		}
	}

	@Override
	public SaveStatus saveIn( File file ) throws IOException
	{
		// Composite save: beforeSave flushes model state, the document is stamped with the
		// application version, and the format handler writes the directory. A V1_2 project that
		// contains security tests is upgraded to V1_3 if the user confirms. It returns SUCCESS
		// whenever no exception is thrown.
		if( isComposite() )
		{
			beforeSave();
			getProjectDocument().getSoapuiProject().setUpdated( ReadyApiCoreModule.READY_API_VERSION );
			// Offer the V1_3 composite format when security tests are present.
			if( getCompositeProjectFormat().equals( CompositeProjectFormat.V1_2 ) && this.hasSecurityTests()
					&& UISupport.confirm( "Do you want to save composite project in the new format?", "Save Composite Project In New Format?" ) )
			{
				setCompositeProjectFormat( CompositeProjectFormat.V1_3 );
			}

			compositeHandlerFactory.getCompositeProjectHandler(
					getCompositeProjectFormat() ).saveCompositeProject( this, file );
			log.info( "Saved Composite Project [{}] to [{}]", getName(), file.getAbsolutePath() );

			return SaveStatus.SUCCESS;
		}
		else
		{
			return super.saveIn( file );
		}
	}

	private boolean hasSecurityTests()
	{
		// Returns true at the first test case that has at least one security test.
		for( WsdlTestSuite wts : getTestSuiteList() )
		{
			for( WsdlTestCase wtc : wts.getTestCaseList() )
			{
				if( !wtc.getSecurityTestList().isEmpty() )
				{
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void beforeSave()
	{
		// Custom mock services and the reporting container write their state into the config after
		// the base items.
		super.beforeSave();

		for( CustomMockService customMockService : customMockServices )
		{
			customMockService.beforeSave();
		}

		if( reportingContainer != null )
		{
			reportingContainer.beforeSave();
		}
	}

	/**
	 * For composite projects a backup is made whenever backups are enabled, even if the output
	 * file does not exist, because the project is a directory.
	 */
	protected boolean shouldCreateBackup( File outFile )
	{
		if( isBackupPreferenceEnabled() && ( outFile.exists() || isComposite() ) )
		{
			return true;
		}

		return false;
	}

	/**
	 * Composite projects never report external changes here; for a file, a lastModified of 0 means
	 * unknown and also gives false.
	 */
	protected boolean projectFileModified( File projectFile )
	{
		if( isComposite() )
		{
			return false;
		}

		if( projectFile.exists() && lastModified != 0 && lastModified < projectFile.lastModified() )
		{
			return true;
		}
		return false;
	}

	@Override
	protected String createProjectFileName()
	{
		// Composite projects get a folder name built from the project name with '-' as separator
		// and the "-readyapi-project" suffix, without any ".xml".
		if( composite )
		{
			return StringUtils.createFileName2( getName(), '-' ) + "-readyapi-project";
		}
		else
		{
			return super.createProjectFileName();
		}
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		// Turning on whole-project encryption with a password while composite shows a message and
		// switches composite off, because both cannot be active together.
		super.propertyChange( evt );
		if( ENCRYPTION_MODE_PROPERTY.equals( evt.getPropertyName() )
				|| PROJECT_PASSWORD_PROPERTY.equals( evt.getPropertyName() ) )
		{
			if( composite && hasEncryptionPassword() && getEncryptionMode() == EncryptionMode.ENTIRE_PROJECT )
			{
				UISupport.showInfoMessage( messages.get( "WsdlProjectPro.ProjectCannotBeCompositeAndEncrypted.Error" ) );
				setComposite( false );
			}
		}
	}

	/**
	 * With no stored format, a composite project is taken to be V1_2 and a non-composite one V1_3,
	 * so composite projects stored without a format keep the older layout.
	 */
	public CompositeProjectFormat getCompositeProjectFormat()
	{
		if( !hasCompositeProjectFormat() )
		{
			return isComposite() ? CompositeProjectFormat.V1_2 : CompositeProjectFormat.V1_3;
		}
		return CompositeProjectFormat.fromString( ( ( ProjectConfig )getConfig() ).getCompositeProjectFormat() );
	}

	/**
	 * Stores the format and notifies listeners only when it is unset or differs. The old value may
	 * be null when unset, which the short-circuit protects the equals call from. Composite
	 * projects also let the handler adapt the files on disk.
	 */
	public void setCompositeProjectFormat( CompositeProjectFormat compositeProjectFormat )
	{
		String oldValue = ( ( ProjectConfig )getConfig() ).getCompositeProjectFormat();

		if( !hasCompositeProjectFormat() || !oldValue.equals( compositeProjectFormat.getFormat() ) )
		{
			( ( ProjectConfig )getConfig() ).setCompositeProjectFormat( compositeProjectFormat.getFormat() );
			if( isComposite() )
			{
				compositeHandlerFactory.getCompositeProjectHandler( getCompositeProjectFormat() )
						.handleProjectFormatChange( this );

			}
			notifyPropertyChanged( "compositeProjectFormat", oldValue, compositeProjectFormat.getFormat() );
		}

	}

	private boolean hasCompositeProjectFormat()
	{
		return StringUtils.hasContent( ( ( ProjectConfig )getConfig() ).getCompositeProjectFormat() );
	}

	/**
	 * In composite projects of a format other than V1_2, security tests are kept at project level,
	 * each pointing to its test case by id. Entries for the given test case are built in config
	 * order, and a repeated id is built only once: ids s1, s2, s1 give two security tests.
	 */
	@Override
	public List<SecurityTest> loadSecurityTests( WsdlTestCase testCase )
	{
		if( isComposite() && !getCompositeProjectFormat().equals( CompositeProjectFormat.V1_2 ) )
		{
			List<SecurityTest> result = new ArrayList<SecurityTest>();
			List<String> wsdlSecurityIds = new ArrayList();
			for( SecurityTestConfig stc : ( ( ProjectConfig )getConfig() ).getSecurityTestList() )
			{
				boolean isDuplicate = wsdlSecurityIds.contains( stc.getId() );
				if( stc.getTestCaseId().equals( testCase.getId() ) && !isDuplicate )
				{
					result.add( testCase.buildSecurityTest( stc ) );
					wsdlSecurityIds.add( stc.getId() );
				}
			}
			return result;
		}
		else
		{
			return super.loadSecurityTests( testCase );
		}
	}

	@Override
	public SecurityTestConfig addNewSecurityTest( TestCase testCase )
	{
		// Adds the config to the project-level list in the same composite formats; the caller
		// links it to the test case.
		if( isComposite() && !getCompositeProjectFormat().equals( CompositeProjectFormat.V1_2 ) )
		{
			SecurityTestConfig secConfig = ( ( ProjectConfig )getConfig() ).addNewSecurityTest();
			return secConfig;
		}
		else
		{
			return super.addNewSecurityTest( testCase );
		}
	}

	@Override
	public void removeSecurityTest( SecurityTestConfig securityTestConfig )
	{
		// Removes by the config's position in the project-level list.
		if( isComposite() && !getCompositeProjectFormat().equals( CompositeProjectFormat.V1_2 ) )
		{
			List<SecurityTestConfig> secConfigs = ( ( ProjectConfig )getConfig() ).getSecurityTestList();
			( ( ProjectConfig )getConfig() ).removeSecurityTest( secConfigs.indexOf( securityTestConfig ) );
		}
		else
		{
			super.removeSecurityTest( securityTestConfig );
		}
	}

	public boolean isComposite()
	{
		return composite;
	}

	/**
	 * Defaults isSaving to true, so a VCS panel rebuild message is posted.
	 */
	public void setComposite( boolean composite )
	{
		setComposite( composite, true );
	}

	/**
	 * Sets the flag, then reverts it with a message if the project is encrypted as a whole.
	 * handleCompositeChange adjusts the path and notifies. On a switch to composite, ALL_LOADED is
	 * stamped and a project without a format, whose path is blank or a plain file, gets V1_3. On a
	 * switch back, the stored format is removed so getCompositeProjectFormat falls back to its
	 * default again.
	 */
	public void setComposite( boolean newValue, boolean isSaving )
	{
		boolean oldValue = composite;

		// The path is captured before handleCompositeChange edits it, because the format decision
		// below looks at the original path.
		String oldPath = path;
		composite = newValue;

		// Only projects whose data is encrypted and whose mode covers the entire project are
		// blocked.
		if( encryptionStatus != ProjectEncryptionStatus.NOT_ENCRYPTED && ( composite && getEncryptionMode() == EncryptionMode.ENTIRE_PROJECT ) )
		{
			UISupport.showErrorMessage( messages.get( "WsdlProjectPro.ProjectCannotBeCompositeAndEncrypted.Error" ) );
			// An entirely encrypted project cannot be composite
			setComposite( false );
		}

		handleCompositeChange( newValue, oldValue );

		if( !oldValue && newValue )
		{
			if( compositeTimestamps == null )
			{
				compositeTimestamps = new TreeMap<String, Long>();
			}

			// A known modification time is preferred over the current time for the full-load
			// stamp.
			compositeTimestamps.put( ALL_LOADED, lastModified > 0 ? lastModified : System.currentTimeMillis() );

			if( !hasCompositeProjectFormat() && ( StringUtils.isNullOrEmpty( oldPath ) || ( new File( oldPath ).isFile() ) ) )
			{
				setCompositeProjectFormat( CompositeProjectFormat.V1_3 );
			}
		}

		else if( oldValue && !newValue )
		{
			if( ( ( ProjectConfig )getConfig() ).isSetCompositeProjectFormat() )
			{
				( ( ProjectConfig )getConfig() ).unsetCompositeProjectFormat();
			}
		}
		UISupport.refreshMenu();
		// Posts the VCS panel rebuild asynchronously, so the caller does not wait on it.
		if( isSaving )
		{
			EventBus.getEventBus().postAsync( new RebuildGitPanelMessage( this ) );
		}
	}

	/**
	 * Acts only when the flag really changed. Becoming composite cuts the path at ".xml", so
	 * "/p/My Project.xml" becomes "/p/My Project"; becoming single-file appends ".xml" when
	 * missing and lets the format handler react. Listeners and the navigator tree are then
	 * notified, and names are checked when composite.
	 */
	private void handleCompositeChange( boolean newValue, boolean oldValue )
	{
		if( oldValue != composite )
		{
			if( path != null )
			{

				if( newValue )
				{
					int ix = path.indexOf( ".xml" );
					// The cut is made only when ".xml" occurs after the first character of the
					// path.
					if( ix > 0 )
					{
						path = path.substring( 0, ix ).trim();
					}
				}
				else
				{
					if( !path.endsWith( ".xml" ) )
					{
						path += ".xml";
					}

					compositeHandlerFactory.getCompositeProjectHandler(
							getCompositeProjectFormat() ).handleCompositeProjectPropertyChange( this );
				}
			}

			notifyPropertyChanged( "composite", oldValue, composite );
			eventBus.postAsync( new NavigatorTreeChangeMessage( null, NavigatorTreeChangeMessage.ChangeType.TREE_CHANGED ) );

			if( composite )
			{
				checkUniqueNames();
			}
		}
	}

	/**
	 * Composite storage uses names for files, so this looks for a repeated name and stops at the
	 * first one found. Interfaces, test suites and mock services share one name set, so an
	 * interface and a test suite with the same name count as a repeat. Operations, test cases and
	 * mock operations are then checked separately within each parent.
	 */
	private void checkUniqueNames()
	{
		HashSet<String> names = new HashSet<String>();
		if( buildAndCheckNameList( names, getInterfaceList() ) )
			return;
		if( buildAndCheckNameList( names, getTestSuiteList() ) )
			return;
		if( buildAndCheckNameList( names, getMockServiceList() ) )
			return;

		for( Interface iface : getInterfaceList() )
		{
			names.clear();
			if( buildAndCheckNameList( names, iface.getOperationList() ) )
				return;
		}

		for( TestSuite testSuite : getTestSuiteList() )
		{
			names.clear();
			if( buildAndCheckNameList( names, testSuite.getTestCaseList() ) )
				return;
		}

		for( MockService mockService : getMockServiceList() )
		{
			names.clear();
			if( buildAndCheckNameList( names, mockService.getMockOperationList() ) )
				return;
		}
	}

	/**
	 * Adds each name to the given set and returns true at the first name already present; the set
	 * keeps every name added up to that point.
	 */
	public boolean buildAndCheckNameList( HashSet<String> names, List<? extends ModelItem> list )
	{
		for( ModelItem modelItem : list )
		{
			if( !names.add( modelItem.getName() ) )
				return true;
		}

		return false;
	}

	/**
	 * Attaches listeners to children that already exist; children added later get theirs from
	 * InternalWsdlProjectProListener. Only REST interfaces get the composite interface listener
	 * here.
	 */
	private void addChildListeners()
	{
		for( TestSuite testSuite : getTestSuiteList() )
		{
			testSuite.addTestSuiteListener( new ProWsdlTestSuiteListener() );
		}

		for( MockService mockService : getMockServiceList() )
		{
			mockService.addMockServiceListener( new ProWsdlMockServiceListener() );
		}

		for( MockService mockService : getRestMockServiceList() )
		{
			mockService.addMockServiceListener( new ProWsdlMockServiceListener() );
		}

		for( Interface iface : getInterfaceList() )
		{
			if( iface instanceof AbstractRestService )
			{
				iface.addInterfaceListener( new CompositeProjectInterfaceListener() );
			}
		}
	}

	@Override
	public Icon getIcon()
	{
		if( isComposite() )
		{
			// Composite projects show the themed icon loaded in initProjectState.
			return compositeIcon;
		}
		return super.getIcon();
	}

	/**
	 * A composite backup is written in single-file form: composite is switched off (which clears
	 * the stored format and turns the path into ".xml"), the backup is saved, and composite is
	 * switched back on. The original format is restored at the end, because switching back on may
	 * set V1_3.
	 */
	protected void createBackup( File outFile ) throws IOException
	{
		if( composite )
		{
			CompositeProjectFormat originalFormat = getCompositeProjectFormat();
			setComposite( false );
			saveBackup();
			setComposite( true );
			setCompositeProjectFormat( originalFormat );
		}
		else
		{
			super.saveBackup();
		}
	}

	@Override
	public SaveStatus saveBackup() throws IOException
	{
		if( composite )
		{
			// With no path yet, the project name is used as the file on which the backup name is
			// based.
			File projectFile;
			if( path == null )
			{
				projectFile = new File( getName() );
			}
			else
			{
				projectFile = new File( path );
			}
			return saveIn( getBackupFile( projectFile ) );
		}
		else
		{
			return super.saveBackup();
		}
	}

	public List<ReportTemplate> getReports()
	{
		// The cast assumes the reporting container's template collection is a List.
		return ( List<ReportTemplate> )getReporting().getReportTemplates();
	}

	public void addReport( ReportTemplate report )
	{
		getReporting().addReportTemplate( report );
	}

	public void removeReport( ReportTemplate report )
	{
		// In composite projects the report's files are also deleted from the project directory
		// before the template is removed from the container.
		if( isComposite() )
		{
			SoapUIJasperReportManager.getInstance().deleteCompositeReport( report, getPath() );
		}
		getReporting().removeReportTemplate( report );
	}

	/**
	 * Returns the installed snapshot when present; otherwise builds a new map on each call, keyed
	 * by each template's property name and sorted by name. If two templates share a name, the
	 * later one wins. With no templates config, an empty map is returned.
	 */
	public TreeMap<String, XmlTemplate> getXmlTemplates()
	{
		TreeMap<String, XmlTemplate> xmlTemplates = xmlTemplatesSnapshot;
		if( xmlTemplates != null )
		{
			return xmlTemplates;
		}

		xmlTemplates = new TreeMap<String, XmlTemplate>();

		if( getXmlTemplatesList() != null )
		{
			for( XmlTemplatesTypeConfig templateConfig : getXmlTemplatesList().getTemplatesList() )
			{
				xmlTemplates.put( templateConfig.getProperty().getName(), new XmlTemplate( templateConfig ) );
			}
		}
		return xmlTemplates;
	}

	/**
	 * Freezes the current templates so later calls do not rebuild them; clearXmlTemplatesSnapshot
	 * returns to rebuilding on each call.
	 */
	public void installXmlTemplatesSnapshot()
	{
		xmlTemplatesSnapshot = getXmlTemplates();
	}

	public void clearXmlTemplatesSnapshot()
	{
		xmlTemplatesSnapshot = null;
	}

	public XmlTemplatesConfig getXmlTemplatesList()
	{
		return getReporting().getXmlTemplatesConfig();
	}

	public ReportParameters getReportParameters()
	{
		return getReporting().getReportParameters();
	}

	public void setReportParameters( ReportParameters parameters )
	{
		getReporting().setReportSettings( parameters );
	}

	public WsdlProjectRequirements getRequirements()
	{
		if( requirements == null )
		{
			requirements = new WsdlProjectRequirements( this );
		}
		return requirements;
	}

	/**
	 * Lazily creates the container, adding the reporting section and its parameters, templates and
	 * XML templates when the config has none.
	 */
	public ReportingContainer getReporting()
	{
		if( Objects.nonNull( reportingContainer ) )
		{
			return reportingContainer;
		}
		if( !( ( ProjectConfig )getConfig() ).isSetReporting() )
		{
			( ( ProjectConfig )getConfig() ).addNewReporting();
			( ( ProjectConfig )getConfig() ).getReporting().addNewParameters();
			( ( ProjectConfig )getConfig() ).getReporting().addNewReportTemplates();
			( ( ProjectConfig )getConfig() ).getReporting().addNewXmlTemplates();
		}
		reportingContainer = new DefaultReportingContainer( getModelItem(), ( ( ProjectConfig )getConfig() )
				.getReporting() );
		return reportingContainer;
	}

	@Override
	public void release()
	{
		// After the base release, the report script engine, reporting container and its registered
		// reports, environments and listeners are released, and the listener fields are cleared so
		// a repeated call skips them.
		super.release();

		if( reportScriptEngine != null )
		{
			reportScriptEngine.release();
		}
		if( reportingContainer != null )
		{
			reportingContainer.release();
			SoapUIJasperReportManager.getInstance().removeProjectReports( getName() );
		}

		if( environments != null )
		{
			releaseEnvironments();
		}
		if( projectProListener != null )
		{
			removeProjectListener( projectProListener );
			removeMockServiceLifecycleListener( projectProListener );
			projectProListener = null;
		}
		if( testPropertyListener != null )
		{
			removeTestPropertyListener( testPropertyListener );
			testPropertyListener = null;
		}
		databaseConnectionContainer = null;
		jmsServerContainer = null;
		SoapUIProCore.removeGroovyClassLoaderFor(this);
		unregisterTestMonitor();
	}

	public String getOnReportScript()
	{
		// Returns null when the config has no report script section.
		return ( ( ProjectConfig )getConfig() ).isSetReportScript() ? ( ( ProjectConfig )getConfig() ).getReportScript()
				.getStringValue() : null;
	}

	/**
	 * Updates the config and, if the engine already exists, its script, then notifies with the
	 * previous script as the old value.
	 */
	public void setOnReportScript( String script )
	{
		String oldScript = getOnReportScript();
		if( !( ( ProjectConfig )getConfig() ).isSetReportScript() )
		{
			( ( ProjectConfig )getConfig() ).addNewReportScript();
		}

		( ( ProjectConfig )getConfig() ).getReportScript().setStringValue( script );
		if( reportScriptEngine != null )
		{
			reportScriptEngine.setScript( script );
		}
		notifyPropertyChanged( REPORT_SCRIPT_PROPERTY, oldScript, script );
	}

	/**
	 * Returns null without creating an engine when no script is set. The engine is created once
	 * and reused; the report, parameters, project and log variables are bound again before every
	 * run.
	 */
	public Object runReportScript( WsdlProjectReport report, StringToObjectMap reportParams ) throws Exception
	{
		String script = getOnReportScript();
		if( StringUtils.isNullOrEmpty( script ) )
		{
			return null;
		}

		if( reportScriptEngine == null )
		{
			reportScriptEngine = SoapUIScriptEngineRegistry.create( this );
			reportScriptEngine.setScript( script );
		}

		reportScriptEngine.setVariable( "report", report );
		reportScriptEngine.setVariable( "params", reportParams );
		reportScriptEngine.setVariable( "project", this );
		reportScriptEngine.setVariable("log", Logging.ensureGroovyLog());

		return reportScriptEngine.run();
	}

	@Override
	public WsdlProjectRunner run( StringToObjectMap properties, boolean async )
	{
		return run( properties, async, false );
	}

	@Override
	public WsdlProjectRunner run( StringToObjectMap properties, boolean async, boolean synchronizeTestSuite )
	{
		// History and dashboard listeners are added before the base run starts, so they see the
		// whole run.
		addRunListeners( properties );

		return super.run( properties, async, synchronizeTestSuite );
	}

	/**
	 * When test history is enabled, the run limit, the starting item id and a fresh size counter
	 * are put into the run properties, and collectors are added for each repository that is set.
	 * When the dashboard is enabled, a result collector is added if a registry exists. Each
	 * missing repository only logs a warning and the run proceeds.
	 */
	private void addRunListeners( StringToObjectMap properties )
	{

		if( TestHistory.isEnabled() )
		{
			properties.put( "RecentTestRunsLimit", getSavedRecentTestRunsLimit() );
			properties.put( "StartedByModelItemId", getId() );
			properties.put( "RunSizeCounter", new TestRunSizeCounter() );

			if( testRunHistoryRepository != null )
			{
				addAsFirstProjectRunListener( new TestRunHistoryCollector( testRunHistoryRepository ) );
			}
			else
			{
				log.warn( String.format( messages.get( "WsdlProjectPro.RepositoryNotFound.Warning" ), getName() ) );
			}

			if( testRunMetadataRepository != null && testStepRunHistoryRepository != null )
			{
				addAsFirstProjectRunListener( new LatestTestRunsDataCollector( testStepRunHistoryRepository, testRunMetadataRepository ) );
			}
			else
			{
				log.warn( String.format( messages.get( "WsdlProjectPro.RepositoryNotFound.Warning" ), getName() ) );
			}
		}

		if( DashboardServices.isDashboardEnabled() )
		{
			if( dashboardRepositoryRegistry != null )
			{
				addAsFirstProjectRunListener( new TestRunResultDbCollector( dashboardRepositoryRegistry ) );
			}
			else
			{
				log.warn( String.format( messages.get( "WsdlProjectPro.RepositoryNotFound.Warning" ), getName() ) );
			}
		}

	}

	/**
	 * Factory methods that choose the extended suite, load test and mock service types used while
	 * loading.
	 */
	public WsdlTestSuite buildTestSuite( TestSuiteConfig config )
	{
		return new WsdlTestSuitePro( this, config );
	}

	public LoadTestModelItem buildLoadUITest( LoadUITestConfig loadUITestConfig )
	{
		return new LoadUITestPro( loadUITestConfig, this );
	}

	public RestMockService buildRestMockService( RESTMockServiceConfig restMockServiceConfig )
	{
		return new RESTMockServicePro( this, restMockServiceConfig );
	}

	public WsdlMockService buildWsdlMockService( MockServiceConfig mockServiceConfig )
	{
		return new WsdlMockServicePro( this, mockServiceConfig );
	}

	public SoapUIEventHandler[] getEventHandlers( String type )
	{
		// A null type returns every handler; otherwise only handlers whose type matches exactly,
		// in list order.
		if( type == null )
		{
			return eventHandlers.toArray( new SoapUIEventHandler[eventHandlers.size()] );
		}

		List<SoapUIEventHandler> result = new ArrayList<SoapUIEventHandler>();
		for( SoapUIEventHandler eventHandler : eventHandlers )
		{
			if( type.equals( eventHandler.getType() ) )
			{
				result.add( eventHandler );
			}
		}
		return result.toArray( new SoapUIEventHandler[result.size()] );
	}

	public int getEventHandlerCount()
	{
		return eventHandlers.size();
	}

	public DefaultSoapUIEventHandler getEventHandlerAt( int c )
	{
		return eventHandlers.get( c );
	}

	/**
	 * Appends a config entry whose name equals its type and a handler wrapping it, so the list and
	 * the config stay in the same order.
	 */
	public DefaultSoapUIEventHandler addEventHandler( String type, String script )
	{
		EventHandlerTypeConfig eventHandler = ( ( ProjectConfig )getConfig() ).addNewEventHandlers();
		eventHandler.setType( type );
		eventHandler.setName( type );

		DefaultSoapUIEventHandler defaultEventHandler = new DefaultSoapUIEventHandler( eventHandler, this );
		defaultEventHandler.getScript().setScriptText( script );

		eventHandlers.add( defaultEventHandler );
		notifyPropertyChanged( "eventHandlers", null, defaultEventHandler );

		return defaultEventHandler;
	}

	public DefaultSoapUIEventHandler addEventHandler( String type )
	{
		return addEventHandler( type, "" );
	}

	public void removeEventHandler( DefaultSoapUIEventHandler eventHandler )
	{
		// The index is taken before removal and used for the config entry, which relies on the
		// list and config order matching.
		int index = eventHandlers.indexOf( eventHandler );
		eventHandlers.remove( eventHandler );
		eventHandler.release();

		notifyPropertyChanged( "eventHandlers", eventHandler, null );
		( ( ProjectConfig )getConfig() ).removeEventHandlers( index );
	}

	public Long getCompositeTimestamps( String filePath )
	{
		// Returns null for a path with no recorded timestamp.
		return compositeTimestamps.get( filePath );
	}

	public void setCompositeTimestamps( String name, long timestamp )
	{
		compositeTimestamps.put( name, timestamp );
	}

	public void removeCompositeTimestamp( String filePath )
	{
		compositeTimestamps.remove( filePath );
	}

	public void clearCompositeTimestamp()
	{
		compositeTimestamps.clear();
	}

	/* ENVIRONMENT methods */
	public void setActiveEnvironment( String envName )
	{
		// Resolves the name among the environments and the project default environment. An unknown
		// name falls back to the default environment singleton, with a warning unless the name is
		// blank or "Default environment".
		Environment environment = getEnvironmentByName( envName );
		if( environment != null )
		{
			setActiveEnvironment( environment );
			return;
		}

		boolean wasDefault = "Default environment".equals( envName );
		if( StringUtils.hasContent( envName ) && !wasDefault )
		{
			log.warn( messages.get( "WsdlProjectPro.SetActiveEnvironment.Warning", envName ) );
		}
		setActiveEnvironment( DefaultEnvironment.getInstance() );
	}

	public List<Environment> getEnvironmentList()
	{
		// Returns a copy, so callers may change it without affecting the project's list.
		return new ArrayList<Environment>( environments );
	}

	protected EnvironmentImpl buildEnvironment( EnvironmentConfig environmentConfig )
	{
		return new EnvironmentImpl( environmentConfig, this, getDatabaseConnectionContainer(), getJmsServerContainer() );
	}

	protected void createEnvironmentSpecController()
	{
		environmentSpecController = new EnvironmentSpecControllerImpl( this );
	}

	public int getEnvironmentCount()
	{
		// Returns 0 before environments are loaded.
		return environments == null ? 0 : environments.size();
	}

	public boolean hasEnvironments()
	{
		// Returns true once the list exists, even when it is empty.
		if( environments != null )
		{
			return true;
		}
		return false;
	}

	public Environment getEnvironmentAt( int c )
	{
		return environments.get( c );
	}

	public boolean isExistEnvironment( String name )
	{
		if( getEnvironmentByName( name ) != null )
		{
			return true;
		}
		return false;
	}

	/**
	 * Searches the loaded environments first and the project default environment last, returning
	 * the first exact name match; a null name returns null.
	 */
	@Nullable public Environment getEnvironmentByName( String name )
	{
		if (name == null) return null;
		List<Environment> allEnvs = getEnvironmentList();
		if( getDefaultEnvironment() != null )
		{
			allEnvs.add( getDefaultEnvironment() );
		}
		for( Environment env : allEnvs )
		{
			if( name.equals( env.getName() ) )
			{
				return env;
			}
		}
		return null;
	}

	public ConfigurableEnvironment getDefaultEnvironment()
	{
		// The project default environment is created on first request and reused.
		if( defaultEnvironment == null )
		{
			defaultEnvironment = new ProjectDefaultEnvironment( this );
		}
		return defaultEnvironment;
	}

	/**
	 * The new environment is added at the end of the list, and the indexes are renumbered so its
	 * index equals its position.
	 */
	public EnvironmentImpl addNewEnvironment( String name )
	{
		EnvironmentConfig environmentConfig = ( ( ProjectConfig )getConfig() ).addNewEnvironment();
		EnvironmentImpl environment = buildEnvironment( environmentConfig );
		environment.setProject( this );
		environment.setName( name );
		environments.add( environment );
		updateEnvironmentIndexes();
		return environment;
	}

	/**
	 * Writes each environment's position as its index, which loadEnvironments sorts by on the next
	 * load.
	 */
	private void updateEnvironmentIndexes()
	{
		int index = 0;
		for( EnvironmentImpl environment : environments )
		{
			environment.setIndex( index++ );
		}
	}

	/**
	 * Moves the environment to the new position: [A, B, C] with C moved to 0 gives [C, A, B] with
	 * indexes 0, 1, 2. It returns false when the position is unchanged. Listeners are told before
	 * the indexes are renumbered.
	 */
	public boolean setEnvironmentIndex( Environment environment, int newIndex )
	{
		int oldIndex = environments.indexOf( environment );
		if( newIndex == oldIndex )
		{
			return false;
		}

		environments.remove( oldIndex );
		environments.add( newIndex, ( EnvironmentImpl )environment );

		fireEnvironmentsReordered();

		updateEnvironmentIndexes();

		return true;
	}

	/**
	 * The active environment is never removed; an error is shown instead. Otherwise it leaves the
	 * list, listeners are told, and its config entry, found by id, is removed and the environment
	 * released. If a listener throws, the config entry is still removed and the throwable is
	 * rethrown only when no config entry has that id.
	 */
	public void removeEnvironment( Environment environment )
	{
		if( environment != null && environment.getName().equals( getActiveEnvironmentName() ) )
		{
			UISupport.showErrorMessage( messages.get( "WsdlProjectPro.RemoveEnvironment.ErrorMessage" ) );
			return;
		}
		int index = environments.indexOf( environment );
		environments.remove( index );
		updateEnvironmentIndexes();

		try
		{
			fireEnvironmentRemoved( environment, index );
		}
		catch( Throwable t )
		{
			int envIndex = 0;
			for( EnvironmentConfig environmentConfig : ( ( ProjectConfig )getConfig() ).getEnvironmentList() )
			{
				if( environmentConfig.getId().equals( environment.getId() ) )
				{
					environment.release();
					( ( ProjectConfig )getConfig() ).removeEnvironment( envIndex );
					return;
				}
				envIndex++;
			}
			throw t;
		}

		int envIndex = 0;
		for( EnvironmentConfig environmentConfig : ( ( ProjectConfig )getConfig() ).getEnvironmentList() )
		{
			if( environmentConfig.getId().equals( environment.getId() ) )
			{
				environment.release();
				( ( ProjectConfig )getConfig() ).removeEnvironment( envIndex );
				break;
			}
			envIndex++;
		}
	}

	/**
	 * Remove environment from ProjectConfig
	 *
	 * @param name - name of removing environment
	 */
	public void removeEnvironmentByName( String name )
	{
		// Stops after the first match, since removeEnvironment changes the list being iterated.
		for( Environment environment : environments )
		{
			if( environment.getName().equals( name ) )
			{
				removeEnvironment( environment );
				break;
			}
		}
	}

	@Override
	protected int removeMockServiceFromList( GenericMockService mockService )
	{
		// Custom services are removed by their list position, which is returned for
		// removeMockServiceFromConfig; -1 means not found.
		if( mockService instanceof CustomMockService )
		{
			int result = ensureCustomMockServices().indexOf( mockService );
			if( result != -1 )
			{
				customMockServices.remove( result );
			}
			return result;
		}
		else
		{
			return super.removeMockServiceFromList( mockService );
		}
	}

	@Override
	protected void removeMockServiceFromConfig( int index, GenericMockService mockService )
	{
		// Uses the list index from removeMockServiceFromList, which relies on the custom list and
		// the config following the same order.
		if( mockService instanceof CustomMockService )
		{
			( ( ProjectConfig )getConfig() ).removeCustomMockService( index );
		}
		else
		{
			super.removeMockServiceFromConfig( index, mockService );
		}
	}

	/**
	 * Renames the first environment with the old name and notifies listeners. The config's active
	 * environment name is rewritten when the active name, read after the rename, equals the new
	 * name.
	 */
	public void renameEnviroment( String oldName, String newName )
	{
		Iterator<Environment> environmentIterator = getEnvironmentList().iterator();
		while( environmentIterator.hasNext() )
		{
			Environment environment = environmentIterator.next();
			if( oldName.equals( environment.getName() ) )
			{
				environment.setName( newName );

				if( getActiveEnvironmentName().equals( newName ) )
				{
					( ( ProjectConfig )getConfig() ).setActiveEnvironment( newName );
				}
				fireEnvironmentRenamed( environment, oldName, newName );
				break;
			}
		}
	}

	public String[] getEnvironmentNames()
	{
		List<String> environmentNames = new ArrayList<String>();
		// "No Environment" is always the first entry, ahead of the environment names in list
		// order.
		environmentNames.add( "No Environment" );
		Iterator<Environment> environmentIterator = getEnvironmentList().iterator();
		while( environmentIterator.hasNext() )
		{
			environmentNames.add( environmentIterator.next().getName() );
		}
		return environmentNames.toArray( new String[environmentNames.size()] );
	}

	/**
	 * In environment mode a name defined by the active environment returns a cached wrapper
	 * combining the project property with the environment's value; other names return the project
	 * property.
	 */
	@Override
	public RenameableTestProperty getProperty( String name )
	{
		if( isEnvironmentMode() )
		{
			EnvironmentImpl environment = ( EnvironmentImpl )getActiveEnvironment();
			PropertyImpl envProperty = ( PropertyImpl )environment.getPropertyByName( name );
			if( envProperty != null )
			{
				return getEnvironmentProperty( envProperty );
			}
			else
			{
				return ( RenameableTestProperty )super.getProperty( name );
			}
		}
		else
		{
			return ( RenameableTestProperty )super.getProperty( name );
		}
	}

	/**
	 * Wrappers are cached per environment property, so two lookups of the same property return the
	 * same object and share its state.
	 */
	private EnvironmentTestProperty getEnvironmentProperty( PropertyImpl envProperty )
	{
		if( environmentTestProperties == null )
		{
			environmentTestProperties = new HashMap<Property, EnvironmentTestProperty>();
		}
		EnvironmentTestProperty property = environmentTestProperties.get( envProperty );
		if( property == null )
		{
			TestProperty projectProperty = super.getProperty( envProperty.getName() );
			property = new EnvironmentTestProperty( projectProperty, envProperty.getConfig() );
			environmentTestProperties.put( envProperty, property );
		}
		return property;
	}

	@Override
	public RenameableTestProperty getProjectProperty( String name )
	{
		// Environment wrappers are unwrapped, so this always returns the project-level property.
		RenameableTestProperty property = getProperty( name );
		if( property instanceof EnvironmentTestProperty )
		{
			return ( RenameableTestProperty )( ( EnvironmentTestProperty )property ).getProjectProperty();
		}
		else
		{
			return property;
		}
	}

	@Override
	public String getPropertyValue( String name )
	{
		RenameableTestProperty property = getProperty( name );
		return property == null ? null : property.getValue();
	}

	/**
	 * "Default environment" bypasses environments and returns the project property; an unknown
	 * environment throws; a name not defined in the environment falls back to the project
	 * property.
	 */
	public RenameableTestProperty getProperty( String name, String environmentName ) throws Exception
	{
		if( "Default environment".equals( environmentName ) )
		{
			return ( RenameableTestProperty )super.getProperty( name );
		}
		Environment environment = getEnvironmentByName( environmentName );
		if( environment == null )
		{
			throw new Exception( "Environment with name [" + environmentName + "] is missing in Project [" + getName()
					+ "]" );
		}
		PropertyImpl envProperty = ( PropertyImpl )( ( EnvironmentImpl )environment ).getPropertyByName( name );
		if( envProperty != null )
		{
			return getEnvironmentProperty( envProperty );
		}
		else
		{
			return ( RenameableTestProperty )super.getProperty( name );
		}
	}

	@Override
	public void setPropertyValue( String name, String value )
	{
		// In environment mode the value is written to the active environment's property. When it
		// is missing, a project property is added first, and
		// InternalTestPropertyListener.propertyAdded adds an empty entry to every environment. The
		// call then repeats once to set the value; if the entry still does not exist, the error is
		// logged and the project property is removed again.
		if( isEnvironmentMode() )
		{
			EnvironmentImpl environment = ( EnvironmentImpl )getActiveEnvironment();
			PropertyImpl envProperty = ( PropertyImpl )environment.getPropertyByName( name );
			if( envProperty != null )
			{
				envProperty.setValue( value );
			}
			else
			{
				super.addProperty( name );
				envProperty = ( PropertyImpl )environment.getPropertyByName( name );
				if( envProperty != null )
				{
					setPropertyValue( name, value );
				}
				else
				{
					log.error( String.format( messages.get( "WsdlProjectPro.SetProperty.Error" ), name ) );
					super.removeProperty( name );
				}
			}
		}
		else
		{
			super.setPropertyValue( name, value );
		}
	}

	@Override
	protected void fireLoadUITestAdded( LoadTestModelItem loadUITest, LoadUITestConfig config )
	{
		// The load-test message is posted only when the dashboard knows of no project with load
		// test runs in this workspace.
		super.fireLoadUITestAdded( loadUITest, config );
		if( getWorkspace() != null && dashboardRepositoryRegistry != null
				&& CollectionUtils.isEmpty( dashboardRepositoryRegistry.getLoadUITestRunResultsRepository()
						.findProjectsWithRuns( getWorkspace().getIdentity(), null, null ) ) )
		{
			eventBus.postAsync( new LoadTestAddOrRemoveMessage() );
		}
	}

	@Override
	protected void fireLoadUITestRemoved( LoadTestModelItem loadUITest, boolean fireableEvent )
	{
		super.fireLoadUITestRemoved( loadUITest, fireableEvent );
		// On removal the same check runs only when the event is meant to be fired.
		if( fireableEvent && getWorkspace() != null && dashboardRepositoryRegistry != null
				&& CollectionUtils.isEmpty( dashboardRepositoryRegistry.getLoadUITestRunResultsRepository()
						.findProjectsWithRuns( getWorkspace().getIdentity(), null, null ) ) )
		{
			eventBus.postAsync( new LoadTestAddOrRemoveMessage() );
		}
	}

	@Override
	public void fireTestSuiteAdded( WsdlTestSuite testSuite )
	{
		super.fireTestSuiteAdded( testSuite );
		// Posts the message only while the dashboard's test suite statistics are empty.
		if( dashboardRepositoryRegistry != null && dashboardRepositoryRegistry.getTestSuiteStatRepository().isEmpty() )
		{
			eventBus.postAsync( new TestSuiteAddOrRemoveMessage() );
		}
	}

	@Override
	public void fireTestSuiteRemoved( WsdlTestSuite testSuite )
	{
		super.fireTestSuiteRemoved( testSuite );
		if( dashboardRepositoryRegistry != null && dashboardRepositoryRegistry.getTestSuiteStatRepository().isEmpty() )
		{
			eventBus.postAsync( new TestSuiteAddOrRemoveMessage() );
		}
	}

	/**
	 * Posts the message only while the dashboard has no security scan results.
	 */
	public void fireSecurityTestAddedOrRemoved()
	{
		if( dashboardRepositoryRegistry != null
				&& dashboardRepositoryRegistry.getSecurityScanResultRepository().isEmpty() )
		{
			eventBus.postAsync( new SecureTestAddOrRemoveMessage() );
		}
	}

	/**
	 * Null until set from outside; addRunListeners then skips the history collector and logs a
	 * warning.
	 */
	@Nullable public TestRunHistoryEntryRepository getTestRunHistoryRepository()
	{
		return testRunHistoryRepository;
	}

	public void setTestRunHistoryRepository( TestRunHistoryEntryRepository testRunHistoryRepository )
	{
		this.testRunHistoryRepository = testRunHistoryRepository;
	}

	public TestStepRunHistoryEntryRepository getTestStepRunHistoryEntryRepository()
	{
		return testStepRunHistoryRepository;
	}

	public void setTestStepRunHistoryEntryRepository( TestStepRunHistoryEntryRepository testStepRunHistoryRepository )
	{
		this.testStepRunHistoryRepository = testStepRunHistoryRepository;
	}

	public SecurityTestStepRunRepository getSecurityTestStepRunRepository()
	{
		return securityTestStepRunRepository;
	}

	public void setSecurityTestStepRunRepository( SecurityTestStepRunRepository securityTestStepRunRepository )
	{
		this.securityTestStepRunRepository = securityTestStepRunRepository;
	}

	public TestRunMetadataRepository getTestRunMetadataRepository()
	{
		return testRunMetadataRepository;
	}

	public void setTestRunMetadataRepository( TestRunMetadataRepository testRunMetadataRepository )
	{
		this.testRunMetadataRepository = testRunMetadataRepository;
	}

	public void setPath( String path )
	{
		this.path = path;
	}

	public DashboardRepositoryRegistry getDashboardRepositoryRegistry()
	{
		return this.dashboardRepositoryRegistry;
	}

	/**
	 * Setting the registry immediately resolves dashboard ids for the project and its children.
	 */
	public void setDashboardRepositoryRegistry( DashboardRepositoryRegistry dashboardRepositoryRegistry )
	{
		this.dashboardRepositoryRegistry = dashboardRepositoryRegistry;
		syncDashboardIds();
	}

	/**
	 * Resolves the dashboard database ids of the project, its test suites, test cases and active
	 * environment from the dashboard repositories.
	 */
	private void syncDashboardIds()
	{
		// Any exception during the lookup is ignored, leaving ids that were not yet resolved
		// unset. The active environment is looked up only after the project's dashboard id is
		// known, because the environment query needs it.
		try
		{
			if( dashboardRepositoryRegistry == null )
			{
				return;
			}

			if( dashboardRepositoryRegistry.getProjectRepository().hasProject( getId() ) )
			{
				setDashboardDbId( dashboardRepositoryRegistry.getProjectRepository().getProject( getId() ).getId() );
			}
			for( WsdlTestSuite ts : getTestSuiteList() )
			{
				if( dashboardRepositoryRegistry.getTestSuiteRepository().hasTestSuite( ts.getId() ) )
				{
					ts.setDashboardDbId( dashboardRepositoryRegistry.getTestSuiteRepository().getTestSuite( ts.getId() ).getId() );
				}

				for( WsdlTestCase tc : ts.getTestCaseList() )
				{
					if( dashboardRepositoryRegistry.getTestCaseRepository().hasTestCase( tc.getId() ) )
					{
						tc.setDashboardDbId( dashboardRepositoryRegistry.getTestCaseRepository().getTestCase( tc.getId() ).getId() );
					}
				}
			}
			if( getActiveEnvironment() == null || getDashboardDbId() == null )
			{
				return;
			}
			Environment activeEnvironment = getActiveEnvironment();
			if( dashboardRepositoryRegistry.getEnvironmentRepository()
					.containsEnvironmentWithId( activeEnvironment.getId(), getDashboardDbId() ) )
			{
				activeEnvironment.setDashboardDbId( dashboardRepositoryRegistry.getEnvironmentRepository()
						.findEnvironmentById( activeEnvironment.getId(), getDashboardDbId() ).getId() );
			}
		}
		catch( Exception e )
		{
		}
	}

	/* SAVE BETWEEN TEST RUNS */

	public boolean getSavePropertyValues()
	{
		// Read straight from the config, so the flag survives save and reload.
		return ( ( ProjectConfig )getConfig() ).getSavePropertyValues();
	}

	public void setSavePropertyValues( boolean value )
	{
		// Listeners are notified with the old config value before the new value is written.
		notifyPropertyChanged( WsdlProjectPro.SAVE_PROPERTY_VALUE_PROPERTY,
				( ( ProjectConfig )getConfig() ).getSavePropertyValues(), value );

		( ( ProjectConfig )getConfig() ).setSavePropertyValues( value );
	}

	@Override
	public SaveStatus save( String password ) throws IOException
	{
		// The menu is refreshed only after a successful save.
		SaveStatus status = super.save( password );
		if( status == SaveStatus.SUCCESS )
		{
			UISupport.refreshMenu();
		}
		return status;
	}

	/**
	 * Synchronized so that concurrent callers do not compute the size twice. For composite
	 * projects a size of 0 means not yet computed, so the directory size is calculated from the
	 * decoded path and cached; a directory that really sums to 0 is measured again on each call.
	 */
	public synchronized long getSize()
	{
		if( isComposite() && size == 0 )
		{
			try
			{
				size = CompositeProjects.getSize( new File( URLDecoder.decode(  getPath(), StandardCharsets.UTF_8
						.name() ) ) );
			}
			catch( UnsupportedEncodingException e )
			{
				log.error( messages.get( "WsdlProjectPro.Composite.Project.Size.Calculation.Error" ), e );
			}
		}
		return size;
	}

	/* ZEPHYR Part */

	public String getZephyrProjectName()
	{
		// The mapping getters return null while the config has no mapping settings section; each
		// setter creates the section first.
		return ( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() ? ( ( ProjectConfig )getConfig() )
				.getZephyrProjectSettings().getProjectName() : null;
	}

	public void setZephyrProjectName( String value )
	{
		if( !( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() )
		{
			( ( ProjectConfig )getConfig() ).addNewZephyrProjectSettings();
		}
		( ( ProjectConfig )getConfig() ).getZephyrProjectSettings().setProjectName( value );
	}

	public String getZephyrProjectId()
	{
		return ( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() ? ( ( ProjectConfig )getConfig() )
				.getZephyrProjectSettings().getProjectId() : null;
	}

	public void setZephyrProjectId( String id )
	{
		if( !( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() )
		{
			( ( ProjectConfig )getConfig() ).addNewZephyrProjectSettings();
		}
		( ( ProjectConfig )getConfig() ).getZephyrProjectSettings().setProjectId( id );
	}

	public String getZephyrVersionName()
	{
		return ( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() ? ( ( ProjectConfig )getConfig() )
				.getZephyrProjectSettings().getVersionName() : null;
	}

	public void setZephyrVersionName( String value )
	{
		if( !( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() )
		{
			( ( ProjectConfig )getConfig() ).addNewZephyrProjectSettings();
		}
		( ( ProjectConfig )getConfig() ).getZephyrProjectSettings().setVersionName( value );
	}

	public String getZephyrVersionId()
	{
		return ( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() ? ( ( ProjectConfig )getConfig() )
				.getZephyrProjectSettings().getVersionId() : null;
	}

	public void setZephyrVersionId( String id )
	{
		if( !( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() )
		{
			( ( ProjectConfig )getConfig() ).addNewZephyrProjectSettings();
		}
		( ( ProjectConfig )getConfig() ).getZephyrProjectSettings().setVersionId( id );
	}

	public String getZephyrCycleName()
	{
		return ( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() ? ( ( ProjectConfig )getConfig() )
				.getZephyrProjectSettings().getCycleName() : null;
	}

	public void setZephyrCycleName( String value )
	{
		if( !( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() )
		{
			( ( ProjectConfig )getConfig() ).addNewZephyrProjectSettings();
		}
		( ( ProjectConfig )getConfig() ).getZephyrProjectSettings().setCycleName( value );
	}

	public String getZephyrCycleId()
	{
		return ( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() ? ( ( ProjectConfig )getConfig() )
				.getZephyrProjectSettings().getCycleId() : null;
	}

	public void setZephyrCycleId( String id )
	{
		if( !( ( ProjectConfig )getConfig() ).isSetZephyrProjectSettings() )
		{
			( ( ProjectConfig )getConfig() ).addNewZephyrProjectSettings();
		}
		( ( ProjectConfig )getConfig() ).getZephyrProjectSettings().setCycleId( id );
	}

	public boolean isMappedToZephyr()
	{
		// Needs non-empty project, version and cycle names; the stored ids are not checked.
		return StringUtils.hasContent( getZephyrProjectName() ) && StringUtils.hasContent( getZephyrVersionName() )
				&& StringUtils.hasContent( getZephyrCycleName() );
	}

	public void initZephyrReporter()
	{
		// Replaces any reporter created before with a new one bound to this project.
		zephyrReporter = new ZFJReporter( this );
	}

	@Override
	public void afterLoad()
	{
		// Vault settings are read only after the base load has finished.
		super.afterLoad();
		loadVaultSettings();
	}

	/**
	 * With vault disabled, the settings are cleared and the stored session keys are left
	 * unchanged. Otherwise the session keys are collected, settings are read for the current
	 * context, and for a configured, non-interactive provider a session is opened at once.
	 * Authentication failures are logged and the settings stay set.
	 */
	private void loadVaultSettings()
	{
		if( !RuntimeEnvironment.isVaultEnabled() )
		{
			vaultSettings = null;
			return;
		}
		vaultSessionKeys = collectVaultSessionKeys();
		vaultSettings = VaultProjectConfig.read( this, RuntimeEnvironment.isHeadless() );
		if( !vaultSettings.isConfigured() )
		{
			return;
		}
		if( vaultSettings.isInteractive() )
		{
			// Interactive providers sign in lazily, when a secret is first used.
			log.info( "Vault provider '{}' for project '{}' signs in when a secret is first used", vaultSettings.providerType(), getName() );
			return;
		}
		try
		{
			log.info( "Authenticating vault provider '{}' for project '{}' before test execution", vaultSettings.providerType(), getName() );
			VaultSessionStore.getInstance().ensureSession( vaultSettings.sessionKey( getId() ), vaultSettings );
			log.info( "Vault session ready for project '{}'", getName() );
		}
		catch( VaultAuthenticationException | IllegalArgumentException e )
		{
			log.error( "Vault authentication failed for project '{}' (provider: '{}') — secrets will not be available during test execution",
					getName(), vaultSettings.providerType(), e );
		}
	}

	/**
	 * Session keys of this project's configured vault settings, computed for both the headless
	 * and the embedded context. Used to clean up sessions when the settings are reloaded.
	 */
	private Set<String> collectVaultSessionKeys()
	{
		// Reads the settings for headless and embedded contexts, drops unconfigured ones and
		// collects their session keys; equal keys collapse into one entry.
		return Stream.of( true, false )
				.map( headless -> VaultProjectConfig.read( this, headless ) )
				.filter( VaultSettings::isConfigured )
				.map( settings -> settings.sessionKey( getId() ) )
				.collect( Collectors.toUnmodifiableSet() );
	}

	/**
	 * Re-reads vault settings from the project config. Removes previous sessions that are no longer
	 * used by this project and are not shared session keys.
	 */
	public void reloadVaultSettings()
	{
		// Reloads the settings, then removes each previously used session key that is no longer
		// used and is not a shared key. If the key for this project changed, cached secrets whose
		// key starts with the project id and ":" are also removed. When vault is disabled, the
		// stored keys do not change, so no session is removed.
		VaultSettings previous = vaultSettings;
		Set<String> previousSessionKeys = vaultSessionKeys;
		loadVaultSettings();
		VaultSettings current = vaultSettings;
		VaultSessionStore store = VaultSessionStore.getInstance();
		previousSessionKeys.stream()
				.filter( key -> !vaultSessionKeys.contains( key ) )
				.filter( key -> !VaultSettings.isSharedSessionKey( key ) )
				.forEach( store::remove );
		// When the session key changed, cached secrets of this project are dropped.
		if( previous != null && current != null
				&& !previous.sessionKey( getId() ).equals( current.sessionKey( getId() ) ) )
		{
			store.removeSecretsByPrefix( getId() + ":" );
		}
	}

	public VaultSettings getVault()
	{
		return vaultSettings;
	}

	/**
	 * Mirrors the project's property list into every environment: additions add an empty value,
	 * and removals, renames and moves are repeated by name. Value changes are ignored, so
	 * environment values stay separate from project values.
	 */
	private class InternalTestPropertyListener implements TestPropertyListener
	{
		@Override
		public void propertyAdded( String name )
		{
			for( Environment environment : getEnvironmentList() )
			{
				( ( EnvironmentImpl )environment ).addNewProperty( name, "" );
			}
		}

		@Override
		public void propertyRemoved( String name )
		{
			for( Environment environment : getEnvironmentList() )
			{
				( ( EnvironmentImpl )environment ).removePropertyByName( name );
			}
		}

		@Override
		public void propertyRenamed( String oldName, String newName )
		{
			for( Environment environment : getEnvironmentList() )
			{
				( ( EnvironmentImpl )environment ).changePropertyName( oldName, newName );
			}
		}

		@Override
		public void propertyValueChanged( String name, String oldValue, String newValue )
		{
		}

		/**
		 * Environments are moved by the given offset; the index argument is not used.
		 */
		@Override
		public void propertyMoved( String name, int index, int offset )
		{
			for( Environment environment : getEnvironmentList() )
			{
				( ( EnvironmentImpl )environment ).moveProperty( name, offset );
			}
		}
	}

	/**
	 * Reacts to children being added or removed: attaches listeners to new children, checks names,
	 * deletes their directories in composite projects, and removes the interface's services from
	 * environments.
	 */
	private class InternalWsdlProjectProListener extends ProjectListenerAdapter implements MockServiceLifecycleListener
	{
		@Override
		public void interfaceAdded( com.eviware.soapui.model.iface.Interface iface )
		{
			super.interfaceAdded( iface );
			checkUniqueNames();
			iface.addInterfaceListener( new CompositeProjectInterfaceListener() );

		}

		/**
		 * In composite projects the interface's directory is deleted; a failure shows an error but
		 * does not stop the cleanup. Each environment then drops the service with the interface's
		 * name and type, when a type can be derived.
		 */
		@Override
		public void interfaceRemoved( Interface iface )
		{
			if( isComposite() )
			{
				File interfaceFolder = CompositeProjects.getModelItemFile( iface );
				if( interfaceFolder.exists() && interfaceFolder.isDirectory() )
				{
					try
					{
						FileUtils.deleteDirectory( interfaceFolder );
					}
					catch( IOException e )
					{
						UISupport.showErrorMessage( "Interface directory cannot be deleted. Please empty its directory first or unlock it." );
					}
				}
			}

			ServiceConfig.Type.Enum serviceType = EnvironmentUtils.getInterfaceServiceType( iface );
			if( serviceType != null )
			{
				for( EnvironmentImpl environment : environments )
				{
					environment.removeServiceByName( iface.getName(), serviceType );
				}
			}
		}

		/**
		 * New suites get the same listener that addChildListeners attaches to existing ones.
		 */
		public void testSuiteAdded( TestSuite testSuite )
		{
			testSuite.addTestSuiteListener( new ProWsdlTestSuiteListener() );
			checkUniqueNames();
		}

		@Override
		public void testSuiteRemoved( TestSuite testSuite )
		{
			// Only an existing directory is deleted; a failure shows an error message.
			if( isComposite() )
			{
				File testSuiteFolder = CompositeProjects.getModelItemFile( testSuite );
				if( testSuiteFolder.exists() && testSuiteFolder.isDirectory() )
				{
					try
					{
						FileUtils.deleteDirectory( testSuiteFolder );
					}
					catch( IOException e )
					{
						UISupport.showErrorMessage( "Test Suite directory can not be deleted. Please empty its directory first or unlock it." );
					}
				}
			}
		}

		public void mockServiceAdded( GenericMockService mockService )
		{
			mockService.addMockServiceListener( new ProWsdlMockServiceListener() );
			checkUniqueNames();
		}

		/**
		 * The directory is deleted without a prior existence check; an IOException is only logged.
		 */
		public void mockServiceRemoved( GenericMockService mockService )
		{
			if( isComposite() )
			{
				File mockFolder = CompositeProjects.getModelItemFile( mockService );
				try
				{
					FileUtils.deleteDirectory( mockFolder );
				}
				catch( IOException e )
				{
					log.error( "Could not delete the virtual service directory " + mockFolder.getAbsolutePath(), e );
				}
			}
		}
	}
}
