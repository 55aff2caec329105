/*
 * Holds a detached snapshot of one REST request for the refactoring model: its name, media type,
 * body, description and parameters, plus links up to a parent method and a parent resource. The
 * RestRequest constructor copies those values and wraps each property as a
 * RestRefactoringParameter through addParameter. addParameter hands each parameter the parent
 * resource this request has at that moment. Requests are leaves, so the structural operations add
 * and getChildList are refused, and scopeInfo renders the request's fields followed by each
 * parameter's own scopeInfo.
 */
package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestRefactoringRequest implements RestRefactoringData
{
	private Logger log = LogManager.getLogger(RestRefactoringRequest.class);
	
	
	
	/**
	 * Parameters are kept in insertion order and filled through addParameter or by callers
	 * changing the list that getParameterList returns.
	 */
	private List<RestRefactoringParameter> parameters = new ArrayList<RestRefactoringParameter>();
	private String name;
	private String description;
	private String mediaType;
	private String requestContent;
	
	/**
	 * Stays null until a caller sets it, and addParameter copies whatever value it holds at that
	 * moment onto each new parameter.
	 */
	private RestRefactoringResource parentResource = null;
	private RestRefactoringMethod parentMethod = null;

	
	public RestRefactoringMethod getParentMethod()
	{
		return this.parentMethod;
	}
	
	public void setParentMethod( RestRefactoringMethod parentMethod )
	{
		this.parentMethod = parentMethod;
	}
	
	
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
	 * Requests have no children, so adding anything logs an error and throws.
	 */
	@Override
	public boolean add(RestRefactoringData res) 
	{
		log.error( "Operation does not implemented" );
		throw new UnsupportedOperationException( "Operation does not implemented" );
	}
	
	
	public RestRefactoringRequest(String name)
	{
		setName(name);
	}

	/**
	 * Every property is cast to RestParamProperty, so a property of any other TestProperty type
	 * makes construction throw ClassCastException. parentResource is still null at this point, so
	 * parameters built in this loop get a null parent resource.
	 */
	public RestRefactoringRequest( RestRequest request )
	{
		setName( request.getName() );
		setMediaType( request.getMediaType() );
		setRequestContent( request.getRequestContent() );
		setDescription( request.getDescription() );
		for( TestProperty prop : request.getPropertyList() )
		{
			RestParamProperty restParam = (RestParamProperty)prop;
			addParameter( new RestRefactoringParameter( restParam ) );
		}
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

	@Override
	public List getChildList(Class type) 
	{
		log.error( "Operation does not implemented" );
		throw new UnsupportedOperationException( "Operation does not implemented" );
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * Returns true only for a RestRequest with the same name, so any other type, including another
	 * RestRefactoringRequest, gives false.
	 */
	@Override
	public boolean equals( Object o )
	{
		if( o instanceof RestRequest )
			if( ((RestRequest)o).getName().equals( getName() ) )
				return true;
		return false;
	}
	
	/**
	 * A parent method is required because getParentMethod() is dereferenced; calling this before
	 * setParentMethod throws NullPointerException. A null description, media type or content is
	 * printed as the text null.
	 */
	@Override
	public String scopeInfo()
	{
		StringBuffer sb = new StringBuffer( "Request.name: " + getName() );
		sb.append( "\n" );
		sb.append( "Request.method: " + getParentMethod().getName() );
		sb.append( "\n" );
		sb.append( "Request.description: " + this.description );
		sb.append( "\n" );
		sb.append( "Request.mediaType: " + this.mediaType );
		sb.append( "\n" );
		sb.append( "Request.requestContent: " + this.requestContent );
		sb.append( "\n\n" );
		// parameters
		for( RestRefactoringParameter p : getParameterList() )
			sb.append( p.scopeInfo() );
		return sb.toString();
	}
	
	/**
	 * Returns the live list, so anything added through it skips addParameter and its parent
	 * assignment.
	 */
	public List<RestRefactoringParameter> getParameterList()
	{
		return this.parameters;
	}

	/**
	 * Copies only the parent resource known now; a later setParentResource does not reach
	 * parameters that were already added.
	 */
	public void addParameter( RestRefactoringParameter param )
	{
		param.setParentResource( this.parentResource );
		this.parameters.add( param );
	}
	
	// set / get description
	
	public void setDescription( String description )
	{
		this.description = description;
	}
	
	public String getDescription()
	{
		return this.description;
	}
	
	// set / get mediaType
	
	public void setMediaType( String mediaType )
	{
		this.mediaType = mediaType;
	}
	
	public String getMediaType()
	{
		return this.mediaType;
	}
	
	
	// set / get request content

	public void setRequestContent( String requestContent )
	{
		this.requestContent = requestContent;
	}
	
	public String getRequestContent()
	{
		return this.requestContent;
	}
}
