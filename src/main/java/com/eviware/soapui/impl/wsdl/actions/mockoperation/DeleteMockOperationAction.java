/*
 * Removes a virtual operation from its virtual service after the user confirms. The prompt calls
 * it a VirtAction for REST mock actions and a VirtOperation for any other operation.
 */
package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration( targetType = WsdlMockOperation.class )
public class DeleteMockOperationAction extends AbstractSoapUIAction<MockOperation>
{
	public DeleteMockOperationAction()
	{
		super( "Remove", "Removes this node" );
	}

	public void perform( MockOperation mockOperation, Object param )
	{
		// Default label; only a RestMockAction switches it, so every other MockOperation type is
		// shown as VirtOperation.
		String opEquivalentName = "VirtOperation";
		if( mockOperation instanceof RestMockAction )
			opEquivalentName = "VirtAction";

		// Nothing is removed if the user cancels this dialog.
		if( UISupport.confirm( "Remove " + opEquivalentName + " [" + mockOperation.getName() + "] from the virtual service [" + mockOperation.getMockService().getName() + "]",
				"Remove " + opEquivalentName ) )
		{
			GenericMockService mockService = mockOperation.getMockService();
			mockService.removeMockOperation( mockOperation );
		}
	}
}
