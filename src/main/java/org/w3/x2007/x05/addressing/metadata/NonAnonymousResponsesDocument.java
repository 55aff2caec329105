package org.w3.x2007.x05.addressing.metadata;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML document holding the global element "NonAnonymousResponses".
 */
public interface NonAnonymousResponsesDocument extends XmlObject
{
    /**
     * The global element "NonAnonymousResponses".
     */
    public interface NonAnonymousResponses extends XmlObject
    {
        /**
         * Builds the element's content type, kept apart from the document Factory below. The
         * string keys this type in the shared type system and must match it.
         */
        public static final ElementFactory<NonAnonymousResponses> Factory = new ElementFactory<NonAnonymousResponses>(TypeSystemHolder.typeSystem, "nonanonymousresponsescf73elemtype");
        /**
         * Needs Factory initialized first, because static fields run in declaration order.
         */
        public static final SchemaType type = Factory.getType();
    }
    
    /**
     * Gets the {@code NonAnonymousResponses} element.
     */
    NonAnonymousResponsesDocument.NonAnonymousResponses getNonAnonymousResponses();
    
    /**
     * Sets the {@code NonAnonymousResponses} element.
     *
     * @param nonAnonymousResponses the new value
     */
    void setNonAnonymousResponses(NonAnonymousResponsesDocument.NonAnonymousResponses nonAnonymousResponses);
    
    /**
     * Adds and returns a new {@code NonAnonymousResponses} element.
     *
     * @return the inserted element
     */
    NonAnonymousResponsesDocument.NonAnonymousResponses addNewNonAnonymousResponses();
    
    /**
     * Factory for creating instances of this type.
     */
    public static final DocumentFactory<NonAnonymousResponsesDocument> Factory = new DocumentFactory<NonAnonymousResponsesDocument>(TypeSystemHolder.typeSystem, "nonanonymousresponses6f95doctype");
    /**
     * Type of the document wrapper, not of the element. It also relies on the Factory line
     * directly above.
     */
    public static final SchemaType type = Factory.getType();
}
