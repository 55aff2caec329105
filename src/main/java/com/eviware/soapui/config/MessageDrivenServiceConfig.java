package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Describes a message-driven service config, extending InterfaceConfig with an ordered list of
 * MessageDrivenChannelConfig channels and three optional strings: inferredSchema, definitionUrl
 * and definitionVersion. Channels are managed by index, and each string has isSet and unset
 * methods, so an absent value can be told apart from an empty one.
 */
public interface MessageDrivenServiceConfig extends InterfaceConfig {
    public static final DocumentFactory<MessageDrivenServiceConfig> Factory = new DocumentFactory<MessageDrivenServiceConfig>(
            TypeSystemHolder.typeSystem, "messagedrivenservice1e26type");
    public static final SchemaType type = Factory.getType();

    public List<MessageDrivenChannelConfig> getChannelList();

    public MessageDrivenChannelConfig[] getChannelArray();

    public MessageDrivenChannelConfig getChannelArray(int i);

    /**
     * Valid channel indexes run from zero to this count minus one, for example 0 to 2 when three
     * channels exist.
     */
    public int sizeOfChannelArray();

    public void setChannelArray(MessageDrivenChannelConfig[] array);

    public void setChannelArray(int i, MessageDrivenChannelConfig value);

    /**
     * insertNewChannel(i) creates a channel at position i ahead of the later ones; addNewChannel
     * appends one after the last.
     */
    public MessageDrivenChannelConfig insertNewChannel(int i);

    public MessageDrivenChannelConfig addNewChannel();

    public void removeChannel(int i);

    public String getInferredSchema();

    public XmlString xgetInferredSchema();

    /**
     * Distinguishes an absent inferredSchema from one stored as an empty string.
     */
    public boolean isSetInferredSchema();

    public void setInferredSchema(String inferredSchema);

    public void xsetInferredSchema(XmlString inferredSchema);

    public void unsetInferredSchema();

    public String getDefinitionUrl();

    public XmlString xgetDefinitionUrl();

    /**
     * definitionUrl and definitionVersion are separate optional fields; setting or unsetting one
     * leaves the other as it is.
     */
    public boolean isSetDefinitionUrl();

    public void setDefinitionUrl(String definitionUrl);

    public void xsetDefinitionUrl(XmlString definitionUrl);

    public void unsetDefinitionUrl();

    public String getDefinitionVersion();

    public XmlString xgetDefinitionVersion();

    public boolean isSetDefinitionVersion();

    public void setDefinitionVersion(String definitionVersion);

    public void xsetDefinitionVersion(XmlString definitionVersion);

    public void unsetDefinitionVersion();
}
