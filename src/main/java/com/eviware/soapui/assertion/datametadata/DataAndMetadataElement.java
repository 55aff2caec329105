package com.eviware.soapui.assertion.datametadata;

import com.eviware.soapui.config.DataAndMetadataElementConfig;

import java.math.BigDecimal;

/**
 * One element of a data and metadata assertion, kept in its config: the node its path selects
 * (an XPath in XML messages, a JSON path in JSON messages and metadata), the operator and
 * expected value it is checked with, and what was found in the message last compared.
 */
public class DataAndMetadataElement
{
	private final DataAndMetadataElementConfig config;
	private boolean assertionPassed = true;
	private DataType currentDataType;

	public DataAndMetadataElement( DataAndMetadataElementConfig config )
	{
		this.config = config;
	}

	public DataAndMetadataElementConfig getConfig()
	{
		return config;
	}

	public String getPath()
	{
		return config.getPath();
	}

	public String getElementName()
	{
		return config.getElement();
	}

	public DataAndMetadataOperator getOperator()
	{
		return DataAndMetadataOperator.getById( config.getOperatorId() );
	}

	public void setOperator( DataAndMetadataOperator operator )
	{
		config.setOperatorId( operator.getId() );
	}

	public String getExpectedValue()
	{
		return config.getExpectedValue();
	}

	public void setExpectedValue( String expectedValue )
	{
		config.setExpectedValue( expectedValue );
	}

	/**
	 * The type an IS_DATA_TYPE check expects, kept by its name; null when none is set.
	 */
	public DataType getExpectedDataType()
	{
		String name = config.getExpectedDataType();
		if( name == null )
		{
			return null;
		}
		for( DataType dataType : DataType.values() )
		{
			if( dataType.getName().equals( name ) || dataType.name().equals( name ) )
			{
				return dataType;
			}
		}
		return null;
	}

	public void setExpectedDataType( DataType dataType )
	{
		config.setExpectedDataType( dataType == null ? null : dataType.getName() );
	}

	/**
	 * The type of the value found in the message last compared; null for XML messages and before
	 * the first comparison.
	 */
	public DataType getCurrentDataType()
	{
		return currentDataType;
	}

	public boolean isCaseSensitive()
	{
		return config.getCaseSensitive();
	}

	public void setCaseSensitive( boolean caseSensitive )
	{
		config.setCaseSensitive( caseSensitive );
	}

	public boolean isEnabled()
	{
		return config.getEnabled();
	}

	public void setEnabled( boolean enabled )
	{
		config.setEnabled( enabled );
	}

	public boolean isNumberType()
	{
		return config.getNumberType();
	}

	/**
	 * The value found in the message last compared ("" where the node was missing).
	 */
	public String getValue()
	{
		return config.getValue();
	}

	public boolean isAssertionPassed()
	{
		return assertionPassed;
	}

	/**
	 * Checks the value found under the path (null where the node is missing) and its type against
	 * the expected value, and keeps the outcome and the value found.
	 */
	boolean check( String value, DataType dataType, String expected )
	{
		config.setValue( value == null ? "" : value );
		currentDataType = dataType;
		DataAndMetadataOperator operator = getOperator();
		String actual = value == null ? "" : value;
		String wanted = expected == null ? "" : expected;
		assertionPassed = switch( operator )
		{
			case NO_OPERATOR -> true;
			case EXISTS -> value != null;
			case NOT_EXISTS -> value == null;
			case EMPTY -> value != null && value.isEmpty();
			case NOT_EMPTY -> value != null && !value.isEmpty();
			case IS_DATA_TYPE -> value != null && getExpectedDataType() != null && getExpectedDataType() == dataType;
			case EQUALS -> value != null && compareValues( actual, wanted ) == 0;
			case NOT_EQUALS -> value == null || compareValues( actual, wanted ) != 0;
			case CONTAINS -> value != null && text( actual ).contains( text( wanted ) );
			case NOT_CONTAINS -> value == null || !text( actual ).contains( text( wanted ) );
			case GREATER_THAN -> value != null && compareValues( actual, wanted ) > 0;
			case LESS_THAN -> value != null && compareValues( actual, wanted ) < 0;
			case GREATER_OR_EQUALS_THAN -> value != null && compareValues( actual, wanted ) >= 0;
			case LESS_OR_EQUALS_THAN -> value != null && compareValues( actual, wanted ) <= 0;
		};
		return assertionPassed;
	}

	/**
	 * Text compared by the case-sensitivity setting, which only the text operators honour.
	 */
	private String text( String value )
	{
		return isCaseSensitive() || !DataAndMetadataOperator.isCaseSensitiveSupported( getOperator() ) ? value
				: value.toLowerCase();
	}

	/**
	 * Numbers are compared by value where both sides are numbers; everything else as text.
	 */
	private int compareValues( String actual, String expected )
	{
		BigDecimal actualNumber = toNumber( actual );
		BigDecimal expectedNumber = toNumber( expected );
		if( actualNumber != null && expectedNumber != null )
		{
			return actualNumber.compareTo( expectedNumber );
		}
		return text( actual ).compareTo( text( expected ) );
	}

	private static BigDecimal toNumber( String value )
	{
		try
		{
			return value.isBlank() ? null : new BigDecimal( value.trim() );
		}
		catch( NumberFormatException e )
		{
			return null;
		}
	}
}
