/*
 * Wraps a mock service element as a whole XML document, with Factory to parse or create one and
 * accessors to read, replace or add its single root mock service.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MockServiceDocumentConfig extends XmlObject {
    public static final DocumentFactory<MockServiceDocumentConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "mockservice8b87doctype");
    public static final SchemaType type = Factory.getType();

    MockServiceConfig getMockService();

    void setMockService(MockServiceConfig mockService);

    MockServiceConfig addNewMockService();
}
