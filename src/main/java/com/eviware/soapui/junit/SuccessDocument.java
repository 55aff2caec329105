/*
 * Wraps a document whose root is a success element. Unlike the error and canceled elements,
 * Success carries string content plus only one optional attribute, message, and has no type.
 */
package com.eviware.soapui.junit;

public interface SuccessDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.SuccessDocument> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.SuccessDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"success25c1doctype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    com.eviware.soapui.junit.SuccessDocument.Success getSuccess();
    void setSuccess(com.eviware.soapui.junit.SuccessDocument.Success success);
    /**
     * addNewSuccess creates an empty success root and returns it, so the message is set afterwards
     * on the returned object.
     */
    com.eviware.soapui.junit.SuccessDocument.Success addNewSuccess();
    
    public static interface Success extends org.apache.xmlbeans.XmlString
    {
        public static final org.apache.xmlbeans.impl.schema.ElementFactory<com.eviware.soapui.junit.SuccessDocument.Success> Factory =
            new org.apache.xmlbeans.impl.schema.ElementFactory<com.eviware.soapui.junit.SuccessDocument.Success>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"success0770elemtype");
        org.apache.xmlbeans.SchemaType type = Factory.getType();
        
        /**
         * getMessage gives the attribute as a String and xgetMessage as an XmlString that keeps
         * its schema type; unsetMessage removes it, so isSetMessage then turns false.
         */
        java.lang.String getMessage();
        org.apache.xmlbeans.XmlString xgetMessage();
        boolean isSetMessage();
        void setMessage(java.lang.String message);
        void xsetMessage(org.apache.xmlbeans.XmlString message);
        void unsetMessage();
    }
}
