package com.eviware.soapui.assertion.messagecontent;

import com.eviware.soapui.config.MessageContentElementConfig;

/**
 * One element of a message content assertion: the node its XPath selects, the operator and
 * expected value it is checked with, and the value found in the message last compared.
 */
public class MessageContentElement
{
	private final MessageContentElementConfig config;
	private boolean assertionPassed = true;

	public MessageContentElement( MessageContentElementConfig config )
	{
		this.config = config;
	}

	public MessageContentElementConfig getConfig()
	{
		return config;
	}

	public String getXpath()
	{
		return config.getXpath();
	}

	public void setXpath( String xpath )
	{
		config.setXpath( xpath );
	}

	public Operator getOperator()
	{
		return Operator.newInstance( config.getOperator() );
	}

	public void setOperator( Operator operator )
	{
		config.setOperator( operator.name() );
	}

	public String getExpectedValue()
	{
		return config.getExpectedValue();
	}

	public void setExpectedValue( String expectedValue )
	{
		config.setExpectedValue( expectedValue );
	}

	public String getValue()
	{
		return config.getValue();
	}

	public boolean isEnabled()
	{
		return config.getEnabled();
	}

	public void setEnabled( boolean enabled )
	{
		config.setEnabled( enabled );
	}

	public boolean isAssertionPassed()
	{
		return assertionPassed;
	}

	/**
	 * Checks the value found under the XPath (null where the node is missing) against the
	 * expected value, numerically for number elements, and keeps the outcome.
	 */
	boolean check( String value, String expected )
	{
		config.setHasValue( value != null );
		config.setValue( value == null ? "" : value );
		Operator operator = getOperator();
		if( operator == Operator.EXISTS || operator == Operator.NOT_EXISTS || operator == Operator.NO_OPERATOR )
		{
			assertionPassed = operator == Operator.NO_OPERATOR || ( value != null ) == ( operator == Operator.EXISTS );
			return assertionPassed;
		}
		String actual = value == null ? "" : value;
		String wanted = expected == null ? "" : expected;
		int order = compareValues( actual, wanted );
		assertionPassed = value != null && switch( operator )
		{
			case EQUALS -> order == 0;
			case NOT_EQUALS -> order != 0;
			case CONTAINS -> actual.contains( wanted );
			case NOT_CONTAINS -> !actual.contains( wanted );
			case GREATER_THAN -> order > 0;
			case LESS_THAN -> order < 0;
			case GREATER_OR_EQUALS_THAN -> order >= 0;
			case LESS_OR_EQUALS_THAN -> order <= 0;
			default -> true;
		};
		return assertionPassed;
	}

	private int compareValues( String actual, String expected )
	{
		if( config.getNumberType() )
		{
			try
			{
				return new java.math.BigDecimal( actual.trim() ).compareTo( new java.math.BigDecimal( expected.trim() ) );
			}
			catch( NumberFormatException e )
			{
				// not both numbers: compared as text
			}
		}
		return actual.compareTo( expected );
	}
}
