/*
 * Typed view of a testsuites element that exposes one nested testsuite through singular accessors.
 * There is no isSet or unset pair, so callers read it with getTestsuite or create it with
 * addNewTestsuite.
 */
package com.eviware.soapui.junit;

public interface Testsuites extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.Testsuites> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.Testsuites>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"testsuitesfb0dtype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
            
        
    com.eviware.soapui.junit.Testsuite getTestsuite();
    void setTestsuite(com.eviware.soapui.junit.Testsuite testsuite);
    com.eviware.soapui.junit.Testsuite addNewTestsuite();
}
