/*
 * Wraps a config whose one named child is a dataSource element stored through XmlBeans, with read,
 * replace and append-new operations on it; reads and appends lock monitor() and call
 * check_orphaned() before using get_store().
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.DataSourceConfig;
import com.eviware.soapui.config.DataSourceContainerConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DataSourceContainerConfigImpl extends XmlComplexContentImpl implements DataSourceContainerConfig
{
	private static final long serialVersionUID = 1L;

	public DataSourceContainerConfigImpl( SchemaType sType )
	{
		super( sType );
	}

	private static final QName[] PROPERTY_QNAME = {
			new QName( "http://eviware.com/soapui/config", "dataSource" ),
	};


	/**
	 * Gets the "dataSource" element
	 */
	@Override
	public DataSourceConfig getDataSource()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			DataSourceConfig target = null;
			// A missing child yields null, so callers must check before use.
			target = ( DataSourceConfig )get_store().find_element_user( PROPERTY_QNAME[0], 0 );
			return target == null ? null : target;
		}
	}

	/**
	 * Sets the "dataSource" element
	 */
	@Override
	public void setDataSource( DataSourceConfig dataSource )
	{
		// Kind 1 writes dataSource as a single child at index 0.
		generatedSetterHelperImpl( dataSource, PROPERTY_QNAME[0], 0, ( short )1 );
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "dataSource" element
	 */
	@Override
	public DataSourceConfig addNewDataSource()
	{
		synchronized( monitor() )
		{
			check_orphaned();
			DataSourceConfig target = null;
			// Appends even if a dataSource already exists; getDataSource keeps returning the first
			// one.
			target = ( DataSourceConfig )get_store().add_element_user( PROPERTY_QNAME[0] );
			return target;
		}
	}
}
