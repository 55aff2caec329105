/*
 * Binds an assertion config to XML through XmlBeans: it holds a string mode, a repeated sequence
 * of element configs and an optional compressed original message, all kept in the store returned
 * by get_store(). Most accessors lock monitor() and call check_orphaned() before touching that
 * store. Children are looked up by the qualified names in PROPERTY_QNAME, and a missing child
 * becomes null or an exception. Single-valued setters find or create the child at index 0. The
 * list view and the array methods share the same index-based insert, remove and count calls, so a
 * change made through one is seen by the others.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.CompressedStringConfig;
import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.config.DataAndMetadataElementConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DataAndMetadataAssertionConfigImpl extends XmlComplexContentImpl implements DataAndMetadataAssertionConfig
{
	private static final long serialVersionUID = 1L;

	public DataAndMetadataAssertionConfigImpl( SchemaType sType )
	{
		super( sType );
	}

	/**
	 * Order matters: index 0 is mode, 1 is elements and 2 is originalMessage, and every accessor
	 * below picks its name by that index.
	 */
	private static final QName[] PROPERTY_QNAME = {
			new QName( "http://eviware.com/soapui/config", "mode" ),
			new QName( "http://eviware.com/soapui/config", "elements" ),
			new QName( "http://eviware.com/soapui/config", "originalMessage" ),
	};


	/**
	 * Gets the "mode" element
	 */
	@Override
	public String getMode()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			SimpleValue target = null;
			// Only the first mode child is read; when it is absent the result is null, not an
			// empty string.
			target = ( SimpleValue )get_store().find_element_user( PROPERTY_QNAME[0], 0 );
			return target == null ? null : target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "mode" element
	 */
	@Override
	public XmlString xgetMode()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			XmlString target = null;
			target = ( XmlString )get_store().find_element_user( PROPERTY_QNAME[0], 0 );
			// Returns the XmlString held in the store itself, or null when no mode child exists.
			return target;
		}
	}

	/**
	 * Sets the "mode" element
	 */
	@Override
	public void setMode( String mode )
	{
		synchronized( monitor() )
		{
			check_orphaned();
			SimpleValue target = null;
			target = ( SimpleValue )get_store().find_element_user( PROPERTY_QNAME[0], 0 );
			// Find-or-create: on a document without mode the first call appends one, and later
			// calls overwrite that same child instead of adding more.
			if( target == null )
			{
				target = ( SimpleValue )get_store().add_element_user( PROPERTY_QNAME[0] );
			}
			target.setStringValue( mode );
		}
	}

	/**
	 * Sets (as xml) the "mode" element
	 */
	@Override
	public void xsetMode( XmlString mode )
	{
		synchronized( monitor() )
		{
			check_orphaned();
			XmlString target = null;
			target = ( XmlString )get_store().find_element_user( PROPERTY_QNAME[0], 0 );
			if( target == null )
			{
				target = ( XmlString )get_store().add_element_user( PROPERTY_QNAME[0] );
			}
			// set copies the content of the passed value into the stored child rather than
			// attaching the argument object.
			target.set( mode );
		}
	}

	/**
	 * Gets a List of "elements" elements
	 */
	@Override
	public List<DataAndMetadataElementConfig> getElementsList()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			// The list holds no copy of its own; each read, write, insert, remove or size call
			// goes through the method references given here, so it tracks the current store.
			return new JavaListXmlObject<DataAndMetadataElementConfig>(
			this::getElementsArray,
			this::setElementsArray, this::insertNewElements,
					this::removeElements, this::sizeOfElementsArray );
		}
	}

	/**
	 * Gets array of all "elements" elements
	 */
	@Override
	public DataAndMetadataElementConfig[] getElementsArray()
	{
		return getXmlObjectArray( PROPERTY_QNAME[1], new DataAndMetadataElementConfig[0] );
	}

	/**
	 * Gets ith "elements" element
	 */
	@Override
	public DataAndMetadataElementConfig getElementsArray( int i )
	{
		synchronized( monitor() )
		{
			check_orphaned();
			DataAndMetadataElementConfig target = null;
			target = ( DataAndMetadataElementConfig )get_store().find_element_user( PROPERTY_QNAME[1], i );
			// With two elements, i = 2 finds nothing and this throws instead of returning null.
			if( target == null )
			{
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "elements" element
	 */
	@Override
	public int sizeOfElementsArray()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			return get_store().count_elements( PROPERTY_QNAME[1] );
		}
	}

	/**
	 * Sets array of all "elements" element
	 */
	@Override
	public void setElementsArray( DataAndMetadataElementConfig[] elementsArray )
	{
		check_orphaned();
		// Replaces the whole sequence, so afterwards the count equals the array length.
		arraySetterHelper( elementsArray, PROPERTY_QNAME[1] );
	}

	/**
	 * Sets ith "elements" element
	 */
	@Override
	public void setElementsArray( int i, DataAndMetadataElementConfig elements )
	{
		// Kind 2 addresses the ith item of the repeated elements sequence.
		generatedSetterHelperImpl( elements, PROPERTY_QNAME[1], i, ( short )2 );
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "elements" element
	 */
	@Override
	public DataAndMetadataElementConfig insertNewElements( int i )
	{
		synchronized( monitor() )
		{
			check_orphaned();
			DataAndMetadataElementConfig target = null;
			// Inserts at position i, so the element previously at i and those after it move up by
			// one.
			target = ( DataAndMetadataElementConfig )get_store().insert_element_user( PROPERTY_QNAME[1], i );
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "elements" element
	 */
	@Override
	public DataAndMetadataElementConfig addNewElements()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			DataAndMetadataElementConfig target = null;
			target = ( DataAndMetadataElementConfig )get_store().add_element_user( PROPERTY_QNAME[1] );
			return target;
		}
	}

	/**
	 * Removes the ith "elements" element
	 */
	@Override
	public void removeElements( int i )
	{
		synchronized( monitor() )
		{
			check_orphaned();
			// Later elements shift down by one, so removing by ascending index in a loop skips
			// every other item.
			get_store().remove_element( PROPERTY_QNAME[1], i );
		}
	}

	/**
	 * Gets the "originalMessage" element
	 */
	@Override
	public CompressedStringConfig getOriginalMessage()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			CompressedStringConfig target = null;
			// Returns the first originalMessage child, or null when none exists.
			target = ( CompressedStringConfig )get_store().find_element_user( PROPERTY_QNAME[2], 0 );
			return target == null ? null : target;
		}
	}

	/**
	 * Sets the "originalMessage" element
	 */
	@Override
	public void setOriginalMessage( CompressedStringConfig originalMessage )
	{
		// Kind 1 writes originalMessage as a single child at index 0.
		generatedSetterHelperImpl( originalMessage, PROPERTY_QNAME[2], 0, ( short )1 );
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "originalMessage" element
	 */
	@Override
	public CompressedStringConfig addNewOriginalMessage()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			CompressedStringConfig target = null;
			// Appends without checking for an existing child, so two calls leave two
			// originalMessage elements while getOriginalMessage still returns the first.
			target = ( CompressedStringConfig )get_store().add_element_user( PROPERTY_QNAME[2] );
			return target;
		}
	}
}
