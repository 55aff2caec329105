/*
 * Checked exception that carries the AssertionError array of a failed assertion. Its message joins
 * the errors' messages with newlines.
 */
package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * Thrown by an assertion that failed; holds its errors.
 */
public class AssertionException extends Exception
{
	private final AssertionError[] errors;

	public AssertionException( AssertionError... errors )
	{
		// Gives the first error's message to the superclass, or null when there are no errors.
		// getMessage overrides it anyway.
		super( errors.length == 0 ? null : errors[0].getMessage() );
		this.errors = errors;
	}

	public AssertionException( List<AssertionError> errors )
	{
		this( errors.toArray( new AssertionError[0] ) );
	}

	public AssertionError[] getErrors()
	{
		return errors;
	}

	@Override
	public String getMessage()
	{
		StringBuilder result = new StringBuilder();
		for( AssertionError error : errors )
		{
			// A separator goes in only once text exists, so messages "" and "b" give "b", while
			// "a" and "b" give "a\nb".
			if( result.length() > 0 )
				result.append( '\n' );
			result.append( error.getMessage() );
		}
		return result.toString();
	}
}
