package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

/**
 * The program's EnumScriptRoutine object, reached through its COM dispatch.
 */
public class EnumScriptRoutineImpl extends ActiveXComponent implements TestComplete.EnumScriptRoutine
{
	public EnumScriptRoutineImpl( Dispatch dispatch )
	{
		super( dispatch );
	}
}
