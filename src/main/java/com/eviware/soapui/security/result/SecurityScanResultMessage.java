package com.eviware.soapui.security.result;

/**
 * A message a scan gave about one of its requests.
 */
public class SecurityScanResultMessage
{
	public enum Type
	{
		INFO, WARNING, ERROR
	}

	private final String message;
	private final Type type;

	public SecurityScanResultMessage( String message, Type type )
	{
		this.message = message;
		this.type = type;
	}

	public String getMessage()
	{
		return message;
	}

	public Type getType()
	{
		return type;
	}
}
