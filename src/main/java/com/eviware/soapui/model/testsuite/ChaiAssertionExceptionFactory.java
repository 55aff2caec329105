package com.eviware.soapui.model.testsuite;

import java.util.ArrayList;
import java.util.List;

/**
 * Handed to Chai scripts so that the errors they collect can be thrown as an assertion exception.
 */
public class ChaiAssertionExceptionFactory
{
	public AssertionException createChaiAssertionException( List<?> chaiErrors )
	{
		List<AssertionError> errors = new ArrayList<>();
		for( Object error : chaiErrors )
			errors.add( new AssertionError( String.valueOf( error ) ) );
		return new AssertionException( errors );
	}
}
