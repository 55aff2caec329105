/*
 * Gathers the request results of one scan. Each one added is kept and logged as a line like
 * "[name] request FAILED", and a failed one fails the scan result too.
 */
package com.eviware.soapui.security.result;

import com.eviware.soapui.model.security.SecurityScan;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of one scan on a step: the results of its requests; it fails when any of them does.
 */
public class SecurityScanResult extends AbstractSecurityResult
{
	private final SecurityScan securityScan;
	private final List<SecurityScanRequestResult> requestResults = new ArrayList<SecurityScanRequestResult>();

	public SecurityScanResult( SecurityScan securityScan )
	{
		this.securityScan = securityScan;
		setStatus( ResultStatus.OK );
	}

	public SecurityScan getSecurityScan()
	{
		return securityScan;
	}

	public String getSecurityScanName()
	{
		return securityScan.getName();
	}

	public void addSecurityRequestResult( SecurityScanRequestResult requestResult )
	{
		requestResults.add( requestResult );
		// The request's status is read once here, so a request result should be complete before it
		// is added.
		addLogLine( "[" + getSecurityScanName() + "] request " + requestResult.getStatus() );
		if( requestResult.getStatus() == ResultStatus.FAILED )
			setStatus( ResultStatus.FAILED );
	}

	public List<SecurityScanRequestResult> getSecurityRequestResultList()
	{
		// A copy, so callers cannot add results without the status check.
		return new ArrayList<SecurityScanRequestResult>( requestResults );
	}
}
