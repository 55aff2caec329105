/*
 * Holds an optional string-to-string map of values and an optional model item id, each of which
 * can be tested with isSet and removed with unset.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface ModelItemPropertyValuesConfig extends XmlObject {
    public static final DocumentFactory<ModelItemPropertyValuesConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "modelitempropertyvalues9e8ftype");
    public static final SchemaType type = Factory.getType();

    StringToStringMapConfig getValues();

    boolean isSetValues();

    void setValues(StringToStringMapConfig values);

    StringToStringMapConfig addNewValues();

    void unsetValues();

    /**
     * Check isSetModelItemId first, since the id may be absent.
     */
    String getModelItemId();

    XmlString xgetModelItemId();

    boolean isSetModelItemId();

    void setModelItemId(String modelItemId);

    void xsetModelItemId(XmlString modelItemId);

    void unsetModelItemId();
}
