package com.eviware.soapui.assertion.datametadata;

/**
 * The check a data and metadata assertion makes on one element of the message. The id is what
 * the assertion config keeps; the label is what the table shows.
 */
public enum DataAndMetadataOperator
{
	NO_OPERATOR( "none", "" ),
	EQUALS( "equals", "=" ),
	NOT_EQUALS( "notEquals", "!=" ),
	CONTAINS( "contains", "Contains" ),
	NOT_CONTAINS( "notContains", "Does not contain" ),
	GREATER_THAN( "greaterThan", ">" ),
	LESS_THAN( "lessThan", "<" ),
	GREATER_OR_EQUALS_THAN( "greaterOrEquals", ">=" ),
	LESS_OR_EQUALS_THAN( "lessOrEquals", "<=" ),
	EXISTS( "exists", "Exists" ),
	NOT_EXISTS( "notExists", "Does not exist" ),
	EMPTY( "empty", "Is empty" ),
	NOT_EMPTY( "notEmpty", "Is not empty" ),
	IS_DATA_TYPE( "isDataType", "Is data type" );

	private final String id;
	private final String label;

	DataAndMetadataOperator( String id, String label )
	{
		this.id = id;
		this.label = label;
	}

	public String getId()
	{
		return id;
	}

	@Override
	public String toString()
	{
		return label;
	}

	/**
	 * The operator of a stored id; an unknown or missing id is no operator.
	 */
	public static DataAndMetadataOperator getById( String id )
	{
		for( DataAndMetadataOperator operator : values() )
		{
			if( operator.id.equals( id ) )
			{
				return operator;
			}
		}
		return NO_OPERATOR;
	}

	/**
	 * Only the operators that compare text can ignore case.
	 */
	public static boolean isCaseSensitiveSupported( DataAndMetadataOperator operator )
	{
		return operator == EQUALS || operator == NOT_EQUALS || operator == CONTAINS || operator == NOT_CONTAINS;
	}
}
