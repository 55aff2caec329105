/*
 * Binds the settings of an FTP step, covering host, port, user, password and private key, a nested
 * transaction record, and two optional flags for SFTP mode and keeping the session. Scalar fields
 * come in get/set pairs over Java values and xget/xset pairs over XmlString, XmlInt or XmlBoolean.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;

public interface FTPTestStepConfig extends XmlObject
{
    public static final DocumentFactory<FTPTestStepConfig> Factory = new DocumentFactory<FTPTestStepConfig>( org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder.typeSystem, "ftpteststepf802type" );
    public static final SchemaType type = Factory.getType();

    public String getHost();

    public XmlString xgetHost();

    public void setHost( String host );

    public void xsetHost( XmlString host );

    public int getPort();

    public XmlInt xgetPort();

    public void setPort( int port );

    public void xsetPort( XmlInt port );

    public String getUser();

    public XmlString xgetUser();

    public void setUser( String user );

    public void xsetUser( XmlString user );

    public String getPassword();

    public XmlString xgetPassword();

    public void setPassword( String password );

    public void xsetPassword( XmlString password );

    public String getPrivateKey();

    public XmlString xgetPrivateKey();

    public void setPrivateKey( String privateKey );

    public void xsetPrivateKey( XmlString privateKey );

    /**
     * The transaction is a nested FTPTransactionConfig element. addNewTransaction creates an empty
     * one under this step, which is then filled through its own setters.
     */
    public FTPTransactionConfig getTransaction();

    public void setTransaction( FTPTransactionConfig transaction );

    public FTPTransactionConfig addNewTransaction();

    public boolean getSftpMode();

    public XmlBoolean xgetSftpMode();

    /**
     * Only sftpMode and keepSession have isSet and unset, so only these two can be left out; isSet
     * tells an absent flag from one set to false.
     */
    public boolean isSetSftpMode();

    public void setSftpMode( boolean sftpMode );

    public void xsetSftpMode( XmlBoolean sftpMode );

    public void unsetSftpMode();

    public boolean getKeepSession();

    public XmlBoolean xgetKeepSession();

    public boolean isSetKeepSession();

    public void setKeepSession( boolean keepSession );

    public void xsetKeepSession( XmlBoolean keepSession );

    public void unsetKeepSession();
}
