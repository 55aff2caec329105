/*
 * Holds a project's model together with the document it is read from and written to. Loading
 * parses a SoapuiProjectDocumentConfig and takes its project element as config. It then builds
 * interfaces, test suites, mock services, properties and tags from that config, and calls
 * afterLoad down the tree. Saving runs beforeSave down the tree and writes a copy of the document.
 * The interface, test-suite and mock-service lists are kept index-aligned with their config lists,
 * so adds, imports, moves and removes touch both at the same position. The project listens to its
 * own property events to keep the encryption mode in step with the password.
 */
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.config.OAuth20AuthEntryConfig;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TagConfig;
import com.eviware.soapui.config.TestCaseConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.environmentspec.DefaultEnvironmentSpecController;
import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.AuthRepository.Impl.AuthRepositoryImpl;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.EndpointSupport;
import com.eviware.soapui.impl.wsdl.endpoint.DefaultEndpointStrategy;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.impl.wsdl.tags.Tag;
import com.eviware.soapui.impl.wsdl.testcase.WsdlProjectRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentEventSupport;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.model.tree.nodes.support.FunctionalModelItem;
import com.eviware.soapui.model.tree.nodes.support.InterfacesModelItem;
import com.eviware.soapui.model.tree.nodes.support.SecurityTestsModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.project.MockServiceLifecycleListener;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.project.ProjectTagListener;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestRunnable;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ReadyApiCoreModule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A project: its interfaces, test suites and mock services, all held in one
 * SoapuiProjectDocumentConfig that is loaded from and saved to the project file.
 */
