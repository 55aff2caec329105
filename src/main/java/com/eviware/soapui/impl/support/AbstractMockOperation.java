/*
 * Base model of a virtual operation, keeping its responses in a list whose order matches their
 * entries in the config, so index i of the list and getMockResponseConfigAt(i) describe the same
 * response. Adding expects the config entry to exist already. Removing drops the model entry,
 * notifies listeners, releases the response and then removes the config entry at the same index.
 * Moving reorders the model list and the config contents the same way and rebinds each response to
 * the element at its new index. Load, save and release are passed on to each response that is an
 * AbstractWsdlModelItem.
 */
package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockOperationConfig;
import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.support.ModelSupport;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Base of the operations of a virtual service: keeps the responses the operation can send and
 * the last result it produced.
 */
public abstract class AbstractMockOperation<MockOperationConfigType extends BaseMockOperationConfig, MockRequestType extends MockRequest, MockResponseType extends MockResponse>
		extends AbstractWsdlModelItem<MockOperationConfigType> implements MockOperation<MockRequestType, MockResponseType>
{
	public static final String MOCK_RESPONSE_ADDED_PROPERTY = AbstractMockOperation.class.getName() + "@mockResponseAdded";
	public static final String MOCK_RESPONSE_REMOVED_PROPERTY = AbstractMockOperation.class.getName() + "@mockResponseRemoved";
	public static final String MOCK_RESPONSES_ORDER_PROPERTY = AbstractMockOperation.class.getName() + "@mockResponsesOrder";

	/**
	 * Same order as the response entries in the config; every index-based method relies on this.
	 */
	private final List<MockResponseType> mockResponses = new ArrayList<MockResponseType>();
	/**
	 * Null until setLastMockResult is called.
	 */
	private MockResult<MockRequestType, MockResponseType> lastMockResult;

	protected AbstractMockOperation( MockOperationConfigType config, ModelItem parent, String icon )
	{
		super( config, parent, icon );
	}

	/**
	 * Removes the config entry of the response at index, once it is gone from the model list.
	 */
	protected abstract void removeResponseFromConfig( int index );

	@Override
	public MockService getMockService()
	{
		return ( MockService )getParent();
	}

	@Override
	public List<? extends ModelItem> getChildren()
	{
		// A copy of the responses, so changing it does not change the operation.
		return getMockResponses();
	}

	public int getMockResponseCount()
	{
		return mockResponses.size();
	}

	@Override
	public MockResponseType getMockResponseAt( int index )
	{
		return mockResponses.get( index );
	}

	@Override
	public MockResponseType getMockResponseByName( String name )
	{
		return ModelSupport.findModelItemByName( mockResponses, name );
	}

	@Override
	public List<MockResponseType> getMockResponses()
	{
		return new ArrayList<MockResponseType>( mockResponses );
	}

	/**
	 * Adds a response that is already in the config to the model and tells the listeners.
	 */
	protected void addMockResponse( MockResponseType mockResponse )
	{
		mockResponses.add( mockResponse );
		notifyPropertyChanged( MOCK_RESPONSE_ADDED_PROPERTY, null, mockResponse );
	}

	@Override
	public void removeMockResponse( GenericMockResponse mockResponse )
	{
		// A response not held by this operation is ignored.
		int index = mockResponses.indexOf( mockResponse );
		if( index < 0 )
		{
			return;
		}
		mockResponses.remove( index );
		// The finally releases the response and removes its config entry even if a listener
		// throws, so the model list and the config stay aligned.
		try
		{
			notifyPropertyChanged( MOCK_RESPONSE_REMOVED_PROPERTY, mockResponse, null );
		}
		finally
		{
			if( mockResponse instanceof AbstractWsdlModelItem<?> item )
			{
				item.release();
			}
			// The index was found before the list changed and the config has not changed yet, so
			// it is still the config position of this response.
			removeResponseFromConfig( index );
		}
	}

	public void removeMockResponse( int index )
	{
		// An index out of range makes getMockResponseAt throw before anything is removed.
		removeMockResponse( getMockResponseAt( index ) );
	}

	/**
	 * The config element of the response at index, in the config of this operation.
	 */
	protected abstract XmlObject getMockResponseConfigAt( int index );

	/**
	 * Moves the response at from to the index to, in the model and in the config, so the new
	 * order is saved.
	 */
	@SuppressWarnings( { "unchecked", "rawtypes" } )
	public void moveMockResponse( int from, int to )
	{
		int count = mockResponses.size();
		// Equal or out-of-range indices change nothing and fire no event.
		if( from == to || from < 0 || to < 0 || from >= count || to >= count )
		{
			return;
		}
		List<XmlObject> contents = new ArrayList<XmlObject>();
		for( int i = 0; i < count; i++ )
		{
			// Copies are needed because the config elements are overwritten below; reading them
			// during that loop would return contents already replaced.
			contents.add( getMockResponseConfigAt( i ).copy() );
		}
		// Both lists get the same remove-then-insert: from 0 and to 2 turn [A, B, C] into [B, C,
		// A].
		contents.add( to, contents.remove( from ) );
		mockResponses.add( to, mockResponses.remove( from ) );
		for( int i = 0; i < count; i++ )
		{
			XmlObject config = getMockResponseConfigAt( i );
			// The elements keep their places in the config; only their contents are replaced, so
			// each position now holds the content of the response that moved there.
			config.set( contents.get( i ) );
			if( mockResponses.get( i ) instanceof AbstractWsdlModelItem item )
			{
				// Points the response at the element at its new index, so its later edits go to
				// its own content.
				item.setConfig( ( ModelItemConfig )config );
			}
		}
		notifyPropertyChanged( MOCK_RESPONSES_ORDER_PROPERTY, from, to );
	}

	public void swapMockResponses( int index1, int index2 )
	{
		int low = Math.min( index1, index2 );
		int high = Math.max( index1, index2 );
		if( low == high )
		{
			return;
		}
		// Two moves: for 1 and 3 on [A, B, C, D], moving 3 to 1 gives [A, D, B, C], then moving 2
		// to 3 gives [A, D, C, B]. Listeners get two order events.
		moveMockResponse( high, low );
		moveMockResponse( low + 1, high );
	}

	public void moveTopMockResponse( int index )
	{
		moveMockResponse( index, 0 );
	}

	public void moveBottomMockResponse( int index )
	{
		// With no responses the target is -1, which moveMockResponse ignores.
		moveMockResponse( index, mockResponses.size() - 1 );
	}

	@Override
	public MockResult<MockRequestType, MockResponseType> getLastMockResult()
	{
		return lastMockResult;
	}

	public void setLastMockResult( MockResult<MockRequestType, MockResponseType> lastMockResult )
	{
		this.lastMockResult = lastMockResult;
	}

	@Override
	public void afterLoad()
	{
		// The operation's own load step runs before each response's.
		super.afterLoad();
		for( MockResponseType mockResponse : mockResponses )
		{
			if( mockResponse instanceof AbstractWsdlModelItem<?> item )
			{
				item.afterLoad();
			}
		}
	}

	@Override
	public void beforeSave()
	{
		super.beforeSave();
		for( MockResponseType mockResponse : mockResponses )
		{
			if( mockResponse instanceof AbstractWsdlModelItem<?> item )
			{
				item.beforeSave();
			}
		}
	}

	@Override
	public void release()
	{
		// Each response that is a model item is released after the operation itself.
		super.release();
		for( MockResponseType mockResponse : mockResponses )
		{
			if( mockResponse instanceof AbstractWsdlModelItem<?> item )
			{
				item.release();
			}
		}
	}
}
