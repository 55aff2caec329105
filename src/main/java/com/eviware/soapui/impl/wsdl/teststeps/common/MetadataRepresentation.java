package com.eviware.soapui.impl.wsdl.teststeps.common;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The metadata of a received message as a metadata assertion checks it, kept as JSON: the headers
 * by name ("Headers"), and either the HTTP status code ("HTTP") or the Kafka key and partition
 * ("Kafka"). A part that is missing is left out of the JSON.
 */
@JsonInclude( JsonInclude.Include.NON_NULL )
@JsonPropertyOrder( { "Headers", "HTTP", "Kafka" } )
public class MetadataRepresentation
{
	private Headers headers;
	private Http http;
	private Kafka kafka;

	public MetadataRepresentation()
	{
	}

	/**
	 * Headers of an HTTP message; a null status code leaves the HTTP part out.
	 */
	public MetadataRepresentation( Map<String, String> headers, Integer statusCode )
	{
		this.headers = headers == null ? null : new Headers( headers );
		this.http = statusCode == null ? null : new Http( statusCode );
	}

	/**
	 * Headers, key and partition of a Kafka message.
	 */
	public MetadataRepresentation( Map<String, String> headers, String key, Integer partition )
	{
		this.headers = headers == null ? null : new Headers( headers );
		this.kafka = new Kafka( key, partition );
	}

	@JsonProperty( "Headers" )
	public Headers getHeaders()
	{
		return headers;
	}

	@JsonProperty( "Headers" )
	public void setHeaders( Headers headers )
	{
		this.headers = headers;
	}

	@JsonProperty( "HTTP" )
	public Http getHttp()
	{
		return http;
	}

	@JsonProperty( "HTTP" )
	public void setHttp( Http http )
	{
		this.http = http;
	}

	@JsonProperty( "Kafka" )
	public Kafka getKafka()
	{
		return kafka;
	}

	@JsonProperty( "Kafka" )
	public void setKafka( Kafka kafka )
	{
		this.kafka = kafka;
	}

	/**
	 * The header values by header name, written as the fields of the "Headers" object.
	 */
	public static class Headers
	{
		private final Map<String, String> headers = new LinkedHashMap<>();

		public Headers()
		{
		}

		public Headers( Map<String, String> headers )
		{
			this.headers.putAll( headers );
		}

		@JsonAnyGetter
		public Map<String, String> getHeaders()
		{
			return headers;
		}

		@JsonAnySetter
		public void setHeader( String name, String value )
		{
			headers.put( name, value );
		}
	}

	public static class Http
	{
		private final Integer statusCode;

		@JsonCreator
		public Http( @JsonProperty( "Status code" ) Integer statusCode )
		{
			this.statusCode = statusCode;
		}

		@JsonProperty( "Status code" )
		public Integer getStatusCode()
		{
			return statusCode;
		}
	}

	@JsonPropertyOrder( { "Key", "Partition" } )
	public static class Kafka
	{
		private final String key;
		private final Integer partition;

		@JsonCreator
		public Kafka( @JsonProperty( "Key" ) String key, @JsonProperty( "Partition" ) Integer partition )
		{
			this.key = key;
			this.partition = partition;
		}

		@JsonProperty( "Key" )
		public String getKey()
		{
			return key;
		}

		@JsonProperty( "Partition" )
		public Integer getPartition()
		{
			return partition;
		}
	}
}
