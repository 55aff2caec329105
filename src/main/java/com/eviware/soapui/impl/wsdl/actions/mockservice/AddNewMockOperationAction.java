/*
 * Collects the operations of the project's WSDL interfaces that have no virtual operation in the
 * service and offers their labels in a prompt. It adds a virtual operation for the chosen one and
 * selects it. When nothing is left, an error is shown instead of the prompt; cancelling the prompt
 * adds nothing.
 */
package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a virtual operation to a SOAP virtual service for an operation of a WSDL interface of the
 * project that the service does not mock yet.
 */
public class AddNewMockOperationAction extends AbstractSoapUIAction<WsdlMockService> implements VirtActionSoapUIAction<WsdlMockService>
{
	public static final String SOAPUI_ACTION_ID = "AddNewMockOperationAction";

	public AddNewMockOperationAction()
	{
		super( SOAPUI_ACTION_ID, "Add Virtual Operation", "Adds a new virtual operation to this virtual service" );
	}

	@Override
	public void perform( WsdlMockService mockService, Object param )
	{
		Map<String, WsdlOperation> operations = getUnmockedOperations( mockService );
		if( operations.isEmpty() )
		{
			UISupport.showErrorMessage( "No operations are left to add to this virtual service" );
			return;
		}

		// The labels keep the map's insertion order, so the list runs in interface order and,
		// within each interface, in operation order.
		List<String> names = new ArrayList<String>( operations.keySet() );
		Object selected = UISupport.prompt( "Select the operation to add", "Add Virtual Operation", names.toArray() );
		if( selected == null )
		{
			return;
		}

		// The prompt returns one of the offered labels, so this lookup finds the matching
		// operation.
		WsdlMockOperation mockOperation = mockService.addNewMockOperation( operations.get( selected ) );
		UISupport.select( mockOperation );
	}

	/**
	 * The operations of the project's WSDL interfaces without a virtual operation in the service,
	 * keyed by "interface - operation".
	 */
	Map<String, WsdlOperation> getUnmockedOperations( WsdlMockService mockService )
	{
		// A LinkedHashMap keeps discovery order for the prompt; an operation whose "interface -
		// operation" label is already present replaces the earlier entry.
		Map<String, WsdlOperation> result = new LinkedHashMap<String, WsdlOperation>();
		for( Interface iface : mockService.getProject().getInterfaceList() )
		{
			// Interfaces that are not WsdlInterface are skipped, so their operations are never
			// offered.
			if( iface instanceof WsdlInterface wsdlInterface )
			{
				for( WsdlOperation operation : wsdlInterface.getOperationList() )
				{
					// A null lookup means the service has no virtual operation for this operation
					// yet.
					if( mockService.getMockOperation( operation ) == null )
					{
						result.put( wsdlInterface.getName() + " - " + operation.getName(), operation );
					}
				}
			}
		}
		return result;
	}
}
