package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.util.Optional;

/**
 * A response read from a file: body, content type, HTTP status and the name it is added under.
 * The body may be rewritten afterwards, for instance to take values of the matching request.
 */
public class ResponseFileModel
{
	private String body;
	private final String contentType;
	private final int status;
	private String name;
	private String magicDateField;

	public ResponseFileModel( String body, String contentType, int status, String name )
	{
		this.body = body;
		this.contentType = contentType;
		this.status = status;
		this.name = name;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody( String body )
	{
		this.body = body;
	}

	public String getContentType()
	{
		return contentType;
	}

	public int getStatus()
	{
		return status;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	/**
	 * The path of the body field that holds a date to be kept current, when one was found.
	 */
	public Optional<String> getMagicDateField()
	{
		return Optional.ofNullable( magicDateField );
	}

	public void setMagicDateField( String magicDateField )
	{
		this.magicDateField = magicDateField;
	}
}
