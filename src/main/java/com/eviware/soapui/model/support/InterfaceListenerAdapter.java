/*
 * Gives every interface listener callback an empty body. A subclass can then override only the
 * request or operation events it reacts to, and the others stay as no-ops.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;

/**
 * An interface listener that does nothing; subclasses override what they need.
 */
public class InterfaceListenerAdapter implements InterfaceListener
{
	@Override
	public void requestAdded( Request request )
	{
	}

	@Override
	public void requestRemoved( Request request )
	{
	}

	@Override
	public void operationAdded( Operation operation )
	{
	}

	@Override
	public void operationUpdated( Operation operation )
	{
	}

	@Override
	public void operationRemoved( Operation operation )
	{
	}
}
