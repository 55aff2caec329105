/*
 * Represents a parameter as a name and value pair on top of the common model item fields, each
 * readable as a Java string or a typed XML string.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface NameValueConfig extends ModelItemConfig {
    public static final DocumentFactory<NameValueConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "namevaluebf5ctype");
    public static final SchemaType type = Factory.getType();

    String getParamName();

    XmlString xgetParamName();

    void setParamName(String paramName);

    void xsetParamName(XmlString paramName);

    /**
     * Neither name nor value has an isSet or unset accessor, so both are overwritten rather than
     * removed.
     */
    String getParamValue();

    XmlString xgetParamValue();

    void setParamValue(String paramValue);

    void xsetParamValue(XmlString paramValue);
}
