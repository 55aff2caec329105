package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * Describes a message-content assertion config: an ordered list of MessageContentElementConfig
 * entries named elements, plus one originalMessage stored as a CompressedStringConfig.
 */
public interface MessageContentAssertionConfig extends XmlObject {
    public static final DocumentFactory<MessageContentAssertionConfig> Factory = new DocumentFactory<MessageContentAssertionConfig>(
            TypeSystemHolder.typeSystem, "messagecontentassertion89d2type");
    public static final SchemaType type = Factory.getType();

    public List<MessageContentElementConfig> getElementsList();

    public MessageContentElementConfig[] getElementsArray();

    public MessageContentElementConfig getElementsArray(int i);

    public int sizeOfElementsArray();

    public void setElementsArray(MessageContentElementConfig[] array);

    public void setElementsArray(int i, MessageContentElementConfig value);

    /**
     * Indexed methods address the elements children in document order; insertNewElements(i)
     * creates an entry at position i, while addNewElements appends one at the end.
     */
    public MessageContentElementConfig insertNewElements(int i);

    public MessageContentElementConfig addNewElements();

    public void removeElements(int i);

    /**
     * originalMessage has no isSet or unset method here; addNewOriginalMessage creates the child
     * and returns it so the caller can fill it.
     */
    public CompressedStringConfig getOriginalMessage();

    public void setOriginalMessage(CompressedStringConfig originalMessage);

    public CompressedStringConfig addNewOriginalMessage();
}
