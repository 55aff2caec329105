package com.eviware.soapui.security.scan;

import com.eviware.soapui.config.CheckedParameterConfig;
import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Base of the scans that put values into the parameters of a step by the XML schema type of each
 * parameter: a parameter is a whole property value (such as a REST parameter) or, by its XPath, a
 * node of an XML property (such as an element of a SOAP request). The schema type is read from
 * the service definition where the step's request has one, otherwise the values are chosen from
 * the original value alone. The scan panel shows the restrictions of the parameter chosen in the
 * parameter table.
 */
public abstract class AbstractXmlSecurityScan extends AbstractSecurityScanWithProperties
{
	private SBLabel restrictionLabel;

	protected AbstractXmlSecurityScan( TestStep testStep, SecurityScanConfig config, ModelItem parent, String icon )
	{
		super( testStep, config, parent, icon );
	}

	/**
	 * The values to put in place of the original value of one parameter; the type is null when
	 * the definition does not tell it.
	 */
	protected abstract List<String> createValues( String originalValue, SchemaType type );

	/**
	 * The text shown for the restrictions of a parameter's type (null type: unknown).
	 */
	protected abstract String describeRestrictions( SchemaType type );

	/**
	 * The scan works on XML content and plain values, not on JSON bodies.
	 */
	@Override
	public boolean supportsJson()
	{
		return false;
	}

	public boolean isSingleRequestScan()
	{
		return false;
	}

	/**
	 * The new property values of each request the scan sends, by property name: a property whose
	 * parameter has an XPath gets its XML with the node's value replaced, other properties get the
	 * value itself. Parameters whose property has no value, or whose XPath selects nothing, are
	 * left out.
	 */
	public List<Map<String, String>> createMutatedPropertyValues()
	{
		Map<CheckedParameterConfig, List<String>> mutations = new LinkedHashMap<CheckedParameterConfig, List<String>>();
		for( CheckedParameterConfig parameter : getCheckedParameters() )
		{
			String original = getParameterValue( parameter );
			if( original != null )
				mutations.put( parameter, createValues( original, getParameterSchemaType( parameter ) ) );
		}

		List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
		for( Map<CheckedParameterConfig, String> request : combineMutations( mutations ) )
		{
			Map<String, String> propertyValues = new LinkedHashMap<String, String>();
			for( Map.Entry<CheckedParameterConfig, String> entry : request.entrySet() )
			{
				CheckedParameterConfig parameter = entry.getKey();
				String propertyName = parameter.getParameterName();
				if( StringUtils.isBlank( parameter.getXpath() ) )
				{
					propertyValues.put( propertyName, entry.getValue() );
					continue;
				}
				String content = propertyValues.containsKey( propertyName ) ? propertyValues.get( propertyName )
						: getTestStep().getPropertyValue( propertyName );
				String changed = replaceNodeValue( content, parameter.getXpath(), entry.getValue() );
				if( changed != null )
					propertyValues.put( propertyName, changed );
			}
			requests.add( propertyValues );
		}
		return requests;
	}

	/**
	 * The current value of the parameter: the property value, or the value of the node its XPath
	 * selects; null when there is none.
	 */
	public String getParameterValue( CheckedParameterConfig parameter )
	{
		String value = getTestStep().getPropertyValue( parameter.getParameterName() );
		if( value == null || StringUtils.isBlank( parameter.getXpath() ) )
			return value;
		try
		{
			XmlObject[] nodes = XmlUtils.createXmlObject( value ).selectPath( parameter.getXpath() );
			return nodes.length == 0 ? null : XmlUtils.getNodeValue( nodes[0].getDomNode() );
		}
		catch( Exception e )
		{
			// the property does not hold XML, so the XPath selects nothing
			return null;
		}
	}

	private static String replaceNodeValue( String content, String xpath, String value )
	{
		try
		{
			XmlObject xml = XmlUtils.createXmlObject( content );
			XmlObject[] nodes = xml.selectPath( xpath );
			if( nodes.length == 0 )
				return null;
			XmlUtils.setNodeValue( nodes[0].getDomNode(), value );
			return xml.xmlText();
		}
		catch( Exception e )
		{
			// not XML: nothing to replace
			return null;
		}
	}

	/**
	 * The schema type of the node the parameter's XPath selects, read with the types of the
	 * service definition of a SOAP request; null where there is no definition or the node has no
	 * declared simple content.
	 */
	public SchemaType getParameterSchemaType( CheckedParameterConfig parameter )
	{
		if( StringUtils.isBlank( parameter.getXpath() ) || !( getTestStep() instanceof SamplerTestStep samplerTestStep )
				|| !( samplerTestStep.getTestRequest() instanceof WsdlRequest request ) || request.getOperation() == null
				|| !( request.getOperation().getInterface() instanceof WsdlInterface wsdlInterface ) )
			return null;
		try
		{
			SchemaTypeLoader loader = wsdlInterface.getWsdlContext().getSchemaTypeLoader();
			String content = getTestStep().getPropertyValue( parameter.getParameterName() );
			XmlObject xml = loader.parse( content, null, new XmlOptions().setLoadLineNumbers() );
			XmlObject[] nodes = xml.selectPath( parameter.getXpath() );
			if( nodes.length == 0 )
				return null;
			SchemaType type = nodes[0].schemaType();
			if( type.isSimpleType() || type.getContentType() == SchemaType.SIMPLE_CONTENT )
				return type == XmlAnySimpleType.type ? null : type;
			return null;
		}
		catch( Exception e )
		{
			// a definition that cannot be loaded tells no types
			return null;
		}
	}

	/**
	 * Shows the restrictions of the parameter in the given row of the parameter table; -1 for no
	 * row.
	 */
	public void refreshRestrictionLabel( int row )
	{
		if( restrictionLabel == null )
			return;
		if( row < 0 || row >= getParameterHolder().getParameterCount() )
		{
			restrictionLabel.setText( "Select a parameter to see the restrictions of its type" );
			return;
		}
		CheckedParameterConfig parameter = getParameterHolder().getParameterAt( row );
		restrictionLabel.setText( parameter.getLabel() + ": " + describeRestrictions( getParameterSchemaType( parameter ) ) );
	}

	/**
	 * The panel with the restrictions label, above the settings of the scan type.
	 */
	public JComponent getComponent()
	{
		JPanel panel = new SBPanel( new BorderLayout() );
		restrictionLabel = SBLabelFactory.createDefaultLabelNoUppercase( "" ).build();
		restrictionLabel.setBorder( BorderFactory.createEmptyBorder( 5, 10, 5, 10 ) );
		refreshRestrictionLabel( -1 );
		panel.add( restrictionLabel, BorderLayout.NORTH );
		JComponent settings = buildSettingsComponent();
		if( settings != null )
			panel.add( settings, BorderLayout.CENTER );
		return panel;
	}

	/**
	 * The settings of the scan type, shown under the restrictions.
	 */
	protected abstract JComponent buildSettingsComponent();
}
