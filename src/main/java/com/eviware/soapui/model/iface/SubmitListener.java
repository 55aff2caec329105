package com.eviware.soapui.model.iface;

/**
 * Told before and after a request is sent; returning false from beforeSubmit stops the sending.
 */
public interface SubmitListener
{
	boolean beforeSubmit( Submit submit, SubmitContext context );

	void afterSubmit( Submit submit, SubmitContext context );
}
