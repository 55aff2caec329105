package com.eviware.soapui.impl.rest.support;

/**
 * Converts REST requests kept in an older project file layout to the current one while a project
 * loads. A request that cannot be converted stops the load with a {@link RestConversionException}:
 * such a project file has to be updated by hand.
 */
public class RestRequestConverter
{
	private RestRequestConverter()
	{
	}

	/**
	 * A REST request of a project file could not be converted to the current layout.
	 */
	public static class RestConversionException extends RuntimeException
	{
		public RestConversionException( String message )
		{
			super( message );
		}

		public RestConversionException( String message, Throwable cause )
		{
			super( message, cause );
		}
	}
}
