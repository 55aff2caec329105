/*
 * Typed XMLBeans view of JSON fuzzer scan settings made of three integers: minimal, maximal and
 * numberOfRequest. Each has a primitive int accessor pair and an XmlInt pair for schema-level
 * access.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JsonFuzzerScanConfig extends XmlObject {
    public static final DocumentFactory<JsonFuzzerScanConfig> Factory = new DocumentFactory<JsonFuzzerScanConfig>( TypeSystemHolder.typeSystem, "jsonfuzzerscan7a8ftype" );
    public static final SchemaType type = Factory.getType();

    /**
     * minimal and maximal are independent values here, and nothing in this interface checks how
     * they relate.
     */
    int getMinimal();

    XmlInt xgetMinimal();

    void setMinimal(int minimal);

    void xsetMinimal(XmlInt minimal);

    int getMaximal();

    XmlInt xgetMaximal();

    void setMaximal(int maximal);

    void xsetMaximal(XmlInt maximal);

    int getNumberOfRequest();

    XmlInt xgetNumberOfRequest();

    void setNumberOfRequest(int numberOfRequest);

    void xsetNumberOfRequest(XmlInt numberOfRequest);
}
