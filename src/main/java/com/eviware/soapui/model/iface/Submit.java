package com.eviware.soapui.model.iface;

/**
 * One sending of a request, which may still be going on.
 */
public interface Submit
{
	enum Status
	{
		CANCELED, RUNNING, FINISHED, ERROR
	}

	Request getRequest();

	void cancel();

	Status getStatus();

	Response getResponse();

	Exception getError();
}
