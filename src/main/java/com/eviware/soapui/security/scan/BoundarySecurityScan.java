package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;

/**
 * Sends values just outside the restrictions of each parameter's type: strings one character
 * shorter or longer than the length limits allow, numbers just past the minimum and maximum, more
 * digits than allowed, a value missing from an enumeration, and numbers past the range of the
 * built-in integer types. Where the definition gives no type, the original value decides: numbers
 * get the limits of 32 and 64 bit integers, text gets an empty and a very long string, whose
 * length is a setting of the scan saved in its config.
 */
public class BoundarySecurityScan extends AbstractXmlSecurityScan
{
	public static final String TYPE = "BoundaryScan";
	public static final int DEFAULT_LONG_STRING_LENGTH = 1000;
	private static final String LONG_STRING_LENGTH = "longStringLength";

	private int longStringLength;

	public BoundarySecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		longStringLength = config.getConfig() == null ? DEFAULT_LONG_STRING_LENGTH : new XmlObjectConfigurationReader(
				config.getConfig() ).readInt( LONG_STRING_LENGTH, DEFAULT_LONG_STRING_LENGTH );
		if( config.getConfig() == null )
			saveConfig();
	}

	private void saveConfig()
	{
		getConfig().setConfig( new XmlObjectConfigurationBuilder().add( LONG_STRING_LENGTH, longStringLength ).finish() );
	}

	public int getLongStringLength()
	{
		return longStringLength;
	}

	public void setLongStringLength( int longStringLength )
	{
		int old = this.longStringLength;
		this.longStringLength = Math.max( 1, longStringLength );
		saveConfig();
		notifyPropertyChanged( LONG_STRING_LENGTH, old, this.longStringLength );
	}

	@Override
	protected List<String> createValues( String originalValue, SchemaType type )
	{
		List<String> values = new ArrayList<String>();
		if( type != null )
			addFacetValues( type, originalValue, values );
		if( type == null || values.isEmpty() )
			addValueBasedValues( originalValue, values );
		values.remove( originalValue );
		return values;
	}

	private void addFacetValues( SchemaType type, String originalValue, List<String> values )
	{
		Integer length = facetInt( type, SchemaType.FACET_LENGTH );
		Integer minLength = facetInt( type, SchemaType.FACET_MIN_LENGTH );
		Integer maxLength = facetInt( type, SchemaType.FACET_MAX_LENGTH );
		if( length != null )
		{
			if( length > 0 )
				addUnique( values, text( originalValue, length - 1 ) );
			addUnique( values, text( originalValue, length + 1 ) );
		}
		if( minLength != null && minLength > 0 )
			addUnique( values, text( originalValue, minLength - 1 ) );
		if( maxLength != null )
			addUnique( values, text( originalValue, maxLength + 1 ) );

		BigDecimal minInclusive = facetNumber( type, SchemaType.FACET_MIN_INCLUSIVE );
		BigDecimal maxInclusive = facetNumber( type, SchemaType.FACET_MAX_INCLUSIVE );
		BigDecimal minExclusive = facetNumber( type, SchemaType.FACET_MIN_EXCLUSIVE );
		BigDecimal maxExclusive = facetNumber( type, SchemaType.FACET_MAX_EXCLUSIVE );
		BigDecimal step = isIntegral( type ) ? BigDecimal.ONE : new BigDecimal( "0.1" );
		if( minInclusive != null )
			addUnique( values, minInclusive.subtract( step ).toPlainString() );
		if( maxInclusive != null )
			addUnique( values, maxInclusive.add( step ).toPlainString() );
		if( minExclusive != null )
			addUnique( values, minExclusive.toPlainString() );
		if( maxExclusive != null )
			addUnique( values, maxExclusive.toPlainString() );

		Integer totalDigits = facetInt( type, SchemaType.FACET_TOTAL_DIGITS );
		if( totalDigits != null )
			addUnique( values, "1".repeat( totalDigits + 1 ) );
		Integer fractionDigits = facetInt( type, SchemaType.FACET_FRACTION_DIGITS );
		if( fractionDigits != null )
			addUnique( values, "0." + "1".repeat( fractionDigits + 1 ) );

		XmlAnySimpleType[] enumeration = type.getEnumerationValues();
		if( enumeration != null && enumeration.length > 0 )
			addUnique( values, enumeration[0].getStringValue() + "_NOT_IN_ENUMERATION" );

		addBuiltinRangeValues( type, values );
	}

	/**
	 * Numbers just past the range of the built-in integer type the type is derived from.
	 */
	private static void addBuiltinRangeValues( SchemaType type, List<String> values )
	{
		SchemaType builtin = type;
		while( builtin != null && !builtin.isBuiltinType() )
			builtin = builtin.getBaseType();
		if( builtin == null )
			return;
		switch( builtin.getBuiltinTypeCode() )
		{
			case SchemaType.BTC_BYTE -> addRange( values, Byte.MIN_VALUE, Byte.MAX_VALUE );
			case SchemaType.BTC_SHORT -> addRange( values, Short.MIN_VALUE, Short.MAX_VALUE );
			case SchemaType.BTC_INT -> addRange( values, Integer.MIN_VALUE, Integer.MAX_VALUE );
			case SchemaType.BTC_LONG -> addRange( values, Long.MIN_VALUE, Long.MAX_VALUE );
			case SchemaType.BTC_UNSIGNED_BYTE -> addRange( values, 0, 255 );
			case SchemaType.BTC_UNSIGNED_SHORT -> addRange( values, 0, 65535 );
			case SchemaType.BTC_UNSIGNED_INT -> addRange( values, 0, 4294967295L );
			case SchemaType.BTC_UNSIGNED_LONG -> {
				addUnique( values, "-1" );
				addUnique( values, new BigInteger( "18446744073709551616" ).toString() );
			}
			case SchemaType.BTC_POSITIVE_INTEGER -> addUnique( values, "0" );
			case SchemaType.BTC_NON_NEGATIVE_INTEGER -> addUnique( values, "-1" );
			case SchemaType.BTC_NEGATIVE_INTEGER -> addUnique( values, "0" );
			case SchemaType.BTC_NON_POSITIVE_INTEGER -> addUnique( values, "1" );
			default -> {
				// other built-in types have no numeric range to step out of
			}
		}
	}

	private static void addRange( List<String> values, long min, long max )
	{
		addUnique( values, BigInteger.valueOf( min ).subtract( BigInteger.ONE ).toString() );
		addUnique( values, BigInteger.valueOf( max ).add( BigInteger.ONE ).toString() );
	}

	private void addValueBasedValues( String originalValue, List<String> values )
	{
		String trimmed = originalValue.trim();
		if( trimmed.matches( "[-+]?\\d+" ) )
		{
			addRange( values, Integer.MIN_VALUE, Integer.MAX_VALUE );
			addRange( values, Long.MIN_VALUE, Long.MAX_VALUE );
		}
		else if( trimmed.matches( "[-+]?\\d*\\.\\d+([eE][-+]?\\d+)?" ) )
		{
			addUnique( values, new BigDecimal( Double.MAX_VALUE ).multiply( BigDecimal.TEN ).toString() );
			addUnique( values, new BigDecimal( -Double.MAX_VALUE ).multiply( BigDecimal.TEN ).toString() );
		}
		else
		{
			addUnique( values, "" );
			addUnique( values, text( originalValue, longStringLength ) );
		}
	}

	private static boolean isIntegral( SchemaType type )
	{
		for( SchemaType t = type; t != null; t = t.getBaseType() )
		{
			if( t.getBuiltinTypeCode() == SchemaType.BTC_INTEGER )
				return true;
		}
		return false;
	}

	private static Integer facetInt( SchemaType type, int facet )
	{
		XmlAnySimpleType value = type.getFacet( facet );
		if( value == null )
			return null;
		try
		{
			return Integer.valueOf( value.getStringValue().trim() );
		}
		catch( NumberFormatException e )
		{
			return null;
		}
	}

	private static BigDecimal facetNumber( SchemaType type, int facet )
	{
		XmlAnySimpleType value = type.getFacet( facet );
		if( value == null )
			return null;
		try
		{
			return new BigDecimal( value.getStringValue().trim() );
		}
		catch( NumberFormatException e )
		{
			// limits of dates and times are not numbers
			return null;
		}
	}

	/**
	 * The original text repeated (or "a"s for an empty one) to the given length.
	 */
	private static String text( String original, int length )
	{
		String unit = original.isEmpty() ? "a" : original;
		StringBuilder builder = new StringBuilder( length );
		while( builder.length() < length )
			builder.append( unit );
		return builder.substring( 0, length );
	}

	private static void addUnique( List<String> values, String value )
	{
		if( !values.contains( value ) )
			values.add( value );
	}

	@Override
	protected String describeRestrictions( SchemaType type )
	{
		if( type == null )
			return "type not given by the definition; limits are chosen from the value";
		List<String> restrictions = new ArrayList<String>();
		String[] names = { "length", "minLength", "maxLength", "minExclusive", "minInclusive", "maxInclusive",
				"maxExclusive", "totalDigits", "fractionDigits" };
		int[] facets = { SchemaType.FACET_LENGTH, SchemaType.FACET_MIN_LENGTH, SchemaType.FACET_MAX_LENGTH,
				SchemaType.FACET_MIN_EXCLUSIVE, SchemaType.FACET_MIN_INCLUSIVE, SchemaType.FACET_MAX_INCLUSIVE,
				SchemaType.FACET_MAX_EXCLUSIVE, SchemaType.FACET_TOTAL_DIGITS, SchemaType.FACET_FRACTION_DIGITS };
		for( int i = 0; i < facets.length; i++ )
		{
			XmlAnySimpleType value = type.getFacet( facets[i] );
			if( value != null )
				restrictions.add( names[i] + " " + value.getStringValue() );
		}
		XmlAnySimpleType[] enumeration = type.getEnumerationValues();
		if( enumeration != null && enumeration.length > 0 )
		{
			List<String> enumValues = new ArrayList<String>();
			for( XmlAnySimpleType value : enumeration )
				enumValues.add( value.getStringValue() );
			restrictions.add( "enumeration " + enumValues );
		}
		return restrictions.isEmpty() ? "no restrictions" : String.join( ", ", restrictions );
	}

	public String getScanTypeDescription()
	{
		return "Replaces the values of the chosen parameters with values just outside the limits of their type, "
				+ "such as too long strings and too large numbers, to check how the service handles them.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * The length of the long string sent where the type sets no length.
	 */
	@Override
	protected JComponent buildSettingsComponent()
	{
		SimpleForm form = new SimpleForm();
		JTextField field = form.appendTextField( "Long string length",
				"Characters of the long string sent where the type sets no length limit" );
		field.setText( String.valueOf( longStringLength ) );
		field.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				Integer value = JsonBoundaryScan.parsePositive( field.getText() );
				if( value != null )
					setLongStringLength( value );
			}
		} );
		return form.getPanel();
	}

	/**
	 * The scan has no settings beyond the long string length.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
