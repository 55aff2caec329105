package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coverage of an interface: the sum of the coverage of its operations. Operations are added
 * from the interface when built, and on first use for operations added later.
 */
public class InterfaceCoverage<T extends Interface<?>> extends CompositeCoverage<T>
{
	private final Map<Operation, OperationCoverage> operationCoverages = new LinkedHashMap<>();

	public InterfaceCoverage( T iface )
	{
		super( iface, Type.INTERFACE );
		for( Operation operation : iface.getOperationList() )
		{
			getOperationCoverage( operation );
		}
	}

	/**
	 * The coverage of the operation, created when first asked for.
	 */
	public synchronized OperationCoverage getOperationCoverage( Operation operation )
	{
		OperationCoverage coverage = operationCoverages.get( operation );
		if( coverage == null )
		{
			if( operation instanceof WsdlOperation )
			{
				coverage = new WsdlOperationCoverage( ( WsdlOperation )operation );
			}
			else if( operation instanceof RestResource )
			{
				coverage = new RestResourceCoverage( ( RestResource )operation );
			}
			else
			{
				coverage = new OperationCoverage( operation );
			}
			operationCoverages.put( operation, coverage );
			add( coverage );
		}
		return coverage;
	}

	public synchronized List<OperationCoverage> getOperationCoverages()
	{
		return new ArrayList<>( operationCoverages.values() );
	}

	public synchronized void clear()
	{
		for( OperationCoverage coverage : operationCoverages.values() )
		{
			coverage.clear();
		}
	}

	@Override
	public synchronized void release()
	{
		operationCoverages.clear();
		removeAll();
		super.release();
	}
}
