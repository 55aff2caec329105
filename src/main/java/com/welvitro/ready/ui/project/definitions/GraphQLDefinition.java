/*
 * Imports GraphQL schemas, either into a new workspace project or into an existing one, with an
 * optional endpoint typed into the options panel. buildOptionsPanel creates the endpoint field and
 * fills it from settings stored under the caller's prefix plus "@endpoint", and save writes the
 * trimmed text back. addApiToProject reads the field at import time, so the endpoint used is
 * whatever is typed, saved or not. createProject creates the project, imports into it and tracks
 * an analytics event; it removes the project again if any step throws.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.impl.actions.SilentGraphQLApiImporterFactory;
import com.eviware.soapui.impl.graphql.support.GraphQLImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.newprojectwizard.CreateProjectFromGraphQLEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.project.BaseTab;
import com.welvitro.soapui.ui.components.textfield.TextField;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang3.StringUtils;

public class GraphQLDefinition extends DefinitionBase
{
	private static final MessageSupport messages = MessageSupport.getMessages( GraphQLDefinition.class );
	/**
	 * Appended to the caller's prefix, e.g. prefix "Import" gives the settings key
	 * "Import@endpoint".
	 */
	private static final String ENDPOINT_SETTING = "@endpoint";
	private static final String GRAPHQL_SCHEMA_EXTENSIONS = "GraphQL";
	/**
	 * Null until buildOptionsPanel runs, and stays that way while getOptionsPanel is never called.
	 */
	private TextField endpointTextField;

	@Override
	public DefinitionType getDefinitionType()
	{
		return DefinitionType.GRAPHQL;
	}

	@Override
	public String getSupportedDefinitions()
	{
		// Uses the format name of a registered GraphQL silent importer factory when one exists,
		// otherwise a fixed label.
		SilentApiImporterFactory factory = findSilentApiImporterFactory( SilentGraphQLApiImporterFactory.class );
		return factory != null ? factory.getFormatName() : "GraphQL schema";
	}

	@Override
	public String getOpenDialogTitle()
	{
		return messages.get( "GraphQLDefinition.OpenDialog.Title" );
	}

	@Override
	public String getOpenDialogFileType()
	{
		return messages.get( "GraphQLDefinition.OpenDialog.FileType" );
	}

	@Override
	public Map<String, StringList> getOpenDialogExtensions()
	{
		HashMap<String, StringList> extensions = new HashMap<>();

		extensions.put( GRAPHQL_SCHEMA_EXTENSIONS, new StringList(
				"graphqls",
				"graphql"
		) );

		return extensions;
	}

	@Override
	protected JPanel buildOptionsPanel( String defaultProjectNamePrefix, int openTabCount )
	{

		JPanel importOptionsPanel = new SBPanel( new MigLayout( "wrap", "0[grow, fill]0", "0[]4[]0" ) );

		importOptionsPanel.add( BaseTab.buildLightLabel( messages.get( "GraphQLDefinition.Option.Endpoint" ) ) );
		endpointTextField = BaseTab.buildTextField();
		importOptionsPanel.add( endpointTextField );

		load( defaultProjectNamePrefix );

		return importOptionsPanel;
	}

	@Override
	public boolean createProject( String name, String definition )
	{
		WorkspaceImpl workspace = ( WorkspaceImpl )ApplicationEnvironment.getWorkspace();
		// Compares the name with a freshly generated unique default name, so the analytics event
		// can tell whether the user edited the suggested name.
		boolean projectNameChanged = isProjectNameChanged( name );

		WsdlProject project = null;
		try
		{
			project = workspace.createProject( name, null );
			if( project != null )
			{
				addApiToProject( project, definition );

				Analytics.getAnalyticsManager()
						.trackEvent( new CreateProjectFromGraphQLEvent( projectNameChanged, PathUtils.isFilePath( definition ) ) );
			}

			// False only when the workspace returned no project; no error message is shown in that
			// case.
			return project != null;
		}
		catch( InvalidDefinitionException e )
		{
			UISupport.showInvalidDefinitionExceptionMessage( e );
		}
		catch( Exception e )
		{
			UISupport.showErrorMessage( e );
		}

		// Reached only after an exception, so a project created before the failure is removed and
		// a failed import leaves no empty project behind.
		if( project != null )
		{
			workspace.removeProject( project );
		}

		return false;
	}

	@Override
	public void addApi( @Nonnull WsdlProject project, @Nonnull String definition ) throws Exception
	{
		addApiToProject( project, definition );
	}

	@Nullable
	@Override
	public ModelItem addApiToProject( @Nonnull WsdlProject project, @Nonnull String definition ) throws Exception
	{
		UISupport.select( project );
		// A blank or whitespace-only definition imports nothing and yields null, though the
		// project has already been selected.
		if( StringUtils.isNotBlank( definition ) )
		{
			if( new File( definition ).exists() )
			{
				definition = new File( definition ).toURI().toURL().toString();
			}
			// Without the options panel the endpoint is empty; otherwise the typed text is used
			// with leading and trailing spaces dropped.
			String endpoint = endpointTextField == null ? "" : endpointTextField.getText().trim();
			return new GraphQLImporter( project ).importDefinition( definition, params -> params.withEndpoint( endpoint ) );
		}
		return null;
	}

	@Override public void load( String defaultProjectNamePrefix )
	{
		// Needs endpointTextField to exist, which buildOptionsPanel ensures by creating it first;
		// a missing setting yields an empty field.
		endpointTextField.setText( ApplicationEnvironment.getSettings()
				.getString( defaultProjectNamePrefix + ENDPOINT_SETTING, "" ) );
	}

	@Override public void save( String defaultProjectNamePrefix )
	{
		// Stored trimmed, matching what addApiToProject sends to the importer.
		ApplicationEnvironment.getSettings().setString( defaultProjectNamePrefix + ENDPOINT_SETTING,
				endpointTextField.getText().trim() );
	}

	/**
	 * @return the default base project name used by the type of definition.
	 */
	@Override protected String getDefaultProjectBaseName()
	{
		return messages.get( "GraphQLDefinition.DefaultProjectName" );
	}

}
