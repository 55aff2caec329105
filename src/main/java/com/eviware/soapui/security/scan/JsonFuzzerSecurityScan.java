package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.IntConsumer;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Sends random values in place of each parameter of a JSON request body: random numbers where
 * the original is a number, random text with letters, digits, punctuation and control characters
 * elsewhere. How many values are tried per parameter and the shortest and longest text are
 * settings of the scan, saved in its config.
 */
public class JsonFuzzerSecurityScan extends AbstractJsonSecurityScan
{
	public static final String TYPE = "JsonFuzzingScan";
	public static final int DEFAULT_MINIMUM_LENGTH = 5;
	public static final int DEFAULT_MAXIMUM_LENGTH = 15;
	public static final int DEFAULT_NUMBER_OF_REQUESTS = 100;
	private static final String MINIMUM_LENGTH = "minimal";
	private static final String MAXIMUM_LENGTH = "maximal";
	private static final String NUMBER_OF_REQUESTS = "numberOfRequests";
	private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
			+ "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~ \t\n\u0000\u00e5\u00e4\u00f6\u20ac";

	private final Random random = new Random();
	private int minimumLength;
	private int maximumLength;
	private int numberOfRequests;

	public JsonFuzzerSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		XmlObjectConfigurationReader reader = config.getConfig() == null ? null : new XmlObjectConfigurationReader(
				config.getConfig() );
		minimumLength = reader == null ? DEFAULT_MINIMUM_LENGTH : reader.readInt( MINIMUM_LENGTH, DEFAULT_MINIMUM_LENGTH );
		maximumLength = reader == null ? DEFAULT_MAXIMUM_LENGTH : reader.readInt( MAXIMUM_LENGTH, DEFAULT_MAXIMUM_LENGTH );
		numberOfRequests = reader == null ? DEFAULT_NUMBER_OF_REQUESTS : reader.readInt( NUMBER_OF_REQUESTS,
				DEFAULT_NUMBER_OF_REQUESTS );
		if( config.getConfig() == null )
			saveConfig();
	}

	private void saveConfig()
	{
		getConfig().setConfig(
				new XmlObjectConfigurationBuilder().add( MINIMUM_LENGTH, minimumLength ).add( MAXIMUM_LENGTH, maximumLength )
						.add( NUMBER_OF_REQUESTS, numberOfRequests ).finish() );
	}

	public int getMinimumLength()
	{
		return minimumLength;
	}

	/**
	 * The shortest random text; the longest is raised to it when it was shorter.
	 */
	public void setMinimumLength( int minimumLength )
	{
		int old = this.minimumLength;
		this.minimumLength = Math.max( 0, minimumLength );
		maximumLength = Math.max( maximumLength, this.minimumLength );
		saveConfig();
		notifyPropertyChanged( MINIMUM_LENGTH, old, this.minimumLength );
	}

	public int getMaximumLength()
	{
		return maximumLength;
	}

	/**
	 * The longest random text; the shortest is lowered to it when it was longer.
	 */
	public void setMaximumLength( int maximumLength )
	{
		int old = this.maximumLength;
		this.maximumLength = Math.max( 0, maximumLength );
		minimumLength = Math.min( minimumLength, this.maximumLength );
		saveConfig();
		notifyPropertyChanged( MAXIMUM_LENGTH, old, this.maximumLength );
	}

	public int getNumberOfRequests()
	{
		return numberOfRequests;
	}

	public void setNumberOfRequests( int numberOfRequests )
	{
		int old = this.numberOfRequests;
		this.numberOfRequests = Math.max( 1, numberOfRequests );
		saveConfig();
		notifyPropertyChanged( NUMBER_OF_REQUESTS, old, this.numberOfRequests );
	}

	/**
	 * As many random values as the scan sends per parameter.
	 */
	@Override
	protected List<JsonNode> createValues( JsonNode originalValue )
	{
		JsonNodeFactory factory = JsonNodeFactory.instance;
		List<JsonNode> values = new ArrayList<JsonNode>();
		for( int i = 0; i < numberOfRequests; i++ )
		{
			if( originalValue.isIntegralNumber() )
				values.add( factory.numberNode( random.nextLong() ) );
			else if( originalValue.isNumber() )
				values.add( factory.numberNode( ( random.nextDouble() - 0.5 ) * Math.pow( 10, random.nextInt( 30 ) ) ) );
			else
				values.add( factory.textNode( randomText() ) );
		}
		return values;
	}

	private String randomText()
	{
		int length = minimumLength + random.nextInt( maximumLength - minimumLength + 1 );
		StringBuilder text = new StringBuilder( length );
		for( int i = 0; i < length; i++ )
			text.append( CHARACTERS.charAt( random.nextInt( CHARACTERS.length() ) ) );
		return text.toString();
	}

	public String getScanTypeDescription()
	{
		return "Replaces the values of the chosen parameters in the JSON request body with random values, "
				+ "to find input the service does not handle.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * The shortest and longest random text and the number of values per parameter.
	 */
	public JComponent getComponent()
	{
		SimpleForm form = new SimpleForm();
		appendNumberField( form, "Minimal length", "Shortest random text", minimumLength, this::setMinimumLength );
		appendNumberField( form, "Maximal length", "Longest random text", maximumLength, this::setMaximumLength );
		appendNumberField( form, "Number of requests", "Random values sent per parameter", numberOfRequests,
				this::setNumberOfRequests );
		return form.getPanel();
	}

	private static void appendNumberField( SimpleForm form, String label, String tooltip, int value,
			IntConsumer setter )
	{
		JTextField field = form.appendTextField( label, tooltip );
		field.setText( String.valueOf( value ) );
		field.getDocument().addDocumentListener( new DocumentListenerAdapter()
		{
			@Override
			public void update( Document document )
			{
				Integer number = JsonBoundaryScan.parsePositive( field.getText() );
				if( number != null )
					setter.accept( number );
			}
		} );
	}

	/**
	 * The scan has no settings beyond the lengths and the number of requests.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
