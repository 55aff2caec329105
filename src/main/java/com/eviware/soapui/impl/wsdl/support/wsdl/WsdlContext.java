package com.eviware.soapui.impl.wsdl.support.wsdl;

import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A WSDL definition as loaded from its URL: the WSDL model, and the schema types declared in its
 * types section compiled with XmlBeans. Both are read once, on first use.
 */
public class WsdlContext
{
	private static final String SCHEMA_PATH = "declare namespace xs='http://www.w3.org/2001/XMLSchema' .//xs:schema";

	private final String url;
	private final SoapVersion soapVersion;
	private Definition definition;
	private SchemaTypeLoader schemaTypeLoader;
	private SchemaTypeSystem schemaTypeSystem;
	private boolean hasSchemaTypes;

	public WsdlContext( String url, SoapVersion soapVersion )
	{
		this.url = url;
		this.soapVersion = soapVersion;
	}

	public SoapVersion getSoapVersion()
	{
		return soapVersion;
	}

	public synchronized Definition getDefinition() throws Exception
	{
		if( definition == null )
		{
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature( "javax.wsdl.verbose", false );
			definition = reader.readWSDL( url );
		}
		return definition;
	}

	/**
	 * The types of the WSDL's schemas together with the built-in schema types.
	 */
	public synchronized SchemaTypeLoader getSchemaTypeLoader() throws Exception
	{
		if( schemaTypeLoader == null )
		{
			loadSchemaTypes();
		}
		return schemaTypeLoader;
	}

	/**
	 * The types compiled from the WSDL's schemas; the built-in types when it has none.
	 */
	public synchronized SchemaTypeSystem getSchemaTypeSystem() throws Exception
	{
		getSchemaTypeLoader();
		return schemaTypeSystem;
	}

	public synchronized boolean hasSchemaTypes() throws Exception
	{
		getSchemaTypeLoader();
		return hasSchemaTypes;
	}

	private void loadSchemaTypes() throws Exception
	{
		XmlOptions saveOptions = new XmlOptions().setSaveOuter().setSaveAggressiveNamespaces();
		List<XmlObject> schemas = new ArrayList<XmlObject>();
		for( XmlObject schema : XmlObject.Factory.parse( new URL( url ) ).selectPath( SCHEMA_PATH ) )
		{
			schemas.add( XmlObject.Factory.parse( schema.xmlText( saveOptions ),
					new XmlOptions().setDocumentSourceName( url ) ) );
		}
		hasSchemaTypes = !schemas.isEmpty();
		if( !hasSchemaTypes )
		{
			schemaTypeSystem = XmlBeans.getBuiltinTypeSystem();
			schemaTypeLoader = schemaTypeSystem;
			return;
		}
		XmlOptions compileOptions = new XmlOptions().setCompileNoUpaRule().setCompileNoPvrRule()
				.setCompileDownloadUrls();
		schemaTypeSystem = XmlBeans.compileXsd( schemas.toArray( new XmlObject[0] ), XmlBeans.getBuiltinTypeSystem(),
				compileOptions );
		schemaTypeLoader = XmlBeans.typeLoaderUnion( schemaTypeSystem, XmlBeans.getBuiltinTypeSystem() );
	}
}
