package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

/**
 * The program's IntegrationResultDescription object, reached through its COM dispatch.
 */
public class IntegrationResultDescriptionImpl extends ActiveXComponent implements TestComplete.IntegrationResultDescription
{
	public IntegrationResultDescriptionImpl( Dispatch dispatch )
	{
		super( dispatch );
	}
}
