/*
 * Narrows the API tree to REST services: it shows only items inside a REST service that are
 * neither webhooks nor callbacks. In a search, methods and requests also match through their
 * ancestors. Right clicking a method offers to add a request. The default selection is the called
 * request, or else the first method found in the project's first REST service.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.actions.method.NewRestRequestAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.support.ModelSupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.analytics.impl.events.addstepwindow.rest.AddRequestWithRightClickEvent;
import com.welvitro.analytics.impl.events.addstepwindow.rest.ClickAddApiEvent;

import java.awt.LayoutManager;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.JPopupMenu;

public class RestApisTreePanel extends ApisTreePanel
{

	public RestApisTreePanel( ModelItem root )
	{
		super( root );
	}

	public RestApisTreePanel( ModelItem root, LayoutManager layout )
	{
		super( root, layout );
	}

	@Override
	protected String getTitle()
	{
		return messages.get( "ApisTree.Title" );
	}

	@Override
	protected String getTitleSingleElement()
	{
		return messages.get( "ApisTree.Single.element.Title" );
	}

	@Override
	protected boolean acceptsNode( ModelItem modelItem )
	{
		// Items that are not under a REST service are filtered out, and so are webhook and
		// callback resources, methods and requests.
		if( isPartOfRestService( modelItem ) && !RestModelUtils.isRestWebhook( modelItem ) && !RestModelUtils.isRestCallback( modelItem ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	protected String getNoElementsLabel()
	{
		return messages.get( "ApisTree.No.elements.Label" );
	}

	@Override
	protected void trackCreateRequestAnalytics()
	{
		Analytics.getAnalyticsManager().trackEvent( new AddRequestWithRightClickEvent() );
	}

	/**
	 * For example, a request under a method under a resource named users is shown when searching
	 * for users, because both the request and the method defer to their parent.
	 */
	@Override
	protected boolean searchByParent( ModelItem modelItem )
	{
		//searching by only search parent for matching elements, but displaying all child elements
		return ModelSupport.isOneOf( modelItem, RestMethod.class, RestRequest.class );
	}

	private static boolean isPartOfRestService( ModelItem modelItem )
	{
		// Climbs the parent chain until a REST service is reached. instanceof is false for null,
		// so the null check inside the loop ends the walk at the top of the tree.
		while( !( modelItem instanceof AbstractRestService ) )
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
	protected @Nullable JPopupMenu getPopupMenu( ModelItem modelItem )
	{
		// A menu from the superclass takes precedence; only when it returns none does a method get
		// the add request menu.
		JPopupMenu commonMenu = super.getPopupMenu( modelItem );
		if( commonMenu != null )
		{
			return commonMenu;
		}
		if( modelItem instanceof RestMethod )
		{
			JPopupMenu menu = new JPopupMenu();
			menu.add( messages.get( "RestApisTree.Add.request.Menu.item" ) ).addActionListener( new ActionListener()
			{
				@Override
				public void actionPerformed( java.awt.event.ActionEvent e )
				{
					// The event is tracked before the request is created.
					trackCreateRequestAnalytics();
					new NewRestRequestAction().perform( ( RestMethod )modelItem, null );
				}
			} );
			return menu;
		}
		else
		{
			return null;
		}
	}

	@Override
	protected @Nullable ModelItem getModelItemToSelect()
	{
		// A request that was passed in is selected directly.
		if( calledModelItem instanceof Request )
		{
			return calledModelItem;
		}
		// Only the first REST service in the project's interface list is searched. Its resources
		// are visited in order, and the first method of the first resource that has any is
		// returned, or null if none is found.
		List<Interface<? extends Operation>> interfaceList = project.getInterfaceList().stream()
				.filter( anInterface -> anInterface instanceof AbstractRestService ).collect( Collectors.toList() );
		if( !interfaceList.isEmpty() )
		{
			List<? extends Operation> operationList = interfaceList.get( 0 ).getOperationList();
			for( Operation operation : operationList )
			{
				List<RestMethod> restMethodList = ( ( RestResource )operation ).getRestMethodList();
				if( !restMethodList.isEmpty() )
				{
					return restMethodList.get( 0 );
				}
			}
		}
		return null;
	}

}
