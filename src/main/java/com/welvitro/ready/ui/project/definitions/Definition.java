package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.util.StableApi;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.swing.JPanel;

/**
 * One importable API definition format as seen by the import dialog. It supplies the dialog title,
 * file type and extensions, an optional options panel, and the import itself. addApiToProject is
 * the entry point to use; addApi and createProject are deprecated. load and save default to doing
 * nothing, so only formats with settings in their options panel need to override them. They
 * receive the same settings prefix that getOptionsPanel was given.
 */
public interface Definition
{
	/**
	 * DefinitionBase derives getName and toString from this value, so it must never be null.
	 */
	DefinitionType getDefinitionType();

	/**
	 * @return Returns  a <code>String</code> representing the type of supported definition.
	 */
	@Override String toString();

	/**
	 * @return Returns a <code>String</code> suitable to show that the import will work with one or multiple formats:
	 *         i.e. "OpenAPI", "AsyncAPI", "WSDL".
	 */
	String getSupportedDefinitions();

	/**
	 * @return Returns a user-readable title for the <code>DefinitionImporterDialog</code>'s prompt.
	 */
	String getOpenDialogTitle();

	/**
	 * @return A <code>String</code> containing the file type for the <code>DefinitionImporterDialog</code>.
	 * This is of relevance for the FileChooserDialog, it only lists one type of selected files.
	 */
	String getOpenDialogFileType();

	/**
	 * @return A <code>Map&lt;String, StringList&gt;</code> relative to the possible "File type": "extensions"
	 */
	Map<String, StringList> getOpenDialogExtensions();

	/**
	 * An optional panel that shows additional options for the Project Importing
	 * @param defaultProjectNamePrefix The prefix will be used when the Options are loaded/saved to Settings
	 * @return null if not implemented, otherwise this panel will be shown in the Import Dialog
	 */
	@Nullable
	JPanel getOptionsPanel( String defaultProjectNamePrefix, int openTabCount );

	/**
	 * Launches the definition import method specific to an implementation.
	 *
	 * @param projectName A <code>String</code> with the new project name
	 * @param definition A <code>String</code> with the definition file path
	 * @return <code>true</code>, if the operation succeeds, <code>false</code> otherwise.
	 * @deprecated This is no longer recommended as it may create actual projects when the desired action is to import the Definition in an already existing Project.
	 */
	@Deprecated
	boolean createProject( String projectName, String definition );

	/**
	 * Launches the definition import method specific to an implementation.
	 * This is meant for importing a definition in an already existing project.
	 * @param project An empty <code>WsdlProject</code> with reference to the existing project.
	 * @param definition A <code>String</code> with the definition file path
	 * @throws Exception If the operation fails.
	 * @deprecated This is no longer recommended due to it not returning a ModelItem.
	 * Use {@link #addApiToProject(WsdlProject, String)} instead for adding a Definition to an existing project.
	 */
	@Deprecated
	void addApi( @Nonnull WsdlProject project, @Nonnull String definition ) throws Exception;

	/**
	 * Launches the definition import method specific to an implementation.
	 * This is meant for importing a definition in an already existing project.
	 * @param project An empty <code>WsdlProject</code> with reference to the existing project.
	 * @param definition A <code>String</code> with the definition file path or url
	 * @throws Exception If the operation fails.
	 * @return The produced Model Item (REST Service or Interface) if successful, <code>null</code> otherwise.
	 */
	@Nullable
	@StableApi
	ModelItem addApiToProject( @Nonnull WsdlProject project, @Nonnull String definition ) throws Exception;

	/**
	 * @return the default project name used by the type of definition.
	 */
	String getDefaultProjectName();

	/**
	 * Applies any settings specific for the current implementation
	 */
	default void load(String defaultProjectNamePrefix)
	{
	}

	/**
	 * Saves any settings specific for the current implementation
	 */
	default void save(String defaultProjectNamePrefix)
	{
	}
}
