/*
 * Base for actions that run on several model items at once: it gives subclasses a shared dialog
 * width and a license gate that they should call before doing any work.
 */
package com.eviware.soapui.impl.actions.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIMultiAction;
import com.welvitro.ready.license.LicensedModule;

public abstract class MultiBaseAction extends AbstractSoapUIMultiAction<ModelItem>
{
	public static final String ERROR_SOAP_UI_LICENSE_NEEDED = "To use this feature, you need a " + LicensedModule.SoapUIPro + " license.";

	protected static final int DIALOG_WIDTH = 430;

	public MultiBaseAction( String name, String description, String iconPath )
	{
		super( name, description, iconPath );
	}

	/**
	 * Final, so subclasses cannot change the gate; on missing access it shows the error itself, so
	 * callers only need to stop when it returns false.
	 */
	protected final boolean checkLicense()
	{
		if( !LicenseCheckUtils.userHasAccessToSoapUING() )
		{
			UISupport.showErrorMessage( ERROR_SOAP_UI_LICENSE_NEEDED );
			return false;
		}

		return true;
	}

	public MultiBaseAction( String id, String name, String description, String iconPath )
	{
		super( id, name, description, iconPath );
	}
}
