/*
 * Wraps a document whose root is the interface element. Its content is typed as
 * TestAssertionConfig, so reading, replacing or creating the root all go through that type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface InterfaceDocumentConfig extends XmlObject {
    DocumentFactory<InterfaceDocumentConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "interfacee419doctype");
    SchemaType type = InterfaceDocumentConfig.Factory.getType();

    TestAssertionConfig getInterface();

    void setInterface(TestAssertionConfig v);

    TestAssertionConfig addNewInterface();
}
