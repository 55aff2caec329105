/*
 * Maps the repeated "dataSource" child elements in the soapUI config namespace to typed
 * VirtDataSourceConfig objects held in the XMLBeans store. Most accessors lock the object's
 * monitor and call check_orphaned before touching the store. The list view calls back into the
 * array getter, setter, insert, remove and size methods, so edits made through the list reach the
 * XML.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.VirtDataSourceConfig;
import com.eviware.soapui.config.VirtDataSourcesConfig;

import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.JavaListXmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class VirtDataSourcesConfigImpl extends XmlComplexContentImpl implements VirtDataSourcesConfig
{
    private static final long serialVersionUID = 1L;
    public VirtDataSourcesConfigImpl( SchemaType sType )
    {
        super( sType );
    }
    /**
     * Every accessor finds its elements by this one qualified name, so changing it moves all of
     * them to a different element.
     */
    private static final QName[] PROPERTY_QNAME = { new QName( "http://eviware.com/soapui/config", "dataSource" ), };

    public List<VirtDataSourceConfig> getDataSourceList()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            // The list stores method references to the accessors below and uses them for its reads
            // and writes.
            return new JavaListXmlObject<VirtDataSourceConfig>(this::getDataSourceArray, this::setDataSourceArray, this::insertNewDataSource, this::removeDataSource, this::sizeOfDataSourceArray);
        }
    }


    public VirtDataSourceConfig[] getDataSourceArray()
    {
        // The empty prototype array only supplies the element type of the returned array.
        return (VirtDataSourceConfig[])getXmlObjectArray(PROPERTY_QNAME[0], new VirtDataSourceConfig[0]);
    }

    public VirtDataSourceConfig getDataSourceArray( int i )
    {
        synchronized( monitor() )
        {
            check_orphaned();
            VirtDataSourceConfig target = null;
            target = (VirtDataSourceConfig)get_store().find_element_user(PROPERTY_QNAME[0], i);
            // A null from the store means no element at i, for example i = 3 when three data
            // sources exist, and is reported as an index error.
            if( target == null )
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfDataSourceArray()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            return get_store().count_elements(PROPERTY_QNAME[0]);
        }
    }

    public void setDataSourceArray( VirtDataSourceConfig[] dataSourceArray )
    {
        check_orphaned();
        arraySetterHelper(dataSourceArray, PROPERTY_QNAME[0]);
    }

    public void setDataSourceArray( int i, VirtDataSourceConfig dataSource )
    {
        // Replaces the element at index i using the array-item kind of setter helper.
        generatedSetterHelperImpl(dataSource, PROPERTY_QNAME[0], i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }

    public VirtDataSourceConfig insertNewDataSource( int i )
    {
        synchronized( monitor() )
        {
            check_orphaned();
            VirtDataSourceConfig target = null;
            // Creates an empty element at position i and returns it for the caller to fill.
            target = (VirtDataSourceConfig)get_store().insert_element_user(PROPERTY_QNAME[0], i);
            return target;
        }
    }

    public VirtDataSourceConfig addNewDataSource()
    {
        synchronized( monitor() )
        {
            check_orphaned();
            VirtDataSourceConfig target = null;
            // Appends after the last existing dataSource element.
            target = (VirtDataSourceConfig)get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }

    public void removeDataSource( int i )
    {
        synchronized( monitor() )
        {
            check_orphaned();
            get_store().remove_element(PROPERTY_QNAME[0], i);
        }
    }
}
