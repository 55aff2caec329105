/*
 * Binds three integer settings, minimal, maximal and number of requests, through plain int
 * accessors or their XmlInt counterparts, which hold the schema-typed value. None of the fields
 * offers isSet or unset, so all three are fixed members of the record.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface FuzzerScanConfig extends XmlObject
{
    public static final DocumentFactory<FuzzerScanConfig> Factory = new DocumentFactory<FuzzerScanConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "fuzzerscan0417type" );
    public static final SchemaType type = Factory.getType();

    public int getMinimal();

    public XmlInt xgetMinimal();

    public void setMinimal( int minimal );

    public void xsetMinimal( XmlInt minimal );

    public int getMaximal();

    public XmlInt xgetMaximal();

    public void setMaximal( int maximal );

    public void xsetMaximal( XmlInt maximal );

    public int getNumberOfRequest();

    public XmlInt xgetNumberOfRequest();

    public void setNumberOfRequest( int numberOfRequest );

    public void xsetNumberOfRequest( XmlInt numberOfRequest );
}
