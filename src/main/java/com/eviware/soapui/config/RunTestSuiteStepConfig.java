/*
 * Holds a step's configuration: the name of a target test suite, a property set, and a list of
 * return property names. Instances come from Factory, which resolves the schema type by key from
 * the shared type system.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface RunTestSuiteStepConfig extends XmlObject
{
    /**
     * A document factory for the document type.
     */
    DocumentFactory<RunTestSuiteStepConfig> Factory =
        new DocumentFactory<RunTestSuiteStepConfig>(TypeSystemHolder.typeSystem,
            "runtestsuitestep89c9type");

    /**
     * The schema type of this type.
     */
    SchemaType type = Factory.getType();

    public String getTargetTestSuite();

    public XmlString xgetTargetTestSuite();

    public void setTargetTestSuite(String targetTestSuite);

    public void xsetTargetTestSuite(XmlString targetTestSuite);

    public PropertiesTypeConfig getProperties();

    public void setProperties(PropertiesTypeConfig properties);

    /**
     * Creates an empty properties child, attaches it and returns it for filling, instead of
     * building one separately and passing it to setProperties.
     */
    public PropertiesTypeConfig addNewProperties();

    public StringListConfig getReturnProperties();

    public void setReturnProperties(StringListConfig returnProperties);

    public StringListConfig addNewReturnProperties();
}
