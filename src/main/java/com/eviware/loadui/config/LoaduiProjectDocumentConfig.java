package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one loaduiProject element.
 * <p/>
 * This is a complex type.
 */
public interface LoaduiProjectDocumentConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<LoaduiProjectDocumentConfig> Factory = new DocumentFactory<LoaduiProjectDocumentConfig>(TypeSystemHolder.typeSystem, "loaduiproject3edfdoctype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "loaduiProject" element
     */
    ProjectItemConfig getLoaduiProject();

    /**
     * Sets the "loaduiProject" element
     */
    void setLoaduiProject(ProjectItemConfig loaduiProject);

    /**
     * Appends and returns a new empty "loaduiProject" element
     */
    ProjectItemConfig addNewLoaduiProject();
}
