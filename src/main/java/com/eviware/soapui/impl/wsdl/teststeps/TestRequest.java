package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.CanDiscardResponse;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * The request of a request test step: it is sent when the step runs, and its response is checked
 * by the assertions it holds.
 */
public interface TestRequest extends Request, Assertable, CanDiscardResponse
{
	/**
	 * Adds an assertion like the source to this request: a copy when createCopy is set, under the
	 * new name, replacing one of the same name when overwrite is set.
	 */
	WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy,
			String newName );
}
