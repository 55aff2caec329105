/*
 * Typed XMLBeans view over a load test assertion, extending ModelItemConfig with a type string and
 * a free-form configuration element.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LoadTestAssertionConfig extends ModelItemConfig {
    DocumentFactory<LoadTestAssertionConfig> Factory = new DocumentFactory(TypeSystemHolder.typeSystem,
            "loadtestassertion2938type");
    SchemaType type = Factory.getType();

    /**
     * Configuration is held as a plain XmlObject, so its content is not checked against a specific
     * type through these accessors. addNewConfiguration creates an empty one.
     */
    XmlObject getConfiguration();

    void setConfiguration(XmlObject configuration);

    XmlObject addNewConfiguration();

    String getType();

    XmlString xgetType();

    void setType(String type);

    void xsetType(XmlString type);
}
