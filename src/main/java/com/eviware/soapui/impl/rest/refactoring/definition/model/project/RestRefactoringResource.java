/*
 * Models one REST resource as a tree node that owns child resources, methods and parameters, with
 * links up to a parent resource and across to a service. Children come in through add or through
 * addResource, addMethod and addParameter. Each of these sets the child's parent to this node, and
 * resources and methods also take this node's current service. setInterface pushes a service down
 * recursively through child resources and methods, so a subtree built first and attached later
 * still ends up sharing one service. The RestResource constructor copies the name, description and
 * path, and wraps each property as a parameter.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestRefactoringResource implements RestRefactoringData
{
	private Logger log = LogManager.getLogger(RestRefactoringResource.class);
	
	
	
	private List<RestRefactoringResource> resources = new ArrayList<RestRefactoringResource>();
	private List<RestRefactoringMethod> methods = new ArrayList<RestRefactoringMethod>();
	private List<RestRefactoringParameter> parameters = new ArrayList<RestRefactoringParameter>();
	private String name;	
	private String path;
	private String description;
	private RestRefactoringService service;
	
	/**
	 * Only stored and read back; within this class nothing but setUpdated changes it.
	 */
	private boolean updated = false;
	
	/**
	 * Unlike the other fields, this one is public and writable directly; null marks a resource
	 * that is top level or not yet attached.
	 */
	public RestRefactoringResource parentResource = null;
	
	@Override
	public RestRefactoringResource getParentResource() 
	{
		return this.parentResource;
	}

	@Override
	public void setParentResource(RestRefactoringResource parent) 
	{
		this.parentResource = parent;
	}

	/**
	 * Dispatches on runtime type: a resource, method or parameter goes to its own list, and any
	 * other type is ignored and returns false. Parameters receive only the parent link, not the
	 * service.
	 */
	@Override
	public boolean add(RestRefactoringData res) 
	{
		if( res instanceof RestRefactoringResource )
		{
			res.setParentResource( this );
			((RestRefactoringResource)res).setInterface( this.service );
			return this.resources.add( (RestRefactoringResource)res );
		}
		if( res instanceof RestRefactoringMethod )
		{
			res.setParentResource( this );
			((RestRefactoringMethod)res).setInterface( this.service );
			return this.methods.add( (RestRefactoringMethod)res );
		}
		if( res instanceof RestRefactoringParameter )
		{
			res.setParentResource( this );
			return this.parameters.add( (RestRefactoringParameter)res );
		}
		return false;
	}
	
	public void setUpdated( boolean updated )
	{
		this.updated = updated;
	}
	
	public boolean isUpdated()
	{
		return this.updated;
	}
	
	/**
	 * Has the same effect as add for a resource but returns nothing. The child takes this node's
	 * current service, which is null if this node has not yet been given one.
	 */
	public void addResource( RestRefactoringResource res )
	{
		res.setParentResource( this );
		res.setInterface( this.service );
		this.resources.add( res );
	}
	
	public void addMethod( RestRefactoringMethod method )
	{
		method.setParentResource( this );
		method.setInterface( this.service );
		this.methods.add( method );
	}
	
	public void addParameter( RestRefactoringParameter parameter )
	{
		parameter.setParentResource( this );
		this.parameters.add( parameter );
	}
	
	
	public RestRefactoringResource(String name)
	{
		setName(name);
	}

	/**
	 * Every property must be a RestParamProperty or the cast throws. The source's child resources
	 * and methods are not copied here.
	 */
	public RestRefactoringResource( RestResource resource )
	{
		setName( resource.getName() );
		setDescription( resource.getDescription() );
		setPath( resource.getPath() );
		for( TestProperty prop : resource.getPropertyList() )
		{
			RestParamProperty restParam = (RestParamProperty)prop;
			addParameter( new RestRefactoringParameter( restParam ) );
		}
	}
	
	
	@Override
	public String getName() 
	{
		return StringUtils.emptyIfNull(this.name);
	}

	@Override
	public void setName(String name) 
	{
		this.name = name;
	}
	
	public String getPath()
	{
		return this.path;
	}

	public void setPath( String path )
	{
		this.path = path;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	/**
	 * Returns the live list for resources or methods. Parameters and every other type give null,
	 * so callers must check for null.
	 */
	@Override
	public List getChildList(Class type) 
	{
		if( type == RestRefactoringResource.class )
			return this.resources;
		if( type == RestRefactoringMethod.class )
			return this.methods;
		return null;
	}
	
	public List<RestRefactoringResource> getChildResourceList()
	{
		return this.resources;
	}

	public List<RestRefactoringParameter> getParameterList()
	{
		return this.parameters;
	}

	public List<RestRefactoringMethod> getRestMethodList()
	{
		return this.methods;
	}
	
	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Returns true only for a RestResource with the same name; another RestRefactoringResource
	 * gives false.
	 */
	@Override
	public boolean equals( Object o )
	{
		if( o instanceof RestResource )
			if( ((RestResource)o).getName().equals( getName() ) )
				return true;
		return false;
	}
	
	/**
	 * Covers the name, the path and each parameter; child resources and methods are left out.
	 */
	@Override
	public String scopeInfo()
	{
		StringBuffer sb = new StringBuffer( "Resource.name: " + getName() );
		sb.append( "\n" );
		sb.append( "Resource.path: " + getPath() );
		sb.append( "\n\n" );
		// parameters
		for( RestRefactoringParameter p : getParameterList() )
			sb.append( p.scopeInfo() );
		sb.append( "\n\n" );
		return sb.toString();
	}
	
	
	/**
	 * Searches only direct children and returns the first one whose name and path are both equal.
	 * A null name throws NullPointerException, and so does a null path once a child with a
	 * matching name is reached.
	 */
	public RestRefactoringResource findChildResource( String name, String path )
	{
		for( RestRefactoringResource resource : this.resources )
			if( name.equals( resource.getName() ) && path.equals( resource.getPath() ) )
				return resource;
		return null;
	}
	
	/**
	 * Recurses through child resources and their methods, so one call on a root reaches every
	 * resource and method below it. Parameters are not visited.
	 */
	public void setInterface( RestRefactoringService iface )
	{
		this.service = iface;
		for( RestRefactoringResource resource : this.resources )
			resource.setInterface( this.service );
		for( RestRefactoringMethod method : this.methods )
			method.setInterface( this.service );
	}
	
	public RestRefactoringService getInterface()
	{
		return this.service;
	}
}
