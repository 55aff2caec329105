/*
 * Document wrapper whose root is a single testsuite element, read with getTestsuite, replaced with
 * setTestsuite or created empty with addNewTestsuite. Factory binds it to the shared schema type
 * system.
 */
package com.eviware.soapui.junit;

public interface TestsuiteDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.TestsuiteDocument> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.TestsuiteDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"testsuitef9a4doctype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
            
        
    com.eviware.soapui.junit.Testsuite getTestsuite();
    void setTestsuite(com.eviware.soapui.junit.Testsuite testsuite);
    com.eviware.soapui.junit.Testsuite addNewTestsuite();
}
