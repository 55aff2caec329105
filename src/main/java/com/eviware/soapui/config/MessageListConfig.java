package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Holds an ordered list of message children, each stored as a CompressedStringConfig and edited by
 * index.
 */
public interface MessageListConfig extends XmlObject {
    public static final DocumentFactory<MessageListConfig> Factory = new DocumentFactory<MessageListConfig>(
            TypeSystemHolder.typeSystem, "messagelist7d5dtype");
    public static final SchemaType type = Factory.getType();

    /**
     * getMessageList and the array getters read the same children; sizeOfMessageArray gives their
     * count, so valid indexes run from zero to one less than that count.
     */
    public List<CompressedStringConfig> getMessageList();

    public CompressedStringConfig[] getMessageArray();

    public CompressedStringConfig getMessageArray(int i);

    public int sizeOfMessageArray();

    public void setMessageArray(CompressedStringConfig[] array);

    public void setMessageArray(int i, CompressedStringConfig value);

    /**
     * insertNewMessage(i) creates a new empty entry at position i and returns it; addNewMessage
     * appends one at the end.
     */
    public CompressedStringConfig insertNewMessage(int i);

    public CompressedStringConfig addNewMessage();

    public void removeMessage(int i);
}
