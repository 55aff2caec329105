/*
 * Belongs to one Interface and holds the requests made for it, reachable by index, by name or as a
 * list. It also builds default request and response content, with or without optional parts
 * depending on buildOptional.
 */
package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

import java.util.List;

/**
 * An operation of an interface, with the requests made for it.
 */
public interface Operation extends ModelItem
{
	Interface getInterface();

	Request getRequestAt( int index );

	Request getRequestByName( String name );

	int getRequestCount();

	List<? extends Request> getRequestList();

	boolean isUnidirectional();

	boolean isBidirectional();

	MessagePart[] getDefaultRequestParts();

	MessagePart[] getDefaultResponseParts();

	String createRequest( boolean buildOptional );

	String createResponse( boolean buildOptional );
}
