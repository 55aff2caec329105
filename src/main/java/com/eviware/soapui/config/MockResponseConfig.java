/*
 * Extends the base mock response with optional WS-Addressing settings, an outgoing WS-Security
 * name and a WS-Addressing flag, each readable as a Java value or a typed XML value.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

public interface MockResponseConfig extends BaseMockResponseConfig {
    public static final DocumentFactory<MockResponseConfig> Factory = new DocumentFactory(
            TypeSystemHolder.typeSystem, "mockresponse0285type");
    public static final SchemaType type = Factory.getType();

    WsaConfigConfig getWsaConfig();

    boolean isSetWsaConfig();

    void setWsaConfig(WsaConfigConfig wsaConfig);

    /**
     * Creates an empty WS-Addressing settings child in place and returns it for filling in;
     * unsetWsaConfig removes it again.
     */
    WsaConfigConfig addNewWsaConfig();

    void unsetWsaConfig();

    String getOutgoingWss();

    XmlString xgetOutgoingWss();

    boolean isSetOutgoingWss();

    void setOutgoingWss(String outgoingWss);

    void xsetOutgoingWss(XmlString outgoingWss);

    void unsetOutgoingWss();

    /**
     * Paired with isSetUseWsAddressing, which tells an absent flag apart from an explicit false.
     */
    boolean getUseWsAddressing();

    XmlBoolean xgetUseWsAddressing();

    boolean isSetUseWsAddressing();

    void setUseWsAddressing(boolean useWsAddressing);

    void xsetUseWsAddressing(XmlBoolean useWsAddressing);

    void unsetUseWsAddressing();
}
