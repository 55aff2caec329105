/*
 * Binds optional JMS message settings to XML: standard header fields, subscription and client
 * identifiers, a message selector and two boolean switches. Every field can be read and written as
 * a Java value or as its typed XML node. Each can be tested with isSet and removed with unset, so
 * an absent field can be told apart from an empty one. Priority and time to live are held as text,
 * while delivery mode uses the JMSDeliveryModeTypeConfig enumeration.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface JMSHeaderConfConfig extends XmlObject {
    DocumentFactory<JMSHeaderConfConfig> Factory = new DocumentFactory<>(TypeSystemHolder.typeSystem,
            "jmsheaderconf98e1type");
    SchemaType type = JMSHeaderConfConfig.Factory.getType();

    String getJMSCorrelationID();

    XmlString xgetJMSCorrelationID();

    boolean isSetJMSCorrelationID();

    void setJMSCorrelationID(String v);

    void xsetJMSCorrelationID(XmlString v);

    void unsetJMSCorrelationID();

    String getJMSReplyTo();

    XmlString xgetJMSReplyTo();

    boolean isSetJMSReplyTo();

    void setJMSReplyTo(String v);

    void xsetJMSReplyTo(XmlString v);

    void unsetJMSReplyTo();

    String getJMSType();

    XmlString xgetJMSType();

    boolean isSetJMSType();

    void setJMSType(String v);

    void xsetJMSType(XmlString v);

    void unsetJMSType();

    /**
     * Priority is kept as a plain XmlString, so this binding stores any text and does not check
     * that it is numeric.
     */
    String getJMSPriority();

    XmlString xgetJMSPriority();

    boolean isSetJMSPriority();

    void setJMSPriority(String v);

    void xsetJMSPriority(XmlString v);

    void unsetJMSPriority();

    /**
     * Delivery mode goes through the JMSDeliveryModeTypeConfig enumeration, so setJMSDeliveryMode
     * takes one of its Enum constants instead of free text.
     */
    JMSDeliveryModeTypeConfig.Enum getJMSDeliveryMode();

    JMSDeliveryModeTypeConfig xgetJMSDeliveryMode();

    boolean isSetJMSDeliveryMode();

    void setJMSDeliveryMode(JMSDeliveryModeTypeConfig.Enum v);

    void xsetJMSDeliveryMode(JMSDeliveryModeTypeConfig v);

    void unsetJMSDeliveryMode();

    String getTimeToLive();

    XmlString xgetTimeToLive();

    boolean isSetTimeToLive();

    void setTimeToLive(String v);

    void xsetTimeToLive(XmlString v);

    void unsetTimeToLive();

    String getDurableSubscriptionName();

    XmlString xgetDurableSubscriptionName();

    boolean isSetDurableSubscriptionName();

    void setDurableSubscriptionName(String v);

    void xsetDurableSubscriptionName(XmlString v);

    void unsetDurableSubscriptionName();

    String getClientID();

    XmlString xgetClientID();

    boolean isSetClientID();

    void setClientID(String v);

    void xsetClientID(XmlString v);

    void unsetClientID();

    String getMessageSelector();

    XmlString xgetMessageSelector();

    boolean isSetMessageSelector();

    void setMessageSelector(String v);

    void xsetMessageSelector(XmlString v);

    void unsetMessageSelector();

    /**
     * The boolean switches follow the same pattern as the strings: getSendAsBytesMessage gives the
     * Java value, and isSetSendAsBytesMessage tells whether the element is present at all.
     */
    boolean getSendAsBytesMessage();

    XmlBoolean xgetSendAsBytesMessage();

    boolean isSetSendAsBytesMessage();

    void setSendAsBytesMessage(boolean v);

    void xsetSendAsBytesMessage(XmlBoolean v);

    void unsetSendAsBytesMessage();

    boolean getSoapActionAdd();

    XmlBoolean xgetSoapActionAdd();

    boolean isSetSoapActionAdd();

    void setSoapActionAdd(boolean v);

    void xsetSoapActionAdd(XmlBoolean v);

    void unsetSoapActionAdd();
}
