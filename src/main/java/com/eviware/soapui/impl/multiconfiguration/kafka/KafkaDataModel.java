/*
 * Holds a message payload of any type together with its metadata parameter list; the list
 * reference is stored exactly as passed in.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka;

import java.util.List;

public class KafkaDataModel
{
	private final Object message;
	private final List<KafkaMetadataParameter> metadata;

	public KafkaDataModel( Object message, List<KafkaMetadataParameter> metadata )
	{
		this.message = message;
		this.metadata = metadata;
	}

	public Object getMessage()
	{
		return message;
	}

	public List<KafkaMetadataParameter> getMetadata()
	{
		return metadata;
	}
}
