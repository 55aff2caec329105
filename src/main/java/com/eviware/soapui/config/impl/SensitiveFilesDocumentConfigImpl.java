/*
 * Holds the document-level "sensitiveFiles" root element and hands it back typed as
 * SensitiveFileGroupsConfig. Reads return null when the root is absent; setSensitiveFiles writes
 * into slot 0, and addNewSensitiveFiles appends a fresh empty root.
 */
package com.eviware.soapui.config.impl;

import com.eviware.soapui.config.SensitiveFileGroupsConfig;
import com.eviware.soapui.config.SensitiveFilesDocumentConfig;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 */
public class SensitiveFilesDocumentConfigImpl extends XmlComplexContentImpl implements SensitiveFilesDocumentConfig {
    private static final long serialVersionUID = 1L;

    public SensitiveFilesDocumentConfigImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName[] PROPERTY_QNAME =
            {new QName("http://eviware.com/soapui/config", "sensitiveFiles")};

    /**
     * Gets the "sensitiveFiles" element
     */
    @Override
    public SensitiveFileGroupsConfig getSensitiveFiles() {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileGroupsConfig target = null;
            // Index 0 because the root occurs at most once; a missing root gives null to the
            // caller rather than an exception.
            target = (SensitiveFileGroupsConfig) get_store().find_element_user(PROPERTY_QNAME[0], 0);
            if (target == null) {
                return null;
            }
            return (SensitiveFileGroupsConfig) target;
        }
    }

    /**
     * Sets the "sensitiveFiles" element
     */
    @Override
    public void setSensitiveFiles(SensitiveFileGroupsConfig sensitiveFiles) {
        // SINGLETON mode writes into the first "sensitiveFiles" element, creating it when none
        // exists yet.
        generatedSetterHelperImpl(sensitiveFiles, PROPERTY_QNAME[0], 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "sensitiveFiles" element
     */
    @Override
    public SensitiveFileGroupsConfig addNewSensitiveFiles() {
        synchronized (monitor()) {
            check_orphaned();
            SensitiveFileGroupsConfig target = null;
            // Adds a new element whether or not one is already present, unlike setSensitiveFiles,
            // which targets slot 0.
            target = (SensitiveFileGroupsConfig) get_store().add_element_user(PROPERTY_QNAME[0]);
            return target;
        }
    }
}
