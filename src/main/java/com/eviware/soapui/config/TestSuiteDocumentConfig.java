package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML document.
 * This is a document type whose document (root) element is a TestSuite,
 * and which contains the root element of the document.
 *
 */
public interface TestSuiteDocumentConfig extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final DocumentFactory<TestSuiteDocumentConfig> Factory = new DocumentFactory<TestSuiteDocumentConfig>(TypeSystemHolder.typeSystem,
            "testsuite216cdoctype");
    /**
     * The TestSuite root element has no isSet or unset, so a document is expected to hold one. Use
     * addNewTestSuite to start an empty one.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets the "TestSuite" element
     */
    TestSuiteConfig getTestSuite();

    /**
     * Sets the "TestSuite" element
     */
    void setTestSuite(TestSuiteConfig testSuite);

    /**
     * Appends and returns a new empty "TestSuite" element
     */
    TestSuiteConfig addNewTestSuite();
}
