package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML testAssertion type.
 *
 * This is a complex type.
 */
public interface TestAssertionConfig extends ModelItemConfig {
    /**
     * The handle string for this type in TypeSystemHolder.typeSystem must stay unchanged. The
     * static field type holds the SchemaType, while getType() and setType() read and write the
     * "type" element as a string; the two are unrelated. "disabled" is optional, so check
     * isSetDisabled() before relying on getDisabled().
     */
    DocumentFactory<TestAssertionConfig> Factory = new DocumentFactory<TestAssertionConfig>(
            TypeSystemHolder.typeSystem, "testassertion4732type");
    SchemaType type = Factory.getType();

    /**
     * Gets first "configuration" element
     */
    XmlObject getConfiguration();

    /**
     * Sets the "configuration" element
     */
    void setConfiguration(XmlObject configuration);

    /**
     * Appends and returns a new empty "configuration" element
     */
    XmlObject addNewConfiguration();

    /**
     * Gets the "type" element
     */
    String getType();

    /**
     * Gets (as xml) the "type" element
     */
    XmlString xgetType();

    /**
     * Sets the "type" element
     */
    void setType(String type);

    /**
     * Sets (as xml) the "type" element
     */
    void xsetType(XmlString type);

    /**
     * Gets the "disabled" element
     */
    boolean getDisabled();

    /**
     * Gets (as xml) the "disabled" element
     */
    XmlBoolean xgetDisabled();

    /**
     * True if has "disabled" element
     */
    boolean isSetDisabled();

    /**
     * Sets the "disabled" element
     */
    void setDisabled(boolean disabled);

    /**
     * Sets (as xml) the "disabled" element
     */
    void xsetDisabled(XmlBoolean disabled);

    /**
     * Unsets the "disabled" element
     */
    void unsetDisabled();
}
