/*
 * Turns the metadata of a received message (its headers, plus either a status code or a Kafka key
 * and partition) into a JSON string for assertions, and reads such JSON back. Each
 * createAssertableMetadata overload fills a MetadataRepresentationBuilder and hands the built
 * object to toStringRepresentation, which serializes it with Jackson. Overloads that take a
 * StringToStringsMap convert it to a StringToStringMap and delegate. getHeaderPath yields the path
 * that addresses one header inside that JSON.
 */
package com.eviware.soapui.impl.wsdl.teststeps.common;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMessageUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.Nonnull;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;

public class MetadataUtils {

	/**
	 * The header name is placed verbatim in a bracket path, so "Content-Type" gives
	 * $['Headers']['Content-Type'].
	 */
	public static String getHeaderPath( String header ) {
		return "$['Headers']['" + header + "']";
	}


	public static String createAssertableMetadata(StringToStringsMap headers) {
		return createAssertableMetadata(headers.toStringToStringMap());
	}

	public static String createAssertableMetadata(StringToStringMap headers) {
		MetadataRepresentationBuilder metadataRepresentationBuilder = new MetadataRepresentationBuilder().withHeaders(headers);
		return toStringRepresentation(metadataRepresentationBuilder.build());
	}

	public static String createAssertableMetadata(StringToStringsMap headers, int statusCode) {
		return createAssertableMetadata(headers.toStringToStringMap(), statusCode);
	}

	public static String createAssertableMetadata(StringToStringMap headers, int statusCode) {
		MetadataRepresentationBuilder metadataRepresentationBuilder = new MetadataRepresentationBuilder().withHeaders(headers).withStatusCode(statusCode);
		return toStringRepresentation(metadataRepresentationBuilder.build());
	}

	public static String createAssertableMetadata(StringToStringMap headers, String key, int partition) {
		// The KAFKA type passed to the builder marks this metadata as coming from Kafka, unlike
		// the header-only and status-code overloads.
		MetadataRepresentationBuilder metadataRepresentationBuilder = new MetadataRepresentationBuilder(MetadataRepresentationBuilder.ReceivedMetadataType.KAFKA).withHeaders(headers).withKey(key).withPartition(partition);
		return toStringRepresentation(metadataRepresentationBuilder.build());
	}

	public static String createAssertableMetadata(@Nonnull ConsumerRecord<Object, Object> kafkaMessage) {
		final int partition = kafkaMessage.partition();
		// Record keys and header values are converted to strings by KafkaMessageUtils, so headers
		// can go into a string-to-string map.
		String key = KafkaMessageUtils.getKafkaMessageKeyAsString(kafkaMessage.key());
		StringToStringMap headers = new StringToStringMap();
		for (Header header : kafkaMessage.headers()) {
			headers.put(header.key(), KafkaMessageUtils.getHeaderValueAsString(header.value()));
		}
		MetadataRepresentationBuilder metadataRepresentationBuilder = new MetadataRepresentationBuilder(MetadataRepresentationBuilder.ReceivedMetadataType.KAFKA).withHeaders(headers).withKey(key).withPartition(partition);
		return toStringRepresentation(metadataRepresentationBuilder.build());
	}

	static public String toStringRepresentation(MetadataRepresentation metadataRepresentation) {
		ObjectMapper mapper = new ObjectMapper();
		String json;
		try {
			// A fresh ObjectMapper is made on every call.
			json = mapper.writer().writeValueAsString(metadataRepresentation);
		} catch (JsonProcessingException e) {
			// A serialization failure gives an empty JSON object instead of an exception, so
			// callers always get a string.
			json = "{}";
		}
		return json;
	}

	static public  MetadataRepresentation fromStringRepresentation(String json){
		MetadataRepresentation metadataRepresentation = null;
		ObjectMapper mapper = new ObjectMapper();
		try {
			metadataRepresentation = mapper.readValue(json, MetadataRepresentation.class);
		}catch(JsonProcessingException jpe){
			// Unlike serialization, a parse failure is not swallowed and is rethrown wrapped in an
			// IllegalArgumentException.
			throw new IllegalArgumentException(jpe);
		}
		return metadataRepresentation;

	}
}
