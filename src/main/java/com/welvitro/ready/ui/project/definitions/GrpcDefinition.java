/*
 * Imports gRPC .proto definitions into an existing project, with optional extra folders taken from
 * an advanced options panel. createProject returns false without acting, and addApi delegates to
 * addApiToProject. addApiToProject passes the folder list to GrpcApiImporter and returns the first
 * service it produces. The advanced panel is built only when no tabs are open; otherwise
 * DefinitionBase's no-options panel is used and no extra folders are supplied.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.grpc.support.GrpcApiImporter;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.ui.project.definitions.utils.GrpcAdvancedOptionsPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPanel;

public class GrpcDefinition extends DefinitionBase
{
	public static final String FORMAT_NAME = "gRPC";
	public static final String DEFINITION_FILE_EXTENSION = "proto";
	/**
	 * Stays null unless buildOptionsPanel ran with zero open tabs; because DefinitionBase caches
	 * the first panel built, that first call's tab count decides it for the life of this object.
	 */
	private GrpcAdvancedOptionsPanel grpcAdvancedOptionsPanel;

	@Override
	public DefinitionType getDefinitionType()
	{
		return DefinitionType.GRPC;
	}

	@Override
	public String getSupportedDefinitions()
	{
		return FORMAT_NAME;
	}

	@Override
	public String getOpenDialogTitle()
	{
		return "Select gRPC Definition File";
	}

	@Override
	public String getOpenDialogFileType()
	{
		return FORMAT_NAME;
	}

	@Override
	public Map<String, StringList> getOpenDialogExtensions()
	{
		HashMap<String, StringList> extensions = new HashMap<>();
		extensions.put( FORMAT_NAME, new StringList(
				DEFINITION_FILE_EXTENSION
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
		GrpcService[] services = new GrpcApiImporter( project ).importDefinition( definition,
				params -> params.withSearchFolders( getAdvancedGrpcDirectoryPaths() ) );
		// A null or empty result yields null; when several services come back, only the first is
		// returned to the caller.
		return services != null && services.length > 0 ? services[0] : null;
	}

	@Override
	protected JPanel buildOptionsPanel( String defaultProjectNamePrefix, int openTabCount )
	{
		// Zero open tabs is the only case that offers the folder panel; for example, a count of 2
		// falls through to the plain no-options panel.
		if( openTabCount == 0 )
		{
			grpcAdvancedOptionsPanel = new GrpcAdvancedOptionsPanel();
			return grpcAdvancedOptionsPanel;
		}

		return super.buildOptionsPanel( defaultProjectNamePrefix, openTabCount );
	}

	public List<String> getAdvancedGrpcDirectoryPaths()
	{
		if( grpcAdvancedOptionsPanel != null )
		{
			return grpcAdvancedOptionsPanel.getAdvancedGrpcDirectoryPaths();
		}

		// A new empty list each call, so the importer then gets no extra folders to search.
		return new ArrayList<>();
	}

}
