package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Sends values at and beyond the limits of the type of each parameter in a JSON request body:
 * the smallest and largest integers of 32 and 64 bits and one past them, zero and -1, the
 * extremes of double precision numbers for decimals, an empty, a blank and a very long string,
 * and an empty and a very long array. The lengths of the long string and array are settings of
 * the scan, saved in its config.
 */
public class JsonBoundaryScan extends AbstractJsonSecurityScan
{
	public static final String TYPE = "JsonBoundaryScan";
	public static final int DEFAULT_STRING_LENGTH = 1024;
	public static final int DEFAULT_ARRAY_LENGTH = 100;
	private static final String STRING_LENGTH = "stringLength";
	private static final String ARRAY_LENGTH = "arrayLength";

	private int stringLength;
	private int arrayLength;

	public JsonBoundaryScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		XmlObjectConfigurationReader reader = config.getConfig() == null ? null : new XmlObjectConfigurationReader(
				config.getConfig() );
		stringLength = reader == null ? DEFAULT_STRING_LENGTH : reader.readInt( STRING_LENGTH, DEFAULT_STRING_LENGTH );
		arrayLength = reader == null ? DEFAULT_ARRAY_LENGTH : reader.readInt( ARRAY_LENGTH, DEFAULT_ARRAY_LENGTH );
		if( config.getConfig() == null )
			saveConfig();
	}

	private void saveConfig()
	{
		getConfig().setConfig(
				new XmlObjectConfigurationBuilder().add( STRING_LENGTH, stringLength ).add( ARRAY_LENGTH, arrayLength ).finish() );
	}

	public int getStringLength()
	{
		return stringLength;
	}

	public void setStringLength( int stringLength )
	{
		int old = this.stringLength;
		this.stringLength = Math.max( 1, stringLength );
		saveConfig();
		notifyPropertyChanged( STRING_LENGTH, old, this.stringLength );
	}

	public int getArrayLength()
	{
		return arrayLength;
	}

	public void setArrayLength( int arrayLength )
	{
		int old = this.arrayLength;
		this.arrayLength = Math.max( 1, arrayLength );
		saveConfig();
		notifyPropertyChanged( ARRAY_LENGTH, old, this.arrayLength );
	}

	/**
	 * The boundary values for the type of the original value; booleans and null have none.
	 */
	@Override
	protected List<JsonNode> createValues( JsonNode originalValue )
	{
		JsonNodeFactory factory = JsonNodeFactory.instance;
		List<JsonNode> values = new ArrayList<JsonNode>();
		if( originalValue.isIntegralNumber() )
		{
			values.add( factory.numberNode( 0 ) );
			values.add( factory.numberNode( -1 ) );
			values.add( factory.numberNode( Integer.MIN_VALUE ) );
			values.add( factory.numberNode( Integer.MAX_VALUE ) );
			values.add( factory.numberNode( ( long )Integer.MIN_VALUE - 1 ) );
			values.add( factory.numberNode( ( long )Integer.MAX_VALUE + 1 ) );
			values.add( factory.numberNode( Long.MIN_VALUE ) );
			values.add( factory.numberNode( Long.MAX_VALUE ) );
			values.add( factory.numberNode( BigInteger.valueOf( Long.MIN_VALUE ).subtract( BigInteger.ONE ) ) );
			values.add( factory.numberNode( BigInteger.valueOf( Long.MAX_VALUE ).add( BigInteger.ONE ) ) );
		}
		else if( originalValue.isNumber() )
		{
			values.add( factory.numberNode( 0.0 ) );
			values.add( factory.numberNode( -Double.MAX_VALUE ) );
			values.add( factory.numberNode( Double.MAX_VALUE ) );
			values.add( factory.numberNode( Double.MIN_VALUE ) );
			values.add( factory.numberNode( new BigDecimal( Double.MAX_VALUE ).multiply( BigDecimal.TEN ) ) );
		}
		else if( originalValue.isTextual() )
		{
			values.add( factory.textNode( "" ) );
			values.add( factory.textNode( " " ) );
			values.add( factory.textNode( longString( originalValue.asText() ) ) );
		}
		else if( originalValue.isArray() )
		{
			values.add( factory.arrayNode() );
			ArrayNode longArray = factory.arrayNode();
			JsonNode element = originalValue.size() > 0 ? originalValue.get( 0 ) : factory.nullNode();
			for( int i = 0; i < arrayLength; i++ )
				longArray.add( element.deepCopy() );
			values.add( longArray );
		}
		return values;
	}

	/**
	 * The original text repeated (or "A"s for an empty one) to the configured length.
	 */
	private String longString( String original )
	{
		String unit = original.isEmpty() ? "A" : original;
		StringBuilder builder = new StringBuilder( stringLength );
		while( builder.length() < stringLength )
			builder.append( unit );
		return builder.substring( 0, stringLength );
	}

	public String getScanTypeDescription()
	{
		return "Replaces the values of the chosen parameters in the JSON request body with values at and beyond "
				+ "the limits of their type, such as the largest integers, empty and very long strings and arrays.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * The lengths of the long string and the long array.
	 */
	public JComponent getComponent()
	{
		SimpleForm form = new SimpleForm();
		JTextField stringField = form.appendTextField( "Long string length", "Number of characters of the long string" );
		stringField.setText( String.valueOf( stringLength ) );
		stringField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				Integer value = parsePositive( stringField.getText() );
				if( value != null )
					setStringLength( value );
			}
		} );
		JTextField arrayField = form.appendTextField( "Long array length", "Number of elements of the long array" );
		arrayField.setText( String.valueOf( arrayLength ) );
		arrayField.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				Integer value = parsePositive( arrayField.getText() );
				if( value != null )
					setArrayLength( value );
			}
		} );
		return form.getPanel();
	}

	/**
	 * The number typed, or null while the field holds no positive number.
	 */
	static Integer parsePositive( String text )
	{
		try
		{
			int value = Integer.parseInt( text.trim() );
			return value > 0 ? value : null;
		}
		catch( NumberFormatException e )
		{
			return null;
		}
	}

	/**
	 * The scan has no settings beyond the lengths.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
