/*
 * Acts as the root of the refactoring tree for one REST service, holding its top-level resources,
 * a list of endpoints and descriptive fields. Resources attached through add or addResource get
 * this service via setInterface, which cascades to all their descendant resources and methods. A
 * service has no parent, so both parent accessors log an error and throw
 * UnsupportedOperationException. scopeInfo prints only the service's own name, base path and
 * description.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestRefactoringService implements RestRefactoringData 
{
	private Logger log = LogManager.getLogger(RestRefactoringService.class);
	
	
	
	/**
	 * Holds top-level resources only; nested resources live in their parent
	 * RestRefactoringResource.
	 */
	private ArrayList<RestRefactoringResource> resources = new ArrayList<RestRefactoringResource>();
	/**
	 * Keeps endpoints in insertion order. addEndpoint skips duplicates, but setEndpoints copies
	 * the array exactly as given.
	 */
	private List<String> endpoints = new ArrayList<String>();
	
	private String name;
	private String basePath;
	private String description;
	private String mediaType;
	
	@Override
	public RestRefactoringResource getParentResource() 
	{
		log.error( "Operation does not implemented" );
		throw new UnsupportedOperationException( "Operation does not implemented" );
	}

	@Override
	public void setParentResource(RestRefactoringResource parent) 
	{
		log.error( "Operation does not implemented" );
		throw new UnsupportedOperationException( "Operation does not implemented" );
	}

	/**
	 * Clears any parent link so the resource becomes top level, then gives it and its subtree this
	 * service. Arguments that are not resources return false and are left untouched.
	 */
	@Override
	public boolean add(RestRefactoringData res) 
	{
		if( res instanceof RestRefactoringResource )
		{
			res.setParentResource( null );
			((RestRefactoringResource)res).setInterface( this );
			return this.resources.add( (RestRefactoringResource)res );
		}
		return false;
	}
	
	/**
	 * Unlike add, this leaves the resource's parentResource as it was.
	 */
	public void addResource( RestRefactoringResource res )
	{
		res.setInterface( this );
		this.resources.add( res );
	}
	
	
	public RestRefactoringService(String name)
	{
		setName(name);
	}
	
	/**
	 * Copies only the name, base path and description; resources, endpoints and media type must be
	 * set separately.
	 */
	public RestRefactoringService( AbstractRestService rs )
	{
		setName( rs.getName() );
		if( rs.getBasePath() != null )
			setBasePath( rs.getBasePath() );
		if( rs.getDescription() != null )
			setDescription( rs.getDescription() );
	}


	@Override
	public String getName() 
	{
		return this.name;
	}

	@Override
	public void setName(String name) 
	{
		this.name = name;
	}
	
	public String getBasePath()
	{
		return this.basePath;
	}

	public void setBasePath( String basePath )
	{
		this.basePath = basePath;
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
	 * Only resources count as children, so every other type yields null.
	 */
	@Override
	public List getChildList(Class type) 
	{
		if( type == RestRefactoringResource.class )
			return getOperationList();
		return null;
	}
	
	public List<RestRefactoringResource> getOperationList()
	{
		return this.resources;
	}

	/**
	 * Falls back to the base path when the name is null or empty; for example, name "" with
	 * basePath "/api" prints "/api".
	 */
	@Override
	public String toString()
	{
		if( !StringUtils.isNullOrEmpty( this.name ) )
			return this.name;
		return this.basePath;
	}
	
	@Override
	public String scopeInfo()
	{
		StringBuffer sb = new StringBuffer( "Service.name: " + getName() );
		sb.append( "\n" );
		sb.append( "Service.basePath: " + getBasePath() );
		sb.append( "\n" );
		sb.append( "Service.description: " + getDescription() );
		sb.append( "\n\n" );
		return sb.toString();
	}
	
	// Endpoints
	
	public String[] getEndpoints()
	{
		// Builds a new array, so changing the result does not alter the stored list.
		return endpoints.toArray( new String[endpoints.size()] );
	}
	
	public void setEndpoints( String[] endpoints )
	{
		// Replaces the whole list. A null array throws NullPointerException only after the list
		// has already been cleared.
		this.endpoints.clear();
		for( String endpoint : endpoints )
			this.endpoints.add( endpoint );
	}
	
	public void addEndpoint( String endpoint )
	{
		// contains compares with equals, so only an exact string match counts as a duplicate.
		if( !this.endpoints.contains( endpoint ) )
			this.endpoints.add( endpoint );
	}
	
	/**
	 * Like the resource version, this checks only top-level resources and needs a non-null name.
	 */
	public RestRefactoringResource findChildResource( String name, String path )
	{
		for( RestRefactoringResource resource : this.resources )
			if( name.equals( resource.getName() ) && path.equals( resource.getPath() ) )
				return resource;
		return null;
	}

	public void setMediaType( String mediaType )
	{
		this.mediaType = mediaType;
	}
	
	public String getMediaType()
	{
		return this.mediaType;
	}

	
}
