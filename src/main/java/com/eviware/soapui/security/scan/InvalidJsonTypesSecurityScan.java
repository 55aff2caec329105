package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.JsonNodeType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Sends values of other JSON types than the original value of each parameter: a number where a
 * string was, a string, true, null, an empty object or an empty array, to check that the service
 * rejects them cleanly. Which types are tried is chosen in the scan's configuration and saved in
 * the scan config.
 */
public class InvalidJsonTypesSecurityScan extends AbstractJsonSecurityScan
{
	public static final String TYPE = "InvalidJsonTypesSecurityScan";

	/**
	 * The JSON types the scan can send, each with the value sent for it.
	 */
	public enum InvalidType
	{
		STRING( "String", "Text in place of the value" ), NUMBER( "Number", "A number in place of the value" ), BOOLEAN(
				"Boolean", "true in place of the value" ), NULL( "Null", "null in place of the value" ), OBJECT( "Object",
				"An empty object in place of the value" ), ARRAY( "Array", "An empty array in place of the value" );

		private final String label;
		private final String description;

		InvalidType( String label, String description )
		{
			this.label = label;
			this.description = description;
		}

		public String getLabel()
		{
			return label;
		}

		JsonNode createValue()
		{
			JsonNodeFactory factory = JsonNodeFactory.instance;
			return switch( this )
			{
				case STRING -> factory.textNode( "SoapUI invalid type" );
				case NUMBER -> factory.numberNode( 123456789 );
				case BOOLEAN -> factory.booleanNode( true );
				case NULL -> factory.nullNode();
				case OBJECT -> factory.objectNode();
				case ARRAY -> factory.arrayNode();
			};
		}

		boolean isTypeOf( JsonNode value )
		{
			JsonNodeType type = value.getNodeType();
			return switch( this )
			{
				case STRING -> type == JsonNodeType.STRING;
				case NUMBER -> type == JsonNodeType.NUMBER;
				case BOOLEAN -> type == JsonNodeType.BOOLEAN;
				case NULL -> type == JsonNodeType.NULL || type == JsonNodeType.MISSING;
				case OBJECT -> type == JsonNodeType.OBJECT || type == JsonNodeType.POJO;
				case ARRAY -> type == JsonNodeType.ARRAY;
			};
		}
	}

	private final Map<InvalidType, Boolean> enabledTypes = new EnumMap<InvalidType, Boolean>( InvalidType.class );

	public InvalidJsonTypesSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
		XmlObjectConfigurationReader reader = config.getConfig() == null ? null : new XmlObjectConfigurationReader(
				config.getConfig() );
		for( InvalidType type : InvalidType.values() )
			enabledTypes.put( type, reader == null || reader.readBoolean( type.name(), true ) );
		if( config.getConfig() == null )
			saveConfig();
	}

	private void saveConfig()
	{
		XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
		for( InvalidType type : InvalidType.values() )
			builder.add( type.name(), enabledTypes.get( type ) );
		getConfig().setConfig( builder.finish() );
	}

	public boolean isTypeEnabled( InvalidType type )
	{
		return enabledTypes.get( type );
	}

	public void setTypeEnabled( InvalidType type, boolean enabled )
	{
		boolean old = isTypeEnabled( type );
		enabledTypes.put( type, enabled );
		saveConfig();
		notifyPropertyChanged( "invalidType" + type.getLabel(), old, enabled );
	}

	/**
	 * One value of each enabled type that differs from the type of the original value.
	 */
	@Override
	protected List<JsonNode> createValues( JsonNode originalValue )
	{
		List<JsonNode> values = new ArrayList<JsonNode>();
		for( InvalidType type : InvalidType.values() )
		{
			if( isTypeEnabled( type ) && !type.isTypeOf( originalValue ) )
				values.add( type.createValue() );
		}
		return values;
	}

	public String getScanTypeDescription()
	{
		return "Replaces the values of the chosen parameters in the JSON request body with values of other types, "
				+ "such as a number where a string is expected, to check that the service validates its input.";
	}

	public boolean isConfigurable()
	{
		return true;
	}

	/**
	 * A check box for each type the scan can send.
	 */
	public JComponent getComponent()
	{
		SimpleForm form = new SimpleForm();
		for( InvalidType type : InvalidType.values() )
		{
			JCheckBox checkBox = form.appendCheckBox( type.getLabel(), type.description, isTypeEnabled( type ) );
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
