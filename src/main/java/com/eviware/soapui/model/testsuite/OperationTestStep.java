package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.Operation;

/**
 * A test step that calls an operation of an interface.
 */
public interface OperationTestStep extends TestStep
{
	Operation getOperation();
}
