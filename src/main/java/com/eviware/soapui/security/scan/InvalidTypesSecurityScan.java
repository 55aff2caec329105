package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.xmlbeans.SchemaType;

/**
 * Sends values of other XML schema types than a parameter's own: a date where a number is
 * expected, text where a boolean is, and so on, to check that the service rejects them cleanly.
 * Each type the scan knows has a sample value; where the definition gives the parameter's type,
 * only samples that are not valid values of it are sent. Which types are tried is chosen in the
 * scan's configuration and saved in the scan config.
 */
public class InvalidTypesSecurityScan extends AbstractXmlSecurityScan
{
	public static final String TYPE = "InvalidTypesSecurityScan";

	/**
	 * The XML schema types the scan can send, each with its sample value.
	 */
	static final Map<String, String> TYPE_SAMPLES = new LinkedHashMap<String, String>();

	static
	{
		TYPE_SAMPLES.put( "string", "SoapUI is the best" );
		TYPE_SAMPLES.put( "boolean", "true" );
		TYPE_SAMPLES.put( "decimal", "8.75" );
		TYPE_SAMPLES.put( "float", "1.1E10" );
		TYPE_SAMPLES.put( "double", "-1.7E308" );
		TYPE_SAMPLES.put( "integer", "-1267896799" );
		TYPE_SAMPLES.put( "nonNegativeInteger", "1267896799" );
		TYPE_SAMPLES.put( "long", "9223372036854775807" );
		TYPE_SAMPLES.put( "byte", "-127" );
		TYPE_SAMPLES.put( "dateTime", "2001-10-26T21:32:52" );
		TYPE_SAMPLES.put( "date", "2001-10-26" );
		TYPE_SAMPLES.put( "time", "21:32:52" );
		TYPE_SAMPLES.put( "duration", "P2Y6M5DT12H35M30S" );
		TYPE_SAMPLES.put( "base64Binary", "U29hcFVJ" );
		TYPE_SAMPLES.put( "hexBinary", "0FB8" );
		TYPE_SAMPLES.put( "anyURI", "https://www.example.com/" );
	}

	private final Map<String, Boolean> enabledTypes = new LinkedHashMap<String, Boolean>();

	public InvalidTypesSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		XmlObjectConfigurationReader reader = config.getConfig() == null ? null : new XmlObjectConfigurationReader(
				config.getConfig() );
		for( String type : TYPE_SAMPLES.keySet() )
			enabledTypes.put( type, reader == null || reader.readBoolean( type, true ) );
		if( config.getConfig() == null )
			saveConfig();
	}

	private void saveConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		for( Map.Entry<String, Boolean> entry : enabledTypes.entrySet() )
			builder.add( entry.getKey(), entry.getValue() );
		getConfig().setConfig( builder.finish() );
	}

	public boolean isTypeEnabled( String type )
	{
		return Boolean.TRUE.equals( enabledTypes.get( type ) );
	}

	public void setTypeEnabled( String type, boolean enabled )
	{
		boolean old = isTypeEnabled( type );
		enabledTypes.put( type, enabled );
		saveConfig();
		notifyPropertyChanged( "invalidType-" + type, old, enabled );
	}

	/**
	 * The samples of the enabled types that are not valid for the parameter's type, or, without
	 * a type, that differ from the original value.
	 */
	@Override
	protected List<String> createValues( String originalValue, SchemaType type )
	{
		List<String> values = new ArrayList<String>();
		for( Map.Entry<String, String> sample : TYPE_SAMPLES.entrySet() )
		{
			if( !isTypeEnabled( sample.getKey() ) || sample.getValue().equals( originalValue ) || values.contains( sample.getValue() ) )
				continue;
			if( type == null || !isValidFor( type, sample.getValue() ) )
				values.add( sample.getValue() );
		}
		return values;
	}

	/**
	 * Whether the value is a valid value of the simple type (or of the simple content of a type).
	 */
	static boolean isValidFor( SchemaType type, String value )
	{
		SchemaType simpleType = type.isSimpleType() ? type : type.getContentBasedOnType();
		if( simpleType == null )
			return true;
		try
		{
			return simpleType.newValue( value ).validate();
		}
		catch( Exception e )
		{
			// the value cannot be read as the type at all
			return false;
		}
	}

	@Override
	protected String describeRestrictions( SchemaType type )
	{
		if( type == null )
			return "type not given by the definition; all chosen types are sent";
		SchemaType named = type;
		while( named != null && named.getName() == null )
			named = named.getBaseType();
		return "type " + ( named == null ? "anonymous" : named.getName().getLocalPart() );
	}

	public String getScanTypeDescription()
	{
		return "Replaces the values of the chosen parameters with values of other XML schema types, such as a date "
				+ "where a number is expected, to check that the service validates its input.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * A check box for each type the scan can send.
	 */
	@Override
	protected JComponent buildSettingsComponent()
	{
		SimpleForm form = new SimpleForm();
		for( String type : TYPE_SAMPLES.keySet() )
		{
			JCheckBox checkBox = form.appendCheckBox( type, "Send " + TYPE_SAMPLES.get( type ), isTypeEnabled( type ) );
			checkBox.addItemListener( e -> setTypeEnabled( type, checkBox.isSelected() ) );
		}
		return form.getPanel();
	}

	/**
	 * The scan has no settings beyond the types it sends.
	 */
	public JComponent getAdvancedSettingsPanel()
	{
		return null;
	}
}
