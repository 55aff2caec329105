/*
 * Binds a scan's settings to XML as a single child list that holds the methods marked as
 * deselected.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface HttpMethodFuzzingScanConfig extends XmlObject {
    DocumentFactory<HttpMethodFuzzingScanConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "httpmethodfuzzingscanc09btype");
    SchemaType type = HttpMethodFuzzingScanConfig.Factory.getType();

    StringListConfig getDeselectedMethods();

    void setDeselectedMethods(StringListConfig v);

    /**
     * Creates an empty list, attaches it in place and returns it so it can be filled through
     * StringListConfig.
     */
    StringListConfig addNewDeselectedMethods();
}
