package com.eviware.soapui.model.iface;

/**
 * A part of a request or response message.
 */
public interface MessagePart
{
	enum PartType
	{
		HEADER, CONTENT, ATTACHMENT, FAULT, PARAMETER
	}

	String getName();

	String getDescription();

	PartType getPartType();
}
