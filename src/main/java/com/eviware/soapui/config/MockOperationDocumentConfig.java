/*
 * Makes a mock operation element the root of an XML document, so Factory can parse or create it
 * alone, and the accessors read it, replace it or add it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MockOperationDocumentConfig extends XmlObject {
    public static final DocumentFactory<MockOperationDocumentConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "mockoperation7e55doctype");
    /**
     * Resolved from Factory; Java sets interface fields in textual order, so Factory exists by
     * then.
     */
    public static final SchemaType type = Factory.getType();

    MockOperationConfig getMockOperation();

    void setMockOperation(MockOperationConfig mockOperation);

    MockOperationConfig addNewMockOperation();
}
