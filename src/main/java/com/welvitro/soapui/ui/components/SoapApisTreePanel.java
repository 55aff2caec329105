/*
 * Narrows the API tree to SOAP services: it shows an item only when it lies under a WSDL
 * interface. In a search, a request can match through its operation. Right clicking an operation
 * offers to add a request. The default selection is the called request, or else the first
 * operation of the project's first WSDL interface.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.actions.operation.NewRequestAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.addstepwindow.soap.AddRequestWithRightClickEvent;
import com.welvitro.analytics.impl.events.addstepwindow.soap.ClickAddApiEvent;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JPopupMenu;

public class SoapApisTreePanel extends ApisTreePanel
{

	public SoapApisTreePanel( ModelItem root, LayoutManager layout )
	{
		super( root, layout );
	}

	@Override
	protected boolean acceptsNode( ModelItem modelItem )
	{
		return isPartOfSoapService( modelItem );
	}


	private static boolean isPartOfSoapService( ModelItem modelItem )
	{
		// Walks up the parent chain until a WSDL interface is found; reaching null means the item
		// is outside any SOAP service.
		while( !( modelItem instanceof WsdlInterface ) )
		{
			if( modelItem == null )
			{
				return false;
			}

			modelItem = modelItem.getParent();
		}

		return true;
	}

	@Override
	protected @Nullable ActionEvent getEventOnAddElement()
	{
		return new ClickAddApiEvent();
	}

	@Override
	protected void trackCreateRequestAnalytics()
	{
		Analytics.getAnalyticsManager().trackEvent( new AddRequestWithRightClickEvent() );
	}

	/**
	 * Only requests defer to their parent, so a request is shown under an operation whose name
	 * matches the search.
	 */
	@Override
	protected boolean searchByParent( ModelItem modelItem )
	{
		//searching by only search parent for matching elements, but displaying all child elements
		return modelItem instanceof WsdlRequest;
	}

	@Override
	protected @Nullable JPopupMenu getPopupMenu( ModelItem modelItem )
	{
		// A menu from the superclass takes precedence; otherwise only operations get the add
		// request menu.
		JPopupMenu commonMenu = super.getPopupMenu( modelItem );
		if( commonMenu != null )
		{
			return commonMenu;
		}
		if( modelItem instanceof WsdlOperation )
		{
			JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add( messages.get( "SoapApisTree.Add.request.Menu.item" ) ).addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					trackCreateRequestAnalytics();
					new NewRequestAction().perform( ( WsdlOperation )modelItem, null );
				}
			} );

			return popupMenu;
		}
		else
		{
			return null;
		}
	}

	@Override
	protected @Nullable ModelItem getModelItemToSelect()
	{
		if( calledModelItem instanceof Request )
		{
			return calledModelItem;
		}
		// Only the first WSDL interface is considered. Null is returned when there is no such
		// interface or it has no operations.
		List<Interface<? extends Operation>> interfaceList = project.getInterfaceList().stream()
				.filter( anInterface -> anInterface instanceof WsdlInterface ).collect( Collectors.toList() );
		if( !interfaceList.isEmpty() )
		{
			List<? extends Operation> operationList = interfaceList.get( 0 ).getOperationList();
			if( !operationList.isEmpty() )
			{
				return operationList.get( 0 );
			}
		}
		return null;
	}
}
