/*
 * Classifies REST model items as webhooks or callbacks by asking the owning resource. A resource
 * is asked directly, and a request or method is asked through getResource. Any other item type,
 * and null, gives false.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;

public class RestModelUtils
{
	public static boolean isRestWebhook( ModelItem modelItem )
	{
		// Each pattern variable is used only inside its own clause, because && binds tighter than
		// ||.
		if( modelItem instanceof RestRequest restRequest && restRequest.getResource().isWebhook() ||
				( modelItem instanceof RestResource restResource && restResource.isWebhook() )
				|| ( modelItem instanceof RestMethod restMethod && restMethod.getResource().isWebhook() ) )
		{
			return true;
		}
		return false;
	}

	public static boolean isRestCallback( ModelItem modelItem )
	{
		if( modelItem instanceof RestRequest restRequest && restRequest.getResource().isCallback() ||
				( modelItem instanceof RestResource restResource && restResource.isCallback() )
				|| ( modelItem instanceof RestMethod restMethod && restMethod.getResource().isCallback() ) )
		{
			return true;
		}
		return false;
	}
}
