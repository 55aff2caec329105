package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.support.resolver.ResolveContext;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ReadyApiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.apache.xmlbeans.XmlObject;

/**
 * Base of the model items that are backed by an XmlBeans config element: name, id and
 * description are read from and written to that element, so they are saved with the project.
 */
public abstract class AbstractWsdlModelItem<T extends ModelItemConfig> extends AbstractModelItem
{
	public static final String EXECUTION_STATE_PROPERTY = AbstractWsdlModelItem.class.getName() + "@executionState";

	private T config;
	private final ModelItem parent;
	private String iconPath;
	private Icon icon;
	private Long dashboardDbId;
	private ExecutionState executionState = ExecutionState.NOT_RUN;

	protected AbstractWsdlModelItem( T config, ModelItem parent, String icon )
	{
		this.config = config;
		this.parent = parent;
		this.iconPath = icon;
	}

	public T getConfig()
	{
		return config;
	}

	public void setConfig( T config )
	{
		this.config = config;
	}

	/**
	 * Points this item at a copy of its config, after the item was moved or copied to another
	 * parent.
	 */
	@SuppressWarnings( "unchecked" )
	public void resetConfigOnMove( ModelItemConfig config )
	{
		setConfig( ( T )config );
	}

	public String getName()
	{
		return config.getName();
	}

	public void setName( String name )
	{
		String old = getName();
		config.setName( name );
		notifyPropertyChanged( NAME_PROPERTY, old, name );
	}

	/**
	 * An item without a stored id gets a generated one, which is then saved with its config.
	 */
	public String getId()
	{
		if( !config.isSetId() )
		{
			config.setId( ModelSupport.generateModelItemID() );
		}
		return config.getId();
	}

	public void setId( String id )
	{
		config.setId( id );
	}

	public String getDescription()
	{
		String description = config.getDescription();
		return description == null ? "" : description;
	}

	public void setDescription( String description )
	{
		String old = getDescription();
		config.setDescription( description );
		notifyPropertyChanged( DESCRIPTION_PROPERTY, old, description );
	}

	public Icon getIcon()
	{
		if( icon == null && StringUtils.hasContent( iconPath ) )
		{
			icon = ImageLoaderSingleton.INSTANCE.load( ImagePath.themed( iconPath ) );
		}
		return icon;
	}

	public void setIcon( Icon icon )
	{
		Icon old = this.icon;
		this.icon = icon;
		notifyPropertyChanged( ICON_PROPERTY, old, icon );
	}

	public String getIconPath()
	{
		return iconPath;
	}

	public ModelItem getParent()
	{
		return parent;
	}

	public List<? extends ModelItem> getChildren()
	{
		return Collections.emptyList();
	}

	public Project getProject()
	{
		return ModelSupport.getModelItemProject( this );
	}

	public Settings getSettings()
	{
		return parent == null ? ApplicationEnvironment.getSettings() : parent.getSettings();
	}

	public Long getDashboardDbId()
	{
		return dashboardDbId;
	}

	public void setDashboardDbId( Long dashboardDbId )
	{
		this.dashboardDbId = dashboardDbId;
	}

	public ExecutionState getExecutionState()
	{
		return executionState;
	}

	public void setRunning()
	{
		setExecutionState( ExecutionState.RUNNING );
	}

	/**
	 * Sets the state from a runner or result status, such as "FINISHED" or "FAILED".
	 */
	public void setCompleted( String status )
	{
		setExecutionState( ExecutionState.mapStatus( status ) );
	}

	/**
	 * Puts this item and everything below it back to NOT_RUN.
	 */
	public void resetExecutionStateWithChildren()
	{
		setExecutionState( ExecutionState.NOT_RUN );
		for( ModelItem child : getChildren() )
		{
			if( child instanceof AbstractWsdlModelItem<?> item )
			{
				item.resetExecutionStateWithChildren();
			}
		}
	}

	private void setExecutionState( ExecutionState state )
	{
		ExecutionState old = executionState;
		executionState = state;
		notifyPropertyChanged( EXECUTION_STATE_PROPERTY, old, state );
	}

	/**
	 * Called before the project document is written, so state kept outside the config is put
	 * into it.
	 */
	public void beforeSave()
	{
	}

	/**
	 * Called once the whole project has been built from its document.
	 */
	public void afterLoad()
	{
	}

	public boolean dependsOn( ModelItem modelItem )
	{
		return ModelSupport.dependsOn( this, modelItem );
	}

	public List<ExternalDependency> getExternalDependencies()
	{
		List<ExternalDependency> result = new ArrayList<ExternalDependency>();
		addExternalDependencies( result );
		return result;
	}

	/**
	 * Subclasses that refer to outside files add them here; a plain item refers to none.
	 */
	protected void addExternalDependencies( List<ExternalDependency> dependencies )
	{
	}

	public void resolve( ResolveContext<?> context )
	{
		for( ModelItem child : getChildren() )
		{
			if( child instanceof AbstractWsdlModelItem<?> item )
			{
				item.resolve( context );
			}
		}
	}

	/**
	 * Tells whether the config entry at index may be removed after its model item was removed
	 * from a list that now has modelItemCount entries: only when the config list still holds
	 * that entry (matched by its xml text), so config and model lists stay aligned.
	 */
	protected boolean removeModelItemFromConfig( List<? extends XmlObject> configList, String removedConfigXml,
			int index, int modelItemCount )
	{
		return index >= 0 && index < configList.size() && configList.size() > modelItemCount
				&& configList.get( index ).xmlText().equals( removedConfigXml );
	}

	/**
	 * Property changes of config-backed items are reported to their listeners only, not on the
	 * application event bus; items that announce changes there override this.
	 */
	@Override
	protected ReadyApiMessage createEventBusMessage( String propertyName, Object oldValue, Object newValue )
	{
		return null;
	}

	public void release()
	{
	}
}
