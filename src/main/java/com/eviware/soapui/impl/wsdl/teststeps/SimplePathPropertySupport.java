package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.resolver.ResolveContext;

import java.io.File;

/**
 * A file or folder path setting of a model item. The path may hold property expansions, and a
 * relative path is taken from the resource root of the item's project.
 */
public class SimplePathPropertySupport
{
	private final AbstractWsdlModelItem<?> modelItem;
	private String value;

	public SimplePathPropertySupport( AbstractWsdlModelItem<?> modelItem )
	{
		this.modelItem = modelItem;
	}

	public AbstractWsdlModelItem<?> getModelItem()
	{
		return modelItem;
	}

	/**
	 * The path as it was set, with its property expansions.
	 */
	public String getPropertyValue()
	{
		return value;
	}

	/**
	 * Sets the path without telling anyone, as when it is loaded.
	 */
	public void setPropertyValue( String value )
	{
		this.value = value;
	}

	public String get()
	{
		return getPropertyValue();
	}

	/**
	 * Sets the path and, when it changed, calls notifyUpdate.
	 */
	public void set( String value )
	{
		String old = getPropertyValue();
		if( old == null ? value == null : old.equals( value ) )
			return;

		setPropertyValue( value );
		notifyUpdate( old, value );
	}

	/**
	 * Sets the path, telling of the change only when notify is true.
	 */
	public void set( String value, boolean notify )
	{
		if( notify )
			set( value );
		else
			setPropertyValue( value );
	}

	/**
	 * Called after set changed the path.
	 */
	protected void notifyUpdate( String oldValue, String newValue )
	{
	}

	/**
	 * The path with its expansions expanded against the model item.
	 */
	public String expand()
	{
		return PathUtils.expandPath( getPropertyValue(), modelItem );
	}

	/**
	 * The path with its expansions expanded in the run context.
	 */
	public String expand( PropertyExpansionContext context )
	{
		String expanded = PropertyExpander.expandProperties( context, getPropertyValue() );
		return PathUtils.expandPath( expanded, modelItem );
	}

	public void resolveFile( ResolveContext<?> context, String errorDescription )
	{
		resolveFile( context, errorDescription, null, null, true );
	}

	/**
	 * Reports the path to the context as unresolved when it names a file (or, unless isFile is
	 * set, a folder) that does not exist. The extension and file type describe what kind of file
	 * is expected.
	 */
	public void resolveFile( ResolveContext<?> context, String errorDescription, String extension, String fileType,
			boolean isFile )
	{
		String path = expand();
		if( StringUtils.isNullOrEmpty( path ) || !PathUtils.isFilePath( path ) )
			return;

		File file = new File( path.startsWith( "file:" ) ? path.substring( 5 ) : path );
		boolean exists = isFile ? file.isFile() : file.exists();
		if( !exists )
		{
			String kind = fileType == null ? "" : " (" + fileType + ( extension == null ? "" : ", " + extension ) + ")";
			context.addUnresolved( errorDescription + kind + ": " + path );
		}
	}
}
