/*
 * Declares the XmlBeans document type whose root element is a LockedFileInfoConfig; its Factory
 * parses or creates such documents.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface LockedFileInfoDocumentConfig extends XmlObject {
    final DocumentFactory<LockedFileInfoDocumentConfig> Factory = new DocumentFactory<LockedFileInfoDocumentConfig>(
            TypeSystemHolder.typeSystem, "lockedfileinfo006cdoctype");
    final SchemaType type = Factory.getType();

    LockedFileInfoConfig getLockedFileInfo();

    void setLockedFileInfo(LockedFileInfoConfig lockedFileInfo);

    /**
     * Creates an empty root element, which is then filled through setOwner and setDate.
     */
    LockedFileInfoConfig addNewLockedFileInfo();
}
