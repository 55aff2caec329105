/*
 * Adapts the program's COM test iterator to the EnumTest interface: hasNext and next call its
 * HasNext and Next methods, and each test that Next returns is wrapped so that its name, category
 * and kind are read as COM properties when asked for.
 */
package com.eviware.soapui.testcomplete.Impl;

import com.eviware.soapui.testcomplete.TestComplete;
import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;

/**
 * Walks the tests of the open project suite through the program's COM iterator.
 */
public class EnumTestImpl extends ActiveXComponent implements TestComplete.EnumTest
{
	public EnumTestImpl( Dispatch dispatch )
	{
		super( dispatch );
	}

	public boolean hasNext()
	{
		return invoke( "HasNext" ).getBoolean();
	}

	public TestComplete.TestDescription next()
	{
		// Each call advances the COM iterator, so callers check hasNext first, as loadProjects
		// does.
		return new TestDescriptionImpl( invoke( "Next" ).getDispatch() );
	}

	private static class TestDescriptionImpl extends ActiveXComponent implements TestComplete.TestDescription
	{
		TestDescriptionImpl( Dispatch dispatch )
		{
			super( dispatch );
		}

		public String getName()
		{
			return getPropertyAsString( "Name" );
		}

		public String getCategory()
		{
			return getPropertyAsString( "Category" );
		}

		public String getType()
		{
			return getPropertyAsString( "Type" );
		}
	}
}
