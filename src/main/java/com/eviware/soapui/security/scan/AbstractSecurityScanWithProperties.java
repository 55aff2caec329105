package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.security.SecurityCheckedParameterHolder;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * Base of the scans that put their values into chosen parameters of the scanned test step: the
 * parameters are kept in the scan's checkedParameters config, which is created when missing.
 */
public abstract class AbstractSecurityScanWithProperties extends AbstractSecurityScan
{
	private final SecurityCheckedParameterHolder parameterHolder;

	protected AbstractSecurityScanWithProperties( TestStep testStep, SecurityScanConfig config, ModelItem parent,
			String icon )
	{
		super( testStep, config, parent, icon );
		if( config.getCheckedParameters() == null )
		{
			config.addNewCheckedParameters();
		}
		parameterHolder = new SecurityCheckedParameterHolder( config.getCheckedParameters() );
	}

	public SecurityCheckedParameterHolder getParameterHolder()
	{
		return parameterHolder;
	}

	/**
	 * Whether the scan can put its values into JSON content as well as XML; a scan that only works
	 * on XML overrides this.
	 */
	public boolean supportsJson()
	{
		return true;
	}
}
