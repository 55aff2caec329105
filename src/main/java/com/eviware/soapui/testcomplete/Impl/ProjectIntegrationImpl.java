package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

/**
 * The program's ProjectIntegration object, reached through its COM dispatch.
 */
public class ProjectIntegrationImpl extends ActiveXComponent implements TestComplete.ProjectIntegration
{
	public ProjectIntegrationImpl( Dispatch dispatch )
	{
		super( dispatch );
	}
}
