package com.eviware.soapui.impl.wsdl.teststeps.registry;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.welvitro.ready.license.LicenseAnnotationMethodInterceptor;
import com.welvitro.ready.license.LicensedModule;

/**
 * Factory of a step type that needs a licence: a step of its type is only added to a test case
 * while checkLicense passes.
 */
public abstract class LicenseDependentTestStepFactory extends WsdlTestStepFactory
{
	public LicenseDependentTestStepFactory( String typeName, String name, String description, String iconPath,
			int order )
	{
		super( typeName, name, description, iconPath, order );
	}

	/**
	 * Whether a valid licence is present; without one the user is told the step needs it and may
	 * enter one. Factories with their own licence rule override this.
	 */
	protected boolean checkLicense()
	{
		return new LicenseAnnotationMethodInterceptor().canProceed( new LicenseAnnotationMethodInterceptor.RequiresLicenseImpl()
				.setModule( LicensedModule.SoapUIPro ).setName( "The " + getTestStepName() + " step" )
				.setShowMessageIfValidLicenseMissing( true ).setPromptForValidLicense( true ) );
	}

	@Override
	public boolean canAddTestStepToTestCase( WsdlTestCase testCase )
	{
		return checkLicense();
	}
}
