package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML complex type.
 * Java type: com.eviware.soapui.config.VirtErrorConfig
 */
public interface VirtErrorConfig extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final DocumentFactory<VirtErrorConfig> Factory =
            new DocumentFactory<VirtErrorConfig>(
                    TypeSystemHolder.typeSystem,
                    "virterror5fcftype");

    /**
     * The schema-type object corresponding to this java type.
     */
    public static final org.apache.xmlbeans.SchemaType type = Factory.getType();

    /**
     * Gets the "code" attribute
     */
    int getCode();

    /**
     * Gets (as xml) the "code" attribute
     */
    org.apache.xmlbeans.XmlInt xgetCode();

    /**
     * Sets the "code" attribute
     */
    void setCode(int code);

    /**
     * Sets (as xml) the "code" attribute
     */
    void xsetCode(org.apache.xmlbeans.XmlInt code);

    /**
     * Gets the "start" attribute
     */
    int getStart();

    /**
     * Gets (as xml) the "start" attribute
     */
    org.apache.xmlbeans.XmlInt xgetStart();

    /**
     * Sets the "start" attribute
     */
    void setStart(int start);

    /**
     * Sets (as xml) the "start" attribute
     */
    void xsetStart(org.apache.xmlbeans.XmlInt start);

    /**
     * Gets the "duration" attribute
     */
    int getDuration();

    /**
     * Gets (as xml) the "duration" attribute
     */
    org.apache.xmlbeans.XmlInt xgetDuration();

    /**
     * Sets the "duration" attribute
     */
    void setDuration(int duration);

    /**
     * Sets (as xml) the "duration" attribute
     */
    void xsetDuration(org.apache.xmlbeans.XmlInt duration);

    /**
     * Gets the "content" attribute
     */
    java.lang.String getContent();

    /**
     * Gets (as xml) the "content" attribute
     */
    org.apache.xmlbeans.XmlString xgetContent();

    /**
     * Sets the "content" attribute
     */
    void setContent(java.lang.String content);

    /**
     * Sets (as xml) the "content" attribute
     */
    void xsetContent(org.apache.xmlbeans.XmlString content);

    /**
     * Gets the "endless" attribute
     */
    boolean getEndless();

    /**
     * Gets (as xml) the "endless" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEndless();

    /**
     * Sets the "endless" attribute
     */
    void setEndless(boolean endless);

    /**
     * Sets (as xml) the "endless" attribute
     */
    void xsetEndless(org.apache.xmlbeans.XmlBoolean endless);
}
