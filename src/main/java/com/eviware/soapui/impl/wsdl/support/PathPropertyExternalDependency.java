package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;

/**
 * The file that a path property of a model item points at.
 */
public class PathPropertyExternalDependency implements ExternalDependency
{
	private final SimplePathPropertySupport pathProperty;

	public PathPropertyExternalDependency( SimplePathPropertySupport pathProperty )
	{
		this.pathProperty = pathProperty;
	}

	public Type getType()
	{
		return Type.FILE;
	}

	/**
	 * The path with its property expansions expanded.
	 */
	public String getPath()
	{
		return pathProperty.expand();
	}

	public void updatePath( String path )
	{
		pathProperty.set( path );
	}
}
