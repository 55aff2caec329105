/*
 * Typed XMLBeans view over a load strategy, made of a type string and a nested config element.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LoadStrategyConfig extends XmlObject {
    DocumentFactory<LoadStrategyConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "loadstrategy8db7type");
    SchemaType type = Factory.getType();

    String getType();

    XmlString xgetType();

    void setType(String type);

    void xsetType(XmlString type);

    /**
     * Config is typed only as XmlObject, so these accessors do not bind its content to a specific
     * schema type. addNewConfig creates an empty element to fill.
     */
    XmlObject getConfig();

    void setConfig(XmlObject config);

    XmlObject addNewConfig();
}
