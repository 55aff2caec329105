package com.eviware.soapui.assertion.messagecontent;

import com.eviware.soapui.config.MessageContentAssertionConfig;
import com.eviware.soapui.config.MessageContentElementConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.xml.XmlUtils;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of a message content assertion, kept in its config, and the XML message they are
 * compared with: each enabled element's XPath is selected from the current message and checked
 * with its operator against its expected value.
 */
public class MessageContent
{
	private final MessageContentAssertionConfig config;
	private final Assertable assertable;
	private final List<MessageContentElement> elements = new ArrayList<>();
	private final List<String> compareResult = new ArrayList<>();
	private boolean configured;
	private XmlObject current;

	public MessageContent( MessageContentAssertionConfig config, Assertable assertable, boolean hasConfiguration,
			ModelItem assertion )
	{
		this.config = config;
		this.assertable = assertable;
		this.configured = hasConfiguration;
		for( MessageContentElementConfig elementConfig : config.getElementsList() )
		{
			elements.add( new MessageContentElement( elementConfig ) );
		}
	}

	public Assertable getAssertable()
	{
		return assertable;
	}

	public boolean isConfigured()
	{
		return configured;
	}

	public void setConfigured( boolean configured )
	{
		this.configured = configured;
	}

	/**
	 * Sets the XML message the elements are compared with; text that is not XML leaves none.
	 */
	public void setCurrent( String xml )
	{
		current = parse( xml );
	}

	public String selectFromCurrent( String xpath )
	{
		return current == null ? null : XmlUtils.selectFirstNodeValue( current, xpath );
	}

	/**
	 * Compares the enabled elements with the current message, their expected values expanded in
	 * the context (taken as they stand without one); the failures are kept in the compare result.
	 */
	public boolean compare( PropertyExpansionContext context )
	{
		compareResult.clear();
		for( MessageContentElement element : elements )
		{
			if( !element.isEnabled() )
				continue;
			String expected = context == null ? element.getExpectedValue() : context.expand( element.getExpectedValue() );
			String value = selectFromCurrent( element.getXpath() );
			if( !element.check( value, expected ) )
			{
				compareResult.add( element.getXpath() + " " + element.getOperator() + " [" + expected + "] failed, found ["
						+ ( value == null ? "missing" : value ) + "]" );
			}
		}
		return compareResult.isEmpty();
	}

	public void recompare()
	{
		compare( null );
	}

	public List<String> getCompareResult()
	{
		return compareResult;
	}

	public List<MessageContentElement> getMessageList()
	{
		return elements;
	}

	public MessageContentElement getByXpath( String xpath )
	{
		for( MessageContentElement element : elements )
		{
			if( element.getXpath().equals( xpath ) )
				return element;
		}
		return null;
	}

	public MessageContentElement addElement( String xpath, String name, String type, boolean numberType )
	{
		MessageContentElementConfig elementConfig = config.addNewElements();
		elementConfig.setXpath( xpath );
		elementConfig.setElement( name );
		elementConfig.setType( type );
		elementConfig.setNumberType( numberType );
		elementConfig.setOperator( Operator.EQUALS.name() );
		elementConfig.setEnabled( false );
		MessageContentElement element = new MessageContentElement( elementConfig );
		elements.add( element );
		return element;
	}

	public void removeElement( String xpath )
	{
		MessageContentElement element = getByXpath( xpath );
		if( element != null )
		{
			config.removeElements( elements.indexOf( element ) );
			elements.remove( element );
		}
	}

	public void removeAllElements()
	{
		while( !elements.isEmpty() )
		{
			removeElement( elements.get( 0 ).getXpath() );
		}
	}

	/**
	 * Drops the elements whose XPath selects nothing in the given message.
	 */
	public void removeMissing( MessageContentAssertionConfig config, String message )
	{
		XmlObject xml = parse( message );
		for( MessageContentElement element : new ArrayList<>( elements ) )
		{
			if( xml == null || xml.selectPath( element.getXpath() ).length == 0 )
				removeElement( element.getXpath() );
		}
	}

	private static XmlObject parse( String xml )
	{
		try
		{
			return XmlUtils.seemsToBeXml( xml ) ? XmlUtils.createXmlObject( xml ) : null;
		}
		catch( XmlException e )
		{
			return null;
		}
	}
}
