/*
 * Binds a file transfer description made of three strings: a file name, a local path and a server
 * path. Each can be set as a plain String or as an XmlString. None of the three has isSet or
 * unset, so the record has no optional members.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface FTPTransactionConfig extends XmlObject
{
    public static final DocumentFactory<FTPTransactionConfig> Factory = new DocumentFactory<FTPTransactionConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "ftptransactioncab4type" );
    public static final SchemaType type = Factory.getType();

    public String getFileName();

    public XmlString xgetFileName();

    public void setFileName( String fileName );

    public void xsetFileName( XmlString fileName );

    public String getLocalPath();

    public XmlString xgetLocalPath();

    public void setLocalPath( String localPath );

    public void xsetLocalPath( XmlString localPath );

    public String getServerPath();

    public XmlString xgetServerPath();

    public void setServerPath( String serverPath );

    public void xsetServerPath( XmlString serverPath );
}
