package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.welvitro.ready.license.LicensedModule;
import com.welvitro.ready.license.StaticLicenseFacade;

/**
 * Factory of a step type that needs a valid licence: unless a subclass says otherwise, new steps
 * can only be created while one is present.
 */
public abstract class LicenseDependentTestStepFactory extends WsdlTestStepFactory
{
	public LicenseDependentTestStepFactory( String typeName, String name, String description, String iconPath,
			int order )
	{
		super( typeName, name, description, iconPath, order );
	}

	public boolean canCreate()
	{
		return StaticLicenseFacade.isValidLicensePresent( LicensedModule.SoapUIPro );
	}
}