public class WsdlProject extends AbstractWsdlModelItem<ProjectConfig> implements Project, TestRunnable,
		PropertyExpansionContainer, PropertyChangeListener, MutableTestPropertyHolder
{
	/**
	 * These property names are fired through notifyPropertyChanged; the project's own
	 * propertyChange reacts to the password one.
	 */
	public static final String ENCRYPTION_MODE_PROPERTY = WsdlProject.class.getName() + "@encryptionMode";
	public static final String PROJECT_PASSWORD_PROPERTY = WsdlProject.class.getName() + "@projectPassword";
	public static final String RESOURCE_ROOT_PROPERTY = WsdlProject.class.getName() + "@resourceRoot";
	public static final String AFTER_LOAD_SCRIPT_PROPERTY = WsdlProject.class.getName() + "@afterLoadScript";
	public static final String BEFORE_SAVE_SCRIPT_PROPERTY = WsdlProject.class.getName() + "@beforeSaveScript";
	public static final String DISABLE_CARRIAGE_RETURN_ESCAPING = WsdlProject.class.getName()
			+ "@disableCarriageReturnEscaping";

	private static final String PROJECT_ICON_PATH = "/project.svg";
	private static final String BACKUP_FOLDER = ".backups";

	protected static final Logger log = LoggerFactory.getLogger( WsdlProject.class );

	public enum ProjectEncryptionStatus
	{
		NOT_ENCRYPTED, ENCRYPTED_BAD_OR_NO_PASSWORD, ENCRYPTED_GOOD_PASSWORD
	}

	public enum EncryptionMode
	{
		NONE, SENSITIVE_DATA, ENTIRE_PROJECT
	}

	/**
	 * getConfig is this document's soapuiProject element, so changes made through the config show
	 * in the document that save writes.
	 */
	protected SoapuiProjectDocumentConfig projectDocument;
	protected String path;
	/**
	 * The file size in bytes at the last load from a file URL or at the last save.
	 */
	protected long size;
	/**
	 * The file's modification time when it was last loaded or saved, 0 when unknown;
	 * projectFileModified compares against it.
	 */
	protected long lastModified;
	/**
	 * This is false after a failed load or when the project was created closed; save refuses
	 * closed and disabled projects.
	 */
	protected boolean open = true;
	protected boolean disabled;
	/**
	 * Recomputed at each load from whether the document has encrypted content and whether a
	 * password was given.
	 */
	protected ProjectEncryptionStatus encryptionStatus = ProjectEncryptionStatus.NOT_ENCRYPTED;
	protected final ReadyApiEventBus eventBus = EventBus.getEventBus();

	/**
	 * Each model list follows the order of its config list, so an index in one names the same item
	 * in the other.
	 */
	protected List<AbstractInterface<?>> interfaces = new ArrayList<AbstractInterface<?>>();
	protected List<WsdlTestSuite> testSuites = new ArrayList<WsdlTestSuite>();
	protected List<WsdlMockService> mockServices = new ArrayList<WsdlMockService>();
	protected List<RestMockService> restMockServices = new ArrayList<RestMockService>();
	protected List<LoadTestModelItem> loadUITests = new ArrayList<LoadTestModelItem>();
	/**
	 * Tags are keyed by config id and kept in the order they were read or added.
	 */
	protected Map<String, Tag> tags = new LinkedHashMap<String, Tag>();

	protected DefaultWssContainer wssContainer;
	protected PropertyExpansionContainer oAuth2ProfileContainer;
	protected AuthRepository authRepository;
	/**
	 * The endpoint strategy is initialised with the project at the end of loading or of
	 * empty-config creation.
	 */
	protected DefaultEndpointStrategy endpointStrategy = new DefaultEndpointStrategy();
	protected EndpointSupport endpointSupport;
	protected EnvironmentSpecController environmentSpecController;

	private WorkspaceImpl workspace;
	/**
	 * This class only checks whether the password is non-empty, through hasEncryptionPassword and
	 * checkForEncodedData.
	 */
	private String projectPassword;
	private EncryptionMode encryptionMode = EncryptionMode.NONE;
	private Environment activeEnvironment;
	private final List<EnvironmentListener> environmentListeners = new ArrayList<EnvironmentListener>();
	private InterfacesModelItem interfacesModelItem;
	private FunctionalModelItem functionalModelItem;
	private SecurityTestsModelItem securityTestsModelItem;
	private boolean coverageInitialized;
	private XmlBeansPropertiesTestPropertyHolder propertyHolder;
	/**
	 * The script engines are created on the first run of a non-empty script, reused after that,
	 * and freed in release.
	 */
	private SoapUIScriptEngine afterLoadScriptEngine;
	private SoapUIScriptEngine beforeSaveScriptEngine;

	/**
	 * The getters hand out array copies of these listener lists, so firing survives listeners that
	 * remove themselves.
	 */
	private final List<ProjectListener> projectListeners = new ArrayList<ProjectListener>();
	private final List<MockServiceLifecycleListener> mockServiceLifecycleListeners = new ArrayList<MockServiceLifecycleListener>();
	private final List<ProjectTagListener> tagListeners = new ArrayList<ProjectTagListener>();
	private final List<ProjectRunListener> projectRunListeners = new ArrayList<ProjectRunListener>();

	public WsdlProject()
	{
		// With no path and no name, this ends as an empty project named "Project" with no
		// workspace.
		this( ( WorkspaceImpl )null );
	}

	public WsdlProject( WorkspaceImpl workspace )
	{
		this( ( String )null, workspace );
	}

	public WsdlProject( String path, WorkspaceImpl workspace )
	{
		this( path, workspace, true, null, null );
	}

	public WsdlProject( String path, WorkspaceImpl workspace, boolean open, String tempName, String projectPassword )
	{
		this( path, workspace, open, tempName, projectPassword, null );
	}

	/**
	 * An existing file or folder at path, or a URL, is loaded when open is true. Otherwise, or
	 * without a path, an empty project named tempName is created. A project that fails to load is
	 * left closed and disabled.
	 */
	public WsdlProject( String path, WorkspaceImpl workspace, boolean open, String tempName, String projectPassword,
			Calendar lastModified )
	{
		super( null, workspace, PROJECT_ICON_PATH );
		this.workspace = workspace;
		this.path = path;
		this.projectPassword = projectPassword;
		// A given modification time wins; 0 lets the file's own time be taken below.
		this.lastModified = lastModified == null ? 0 : lastModified.getTimeInMillis();

		try
		{
			if( path != null && open )
			{
				// The trimmed path is tried as a local file or folder first. Only when nothing
				// exists there is it parsed as a URL, which can throw for a plain path that does
				// not exist.
				File file = new File( path.trim() );
				URL url = file.exists() ? file.toURI().toURL() : new URL( path );
				if( file.exists() && this.lastModified == 0 )
				{
					this.lastModified = file.lastModified();
				}
				// Every failure here, a bad URL included, ends in the catch below and does not
				// reach the caller.
				loadProject( url );
			}
		}
		catch( Exception e )
		{
			log.error( "Failed to load project from [" + path + "]", e );
			// A failed load leaves the project closed and disabled, so save answers FAILED for it.
			this.open = false;
			this.disabled = true;
		}

		// This is reached when loading was skipped and when it failed before a config was set;
		// after it getConfig is not null.
		if( getConfig() == null )
		{
			createEmptyProjectConfiguration( path, tempName );
		}
		// Passing open=false also marks a project without a path as closed.
		if( !open )
		{
			this.open = false;
		}
		// The project receives its own property events, which is how propertyChange sees password
		// changes.
		addPropertyChangeListener( this );
	}

	public WsdlProject( InputStream data, WorkspaceImpl workspace )
	{
		super( null, workspace, PROJECT_ICON_PATH );
		this.workspace = workspace;
		try
		{
			// Unlike loadProject, this path filters out no duplicate test suites or interfaces,
			// and it leaves size and lastModified at 0.
			loadProjectFromStreamBase( data );
			addProjectEntities();
			afterLoad();
		}
		catch( Exception e )
		{
			log.error( "Failed to load project from stream", e );
			this.open = false;
			this.disabled = true;
			// Any partly applied document is replaced by an empty one, so the failed project still
			// has a config.
			createEmptyProjectConfiguration( null, null );
		}
		addPropertyChangeListener( this );
	}

	/* LOADING */

	/**
	 * Reads the project document from url and builds the model from it.
	 */
	public void loadProject( URL url ) throws SoapUIException
	{
		try
		{
			InputStream in = url.openStream();
			try
			{
				projectDocument = SoapuiProjectDocumentConfig.Factory.parse( in );
			}
			finally
			{
				in.close();
			}
			// The size is known only for file URLs; for other URLs it keeps its previous value.
			if( "file".equals( url.getProtocol() ) )
			{
				size = new File( url.toURI() ).length();
			}
			// The status is taken from the raw project element before it becomes the config.
			encryptionStatus = checkForEncodedData( projectDocument.getSoapuiProject() );
			// Duplicates are dropped before the model is built, so no child is made for a dropped
			// duplicate.
			filterDuplicatedEntities();
			setConfig( projectDocument.getSoapuiProject() );
			// The OAuth and auth repository sections are created before addProjectEntities, so
			// they exist while the children are built.
			createAuthRelatedStuff();
			addProjectEntities();
			log.info( "Loaded project from [{}]", url );
			// Children get afterLoad only once the whole model exists, and the after-load script
			// runs last.
			afterLoad();
		}
		catch( Exception e )
		{
			// Every failure, whether in parsing or in building, reaches the caller as
			// SoapUIException; the path constructor catches it.
			throw new SoapUIException( "Failed to load project from file [" + url + "]", e );
		}
	}

	public void loadProjectFromInputStream( InputStream source ) throws XmlException, IOException,
			GeneralSecurityException
	{
		loadProjectFromStreamBase( source );
		addProjectEntities();
		afterLoad();
	}

	protected void loadProjectFromStreamBase( InputStream source ) throws XmlException, IOException,
			GeneralSecurityException
	{
		// This only parses and takes over the document. Callers still have to call
		// addProjectEntities and afterLoad, as loadProjectFromInputStream does.
		applyConfig( SoapuiProjectDocumentConfig.Factory.parse( source ) );
	}

	/**
	 * Takes over the given document as this project's document, without building the model.
	 */
	protected void applyConfig( SoapuiProjectDocumentConfig document ) throws IOException, GeneralSecurityException
	{
		projectDocument = document;
		// The status is computed before setConfig, as in loadProject.
		encryptionStatus = checkForEncodedData( document.getSoapuiProject() );
		setConfig( document.getSoapuiProject() );
		createAuthRelatedStuff();
	}

	/**
	 * Builds the interfaces, test suites, mock services, properties and tags from the config.
	 */
	protected SoapuiProjectDocumentConfig addProjectEntities()
	{
		ProjectConfig config = getConfig();
		for( InterfaceConfig interfaceConfig : config.getInterfaceList() )
		{
			// The registry picks the builder by the config's type attribute, and a missing type
			// means WSDL. An unknown type throws IllegalArgumentException and aborts the load.
			interfaces.add( InterfaceFactoryRegistry.build( this, interfaceConfig ) );
		}
		for( TestSuiteConfig testSuiteConfig : config.getTestSuiteList() )
		{
			// Children are appended to the lists, which are not cleared first.
			testSuites.add( buildTestSuite( testSuiteConfig ) );
		}
		for( MockServiceConfig mockServiceConfig : config.getMockServiceList() )
		{
			mockServices.add( buildWsdlMockService( mockServiceConfig ) );
		}
		for( RESTMockServiceConfig restMockServiceConfig : config.getRestMockServiceList() )
		{
			restMockServices.add( buildRestMockService( restMockServiceConfig ) );
		}
		if( !config.isSetProperties() )
		{
			// An empty properties section is added when absent, so the property holder always has
			// a config to work on.
			config.addNewProperties();
		}
		setPropertiesConfig( config.getProperties() );
		if( config.isSetTags() )
		{
			for( TagConfig tagConfig : config.getTags().getTagList() )
			{
				// On a repeated id the LinkedHashMap keeps the first position but the last Tag
				// object.
				tags.put( tagConfig.getId(), new Tag( tagConfig.getName() ) );
			}
		}
		endpointStrategy.init( this );
		// The returned document is the one read at load, not a copy.
		return projectDocument;
	}

	/**
	 * Drops repeated test suites and interfaces (same id) from the loaded config, keeping the
	 * first, so that the model holds each item once.
	 */
	protected void filterDuplicatedEntities()
	{
		ProjectConfig config = projectDocument.getSoapuiProject();
		// The walk goes from the last item down to index 1 and compares each with all items before
		// it; index 0 has nothing earlier. For example, test suite ids [a, b, a] lose index 2 and
		// end as [a, b]. Walking backwards keeps the indexes still to visit valid after a removal.
		for( int i = config.sizeOfTestSuiteArray() - 1; i > 0; i-- )
		{
			if( isRepeatedId( config.getTestSuiteList().subList( 0, i ), config.getTestSuiteArray( i ).getId() ) )
			{
				config.removeTestSuite( i );
			}
		}
		for( int i = config.sizeOfInterfaceArray() - 1; i > 0; i-- )
		{
			if( isRepeatedId( config.getInterfaceList().subList( 0, i ), config.getInterfaceArray( i ).getId() ) )
			{
				config.removeInterface( i );
			}
		}
	}

	private static boolean isRepeatedId( List<? extends ModelItemConfig> earlier, String id )
	{
		// A null id never counts as repeated, so items without ids are all kept.
		return id != null && earlier.stream().anyMatch( item -> id.equals( item.getId() ) );
	}

	/**
	 * Drops the cached definitions of all interfaces from the document, so they are loaded again
	 * from their source.
	 */
	protected void removeDefinitionCaches( SoapuiProjectDocumentConfig document )
	{
		for( InterfaceConfig interfaceConfig : document.getSoapuiProject().getInterfaceList() )
		{
			// Only interfaces that carry a cache are touched.
			if( interfaceConfig.isSetDefinitionCache() )
			{
				interfaceConfig.unsetDefinitionCache();
			}
		}
	}

	protected ProjectEncryptionStatus checkForEncodedData( ProjectConfig config )
	{
		// The status rests on whether a non-empty password was supplied; the password is not
		// tested against the content here. Encrypted content with no password gives
		// ENCRYPTED_BAD_OR_NO_PASSWORD.
		if( config.isSetEncryptedContent() && config.getEncryptedContent() != null )
		{
			return StringUtils.hasContent( projectPassword ) ? ProjectEncryptionStatus.ENCRYPTED_GOOD_PASSWORD
					: ProjectEncryptionStatus.ENCRYPTED_BAD_OR_NO_PASSWORD;
		}
		return ProjectEncryptionStatus.NOT_ENCRYPTED;
	}

	protected EncryptionMode determineEncryptionMode()
	{
		// For a plain document a password means only sensitive data is encrypted, so NOT_ENCRYPTED
		// with a password gives SENSITIVE_DATA. Either encrypted status gives ENTIRE_PROJECT.
		if( encryptionStatus == ProjectEncryptionStatus.NOT_ENCRYPTED )
		{
			return hasEncryptionPassword() ? EncryptionMode.SENSITIVE_DATA : EncryptionMode.NONE;
		}
		return EncryptionMode.ENTIRE_PROJECT;
	}

	/**
	 * Reads the auth repository and OAuth containers from their config sections, creating the
	 * sections when they are missing.
	 */
	protected void createAuthRelatedStuff()
	{
		ProjectConfig config = getConfig();
		if( !config.isSetOAuth2ProfileContainer() )
		{
			config.addNewOAuth2ProfileContainer();
		}
		if( !config.isSetAuthRepository() )
		{
			config.addNewAuthRepository();
		}
		// Because the container is a method reference, each call reads the current OAuth 2
		// profiles from the config rather than a snapshot.
		oAuth2ProfileContainer = this::getOAuth2ProfileExpansions;
		// Each call makes a new repository object, so applying another config replaces the old
		// one.
		authRepository = new AuthRepositoryImpl( this, config.getAuthRepository() );
	}

	/**
	 * The expansions in the client credentials and scopes of the stored OAuth 2 profiles.
	 */
	private PropertyExpansion[] getOAuth2ProfileExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		for( OAuth20AuthEntryConfig profile : getConfig().getOAuth2ProfileContainer().getOAuth2ProfileList() )
		{
			// Three fields are read per profile, so two profiles mean six extraction calls.
			for( String field : new String[] { "clientID", "clientSecret", "scope" } )
			{
				result.addAll( PropertyExpansionUtils.extractPropertyExpansions( this, profile, field ) );
			}
		}
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/**
	 * Creates the document of a new, empty project, named after tempName or the file name of url.
	 */
	protected void createEmptyProjectConfiguration( String url, String name )
	{
		projectDocument = SoapuiProjectDocumentConfig.Factory.newInstance();
		ProjectConfig config = projectDocument.addNewSoapuiProject();
		if( StringUtils.hasContent( name ) )
		{
			config.setName( name );
		}
		else if( url != null )
		{
			String fileName = new File( url ).getName();
			// For example, "C:/work/shop.xml" gives the name "shop", while "shop.json" keeps its
			// whole file name.
			config.setName( fileName.endsWith( ".xml" ) ? fileName.substring( 0, fileName.length() - 4 ) : fileName );
		}
		else
		{
			config.setName( "Project" );
		}
		config.setId( ModelSupport.generateModelItemID() );
		// The running version is stamped as the creation version.
		config.setCreated( ReadyApiCoreModule.READY_API_VERSION );
		config.addNewProperties();
		// The properties and tags sections are made up front, so later code finds both present.
		config.addNewTags();
		setConfig( config );
		setPropertiesConfig( config.getProperties() );
		createAuthRelatedStuff();
		endpointStrategy.init( this );
	}

	@Override
	public void afterLoad()
	{
		// Interfaces come first, then test suites, SOAP mocks and REST mocks; listeners hear of
		// the load only after every child has run afterLoad.
		for( AbstractInterface<?> iface : interfaces )
		{
			iface.afterLoad();
		}
		for( WsdlTestSuite testSuite : testSuites )
		{
			testSuite.afterLoad();
		}
		for( WsdlMockService mockService : mockServices )
		{
			mockService.afterLoad();
		}
		for( RestMockService mockService : restMockServices )
		{
			mockService.afterLoad();
		}
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.afterLoad( this );
		}
		try
		{
			runAfterLoadScript();
		}
		catch( Exception e )
		{
			// Script failures are logged and neither undo nor stop the load.
			Logging.logError( e );
		}
	}

	/**
	 * Returns the project loaded in this one's place, or this project when it has no file.
	 */
	public WsdlProject reload() throws SoapUIException
	{
		if( path != null )
		{
			// The workspace builds a new project from the file, and callers should go on with the
			// returned object.
			return workspace.reloadProject( this );
		}
		return this;
	}

	/* SAVING */

	public SaveStatus save() throws IOException
	{
		return save( null );
	}

	/**
	 * Saves to the project's path; a project without a path asks for one first, offering a file
	 * in the given folder (the callers pass the location they save to, never a password).
	 */
	public SaveStatus save( String folder ) throws IOException
	{
		// A closed or disabled project is never written.
		if( !isOpen() || isDisabled() )
		{
			return SaveStatus.FAILED;
		}
		File projectFile;
		if( path == null )
		{
			// Without a folder the File has a null parent, so the suggested file is a bare name
			// relative to the working directory.
			File defaultFile = new File( StringUtils.hasContent( folder ) ? folder : null, createProjectFileName() );
			projectFile = promptForSavePath( defaultFile );
			if( projectFile == null )
			{
				return SaveStatus.CANCELLED;
			}
		}
		else
		{
			projectFile = new File( path );
			// The question is asked only when the file changed after the last load or save;
			// declining cancels the whole save.
			if( projectFileModified( projectFile )
					&& !UISupport.confirm( "Project file has been modified by another program, overwrite?", "Save Project" ) )
			{
				return SaveStatus.CANCELLED;
			}
		}
		// The backup is written before the project file, and only when the file already exists.
		if( shouldCreateBackup( projectFile ) )
		{
			createBackup( projectFile );
		}
		return saveIn( projectFile );
	}

	public SaveStatus saveAs( String fileName ) throws IOException
	{
		String oldPath = path;
		// The path is set before writing, so saveIn sees the new location; a status other than
		// SUCCESS puts the old path back.
		path = new File( fileName ).getAbsolutePath();
		SaveStatus status = saveIn( new File( path ) );
		if( status != SaveStatus.SUCCESS )
		{
			path = oldPath;
		}
		return status;
	}

	/**
	 * Writes the project document to file and makes file the project's path.
	 */
	public SaveStatus saveIn( File file ) throws IOException
	{
		// beforeSave has to run first so every child has pushed its state into the config that is
		// copied next.
		beforeSave();
		// A copy is written, so saving changes the live document only by the updated stamp.
		SoapuiProjectDocumentConfig document = getProjectDocumentToSave( true, false );
		File parent = file.getAbsoluteFile().getParentFile();
		if( parent != null && !parent.exists() )
		{
			// Missing parent folders are created so a save into a new folder does not fail.
			parent.mkdirs();
		}
		document.save( file, new XmlOptions().setSavePrettyPrint().setSaveAggressiveNamespaces() );
		path = file.getAbsolutePath();
		// Recording the new time and size here keeps a later save from taking this write for an
		// outside change.
		lastModified = file.lastModified();
		size = file.length();
		log.info( "Saved project [{}] to [{}]", getName(), file.getAbsolutePath() );
		return SaveStatus.SUCCESS;
	}

	public SaveStatus saveBackup() throws IOException
	{
		// Without a path the backup is named after the generated project file name, in a .backups
		// folder under the working directory.
		File projectFile = new File( path == null ? createProjectFileName() : path );
		File backupFile = getBackupFile( projectFile );
		// When save makes a backup, beforeSave, with its listeners and script, runs here and again
		// in saveIn.
		beforeSave();
		getProjectDocumentToSave( true, false ).save( backupFile,
				new XmlOptions().setSavePrettyPrint().setSaveAggressiveNamespaces() );
		return SaveStatus.SUCCESS;
	}

	protected void createBackup( File outFile ) throws IOException
	{
		saveBackup();
	}

	public File getBackupFile( File projectFile )
	{
		File backupFolder = new File( projectFile.getAbsoluteFile().getParentFile(), BACKUP_FOLDER );
		// The .backups folder is created as a side effect, even when only the name is wanted.
		backupFolder.mkdirs();
		String name = projectFile.getName();
		if( !name.endsWith( ".xml" ) )
		{
			name += ".xml";
		}
		// For example, "shop.xml" gives .backups/shop.backup, and "shop" is first made "shop.xml"
		// and ends the same way.
		return new File( backupFolder, name.substring( 0, name.length() - 4 ) + ".backup" );
	}

	public boolean isBackupPreferenceEnabled()
	{
		return getSettings().getBoolean( "UISettings@createBackup" );
	}

	/**
	 * Whether message content is stored with its carriage returns as they are, rather than
	 * escaped, as set in the settings.
	 */
	public boolean isDisableCarriageReturnEscaping()
	{
		return getSettings().getBoolean( DISABLE_CARRIAGE_RETURN_ESCAPING );
	}

	protected boolean shouldCreateBackup( File outFile )
	{
		// There is nothing to back up for a file that does not exist yet.
		return isBackupPreferenceEnabled() && outFile.exists();
	}

	protected boolean projectFileModified( File projectFile )
	{
		// Zero means the time is unknown, so such a project is never reported as changed outside.
		return projectFile.exists() && lastModified != 0 && lastModified < projectFile.lastModified();
	}

	public File promptForSavePath( File defaultPath )
	{
		return UISupport.getFileDialogs().saveAs( this, "Save Project " + getName(), ".xml", "XML Files (*.xml)",
				defaultPath );
	}

	protected String createProjectFileName()
	{
		return StringUtils.createFileName2( getName(), '-' ) + "-readyapi-project.xml";
	}

	/**
	 * Pushes the state of every child into its config before the document is written.
	 */
	@Override
	public void beforeSave()
	{
		// Listeners and the before-save script run before the children, so changes they make to
		// the model are pushed as well.
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.beforeSave( this );
		}
		try
		{
			runBeforeSaveScript();
		}
		catch( Exception e )
		{
			Logging.logError( e );
		}
		for( AbstractInterface<?> iface : interfaces )
		{
			iface.beforeSave();
		}
		for( WsdlTestSuite testSuite : testSuites )
		{
			testSuite.beforeSave();
		}
		for( WsdlMockService mockService : mockServices )
		{
			mockService.beforeSave();
		}
		for( RestMockService mockService : restMockServices )
		{
			mockService.beforeSave();
		}
	}

	/**
	 * The document to write, with the current version stamped in: a copy when copy is true, and
	 * always for a composite project, whose handler strips the children out of the document.
	 */
	public SoapuiProjectDocumentConfig getProjectDocumentToSave( boolean copy, boolean composite )
	{
		// The updated stamp goes into the live document even when a copy is returned.
		projectDocument.getSoapuiProject().setUpdated( ReadyApiCoreModule.READY_API_VERSION );
		return copy || composite ? ( SoapuiProjectDocumentConfig )projectDocument.copy() : projectDocument;
	}

	public SoapuiProjectDocumentConfig getProjectDocument()
	{
		return projectDocument;
	}

	/* STATE */

	public String getPath()
	{
		return path;
	}

	public long getSize()
	{
		return size;
	}

	public boolean isOpen()
	{
		return open;
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public WorkspaceImpl getWorkspace()
	{
		return workspace;
	}

	@Override
	public Project getProject()
	{
		return this;
	}

	public ModelItem getModelItem()
	{
		return this;
	}

	public ProjectEncryptionStatus getEncryptionStatus()
	{
		return encryptionStatus;
	}

	public EncryptionMode getEncryptionMode()
	{
		return encryptionMode;
	}

	public void setEncryptionMode( EncryptionMode mode )
	{
		EncryptionMode old = encryptionMode;
		encryptionMode = mode;
		notifyPropertyChanged( ENCRYPTION_MODE_PROPERTY, old, mode );
	}

	public boolean hasEncryptionPassword()
	{
		return StringUtils.hasContent( projectPassword );
	}

	public void setEncryptionPassword( String password )
	{
		String old = projectPassword;
		projectPassword = password;
		notifyPropertyChanged( PROJECT_PASSWORD_PROPERTY, old, password );
	}

	/**
	 * Keeps the encryption mode in step with the password: a password without a mode encrypts
	 * the sensitive data, and removing it turns encryption off.
	 */
	public void propertyChange( PropertyChangeEvent evt )
	{
		// For example, setting a password while the mode is NONE gives SENSITIVE_DATA,
		// ENTIRE_PROJECT is left as is, and clearing the password gives NONE. Each
		// setEncryptionMode fires its own event, which this method ignores.
		if( PROJECT_PASSWORD_PROPERTY.equals( evt.getPropertyName() ) )
		{
			if( !hasEncryptionPassword() )
			{
				setEncryptionMode( EncryptionMode.NONE );
			}
			else if( encryptionMode == EncryptionMode.NONE )
			{
				setEncryptionMode( EncryptionMode.SENSITIVE_DATA );
			}
		}
	}

	public boolean isCoverageInitialized()
	{
		return coverageInitialized;
	}

	public void setCoverageInitialized( boolean coverageInitialized )
	{
		this.coverageInitialized = coverageInitialized;
	}

	public String getResourceRoot()
	{
		return getConfig().getResourceRoot();
	}

	public void setResourceRoot( String resourceRoot )
	{
		String old = getResourceRoot();
		getConfig().setResourceRoot( resourceRoot );
		notifyPropertyChanged( RESOURCE_ROOT_PROPERTY, old, resourceRoot );
	}

	/**
	 * How many recent runs the test history keeps for the project; 1 unless the project says.
	 */
	public int getSavedRecentTestRunsLimit()
	{
		// When the attribute is absent the limit is 1.
		return getConfig().isSetSavedRecentRuns() ? getConfig().getSavedRecentRuns() : 1;
	}

	/* SCRIPTS */

	public String getAfterLoadScript()
	{
		return getConfig().isSetAfterLoadScript() ? getConfig().getAfterLoadScript().getStringValue() : null;
	}

	public void setAfterLoadScript( String script )
	{
		String old = getAfterLoadScript();
		if( !getConfig().isSetAfterLoadScript() )
		{
			getConfig().addNewAfterLoadScript();
		}
		getConfig().getAfterLoadScript().setStringValue( script );
		// An engine that already exists gets the new text so its next run uses it.
		if( afterLoadScriptEngine != null )
		{
			afterLoadScriptEngine.setScript( script );
		}
		notifyPropertyChanged( AFTER_LOAD_SCRIPT_PROPERTY, old, script );
	}

	public String getBeforeSaveScript()
	{
		return getConfig().isSetBeforeSaveScript() ? getConfig().getBeforeSaveScript().getStringValue() : null;
	}

	public void setBeforeSaveScript( String script )
	{
		String old = getBeforeSaveScript();
		if( !getConfig().isSetBeforeSaveScript() )
		{
			getConfig().addNewBeforeSaveScript();
		}
		getConfig().getBeforeSaveScript().setStringValue( script );
		if( beforeSaveScriptEngine != null )
		{
			beforeSaveScriptEngine.setScript( script );
		}
		notifyPropertyChanged( BEFORE_SAVE_SCRIPT_PROPERTY, old, script );
	}

	public Object runAfterLoadScript() throws Exception
	{
		String script = getAfterLoadScript();
		// No engine is created for an empty script.
		if( StringUtils.isNullOrEmpty( script ) )
		{
			return null;
		}
		if( afterLoadScriptEngine == null )
		{
			afterLoadScriptEngine = SoapUIScriptEngineRegistry.create( this );
			afterLoadScriptEngine.setScript( script );
		}
		// The variables are set again on every run because the engine is reused.
		afterLoadScriptEngine.setVariable( "project", this );
		afterLoadScriptEngine.setVariable( "log", Logging.ensureGroovyLog() );
		return afterLoadScriptEngine.run();
	}

	public Object runBeforeSaveScript() throws Exception
	{
		String script = getBeforeSaveScript();
		if( StringUtils.isNullOrEmpty( script ) )
		{
			// No engine is created for an empty script.
			return null;
		}
		if( beforeSaveScriptEngine == null )
		{
			beforeSaveScriptEngine = SoapUIScriptEngineRegistry.create( this );
			beforeSaveScriptEngine.setScript( script );
		}
		// The variables are set again on every run because the engine is reused.
		beforeSaveScriptEngine.setVariable( "project", this );
		beforeSaveScriptEngine.setVariable( "log", Logging.ensureGroovyLog() );
		return beforeSaveScriptEngine.run();
	}

	/* INTERFACES */

	public int getInterfaceCount()
	{
		return interfaces.size();
	}

	public AbstractInterface<?> getInterfaceAt( int index )
	{
		// Indexes follow load and add order, the same as the config's interface list.
		return interfaces.get( index );
	}

	public AbstractInterface<?> getInterfaceByName( String name )
	{
		return ModelSupport.findModelItemByName( interfaces, name );
	}

	public AbstractInterface<?> getInterfaceByTechnicalId( String technicalId )
	{
		for( AbstractInterface<?> iface : interfaces )
		{
			if( technicalId.equals( iface.getTechnicalId() ) )
			{
				return iface;
			}
		}
		return null;
	}

	public List<Interface<? extends Operation>> getInterfaceList()
	{
		List<Interface<? extends Operation>> result = new ArrayList<Interface<? extends Operation>>();
		for( AbstractInterface<?> iface : interfaces )
		{
			result.add( iface );
		}
		return result;
	}

	public Map<String, Interface> getInterfaces()
	{
		Map<String, Interface> result = new HashMap<String, Interface>();
		for( AbstractInterface<?> iface : interfaces )
		{
			// Interfaces that share a name collapse to the last one in the list.
			result.put( iface.getName(), iface );
		}
		return result;
	}

	/**
	 * The interfaces of the given type, such as WsdlInterface.WSDL_TYPE, as the interface class the
	 * caller knows that type to have.
	 */
	@SuppressWarnings( "unchecked" )
	public <T extends Interface> List<T> getInterfaces( String type )
	{
		List<T> result = new ArrayList<T>();
		for( AbstractInterface<?> iface : interfaces )
		{
			// The config's type attribute is compared as stored. A config with no type is built as
			// WSDL by the registry but does not match WsdlInterface.WSDL_TYPE here.
			if( type.equals( iface.getConfig().getType() ) )
			{
				// The cast is unchecked, so a wrong class shows up as ClassCastException where the
				// caller uses the elements.
				result.add( ( T )iface );
			}
		}
		return result;
	}

	public AbstractInterface<?> addNewInterface( String name, String type )
	{
		InterfaceConfig interfaceConfig = getConfig().addNewInterface();
		// The type has to be set before building, because the registry picks the builder from it.
		interfaceConfig.setType( type );
		interfaceConfig.setName( name );
		AbstractInterface<?> iface = InterfaceFactoryRegistry.build( this, interfaceConfig );
		interfaces.add( iface );
		fireInterfaceAdded( iface );
		return iface;
	}

	/**
	 * Adds a copy of an interface from another project. With createCopy the copy gets new ids;
	 * without importEndpoints its endpoints are dropped.
	 */
	public AbstractInterface<?> importInterface( AbstractInterface<?> iface, boolean importEndpoints, boolean createCopy )
	{
		// The source writes its state into its config, so the copy taken next is current.
		iface.beforeSave();
		InterfaceConfig interfaceConfig = ( InterfaceConfig )getConfig().addNewInterface().set( iface.getConfig().copy() );
		if( !importEndpoints )
		{
			interfaceConfig.addNewEndpoints();
		}
		AbstractInterface<?> imported = InterfaceFactoryRegistry.build( this, interfaceConfig );
		if( createCopy )
		{
			// New ids are given before afterLoad and the added event, so listeners only ever see
			// the copy's own ids.
			ModelSupport.createNewIds( imported );
		}
		interfaces.add( imported );
		imported.afterLoad();
		fireInterfaceAdded( imported );
		return imported;
	}

	public void removeInterface( AbstractInterface<?> iface )
	{
		int index = interfaces.indexOf( iface );
		if( index == -1 )
		{
			return;
		}
		// The model index is taken before removal and reused for the config, which relies on both
		// lists being aligned.
		interfaces.remove( index );
		try
		{
			fireInterfaceRemoved( iface );
		}
		finally
		{
			// Placed in finally so the interface is released and its config dropped even when a
			// listener throws.
			iface.release();
			getConfig().removeInterface( index );
		}
	}

	/* TEST SUITES */

	public int getTestSuiteCount()
	{
		return testSuites.size();
	}

	public WsdlTestSuite getTestSuiteAt( int index )
	{
		return testSuites.get( index );
	}

	public WsdlTestSuite getTestSuiteByName( String name )
	{
		return ModelSupport.findModelItemByName( testSuites, name );
	}

	public WsdlTestSuite getTestSuiteById( String id )
	{
		for( WsdlTestSuite testSuite : testSuites )
		{
			if( testSuite.getId().equals( id ) )
			{
				return testSuite;
			}
		}
		return null;
	}

	public List<WsdlTestSuite> getTestSuiteList()
	{
		// A copy is returned, so callers cannot change the model list through it.
		return new ArrayList<WsdlTestSuite>( testSuites );
	}

	public int getIndexOfTestSuite( TestSuite testSuite )
	{
		return testSuites.indexOf( testSuite );
	}

	public WsdlTestSuite buildTestSuite( TestSuiteConfig config )
	{
		return new WsdlTestSuite( this, config );
	}

	public WsdlTestSuite addNewTestSuite( String name )
	{
		TestSuiteConfig testSuiteConfig = getConfig().addNewTestSuite();
		testSuiteConfig.setName( name );
		WsdlTestSuite testSuite = buildTestSuite( testSuiteConfig );
		testSuites.add( testSuite );
		testSuite.afterLoad();
		fireTestSuiteAdded( testSuite );
		return testSuite;
	}

	/**
	 * Adds a copy of a test suite, from this or another project, under a new name and new ids.
	 */
	public WsdlTestSuite importTestSuite( WsdlTestSuite testSuite, String name, int index, boolean createCopy )
	{
		testSuite.beforeSave();
		// A negative or out-of-range index appends, and the test again below places the model
		// entry at the same position. For example, with 3 suites index 5 appends at position 3 in
		// both lists.
		TestSuiteConfig testSuiteConfig = index < 0 || index >= testSuites.size() ? getConfig().addNewTestSuite()
				: getConfig().insertNewTestSuite( index );
		// The copied content replaces the whole new config, and then the given name overrides the
		// copied one.
		testSuiteConfig.set( testSuite.getConfig().copy() );
		testSuiteConfig.setName( name );
		WsdlTestSuite imported = buildTestSuite( testSuiteConfig );
		if( createCopy )
		{
			ModelSupport.createNewIds( imported );
		}
		if( index < 0 || index >= testSuites.size() )
		{
			testSuites.add( imported );
		}
		else
		{
			testSuites.add( index, imported );
		}
		imported.afterLoad();
		fireTestSuiteAdded( imported );
		return imported;
	}

	public void removeTestSuite( WsdlTestSuite testSuite )
	{
		int index = testSuites.indexOf( testSuite );
		if( index == -1 )
		{
			return;
		}
		testSuites.remove( index );
		try
		{
			fireTestSuiteRemoved( testSuite );
		}
		finally
		{
			testSuite.release();
			getConfig().removeTestSuite( index );
		}
	}

	public WsdlTestSuite moveTestSuite( int index, int offset )
	{
		WsdlTestSuite testSuite = testSuites.get( index );
		// The config is copied before it is removed, because removing it detaches the old object
		// from the document.
		TestSuiteConfig moved = ( TestSuiteConfig )testSuite.getConfig().copy();
		getConfig().removeTestSuite( index );
		// For example, index 2 with offset -1 removes config 2 and inserts a new config at 1, and
		// the model list moves the same way. index + offset must be a valid insert position.
		TestSuiteConfig newConfig = getConfig().insertNewTestSuite( index + offset );
		newConfig.set( moved );
		testSuites.remove( index );
		testSuites.add( index + offset, testSuite );
		// The suite is pointed at its new config object, since the old one was removed.
		testSuite.resetConfigOnMove( newConfig );
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.testSuiteMoved( testSuite, index, offset );
		}
		return testSuite;
	}

	public void fireTestSuiteAdded( WsdlTestSuite testSuite )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.testSuiteAdded( testSuite );
		}
	}

	public void fireTestSuiteRemoved( WsdlTestSuite testSuite )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.testSuiteRemoved( testSuite );
		}
	}

	/* SECURITY TESTS (stored with their test case) */

	public List<SecurityTest> loadSecurityTests( WsdlTestCase testCase )
	{
		List<SecurityTest> result = new ArrayList<SecurityTest>();
		for( SecurityTestConfig securityTestConfig : testCase.getConfig().getSecurityTestList() )
		{
			// Security tests are built from the test case's own config, not from a project-level
			// list.
			result.add( testCase.buildSecurityTest( securityTestConfig ) );
		}
		return result;
	}

	public SecurityTestConfig addNewSecurityTest( TestCase testCase )
	{
		return ( ( WsdlTestCase )testCase ).getConfig().addNewSecurityTest();
	}

	public void removeSecurityTest( SecurityTestConfig securityTestConfig )
	{
		for( WsdlTestSuite testSuite : testSuites )
		{
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				// The search stops at the first test case that holds this config.
				int index = testCase.getConfig().getSecurityTestList().indexOf( securityTestConfig );
				if( index != -1 )
				{
					testCase.getConfig().removeSecurityTest( index );
					return;
				}
			}
		}
	}

	/* MOCK SERVICES */

	public int getMockServiceCount()
	{
		return mockServices.size();
	}

	public WsdlMockService getMockServiceAt( int index )
	{
		return mockServices.get( index );
	}

	public WsdlMockService getMockServiceByName( String name )
	{
		return ModelSupport.findModelItemByName( mockServices, name );
	}

	public List<WsdlMockService> getMockServiceList()
	{
		return new ArrayList<WsdlMockService>( mockServices );
	}

	public int getRestMockServiceCount()
	{
		return restMockServices.size();
	}

	public RestMockService getRestMockServiceAt( int index )
	{
		return restMockServices.get( index );
	}

	public RestMockService getRestMockServiceByName( String name )
	{
		return ModelSupport.findModelItemByName( restMockServices, name );
	}

	public List<RestMockService> getRestMockServiceList()
	{
		return new ArrayList<RestMockService>( restMockServices );
	}

	/**
	 * All mock services of the project by name; a REST service replaces a SOAP one of the same
	 * name.
	 */
	public Map<String, GenericMockService> getAllMockServices()
	{
		Map<String, GenericMockService> result = new HashMap<String, GenericMockService>();
		for( WsdlMockService mockService : mockServices )
		{
			result.put( mockService.getName(), mockService );
		}
		for( RestMockService mockService : restMockServices )
		{
			result.put( mockService.getName(), mockService );
		}
		return result;
	}

	/**
	 * Custom mock services are kept by Pro projects only; a plain project has none, so every
	 * index is out of range.
	 */
	public GenericMockService getCustomMockServiceAt( int index )
	{
		throw new IndexOutOfBoundsException( "Project [" + getName() + "] has no custom mock service " + index );
	}

	public WsdlMockService buildWsdlMockService( MockServiceConfig config )
	{
		return new WsdlMockService( this, config );
	}

	public RestMockService buildRestMockService( RESTMockServiceConfig config )
	{
		return new RestMockService( this, config );
	}

	public WsdlMockService addNewMockService( String name )
	{
		MockServiceConfig mockServiceConfig = getConfig().addNewMockService();
		mockServiceConfig.setName( name );
		WsdlMockService mockService = buildWsdlMockService( mockServiceConfig );
		mockServices.add( mockService );
		fireMockServiceAdded( mockService );
		return mockService;
	}

	public RestMockService addNewRestMockService( String name )
	{
		RESTMockServiceConfig mockServiceConfig = getConfig().addNewRestMockService();
		mockServiceConfig.setName( name );
		RestMockService mockService = buildRestMockService( mockServiceConfig );
		restMockServices.add( mockService );
		fireMockServiceAdded( mockService );
		return mockService;
	}

	public void removeMockService( GenericMockService mockService )
	{
		// The index is the one in the service's own type list, which lines up with that type's
		// config list.
		int index = removeMockServiceFromList( mockService );
		if( index == -1 )
		{
			return;
		}
		try
		{
			fireMockServiceRemoved( mockService );
		}
		finally
		{
			// Placed in finally so the service is released and its config dropped even when a
			// listener throws.
			mockService.release();
			removeMockServiceFromConfig( index, mockService );
		}
	}

	/**
	 * Removes the service from its list and returns the index it had there, or -1.
	 */
	protected int removeMockServiceFromList( GenericMockService mockService )
	{
		List<?> list = mockService instanceof RestMockService ? restMockServices : mockServices;
		int index = list.indexOf( mockService );
		if( index != -1 )
		{
			list.remove( index );
		}
		return index;
	}

	protected void removeMockServiceFromConfig( int index, GenericMockService mockService )
	{
		if( mockService instanceof RestMockService )
		{
			getConfig().removeRestMockService( index );
		}
		else
		{
			getConfig().removeMockService( index );
		}
	}

	public void fireMockServiceAdded( GenericMockService mockService )
	{
		// Listeners are notified over a copy, so one may unregister during the call.
		for( MockServiceLifecycleListener listener : new ArrayList<MockServiceLifecycleListener>(
				mockServiceLifecycleListeners ) )
		{
			listener.mockServiceAdded( mockService );
		}
	}

	public void fireMockServiceRemoved( GenericMockService mockService )
	{
		for( MockServiceLifecycleListener listener : new ArrayList<MockServiceLifecycleListener>(
				mockServiceLifecycleListeners ) )
		{
			listener.mockServiceRemoved( mockService );
		}
	}

	/* LOAD TESTS */

	public List<LoadTestModelItem> getLoadUITestList()
	{
		return new ArrayList<LoadTestModelItem>( loadUITests );
	}

	public void addNewLoadUITest( LoadTestModelItem loadUITest )
	{
		// Only the model list changes here; no config entry is added and no event is fired.
		loadUITests.add( loadUITest );
	}

	public void removeLoadUITest( LoadTestModelItem loadUITest )
	{
		int index = loadUITests.indexOf( loadUITest );
		if( index == -1 )
		{
			return;
		}
		loadUITests.remove( index );
		// The config entry is dropped before listeners hear of it; the model list and the config
		// list share the index.
		getConfig().removeLoadUiTest( index );
		fireLoadUITestRemoved( loadUITest, true );
	}

	protected void fireLoadUITestAdded( LoadTestModelItem loadUITest, LoadUITestConfig config )
	{
		notifyPropertyChanged( "loadUITests", null, loadUITest );
	}

	protected void fireLoadUITestRemoved( LoadTestModelItem loadUITest, boolean fireableEvent )
	{
		if( fireableEvent )
		{
			notifyPropertyChanged( "loadUITests", loadUITest, null );
		}
	}

	/* PROPERTIES */

	protected void setPropertiesConfig( PropertiesTypeConfig propertiesConfig )
	{
		if( propertyHolder == null )
		{
			// The first call creates the holder. Later calls keep the same holder, on which
			// addTestPropertyListener registers listeners, and give it the new section.
			propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, propertiesConfig );
		}
		else
		{
			propertyHolder.resetPropertiesConfig( propertiesConfig );
		}
	}

	public TestProperty addProperty( String name )
	{
		return propertyHolder.addProperty( name );
	}

	public TestProperty removeProperty( String propertyName )
	{
		return propertyHolder.removeProperty( propertyName );
	}

	public boolean renameProperty( String name, String newName )
	{
		return propertyHolder.renameProperty( name, newName );
	}

	public void moveProperty( String propertyName, int targetIndex )
	{
		propertyHolder.moveProperty( propertyName, targetIndex );
	}

	public TestProperty getProperty( String name )
	{
		return propertyHolder.getProperty( name );
	}

	public TestProperty getProjectProperty( String name )
	{
		return getProperty( name );
	}

	public TestProperty getPropertyAt( int index )
	{
		return propertyHolder.getPropertyAt( index );
	}

	public int getPropertyCount()
	{
		return propertyHolder.getPropertyCount();
	}

	public String[] getPropertyNames()
	{
		return propertyHolder.getPropertyNames();
	}

	public List<TestProperty> getPropertyList()
	{
		return propertyHolder.getPropertyList();
	}

	public Map<String, TestProperty> getProperties()
	{
		return propertyHolder.getProperties();
	}

	public String getPropertyValue( String name )
	{
		return propertyHolder.getPropertyValue( name );
	}

	public void setPropertyValue( String name, String value )
	{
		propertyHolder.setPropertyValue( name, value );
	}

	public boolean hasProperty( String name )
	{
		return propertyHolder.hasProperty( name );
	}

	public void addTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.addTestPropertyListener( listener );
	}

	public void removeTestPropertyListener( TestPropertyListener listener )
	{
		propertyHolder.removeTestPropertyListener( listener );
	}

	public String getPropertiesLabel()
	{
		return "Custom Properties";
	}

	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		if( wssContainer != null )
		{
			// Only WS-Security expansions are collected here, and only once a WSS container is
			// set.
			result.addAll( List.of( wssContainer.getPropertyExpansions() ) );
		}
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/* TAGS */

	public boolean hasTags()
	{
		return !tags.isEmpty();
	}

	public List<Tag> getTags()
	{
		return new ArrayList<Tag>( tags.values() );
	}

	public boolean tagExists( String name )
	{
		return getTagId( name ) != null;
	}

	public String getTagId( String name )
	{
		for( Map.Entry<String, Tag> entry : tags.entrySet() )
		{
			// The first tag with the name wins; names are not checked for uniqueness.
			if( entry.getValue().getName().equals( name ) )
			{
				return entry.getKey();
			}
		}
		return null;
	}

	public String getTagId( Tag tag )
	{
		for( Map.Entry<String, Tag> entry : tags.entrySet() )
		{
			// Tags are compared by identity, so an equal-named but different Tag object is not
			// found.
			if( entry.getValue() == tag )
			{
				return entry.getKey();
			}
		}
		return null;
	}

	public boolean isTagAssigned( String tagId )
	{
		for( WsdlTestSuite testSuite : testSuites )
		{
			// Both suites and their test cases are checked; one hit is enough.
			if( testSuite.isTagAssigned( tagId ) )
			{
				return true;
			}
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				if( testCase.isTagAssigned( tagId ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Adds a tag and returns its new id.
	 */
	public String addTag( String name )
	{
		if( !getConfig().isSetTags() )
		{
			// Older project files may lack the tags section, so it is added on first use.
			getConfig().addNewTags();
		}
		TagConfig tagConfig = getConfig().getTags().addNewTag();
		// The id comes from the model id generator, not from the name, so renaming keeps
		// references valid.
		tagConfig.setId( ModelSupport.generateModelItemID() );
		tagConfig.setName( name );
		tags.put( tagConfig.getId(), new Tag( name ) );
		for( ProjectTagListener listener : new ArrayList<ProjectTagListener>( tagListeners ) )
		{
			listener.tagAdded( tagConfig.getId() );
		}
		return tagConfig.getId();
	}

	public void setTagName( String tagId, String newName )
	{
		Tag tag = tags.get( tagId );
		if( tag == null )
		{
			return;
		}
		String old = tag.getName();
		tag.setName( newName );
		// The config is updated by id so the renamed tag is saved under its new name.
		for( TagConfig tagConfig : getConfig().getTags().getTagList() )
		{
			if( tagId.equals( tagConfig.getId() ) )
			{
				tagConfig.setName( newName );
			}
		}
		for( ProjectTagListener listener : new ArrayList<ProjectTagListener>( tagListeners ) )
		{
			listener.tagRenamed( tagId, newName );
		}
	}

	/**
	 * Removes the tag from the project and from every test suite and test case carrying it.
	 */
	public void removeTag( String tagId )
	{
		Tag tag = tags.remove( tagId );
		if( tag == null )
		{
			return;
		}
		List<TagConfig> tagConfigs = getConfig().getTags().getTagList();
		// The walk goes backwards so that removing by index leaves the entries still to be checked
		// in place.
		for( int i = tagConfigs.size() - 1; i >= 0; i-- )
		{
			if( tagId.equals( tagConfigs.get( i ).getId() ) )
			{
				getConfig().getTags().removeTag( i );
			}
		}
		for( WsdlTestSuite testSuite : testSuites )
		{
			// References to the tag are removed from every suite and test case, so none points to
			// a missing id.
			testSuite.removeTag( tagId );
			for( WsdlTestCase testCase : testSuite.getTestCaseList() )
			{
				testCase.removeTag( tagId );
			}
		}
		for( ProjectTagListener listener : new ArrayList<ProjectTagListener>( tagListeners ) )
		{
			listener.tagRemoved( tagId );
		}
	}

	/**
	 * The names of the tags with the given ids; unknown ids are skipped.
	 */
	public Set<String> matchTagsByIds( Set<String> tagIds )
	{
		// A TreeSet gives the names sorted and without repeats.
		Set<String> result = new TreeSet<String>();
		for( String tagId : tagIds )
		{
			Tag tag = tags.get( tagId );
			if( tag != null )
			{
				result.add( tag.getName() );
			}
		}
		return result;
	}

	public void addProjectTagListener( ProjectTagListener listener )
	{
		tagListeners.add( listener );
	}

	public void removeProjectTagListener( ProjectTagListener listener )
	{
		tagListeners.remove( listener );
	}

	/* ENVIRONMENTS */

	public Environment getActiveEnvironment()
	{
		// A null field stands for the shared default environment.
		return activeEnvironment == null ? DefaultEnvironment.getInstance() : activeEnvironment;
	}

	public void setActiveEnvironment( Environment environment )
	{
		Environment old = activeEnvironment;
		// Environment listeners follow the active environment.
		for( EnvironmentListener listener : environmentListeners )
		{
			// getActiveEnvironment still returns the old environment here, because the field is
			// assigned only after the loop; each listener moves from the old environment to the
			// new one.
			if( getActiveEnvironment() instanceof EnvironmentEventSupport support )
			{
				support.removeEnvironmentListener( listener );
			}
			// null stands for the default environment here, as in getActiveEnvironment.
			if( ( environment == null ? DefaultEnvironment.getInstance() : environment ) instanceof EnvironmentEventSupport support )
			{
				support.addEnvironmentListener( listener );
			}
		}
		activeEnvironment = environment;
		// The spec controller answers which environment is active to those that ask it.
		getEnvironmentSpecController().setActiveEnvironment( environment );
		// Only a named, non-default environment is stored in the config; switching back to the
		// default removes the attribute.
		if( environment != null && !( environment instanceof DefaultEnvironment ) )
		{
			getConfig().setActiveEnvironment( environment.getName() );
		}
		else if( getConfig().isSetActiveEnvironment() )
		{
			getConfig().unsetActiveEnvironment();
		}
		// The comparison is by identity: activating the same object again fires nothing, while
		// null and the default instance count as different.
		if( old != environment )
		{
			for( ProjectListener listener : getProjectListeners() )
			{
				listener.environmentSwitched( environment );
			}
		}
	}

	/* PROJECT GROUPS: one item each, kept so that the navigator and panels show the same one */

	public InterfacesModelItem getInterfacesModelItem()
	{
		if( interfacesModelItem == null )
		{
			// The object is made once and handed out each time, so every caller gets the same
			// instance.
			interfacesModelItem = new InterfacesModelItem( this );
		}
		return interfacesModelItem;
	}

	public FunctionalModelItem getFunctionalModelItem()
	{
		if( functionalModelItem == null )
		{
			functionalModelItem = new FunctionalModelItem( this );
		}
		return functionalModelItem;
	}

	public SecurityTestsModelItem getSecurityTestsModelItem()
	{
		if( securityTestsModelItem == null )
		{
			securityTestsModelItem = new SecurityTestsModelItem( this );
		}
		return securityTestsModelItem;
	}

	/**
	 * Tells the listener of property changes in the active environment, and in each one made
	 * active later.
	 */
	public void addEnvironmentListener( EnvironmentListener listener )
	{
		environmentListeners.add( listener );
		// Listeners are also stored in environmentListeners, which setActiveEnvironment uses to
		// move them to the next active environment.
		if( getActiveEnvironment() instanceof EnvironmentEventSupport support )
		{
			support.addEnvironmentListener( listener );
		}
	}

	public String getCreated()
	{
		return getConfig().getCreated();
	}

	public String getActiveEnvironmentName()
	{
		return getActiveEnvironment().getName();
	}

	/**
	 * A plain project has no environments of its own; only the default environment is known by
	 * name.
	 */
	public List<Environment> getEnvironmentList()
	{
		// A new, empty list is returned on each call.
		return new ArrayList<Environment>();
	}

	public Environment getEnvironmentByName( String name )
	{
		Environment defaultEnvironment = DefaultEnvironment.getInstance();
		// Any name other than the default environment's gives null.
		return defaultEnvironment.getName().equals( name ) ? defaultEnvironment : null;
	}

	public boolean isEnvironmentMode()
	{
		// Choosing the default environment explicitly also counts as not being in environment
		// mode.
		return activeEnvironment != null && !( activeEnvironment instanceof DefaultEnvironment );
	}

	public EnvironmentSpecController getEnvironmentSpecController()
	{
		// The controller is created on first use through an overridable factory method.
		if( environmentSpecController == null )
		{
			createEnvironmentSpecController();
		}
		return environmentSpecController;
	}

	protected void createEnvironmentSpecController()
	{
		// Subclasses can override this to supply their own controller.
		environmentSpecController = new DefaultEnvironmentSpecController();
	}

	public void fireEnvironmentAdded( Environment environment )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.environmentAdded( environment );
		}
	}

	public void fireEnvironmentRemoved( Environment environment, int index )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.environmentRemoved( environment, index );
		}
	}

	public void fireEnvironmentRenamed( Environment environment, String oldName, String newName )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.environmentRenamed( environment, oldName, newName );
		}
	}

	public void fireEnvironmentsReordered()
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.environmentsReordered();
		}
	}

	/* OTHER CONTAINERS */

	public DefaultWssContainer getWssContainer()
	{
		return wssContainer;
	}

	public AuthRepository getAuthRepository()
	{
		return authRepository;
	}

	public void ensureKafkaConnectionSettingsContainerPresent()
	{
		if( !getConfig().isSetKafkaConnectionSettingsContainer() )
		{
			getConfig().addNewKafkaConnectionSettingsContainer();
		}
	}

	public DefaultEndpointStrategy getEndpointStrategy()
	{
		return endpointStrategy;
	}

	public EndpointSupport getEndpointSupport()
	{
		return endpointSupport;
	}

	/* RUNNING */

	public WsdlProjectRunner run( StringToObjectMap properties, boolean async )
	{
		return run( properties, async, false );
	}

	public WsdlProjectRunner run( StringToObjectMap properties, boolean async, boolean synchronizeTestSuite )
	{
		// The runner starts at once, in the background when async is true.
		WsdlProjectRunner runner = new WsdlProjectRunner( this, properties, synchronizeTestSuite );
		runner.start( async );
		return runner;
	}

	public void addProjectRunListener( ProjectRunListener listener )
	{
		projectRunListeners.add( listener );
	}

	/**
	 * Adds the listener before all others, so it sees each run event first.
	 */
	public void addAsFirstProjectRunListener( ProjectRunListener listener )
	{
		// Inserting at index 0 puts this listener ahead of all registered ones for every event.
		projectRunListeners.add( 0, listener );
	}

	public void removeProjectRunListener( ProjectRunListener listener )
	{
		projectRunListeners.remove( listener );
	}

	public ProjectRunListener[] getProjectRunListeners()
	{
		// An array copy is returned, so runners may iterate while listeners change.
		return projectRunListeners.toArray( new ProjectRunListener[projectRunListeners.size()] );
	}

	/* LISTENERS */

	public void addProjectListener( ProjectListener listener )
	{
		projectListeners.add( listener );
	}

	public void removeProjectListener( ProjectListener listener )
	{
		projectListeners.remove( listener );
	}

	public ProjectListener[] getProjectListeners()
	{
		// An array copy is returned, so each fire loop tolerates listeners that add or remove
		// themselves.
		return projectListeners.toArray( new ProjectListener[projectListeners.size()] );
	}

	public void addMockServiceLifecycleListener( MockServiceLifecycleListener listener )
	{
		mockServiceLifecycleListeners.add( listener );
	}

	public void removeMockServiceLifecycleListener( MockServiceLifecycleListener listener )
	{
		mockServiceLifecycleListeners.remove( listener );
	}

	public void fireInterfaceAdded( AbstractInterface<?> iface )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.interfaceAdded( iface );
		}
	}

	public void fireInterfaceRemoved( AbstractInterface<?> iface )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.interfaceRemoved( iface );
		}
	}

	public void fireInterfaceUpdated( AbstractInterface<?> iface )
	{
		for( ProjectListener listener : getProjectListeners() )
		{
			listener.interfaceUpdated( iface );
		}
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		List<ModelItem> result = new ArrayList<ModelItem>();
		// Children are returned as interfaces, test suites, SOAP mocks, then REST mocks.
		result.addAll( interfaces );
		result.addAll( testSuites );
		result.addAll( mockServices );
		result.addAll( restMockServices );
		return result;
	}

	@Override
	public void release()
	{
		// The base class is released first, then the children, then the script engines.
		super.release();
		for( WsdlTestSuite testSuite : testSuites )
		{
			testSuite.release();
		}
		for( WsdlMockService mockService : mockServices )
		{
			mockService.release();
		}
		for( RestMockService mockService : restMockServices )
		{
			mockService.release();
		}
		for( AbstractInterface<?> iface : interfaces )
		{
			iface.release();
		}
		if( afterLoadScriptEngine != null )
		{
			afterLoadScriptEngine.release();
		}
		if( beforeSaveScriptEngine != null )
		{
			beforeSaveScriptEngine.release();
		}
		// Only project and mock-service lifecycle listeners are cleared; tag, run and environment
		// listeners stay registered.
		projectListeners.clear();
		mockServiceLifecycleListeners.clear();
		// This undoes the self-registration done in the constructors.
		removePropertyChangeListener( this );
	}

	public int getLoadUITestCount()
	{
		return loadUITests.size();
	}

	/**
	 * Adds a load test made for a new entry of the project file and tells the listeners.
	 */
	public void addLoadUITest( LoadTestModelItem loadUITest, LoadUITestConfig config )
	{
		addNewLoadUITest( loadUITest );
		// Listeners get a loadUITests property event with the test as the new value.
		fireLoadUITestAdded( loadUITest, config );
	}
}
