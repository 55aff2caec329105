/*
 * Wraps an XML document whose single root is a canceled element. The outer interface gets,
 * replaces or adds that root, and the nested Canceled interface reads and writes its text and two
 * optional string attributes. Both Factory fields bind to the same shared schema type system.
 */
package com.eviware.soapui.junit;

public interface CanceledDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.CanceledDocument> Factory =
        new org.apache.xmlbeans.impl.schema.DocumentFactory<com.eviware.soapui.junit.CanceledDocument>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"canceled1c69doctype");
    org.apache.xmlbeans.SchemaType type = Factory.getType();
    
    com.eviware.soapui.junit.CanceledDocument.Canceled getCanceled();
    void setCanceled(com.eviware.soapui.junit.CanceledDocument.Canceled canceled);
    com.eviware.soapui.junit.CanceledDocument.Canceled addNewCanceled();
    
    public static interface Canceled extends org.apache.xmlbeans.XmlString
    {
        public static final org.apache.xmlbeans.impl.schema.ElementFactory<com.eviware.soapui.junit.CanceledDocument.Canceled> Factory =
            new org.apache.xmlbeans.impl.schema.ElementFactory<com.eviware.soapui.junit.CanceledDocument.Canceled>(org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem,"canceled5814elemtype");
        org.apache.xmlbeans.SchemaType type = Factory.getType();
        
        /**
         * Canceled extends XmlString, so its own value is the element text, and type and message
         * can only be attributes. getType returns a plain String, xgetType returns the typed
         * XmlString, and unsetType drops the attribute.
         */
        java.lang.String getType();
        org.apache.xmlbeans.XmlString xgetType();
        boolean isSetType();
        void setType(java.lang.String type);
        void xsetType(org.apache.xmlbeans.XmlString type);
        void unsetType();
        
        java.lang.String getMessage();
        org.apache.xmlbeans.XmlString xgetMessage();
        boolean isSetMessage();
        void setMessage(java.lang.String message);
        void xsetMessage(org.apache.xmlbeans.XmlString message);
        void unsetMessage();
    }
}
