package com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata;

/**
 * What a data and metadata assertion checks: the received message content or its metadata
 * (headers and the like). The config type is the mode kept in the assertion config.
 */
public enum AssertionMode
{
	RECEIVED_DATA( "Data", "Received Data" ),
	RECEIVED_METADATA( "Metadata", "Received Metadata" );

	private final String configType;
	private final String displayValue;

	AssertionMode( String configType, String displayValue )
	{
		this.configType = configType;
		this.displayValue = displayValue;
	}

	public String getConfigType()
	{
		return configType;
	}

	public String getDisplayValue()
	{
		return displayValue;
	}

	/**
	 * The mode of a config value; an unknown or missing value gives the default mode.
	 */
	public static AssertionMode get( String configType, AssertionMode defaultMode )
	{
		for( AssertionMode mode : values() )
		{
			if( mode.configType.equals( configType ) )
			{
				return mode;
			}
		}
		return defaultMode;
	}

	public static AssertionMode getByDisplayValue( String displayValue )
	{
		for( AssertionMode mode : values() )
		{
			if( mode.displayValue.equals( displayValue ) )
			{
				return mode;
			}
		}
		return RECEIVED_DATA;
	}
}
