/*
 * Document wrapper whose root is a single testcase element. addNewTestcase creates it empty for
 * filling in through the Testcase interface, and setTestcase replaces it with a given value.
 */
package com.eviware.soapui.junit;

public interface TestcaseDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.TestcaseDocument> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.TestcaseDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"testcaseda92doctype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
            
        
    com.eviware.soapui.junit.Testcase getTestcase();
    void setTestcase(com.eviware.soapui.junit.Testcase testcase);
    com.eviware.soapui.junit.Testcase addNewTestcase();
}
