/*
 * Reads XML messages for data and metadata assertions. setCurrent parses the text once into an
 * XmlObject, and selectFromCurrent evaluates an element's XPath against it, giving the value of
 * the first node found. existsIn and isFormatMatch parse the text they are given afresh, so they
 * leave the current message untouched. Text that does not seem to be XML, or that fails to parse,
 * leaves no current message, and every path then selects nothing.
 */
package com.eviware.soapui.assertion.datametadata;

import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.xml.XmlUtils;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * Data and metadata content of XML messages: the element paths are XPaths.
 */
public class DataAndMetadataXmlContent extends DataAndMetadataContent
{
	private XmlObject current;

	public DataAndMetadataXmlContent( DataAndMetadataAssertionConfig config, Assertable assertable, boolean hasConfiguration,
			DataAndMetadataAssertion assertion )
	{
		super( config, assertable, hasConfiguration, assertion );
	}

	@Override
	public void setCurrent( String content )
	{
		current = parse( content );
	}

	@Override
	public String selectFromCurrent( String path )
	{
		return select( current, path );
	}

	/**
	 * XML values carry no JSON type.
	 */
	@Override
	protected DataType selectDataTypeFromCurrent( String path )
	{
		// Because the type is null, compare() reports the node's value rather than a type, and an
		// IS_DATA_TYPE check here never passes.
		return null;
	}

	@Override
	public boolean isFormatMatch( String content )
	{
		return parse( content ) != null;
	}

	@Override
	public String getSupportedContentFormat()
	{
		return "XML";
	}

	@Override
	protected boolean existsIn( String content, String path )
	{
		return select( parse( content ), path ) != null;
	}

	private static String select( XmlObject xml, String xpath )
	{
		if( xml == null || xpath == null )
		{
			return null;
		}
		try
		{
			return XmlUtils.selectFirstNodeValue( xml, xpath );
		}
		catch( RuntimeException e )
		{
			// an XPath this message cannot evaluate selects nothing
			return null;
		}
	}

	private static XmlObject parse( String xml )
	{
		try
		{
			// The seemsToBeXml test comes first, so text that is plainly not XML gives null
			// without a parse being tried.
			return XmlUtils.seemsToBeXml( xml ) ? XmlUtils.createXmlObject( xml ) : null;
		}
		catch( XmlException e )
		{
			return null;
		}
	}
}
