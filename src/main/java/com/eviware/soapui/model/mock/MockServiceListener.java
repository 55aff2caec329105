package com.eviware.soapui.model.mock;

/**
 * Told of changes to the operations and responses of a virtual service.
 */
public interface MockServiceListener
{
	void mockOperationAdded( MockOperation operation );

	void mockOperationRemoved( MockOperation operation );
}
