/*
 * Binds one XML record that pairs a node id string with its expand state, readable as Java values
 * or as typed XmlString and XmlBoolean objects through the paired get and xget methods.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface ExpandNodeInformationConfig extends XmlObject
{
    public static final DocumentFactory<ExpandNodeInformationConfig> Factory = new DocumentFactory<ExpandNodeInformationConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "expandnodeinformation80f2type" );
    public static final SchemaType type = Factory.getType();

    public String getId();

    public XmlString xgetId();

    public void setId( String id );

    public void xsetId( XmlString id );

    /**
     * Neither field has isSet or unset, so both are fixed members of the record.
     */
    public boolean getExpandState();

    public XmlBoolean xgetExpandState();

    public void setExpandState( boolean expandState );

    public void xsetExpandState( XmlBoolean expandState );
}
