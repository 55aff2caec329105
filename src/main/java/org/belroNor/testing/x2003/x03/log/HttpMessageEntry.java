/*
 * Extends the TcpLog type with one optional HTTP headers string, which can be read as a plain
 * String or as a typed XmlString node.
 */
package org.belroNor.testing.x2003.x03.log;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface HttpMessageEntry
    extends TcpLog
{
    DocumentFactory<HttpMessageEntry> Factory =
      new DocumentFactory<HttpMessageEntry>( TypeSystemHolder.typeSystem, "httpmessageentry2e24type" );

    SchemaType type = Factory.getType();    
    
    java.lang.String getHttpHeaders();
    
    /**
     * Returns the XmlString node itself rather than its text value.
     */
    XmlString xgetHttpHeaders();
    
    /**
     * This is true only while the optional headers value is present; unsetHttpHeaders removes it.
     */
    boolean isSetHttpHeaders();
    
    
    void setHttpHeaders(java.lang.String httpHeaders);
    
    
    void xsetHttpHeaders(XmlString httpHeaders);
    
    
    void unsetHttpHeaders();
}
