/*
 * Keeps an XML document's content in memory and reports each replacement to registered property
 * change listeners. The content starts as a DocumentContent built from the given text with a null
 * first argument, or from an empty string by default. The schema type system is always the
 * XmlBeans built-in one, so only built-in schema types are offered.
 */
package com.eviware.soapui.support.editor.xml.support;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.editor.xml.XmlDocument;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

/**
 * An XML document that holds its content itself, checked against the built-in schema types only.
 */
public class DefaultXmlDocument implements XmlDocument {
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private DocumentContent documentContent;

    public DefaultXmlDocument() {
        this("");
    }

    public DefaultXmlDocument(String xml) {
        documentContent = new DocumentContent(null, xml);
    }

    public SchemaTypeSystem getTypeSystem() {
        return XmlBeans.getBuiltinTypeSystem();
    }

    /**
     * The requested format is ignored, and every caller gets the same stored content.
     */
    public DocumentContent getDocumentContent(Format format) {
        return documentContent;
    }

    public void setDocumentContent(DocumentContent documentContent) {
        DocumentContent oldContent = this.documentContent;
        this.documentContent = documentContent;
        // Listeners get the old and new content under DOCUMENT_PROPERTY. PropertyChangeSupport
        // skips the event when both are equal and non-null.
        propertyChangeSupport.firePropertyChange(DOCUMENT_PROPERTY, oldContent, documentContent);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void release() {
        // Removes each registered listener but leaves the content in place, so the document can
        // still be read after release.
        for (PropertyChangeListener listener : propertyChangeSupport.getPropertyChangeListeners()) {
            propertyChangeSupport.removePropertyChangeListener(listener);
        }
    }
}
