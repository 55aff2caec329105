package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

/**
 * The program's ProjectSuiteTests object, reached through its COM dispatch.
 */
public class ProjectSuiteTestsImpl extends ActiveXComponent implements TestComplete.ProjectSuiteTests
{
	public ProjectSuiteTestsImpl( Dispatch dispatch )
	{
		super( dispatch );
	}
}
