package com.eviware.soapui.model.load;

import com.eviware.soapui.config.LoadUITestConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A load test of a project, kept in the project file. It may be made from a request or test case,
 * its source, whose changes it follows.
 */
public abstract class LoadTestModelItem extends AbstractWsdlModelItem<LoadUITestConfig> implements PropertyChangeListener
{
	public static final String SOURCE_ID_SETTING = "soapUiObjectSourceId";
	public static final String SOURCE_TYPE_SETTING = "soapUiObjectSourceType";
	public static final String SOURCE_PROPERTY = LoadTestModelItem.class.getName() + "@source";

	private XmlBeansPropertiesTestPropertyHolder propertyHolderSupport;

	protected LoadTestModelItem( LoadUITestConfig config, ModelItem parent )
	{
		super( config, parent, "/load_test.svg" );
	}

	/**
	 * The id of the request or test case the load test was made from, or null.
	 */
	public String getSoapUiObjectSourceId()
	{
		return getSettings().getString( SOURCE_ID_SETTING, null );
	}

	public void setSoapUiObjectSource( String sourceId, String sourceType )
	{
		getSettings().setString( SOURCE_ID_SETTING, sourceId );
		getSettings().setString( SOURCE_TYPE_SETTING, sourceType );
	}

	/**
	 * A change of the source is passed on to the listeners of the load test.
	 */
	@Override
	public void propertyChange( PropertyChangeEvent event )
	{
		notifyPropertyChanged( SOURCE_PROPERTY, event.getOldValue(), event.getNewValue() );
	}

	/**
	 * Backs the load test's properties with the given config, keeping one holder.
	 */
	protected void setPropertiesConfig( PropertiesTypeConfig propertiesConfig )
	{
		if( propertyHolderSupport == null )
			propertyHolderSupport = new XmlBeansPropertiesTestPropertyHolder( this, propertiesConfig );
		else
			propertyHolderSupport.resetPropertiesConfig( propertiesConfig );
	}

	public XmlBeansPropertiesTestPropertyHolder getPropertyHolderSupport()
	{
		return propertyHolderSupport;
	}
}
