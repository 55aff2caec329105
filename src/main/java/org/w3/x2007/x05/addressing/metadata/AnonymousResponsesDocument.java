package org.w3.x2007.x05.addressing.metadata;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML document holding the global element "AnonymousResponses".
 */
public interface AnonymousResponsesDocument extends XmlObject
{
    /**
     * The global element "AnonymousResponses".
     */
    public interface AnonymousResponses extends XmlObject
    {
        /**
         * Builds the element's own content type, which is separate from the document Factory
         * below. The string is this type's lookup key in the shared type system.
         */
        public static final ElementFactory<AnonymousResponses> Factory = new ElementFactory<AnonymousResponses>(TypeSystemHolder.typeSystem, "anonymousresponsesf3b9elemtype");
        /**
         * Declared after Factory on purpose: static fields initialize in textual order, so Factory
         * must already be set.
         */
        public static final SchemaType type = Factory.getType();
    }
    
    /**
     * Gets the {@code AnonymousResponses} element.
     */
    AnonymousResponsesDocument.AnonymousResponses getAnonymousResponses();
    
    /**
     * Sets the {@code AnonymousResponses} element.
     *
     * @param anonymousResponses the new value
     */
    void setAnonymousResponses(AnonymousResponsesDocument.AnonymousResponses anonymousResponses);
    
    /**
     * Adds and returns a new {@code AnonymousResponses} element.
     *
     * @return the inserted element
     */
    AnonymousResponsesDocument.AnonymousResponses addNewAnonymousResponses();
    
    /**
     * Factory for creating instances of this type.
     */
    public static final DocumentFactory<AnonymousResponsesDocument> Factory = new DocumentFactory<AnonymousResponsesDocument>(TypeSystemHolder.typeSystem, "anonymousresponsesa47adoctype");
    /**
     * This is the document wrapper's type, not the element's. The same ordering rule applies, and
     * Factory is set just above.
     */
    public static final SchemaType type = Factory.getType();
}
