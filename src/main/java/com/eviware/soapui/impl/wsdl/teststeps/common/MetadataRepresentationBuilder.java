package com.eviware.soapui.impl.wsdl.teststeps.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the metadata of a received message: its headers, and the status code of an HTTP
 * message or the key and partition of a Kafka message.
 */
public class MetadataRepresentationBuilder
{
	/**
	 * The kind of message the metadata comes from.
	 */
	public enum ReceivedMetadataType
	{
		HTTP, KAFKA
	}

	private final ReceivedMetadataType type;
	private Map<String, String> headers;
	private Integer statusCode;
	private String key;
	private Integer partition;

	public MetadataRepresentationBuilder()
	{
		this( ReceivedMetadataType.HTTP );
	}

	public MetadataRepresentationBuilder( ReceivedMetadataType type )
	{
		this.type = type;
	}

	/**
	 * Header names are kept in lower case, as the metadata assertions look them up.
	 */
	public MetadataRepresentationBuilder withHeaders( Map<String, String> headers )
	{
		if( headers != null )
		{
			this.headers = new LinkedHashMap<>();
			headers.forEach( ( name, value ) -> this.headers.put( name == null ? null : name.toLowerCase(), value ) );
		}
		return this;
	}

	public MetadataRepresentationBuilder withStatusCode( int statusCode )
	{
		this.statusCode = statusCode;
		return this;
	}

	public MetadataRepresentationBuilder withKey( String key )
	{
		this.key = key;
		return this;
	}

	public MetadataRepresentationBuilder withPartition( int partition )
	{
		this.partition = partition;
		return this;
	}

	public MetadataRepresentation build()
	{
		if( type == ReceivedMetadataType.KAFKA )
		{
			return new MetadataRepresentation( headers, key, partition );
		}
		return new MetadataRepresentation( headers, statusCode );
	}
}
