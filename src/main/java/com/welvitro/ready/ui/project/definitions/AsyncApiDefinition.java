/*
 * Describes AsyncAPI as an importable definition type, with a fixed dialog title, file type and
 * accepted extensions yml, json and yaml. Imports only go into an existing project, because
 * createProject returns false without acting. addApi simply delegates to addApiToProject, which
 * hands the definition to AsyncApiDispatchingImporter and returns the item it produces. The
 * options panel and default project name come from DefinitionBase.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.asyncapi.support.AsyncApiDispatchingImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AsyncApiDefinition extends DefinitionBase
{
	public static final String FORMAT_NAME = "AsyncAPI";

	@Override
	public DefinitionType getDefinitionType()
	{
		return DefinitionType.ASYNC_API;
	}

	@Override
	public String getSupportedDefinitions()
	{
		return FORMAT_NAME;
	}

	@Override
	public String getOpenDialogTitle()
	{
		return "Select AsyncAPI Definition File";
	}

	@Override
	public String getOpenDialogFileType()
	{
		return "AsyncAPI";
	}

	@Override
	public Map<String, StringList> getOpenDialogExtensions()
	{
		HashMap<String, StringList> extensions = new HashMap<>();
		extensions.put( "AsyncAPI", new StringList(
				"yml",
				"json",
				"yaml"
		) );
		return extensions;
	}

	@Override
	public boolean createProject( String name, String definition )
	{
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
		File f = new File( definition );
		// A path naming an existing file becomes a file URL, e.g. /tmp/api.yaml becomes
		// file:/tmp/api.yaml. Anything else, such as a remote URL or a missing path, reaches the
		// importer unchanged.
		if( f.exists() )
		{
			definition = f.toURI().toURL().toString();
		}
		return new AsyncApiDispatchingImporter( project ).importDefinition( definition );
	}
}
