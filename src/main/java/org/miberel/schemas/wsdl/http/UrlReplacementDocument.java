package org.miberel.schemas.wsdl.http;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.schema.DocumentFactory;
import org.apache.xmlbeans.impl.schema.ElementFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * A document containing one urlReplacement(@http://schemas.miberel.org/wsdl/http/) element.
 *
 * This is a root document of XML Schema type http://schemas.miberel.org/wsdl/http/:urlReplacement.
 */
public interface UrlReplacementDocument extends XmlObject {
    /**
     * Looks up the urlReplacement document type in the shared type system. Parsing and new
     * documents are built through this factory.
     */
    final static DocumentFactory<UrlReplacementDocument> Factory = new DocumentFactory<UrlReplacementDocument>(TypeSystemHolder.typeSystem, "urlreplacementa43ddoctype");

    /**
     * Declared after Factory because fields initialize in source order.
     */
    public static final SchemaType type = Factory.getType();

    /**
     * Gets
     * the "urlReplacement" element
     */
    UrlReplacementDocument.UrlReplacement getUrlReplacement();

    /**
     * Sets the "urlReplacement" element
     */
    void setUrlReplacement(UrlReplacementDocument.UrlReplacement urlReplacement);

    /**
     * Appends and
     * returns a new empty "urlReplacement" element
     */
    UrlReplacementDocument.UrlReplacement addNewUrlReplacement();

    /**
     * An XML urlReplacement(@http://schemas.miberel.org/wsdl/http/).
     *
     * This is a complex type.
     */
    public interface UrlReplacement extends XmlObject {
        /**
         * Uses ElementFactory, not DocumentFactory. This is the anonymous type local to the
         * urlReplacement element, with no document wrapper of its own.
         */
        final static ElementFactory<UrlReplacement> Factory = new ElementFactory<UrlReplacement>(TypeSystemHolder.typeSystem, "urlreplacement359eelemtype");

        /**
         * Inside UrlReplacement, this nested Factory shadows the outer one. So this reads the
         * element's type, not the document's.
         */
        public static final SchemaType type = Factory.getType();
    }
}
