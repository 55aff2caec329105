package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

/**
 * Values kept for the length of a run, and the model item that property expressions are expanded
 * against.
 */
public interface PropertyExpansionContext
{
	Object getProperty( String name );

	void setProperty( String name, Object value );

	boolean hasProperty( String name );

	Object removeProperty( String name );

	String[] getPropertyNames();

	String expand( String content );

	ModelItem getModelItem();
}
