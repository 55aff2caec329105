package com.eviware.soapui.impl.wsdl.refactoring.panels.transferoperations;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.refactoring.panels.PairAdapter;
import com.welvitro.ready.core.Logging;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Defines the relationships between Operations and BindingOperations.
 * <p/>
 * When an Operation is connected to a BindingOperation, the BindingOperation contains the definition of the service
 * defined, while the Operation contains other stuff like scripts, endpoints and requests.
 */
public class OperationPairs implements PairAdapter<WsdlOperation, BindingOperation>
{
	private static Logger logger = LogManager.getLogger( OperationPairs.class );

	/**
	 * For a given Operation in the interface you can find the corresponding BindingOperation defined in the current WSDL.
	 */
	private LinkedHashMap<WsdlOperation, BindingOperation> sourceToDestination = new LinkedHashMap<>();

	/**
	 * For a given BindingOperation defined, find the Operation in the current interface that is connected to it.
	 */
	private LinkedHashMap<BindingOperation, WsdlOperation> destinationToSource = new LinkedHashMap<>();

	/**
	 * Make note of which operations are defined in the current interface and which ones are encountered in the WSDL.
	 * <p/>
	 * Some of the Operations will be connected to a BindingOperation because of a matching name, while others will be
	 * unconnected. Similarily, those BindingOperations that were not connected, will have no corresponding Operation.
	 *
	 * @param wsdlInterface the currently selected interface.
	 * @param binding       its binding.
	 */
	public void storeOperations( WsdlInterface wsdlInterface, Binding binding )
	{
		// Both maps are cleared so that calling this again rebuilds the pairing from scratch
		// instead of merging with the old one.
		sourceToDestination.clear();
		destinationToSource.clear();

		// Make note of existing operations
		HashMap<String, WsdlOperation> existingOperations = new HashMap<>();

		// Operations are matched by binding operation name. If two operations share a name, the
		// later one wins the name lookup. The earlier one stays a key here with no destination.
		for( int c = 0; c < wsdlInterface.getOperationCount(); c++ )
		{
			WsdlOperation operation = wsdlInterface.getOperationAt( c );
			existingOperations.put( operation.getBindingOperationName(), operation );
			// Every operation is entered first with a null destination, so unmatched ones are
			// still listed, in interface order.
			sourceToDestination.put( operation, null );
		}

		// Every binding operation becomes a key, even without a matching operation. Those map to
		// null and show up as unconnected.
		for( BindingOperation bindingOperation : ( List<BindingOperation> )binding.getBindingOperations() )
		{
			// Link binding to operation.
			WsdlOperation operation = existingOperations.get( bindingOperation.getName() );
			destinationToSource.put( bindingOperation, operation );

			// Link operation to binding.
			if( operation != null )
			{
				// Invariant kept by every method: a non-null entry in one map is mirrored by the
				// reverse entry in the other.
				sourceToDestination.put( operation, bindingOperation );
			}
		}

		logger.info( "storeOperations: " + this );
	}

	/**
	 * For debugging purposes, show the connections between operations and binding operations.
	 *
	 * @return A list of the connections between operations and binding operations.
	 */
	@Override
	public String toString()
	{
		StringBuffer message = new StringBuffer( "OperationPairs:" );

		for( WsdlOperation wsdlOperation : sourceToDestination.keySet() )
		{
			BindingOperation bindingOperation = sourceToDestination.get( wsdlOperation );
			message.append( "\n  operation -> binding: " ).append( wsdlOperation.getName() ).append( " -> " )
					.append( bindingOperation != null ? bindingOperation.getName() : "null" );
		}

		for( BindingOperation bindingOperation : destinationToSource.keySet() )
		{
			WsdlOperation wsdlOperation = destinationToSource.get( bindingOperation );
			message.append( "\n  operation <- binding: " ).append( wsdlOperation != null ? wsdlOperation.getName() : "null" )
					.append( " <- " ).append( bindingOperation.getName() );
		}

		return message.toString();
	}

	/**
	 * @return a list with all current operations defined in the interface. This list may contain soapUI operations that
	 * existed before, but have no corresponding binding operation defined in the WSDL.
	 */
	public Collection<WsdlOperation> getSourceOperations()
	{
		// This is the live key view of the map, in insertion order. Removing through it also
		// removes the pairing.
		return sourceToDestination.keySet();
	}

	/**
	 * @return a list with the binding operations defined in the WSDL.
	 */
	public Collection<BindingOperation> getDestinationOperations()
	{
		return destinationToSource.keySet();
	}

	/**
	 * @param wsdlOperation
	 * @return the binding operation connected to the given operation, or null.
	 */
	@Override
	public BindingOperation getDestination( WsdlOperation wsdlOperation )
	{
		return sourceToDestination.get( wsdlOperation );
	}

	/**
	 * @param bindingOperation
	 * @return the Operation in the current interface that is connected to the given binding operation, or null.
	 */
	@Override
	public WsdlOperation getSource( BindingOperation bindingOperation )
	{
		return destinationToSource.get( bindingOperation );
	}

	@Override
	public BindingOperation adaptDestination( Object object )
	{
		if( object instanceof BindingOperation )
			return ( BindingOperation )object;
		else
			return null;
	}

	@Override
	public WsdlOperation adaptSource( Object object )
	{
		if( object instanceof WsdlOperation )
			return ( WsdlOperation )object;
		else
			return null;
	}

