/*
 * Typed XMLBeans view of one named JMS connection. It holds a connector label, an initial context
 * factory, a provider URL, a connection factory, a username and a password as strings, plus an
 * optional block of extra properties. Each string field has a plain String accessor pair and an
 * XmlString pair. Factory binds the interface to its schema type, and type is taken from Factory.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JmsConnectionConfig extends XmlObject
{
    public static final DocumentFactory<JmsConnectionConfig> Factory = new DocumentFactory<JmsConnectionConfig>(
            TypeSystemHolder.typeSystem, "jmsconnection72f4type");
    public static final SchemaType type = Factory.getType();

    java.lang.String getName();

    /**
     * The xget and xset methods give schema-level access to the same value through XmlString, and
     * the other string fields repeat this pattern.
     */
    XmlString xgetName();

    void setName(java.lang.String name);

    void xsetName(XmlString name);

    java.lang.String getConnectorLabel();

    XmlString xgetConnectorLabel();

    void setConnectorLabel(java.lang.String connectorLabel);

    void xsetConnectorLabel(XmlString connectorLabel);

    java.lang.String getInitialContextFactory();

    XmlString xgetInitialContextFactory();

    void setInitialContextFactory(java.lang.String initialContextFactory);

    void xsetInitialContextFactory(XmlString initialContextFactory);

    java.lang.String getProviderUrl();

    XmlString xgetProviderUrl();

    void setProviderUrl(java.lang.String providerUrl);

    void xsetProviderUrl(XmlString providerUrl);

    java.lang.String getConnectionFactory();

    XmlString xgetConnectionFactory();

    void setConnectionFactory(java.lang.String connectionFactory);

    void xsetConnectionFactory(XmlString connectionFactory);

    java.lang.String getUsername();

    XmlString xgetUsername();

    void setUsername(java.lang.String username);

    void xsetUsername(XmlString username);

    java.lang.String getPassword();

    XmlString xgetPassword();

    void setPassword(java.lang.String password);

    void xsetPassword(XmlString password);

    /**
     * Only extraProperties has isSet and unset methods. The string fields above have neither, so
     * presence can be tested only for this child.
     */
    PropertiesTypeConfig getExtraProperties();

    boolean isSetExtraProperties();

    void setExtraProperties(PropertiesTypeConfig extraProperties);

    /**
     * addNewExtraProperties creates an empty properties child and returns it to be filled in,
     * instead of taking a ready-made object as setExtraProperties does.
     */
    PropertiesTypeConfig addNewExtraProperties();

    void unsetExtraProperties();

}
