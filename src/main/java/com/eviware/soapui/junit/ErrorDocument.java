/*
 * Same shape as the canceled document, but for an error root element. The document interface
 * reaches the root, and the nested Error interface carries the error text as string content plus
 * optional type and message attributes, both bound through the shared type system.
 */
package com.eviware.soapui.junit;

public interface ErrorDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Factory resolves this document's schema type by its handle in TypeSystemHolder's type
     * system, and the type field caches that result when the interface is first initialised.
     */
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.ErrorDocument> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.ErrorDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"error9186doctype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    com.eviware.soapui.junit.ErrorDocument.Error getError();
    void setError(com.eviware.soapui.junit.ErrorDocument.Error error);
    com.eviware.soapui.junit.ErrorDocument.Error addNewError();
    
    public static interface Error extends org.apache.xmlbeans.XmlString
    {
        public static final org.apache.xmlbeans.impl.schema.ElementFactory<com.eviware.soapui.junit.ErrorDocument.Error> Factory =
            new org.apache.xmlbeans.impl.schema.ElementFactory<com.eviware.soapui.junit.ErrorDocument.Error>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"error75faelemtype");
        org.apache.xmlbeans.SchemaType type = Factory.getType();
        
        java.lang.String getType();
        org.apache.xmlbeans.XmlString xgetType();
        boolean isSetType();
        void setType(java.lang.String type);
        void xsetType(org.apache.xmlbeans.XmlString type);
        void unsetType();
        
        java.lang.String getMessage();
        org.apache.xmlbeans.XmlString xgetMessage();
        /**
         * isSetMessage lets callers tell an absent message attribute from a present but empty one
         * before calling getMessage.
         */
        boolean isSetMessage();
        void setMessage(java.lang.String message);
        void xsetMessage(org.apache.xmlbeans.XmlString message);
        void unsetMessage();
    }
}
