package com.eviware.soapui.assertion.datametadata;

import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.config.DataAndMetadataElementConfig;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.DataAndMetadataAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.dataandmetadata.AssertionMode;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.google.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of a data and metadata (smart) assertion, kept in its config, and the message
 * they are compared with: each enabled element's path is selected from the current message and
 * checked with its operator against its expected value. The subclasses read XML or JSON messages.
 */
public abstract class DataAndMetadataContent
{
	private final DataAndMetadataAssertionConfig config;
	private final Assertable assertable;
	private final DataAndMetadataAssertion assertion;
	private final List<DataAndMetadataElement> elements = new ArrayList<>();
	private final List<String> compareResult = new ArrayList<>();
	private boolean configured;
	private Descriptors.Descriptor descriptor;

	protected DataAndMetadataContent( DataAndMetadataAssertionConfig config, Assertable assertable,
			boolean hasConfiguration, DataAndMetadataAssertion assertion )
	{
		this.config = config;
		this.assertable = assertable;
		this.configured = hasConfiguration;
		this.assertion = assertion;
		for( DataAndMetadataElementConfig elementConfig : config.getElementsList() )
		{
			elements.add( new DataAndMetadataElement( elementConfig ) );
		}
	}

	/**
	 * Sets the message the elements are compared with; text in another format leaves none.
	 */
	public abstract void setCurrent( String content );

	/**
	 * The value of the node under the path in the current message, or null where it is missing.
	 */
	public abstract String selectFromCurrent( String path );

	/**
	 * The type of the node under the path in the current message, where the format has types.
	 */
	protected abstract DataType selectDataTypeFromCurrent( String path );

	/**
	 * Whether the text is in the format this content reads.
	 */
	public abstract boolean isFormatMatch( String content );

	/**
	 * The name of the format this content reads, as shown in a format failure.
	 */
	public abstract String getSupportedContentFormat();

	/**
	 * Whether the text has a node under the path.
	 */
	protected abstract boolean existsIn( String content, String path );

	public DataAndMetadataAssertionConfig getConfig()
	{
		return config;
	}

	public Assertable getAssertable()
	{
		return assertable;
	}

	public DataAndMetadataAssertion getAssertion()
	{
		return assertion;
	}

	public boolean isConfigured()
	{
		return configured;
	}

	public void setConfigured( boolean configured )
	{
		this.configured = configured;
	}

	public AssertionMode getAssertionMode()
	{
		return AssertionMode.get( config.getMode(), AssertionMode.RECEIVED_DATA );
	}

	public void setAssertionMode( AssertionMode assertionMode )
	{
		config.setMode( assertionMode.getConfigType() );
	}

	/**
	 * The protobuf message type the content was populated from, used to type its elements.
	 */
	public Descriptors.Descriptor getDescriptor()
	{
		return descriptor;
	}

	public void setDescriptor( Descriptors.Descriptor descriptor )
	{
		this.descriptor = descriptor;
	}

	public boolean isEmpty()
	{
		return elements.isEmpty();
	}

	/**
	 * Compares the enabled elements with the current message, their expected values expanded in
	 * the context (taken as they stand without one); the failures are kept in the compare result.
	 */
	public boolean compare( PropertyExpansionContext context )
	{
		compareResult.clear();
		for( DataAndMetadataElement element : elements )
		{
			if( !element.isEnabled() )
			{
				continue;
			}
			String expected = context == null || element.getExpectedValue() == null ? element.getExpectedValue()
					: context.expand( element.getExpectedValue() );
			String path = element.getPath();
			String value = selectFromCurrent( path );
			DataType dataType = value == null ? null : selectDataTypeFromCurrent( path );
			if( !element.check( value, dataType, expected ) )
			{
				String wanted = element.getOperator() == DataAndMetadataOperator.IS_DATA_TYPE
						? String.valueOf( element.getExpectedDataType() ) : expected;
				String found = element.getOperator() == DataAndMetadataOperator.IS_DATA_TYPE && dataType != null
						? dataType.getName() : value;
				compareResult.add( path + " " + element.getOperator() + " [" + ( wanted == null ? "" : wanted ) + "] failed, found ["
						+ ( found == null ? "missing" : found ) + "]" );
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

	public List<DataAndMetadataElement> getMessageList()
	{
		return elements;
	}

	public DataAndMetadataElement getByPath( String path )
	{
		for( DataAndMetadataElement element : elements )
		{
			if( element.getPath().equals( path ) )
			{
				return element;
			}
		}
		return null;
	}

	/**
	 * Adds an element of an XML message; numberType marks a numeric schema type.
	 */
	public DataAndMetadataElement addElement( String path, String name, boolean numberType )
	{
		DataAndMetadataElementConfig elementConfig = newElementConfig( path, name );
		elementConfig.setNumberType( numberType );
		return addElement( elementConfig );
	}

	/**
	 * Adds an element of a JSON message, with the type of its current value as the type an
	 * IS_DATA_TYPE check would expect.
	 */
	public DataAndMetadataElement addElement( String path, String name, DataType dataType )
	{
		DataAndMetadataElementConfig elementConfig = newElementConfig( path, name );
		elementConfig.setNumberType( dataType == DataType.NUMBER );
		elementConfig.setExpectedDataType( dataType == null ? null : dataType.getName() );
		return addElement( elementConfig );
	}

	private DataAndMetadataElementConfig newElementConfig( String path, String name )
	{
		DataAndMetadataElementConfig elementConfig = config.addNewElements();
		elementConfig.setPath( path );
		elementConfig.setElement( name );
		elementConfig.setOperatorId( DataAndMetadataOperator.EQUALS.getId() );
		elementConfig.setEnabled( false );
		elementConfig.setCaseSensitive( false );
		return elementConfig;
	}

	private DataAndMetadataElement addElement( DataAndMetadataElementConfig elementConfig )
	{
		DataAndMetadataElement element = new DataAndMetadataElement( elementConfig );
		elements.add( element );
		return element;
	}

	public void removeElement( String path )
	{
		DataAndMetadataElement element = getByPath( path );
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
			removeElement( elements.get( 0 ).getPath() );
		}
	}

	/**
	 * Drops the elements whose path selects nothing in the given message.
	 */
	public void removeMissing( String content )
	{
		for( DataAndMetadataElement element : new ArrayList<>( elements ) )
		{
			if( content == null || !existsIn( content, element.getPath() ) )
			{
				removeElement( element.getPath() );
			}
		}
	}
}
