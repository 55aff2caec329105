package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one testCase element.
 *
 * This is a complex type.
 */
public interface TestCaseDocumentConfig extends XmlObject {
    /**
     * The handle string for this document type must stay unchanged.
     */
    DocumentFactory<TestCaseDocumentConfig> Factory = new DocumentFactory<TestCaseDocumentConfig>(
            TypeSystemHolder.typeSystem, "testcase81fedoctype");
    /**
     * The qualified name would still compile above Factory, but getType() would then hit a null
     * field during initialisation.
     */
    SchemaType type = TestCaseDocumentConfig.Factory.getType();

    /**
     * Gets the "testCase" element
     */
    TestCaseConfig getTestCase();

    /**
     * Sets the "testCase" element
     */
    void setTestCase(TestCaseConfig testCase);

    /**
     * Appends and returns a new empty "testCase" element
     */
    TestCaseConfig addNewTestCase();
}
