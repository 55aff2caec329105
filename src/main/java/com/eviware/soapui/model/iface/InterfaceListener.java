package com.eviware.soapui.model.iface;

/**
 * Told of changes to the operations and requests of an interface.
 */
public interface InterfaceListener
{
	void requestAdded( Request request );

	void requestRemoved( Request request );

	void operationAdded( Operation operation );

	void operationUpdated( Operation operation );

	void operationRemoved( Operation operation );
}
