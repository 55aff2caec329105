/*
 * Reads the WS-Security configurations straight from the project's WssContainerConfig on every
 * call, holding no state of its own, so names and expansions follow config edits at once. The name
 * lists follow config order, and the property expansions come from the incoming configurations
 * only.
 */
package com.eviware.soapui.impl.wsdl.support.wss;

import com.eviware.soapui.config.IncomingWssConfig;
import com.eviware.soapui.config.OutgoingWssConfig;
import com.eviware.soapui.config.WssContainerConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The WS-Security configurations kept in a project's WssContainerConfig.
 */
public class DefaultWssContainer implements WssContainer
{
	private final ModelItem modelItem;
	private final WssContainerConfig config;

	public DefaultWssContainer( ModelItem modelItem, WssContainerConfig config )
	{
		this.modelItem = modelItem;
		this.config = config;
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public WssContainerConfig getConfig()
	{
		return config;
	}

	public String[] getIncomingWssNames()
	{
		// One name per entry in config order; duplicate names appear as often as they are stored.
		return config.getIncomingList().stream().map( IncomingWssConfig::getName ).toArray( String[]::new );
	}

	public String[] getOutgoingWssNames()
	{
		return config.getOutgoingList().stream().map( OutgoingWssConfig::getName ).toArray( String[]::new );
	}

	/**
	 * The expansions in the decryption passwords of the incoming configurations.
	 */
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		for( IncomingWssConfig incoming : config.getIncomingList() )
		{
			// Each incoming entry's decryptPassword is scanned with the model item as owner, so a
			// password like "${#Project#pw}" yields one expansion.
			result.addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, incoming, "decryptPassword" ) );
		}
		return result.toArray( new PropertyExpansion[result.size()] );
	}
}
