package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * Base of the scans of a security test: backed by a SecurityScanConfig of the security test, run
 * against the requests of one test step. Each scan type decides how it is configured and shown.
 */
public abstract class AbstractSecurityScan extends AbstractWsdlModelItem<SecurityScanConfig> implements SecurityScan
{
	private final TestStep testStep;

	protected AbstractSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( config, parent, icon );
		this.testStep = testStep;
	}

	public TestStep getTestStep()
	{
		return testStep;
	}

	/**
	 * The interface of the request the scanned step sends; steps without a request have none.
	 */
	public Interface getInterface()
	{
		if( testStep instanceof SamplerTestStep samplerTestStep && samplerTestStep.getTestRequest() != null
				&& samplerTestStep.getTestRequest().getOperation() != null )
		{
			return samplerTestStep.getTestRequest().getOperation().getInterface();
		}
		return null;
	}

	/**
	 * The text shown for the scan in reports: its own description, or the description of its type.
	 */
	public String getReportDescription()
	{
		String description = getDescription();
		return description == null || description.isBlank() ? getScanTypeDescription() : description;
	}

	/**
	 * The type of the scan, as its factory registered it.
	 */
	public String getType()
	{
		return getConfig().getType();
	}
}
