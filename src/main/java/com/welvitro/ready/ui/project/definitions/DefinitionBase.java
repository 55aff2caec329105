package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.actions.SilentApiImporterFactory;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SBPanel;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.util.Collection;

import javax.annotation.Nullable;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Shared behaviour for definitions. The options panel is built once per instance and cached, and
 * the default project name goes through ModelItemNamer.getUniqueProjectName.
 */
public abstract class DefinitionBase implements Definition
{
	private static final String NO_ADVANCED_OPTIONS = "No advanced options for this type of definition";
	private static final MessageSupport messages = MessageSupport.getMessages( DefinitionBase.class );

	// Caches the options panel, so it doesn't get re-build every-time settings dialog is opened.
	// For now, the options panel is used to keep some values like Endpoint typed by the user, until they are saved (for example, after refreshing the panel)
	private JPanel optionsPanel = null;

	protected JPanel buildOptionsPanel( String defaultProjectNamePrefix, int openTabCount )
	{
		return buildNoAdvancedOptionsPanel();
	}

	protected JPanel buildNoAdvancedOptionsPanel()
	{
		JPanel importOptionsPanel = new SBPanel( new MigLayout( "wrap", "0[grow, fill]0", "0[]4[]0" ) );

		importOptionsPanel.add( SBLabelFactory.createDefaultLabel( NO_ADVANCED_OPTIONS )
				.accessibleName( NO_ADVANCED_OPTIONS ).focusable( true ).build() );
		return importOptionsPanel;
	}

	public String getName()
	{
		return getDefinitionType().getName();
	}

	@Override
	public String toString()
	{
		return getDefinitionType().toString();
	}

	/**
	 * Returns the first registered factory whose type is exactly the given class, compared by
	 * identity, so subclasses do not match. Returns null when none is registered.
	 */
	@Nullable
	SilentApiImporterFactory findSilentApiImporterFactory( Class factoryType )
	{
		Collection<SilentApiImporterFactory> factories = ApplicationEnvironment.getSoapUICore().getFactoryRegistry()
				.getFactories( SilentApiImporterFactory.class );
		for( SilentApiImporterFactory factory : factories )
		{
			if( factory.getFactoryType() == factoryType )
			{
				return factory;
			}
		}
		return null;
	}

	/**
	 * The prefix and tab count matter only on the first call. Later calls return the cached panel
	 * even when given different arguments, so typed values survive a refresh.
	 */
	@Override public JPanel getOptionsPanel( String defaultProjectNamePrefix, int openTabCount )
	{
		//build the options panel only the first time
		if( optionsPanel == null )
			optionsPanel = buildOptionsPanel( defaultProjectNamePrefix, openTabCount );
		return optionsPanel;
	}

	/**
	 * @return the default base project name used by the type of definition.
	 */
	protected String getDefaultProjectBaseName()
	{
		return messages.get( "DefinitionBase.DefaultProjectName" );
	}

	/**
	 * @param projectName name to check against
	 * @return true if the name is different that default project name
	 */
	protected boolean isProjectNameChanged( String projectName )
	{
		// The comparison is against a freshly computed default name, so the result depends on the
		// projects present at call time.
		return !( getDefaultProjectName().equals( projectName ) );
	}

	@Override public String getDefaultProjectName()
	{
		return ModelItemNamer.getUniqueProjectName( getDefaultProjectBaseName() );
	}

}
