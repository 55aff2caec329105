/*
 * Wraps one representation element of a method's config. Each getter reads the element and each
 * setter writes it; the only other state is the owning method. An unset type reads as RESPONSE,
 * the status list is copied on read, and the sample body is stored through
 * CompressedStringSupport.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestResourceRepresentationConfig;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * A body a REST method sends or receives: its media type, the status codes it comes with, and a
 * sample of its content.
 */
public class RestRepresentation
{
	public enum Type
	{
		REQUEST, RESPONSE, FAULT
	}

	private final RestMethod restMethod;
	private final RestResourceRepresentationConfig config;

	public RestRepresentation( RestMethod restMethod, RestResourceRepresentationConfig config )
	{
		this.restMethod = restMethod;
		this.config = config;
	}

	public RestMethod getRestMethod()
	{
		return restMethod;
	}

	public Type getType()
	{
		// An unset type reads as RESPONSE; a set one is mapped by name, so the config's names must
		// match REQUEST, RESPONSE or FAULT.
		return config.getType() == null ? Type.RESPONSE : Type.valueOf( config.getType().toString() );
	}

	public String getMediaType()
	{
		return config.getMediaType();
	}

	public void setMediaType( String mediaType )
	{
		config.setMediaType( mediaType );
	}

	public String getDescription()
	{
		return config.getDescription();
	}

	public void setDescription( String description )
	{
		config.setDescription( description );
	}

	public QName getElement()
	{
		return config.getElement();
	}

	@SuppressWarnings( { "rawtypes", "unchecked" } )
	public List getStatus()
	{
		// Returns a copy: changing the list does not change the config until it is passed to
		// setStatus.
		return config.getStatus() == null ? new ArrayList() : new ArrayList( config.getStatus() );
	}

	@SuppressWarnings( "rawtypes" )
	public void setStatus( List status )
	{
		config.setStatus( status );
	}

	public String getSampleContent()
	{
		// null means no sample element, which differs from an element holding an empty string.
		return config.isSetSampleContent() ? CompressedStringSupport.getString( config.getSampleContent() ) : null;
	}

	public void setSampleContent( String sampleContent )
	{
		// The sample element is created on the first set and reused afterwards.
		CompressedStringSupport.setString( config.isSetSampleContent() ? config.getSampleContent() : config.addNewSampleContent(),
				sampleContent );
	}

	/**
	 * The sample content, or an empty body when the definition gives none.
	 */
	public String getDefaultContent()
	{
		String sample = getSampleContent();
		return sample == null ? "" : sample;
	}
}