	@Override
	public List<?> getChildren( Object o )
	{
		// Operations are leaves; neither tree nests anything below them.
		return Collections.EMPTY_LIST;
	}

	/**
	 * The connection between these two operations is stored in both directions.
	 * <p/>
	 * If either of the two provided operations is part of an established connection already, that connection is broken
	 * first.
	 *
	 * @param wsdlOperation
	 * @param bindingOperation
	 */
	public void connect( WsdlOperation wsdlOperation, BindingOperation bindingOperation )
	{
		// Break the connection between wsdlOperation and its previous binding operation, if any exists.
		BindingOperation oldBinding = getDestination( wsdlOperation );

		// Example: with A-X and B-Y paired, connect(A, Y) clears A-X here and B-Y in the next
		// block, then links A-Y. That leaves X and B unconnected, and both maps still agree.
		if( oldBinding != null )
		{
			WsdlOperation oldWsdlOperation = getSource( oldBinding );

			if( oldWsdlOperation != null )
			{
				sourceToDestination.put( oldWsdlOperation, null );
			}

			destinationToSource.put( oldBinding, null );
		}

		// Break the connection from bindingOperation to any existing source operation
		WsdlOperation oldWsdlOperation = getSource( bindingOperation );

		if( oldWsdlOperation != null )
		{
			BindingOperation oldBindingOperation = getDestination( oldWsdlOperation );

			if( oldBindingOperation != null )
			{
				destinationToSource.put( oldBindingOperation, null );
			}

			sourceToDestination.put( oldWsdlOperation, null );
		}

		// Add the new connection.
		sourceToDestination.put( wsdlOperation, bindingOperation );
		// A new wsdlOperation or bindingOperation is added as a key here if it was not already
		// one.
		destinationToSource.put( bindingOperation, wsdlOperation );
		logger.info( "connect: " + this );
	}

	/**
	 * The connection between these two operations has to be disconnected. An IllegalStateException will be thrown if
	 * these operations are not connected already.
	 *
	 * @param wsdlOperation
	 * @param bindingOperation
	 */
	public void disconnect( WsdlOperation wsdlOperation, BindingOperation bindingOperation )
	{
		// These are identity comparisons. Both checks run before any map is touched, so a failed
		// call changes nothing.
		if( getDestination( wsdlOperation ) != bindingOperation )
			throw new IllegalStateException( "Operation " + wsdlOperation.getName() + " is not connected to "
					+ bindingOperation.getName() );
		if( getSource( bindingOperation ) != wsdlOperation )
			throw new IllegalStateException( "Binding operation " + bindingOperation.getName() + " is already connected to "
					+ wsdlOperation.getName() );

		sourceToDestination.put( wsdlOperation, null );
		destinationToSource.put( bindingOperation, null );
	}

	/**
	 * Transfers all operations from the currently selected interface to refer to the operations defined in the new WSDL.
	 *
	 * @param wsdlInterface    the selected interface
	 * @param createSoapUIMock whether to create a default request for each newly added operation or not.
	 */
	public void transferOperations( WsdlInterface wsdlInterface, boolean createSoapUIMock )
	{
		logger.info( "transferOperations: " + this );

		// Take note of provided Operations so we can remove them if they are not part of the updated WSDL.
		LinkedHashSet<WsdlOperation> operationsToRemove = new LinkedHashSet<>( sourceToDestination.keySet() );

		// Paired binding operations re-initialize their operation; unpaired ones create a new
		// operation.
		for( BindingOperation bindingOperation : destinationToSource.keySet() )
		{
			WsdlOperation wsdlOperation = destinationToSource.get( bindingOperation );

			// Modify existing operation?
			if( wsdlOperation != null )
			{
				// The name comparison only chooses the log message; both branches do the same
				// update.
				if( wsdlOperation.getName().equals( bindingOperation.getName() ) )
				{
					logger.info( "Synchronizing existing operation [" + wsdlOperation.getName() + "]" );
				}
				else
				{
					logger.info( "Connecting operation [" + wsdlOperation.getName() + "] to [" + bindingOperation.getName() + "]" );
				}
				wsdlOperation.initFromBindingOperation( bindingOperation );
				wsdlInterface.fireOperationUpdated( wsdlOperation );
				// A paired operation is kept, whether or not its name matched.
				operationsToRemove.remove( wsdlOperation );
			}
			// Add a new operation?
			else
			{
				logger.info( "Adding new operation [" + bindingOperation.getName() + "]" );
				// The newly added operation is not entered into either map.
				WsdlOperation operation = wsdlInterface.addNewOperation( bindingOperation );

				if( createSoapUIMock )
				{
					WsdlRequest request = operation.addNewRequest( "Request 1" );
					// If building the request content fails, the error is logged, the request
					// stays in place and the loop goes on.
					try
					{
						request.setRequestContent( operation.createRequest( true ) );
					}
					catch( Exception e )
					{
						Logging.logError( e );
					}
				}
			}
		}

		// Remove old operations
		for( WsdlOperation wsdlOperation : operationsToRemove )
		{
			// Deletion happens after every update and addition. Only the interface changes; the
			// maps still list the deleted operations.
			logger.info( "Deleting operation [" + wsdlOperation.getName() + "]" );
			wsdlInterface.removeOperation( wsdlOperation );
		}
	}
}
