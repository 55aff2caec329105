package com.eviware.soapui.assertion.messagecontent;

/**
 * The check a message content assertion makes on one element of the message, kept in the
 * element config by its name.
 */
public enum Operator
{
	NO_OPERATOR,
	EQUALS,
	NOT_EQUALS,
	CONTAINS,
	NOT_CONTAINS,
	GREATER_THAN,
	LESS_THAN,
	GREATER_OR_EQUALS_THAN,
	LESS_OR_EQUALS_THAN,
	EXISTS,
	NOT_EXISTS;

	/**
	 * The operator of its string form; an unknown or missing one is no operator.
	 */
	public static Operator newInstance( String value )
	{
		for( Operator operator : values() )
		{
			if( operator.name().equals( value ) )
			{
				return operator;
			}
		}
		return NO_OPERATOR;
	}
}
