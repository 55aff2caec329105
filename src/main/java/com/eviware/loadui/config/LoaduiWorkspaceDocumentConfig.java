package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one loaduiWorkspace element.
 * <p/>
 * This is a complex type.
 */
public interface LoaduiWorkspaceDocumentConfig extends XmlObject {
    /**
     * A factory for instances of this type.
     */
    public static final DocumentFactory<LoaduiWorkspaceDocumentConfig> Factory = new DocumentFactory<LoaduiWorkspaceDocumentConfig>(TypeSystemHolder.typeSystem, "loaduiworkspaceee63doctype");

    /**
     * This object's type.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "loaduiWorkspace" element
     */
    WorkspaceItemConfig getLoaduiWorkspace();

    /**
     * Sets the "loaduiWorkspace" element
     */
    void setLoaduiWorkspace(WorkspaceItemConfig loaduiWorkspace);

    /**
     * Appends and returns a new empty "loaduiWorkspace" element
     */
    WorkspaceItemConfig addNewLoaduiWorkspace();
}
