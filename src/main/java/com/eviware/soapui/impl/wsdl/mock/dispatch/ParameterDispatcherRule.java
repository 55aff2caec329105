package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.config.ParameterDispatcherConditionConfig;
import com.eviware.soapui.config.ParameterDispatcherRuleConfig;
import com.eviware.soapui.config.ParameterOperationTypeConfig;
import com.eviware.soapui.config.ParameterTypeConfig;

import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * A parameter dispatching rule kept in its config: a name, the response it sends and conditions
 * on the request's parameters (query and form parameters), all of which must hold. A rule without
 * conditions holds for no request.
 */
public class ParameterDispatcherRule implements ParameterRule
{
	/**
	 * The data types an IS_DATA_TYPE condition can ask for.
	 */
	public static final String[] DATA_TYPES = { "integer", "number", "boolean", "string" };

	private ParameterDispatcherRuleConfig config;

	public ParameterDispatcherRule( ParameterDispatcherRuleConfig config )
	{
		this.config = config;
	}

	public ParameterDispatcherRuleConfig getConfig()
	{
		return config;
	}

	/**
	 * Points the rule at another config entry, such as the one it was moved to.
	 */
	void setConfig( ParameterDispatcherRuleConfig config )
	{
		this.config = config;
	}

	@Override
	public String getRuleName()
	{
		return config.getRuleName();
	}

	public void setRuleName( String ruleName )
	{
		config.setRuleName( ruleName );
	}

	@Override
	public String getReturnResponseName()
	{
		return config.getResponseName();
	}

	public void setReturnResponseName( String responseName )
	{
		config.setResponseName( responseName == null ? "" : responseName );
	}

	public List<ParameterDispatcherConditionConfig> getConditions()
	{
		return config.getParameterDispatcherConditionList();
	}

	/**
	 * Adds a condition on the named parameter.
	 */
	public ParameterDispatcherConditionConfig addCondition( String parameterName, ParameterOperationTypeConfig.Enum operation,
			String value )
	{
		ParameterDispatcherConditionConfig condition = config.addNewParameterDispatcherCondition();
		condition.setParameterType( ParameterTypeConfig.VALUE );
		condition.setParameterName( parameterName == null ? "" : parameterName );
		condition.setParameterOperationType( operation );
		condition.setParameterValue( value == null ? "" : value );
		return condition;
	}

	public void removeCondition( int index )
	{
		config.removeParameterDispatcherCondition( index );
	}

	/**
	 * Removes all conditions, before they are written again.
	 */
	public void clearConditions()
	{
		while( config.sizeOfParameterDispatcherConditionArray() > 0 )
		{
			config.removeParameterDispatcherCondition( 0 );
		}
	}

	@Override
	public boolean evaluateRule( HttpServletRequest request )
	{
		return evaluateRule( request.getParameterMap() );
	}

	/**
	 * Whether every condition holds for the parameters (name to values); false for a rule without
	 * conditions.
	 */
	public boolean evaluateRule( Map<String, String[]> parameters )
	{
		List<ParameterDispatcherConditionConfig> conditions = getConditions();
		if( conditions.isEmpty() )
		{
			return false;
		}
		for( ParameterDispatcherConditionConfig condition : conditions )
		{
			if( !holds( condition, parameters.get( condition.getParameterName() ) ) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * A parameter with several values satisfies a condition when one of them does; NOT_EQUALS
	 * holds when none of them equals the value (or the parameter is missing).
	 */
	static boolean holds( ParameterDispatcherConditionConfig condition, String[] values )
	{
		ParameterOperationTypeConfig.Enum operation = condition.getParameterOperationType();
		String expected = condition.getParameterValue() == null ? "" : condition.getParameterValue();
		if( operation == ParameterOperationTypeConfig.EXISTS )
		{
			return values != null;
		}
		if( operation == ParameterOperationTypeConfig.NOT_EQUALS )
		{
			if( values != null )
			{
				for( String value : values )
				{
					if( expected.equals( value ) )
					{
						return false;
					}
				}
			}
			return true;
		}
		if( values == null )
		{
			return false;
		}
		for( String value : values )
		{
			if( value != null && holds( operation, value, expected ) )
			{
				return true;
			}
		}
		return false;
	}

	private static boolean holds( ParameterOperationTypeConfig.Enum operation, String value, String expected )
	{
		switch( operation.intValue() )
		{
		case ParameterOperationTypeConfig.INT_EQUALS:
			return value.equals( expected );
		case ParameterOperationTypeConfig.INT_STARTSWITH:
			return value.startsWith( expected );
		case ParameterOperationTypeConfig.INT_CONTAINS:
			return value.contains( expected );
		case ParameterOperationTypeConfig.INT_REGEXP:
			try
			{
				return Pattern.compile( expected ).matcher( value ).matches();
			}
			catch( PatternSyntaxException e )
			{
				return false;
			}
		case ParameterOperationTypeConfig.INT_LESS_THAN:
			return compare( value, expected ) < 0;
		case ParameterOperationTypeConfig.INT_LESS_OR_EQUAL_THAN:
			return compare( value, expected ) <= 0;
		case ParameterOperationTypeConfig.INT_GREATER_THAN:
			return compare( value, expected ) > 0 && compare( value, expected ) != Integer.MAX_VALUE;
		case ParameterOperationTypeConfig.INT_GREATER_OR_EQUAL_THAN:
			return compare( value, expected ) >= 0 && compare( value, expected ) != Integer.MAX_VALUE;
		case ParameterOperationTypeConfig.INT_IS_DATA_TYPE:
			return isDataType( value, expected );
		default:
			return false;
		}
	}

	/**
	 * Compares the two as numbers; Integer.MAX_VALUE when either is not a number, which no
	 * comparison accepts.
	 */
	private static int compare( String value, String expected )
	{
		try
		{
			return Double.compare( Double.parseDouble( value.trim() ), Double.parseDouble( expected.trim() ) );
		}
		catch( NumberFormatException e )
		{
			return Integer.MAX_VALUE;
		}
	}

	private static boolean isDataType( String value, String dataType )
	{
		String trimmed = value.trim();
		switch( dataType.trim().toLowerCase( Locale.ROOT ) )
		{
		case "integer":
			return trimmed.matches( "[+-]?\\d+" );
		case "number":
			return compare( trimmed, "0" ) != Integer.MAX_VALUE;
		case "boolean":
			return trimmed.equalsIgnoreCase( "true" ) || trimmed.equalsIgnoreCase( "false" );
		case "string":
			return true;
		default:
			return false;
		}
	}

	@Override
	public String toString()
	{
		return getRuleName();
	}
}
