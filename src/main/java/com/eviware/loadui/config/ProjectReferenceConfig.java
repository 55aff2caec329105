package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML projectReference.
 * <p/>
 * This is a complex type.
 */
public interface ProjectReferenceConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<ProjectReferenceConfig> Factory = new DocumentFactory<ProjectReferenceConfig>(TypeSystemHolder.typeSystem, "projectreference10a3type");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "attributes" element
     */
    PropertyListConfig getAttributes();

    /**
     * Sets the "attributes" element
     */
    void setAttributes(PropertyListConfig attributes);

    /**
     * Appends and returns a new empty "attributes" element
     */
    PropertyListConfig addNewAttributes();

    /**
     * Gets the "label" element
     */
    java.lang.String getLabel();

    /**
     * Gets (as xml) the "label" element
     */
    org.apache.xmlbeans.XmlString xgetLabel();

    /**
     * Sets the "label" element
     */
    void setLabel(java.lang.String label);

    /**
     * Sets (as xml) the "label" element
     */
    void xsetLabel(org.apache.xmlbeans.XmlString label);

    /**
     * Gets the "projectFile" element
     */
    java.lang.String getProjectFile();

    /**
     * Gets (as xml) the "projectFile" element
     */
    org.apache.xmlbeans.XmlString xgetProjectFile();

    /**
     * Sets the "projectFile" element
     */
    void setProjectFile(java.lang.String projectFile);

    /**
     * Sets (as xml) the "projectFile" element
     */
    void xsetProjectFile(org.apache.xmlbeans.XmlString projectFile);

    /**
     * Gets the "enabled" attribute
     */
    boolean getEnabled();

    /**
     * Gets (as xml) the "enabled" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnabled();

    /**
     * True if has "enabled" attribute
     */
    boolean isSetEnabled();

    /**
     * Sets the "enabled" attribute
     */
    void setEnabled(boolean enabled);

    /**
     * Sets (as xml) the "enabled" attribute
     */
    void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);

    /**
     * Unsets the "enabled" attribute
     */
    void unsetEnabled();

    /**
     * Gets the "projectId" attribute
     */
    java.lang.String getProjectId();

    /**
     * Gets (as xml) the "projectId" attribute
     */
    org.apache.xmlbeans.XmlString xgetProjectId();

    /**
     * True if has "projectId" attribute
     */
    boolean isSetProjectId();

    /**
     * Sets the "projectId" attribute
     */
    void setProjectId(java.lang.String projectId);

    /**
     * Sets (as xml) the "projectId" attribute
     */
    void xsetProjectId(org.apache.xmlbeans.XmlString projectId);

    /**
     * Unsets the "projectId" attribute
     */
    void unsetProjectId();
}
