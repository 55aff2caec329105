package com.eviware.soapui.model.util;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.List;

/**
 * The names of a list of model items, in list order.
 */
public class ModelItemNames<T extends ModelItem>
{
	private final List<T> modelItems;

	public ModelItemNames( List<T> modelItems )
	{
		this.modelItems = modelItems;
	}

	public String[] getNames()
	{
		return ModelSupport.getNames( modelItems );
	}

	/**
	 * The item with the name, or null when none has it.
	 */
	public T getItem( String name )
	{
		return ModelSupport.findModelItemByName( modelItems, name );
	}
}
