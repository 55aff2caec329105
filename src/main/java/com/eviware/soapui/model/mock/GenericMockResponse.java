package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.TestModelItem;

/**
 * A response that an operation of a virtual service can send.
 */
public interface GenericMockResponse extends TestModelItem
{
	MockOperation getMockOperation();

	void setName( String name );

	String getResponseContent();

	void setResponseContent( String responseContent );
}
