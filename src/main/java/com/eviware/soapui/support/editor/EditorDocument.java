package com.eviware.soapui.support.editor;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;

import java.beans.PropertyChangeListener;

/**
 * The document an Editor shows in its views. A change of its content is announced as
 * DOCUMENT_PROPERTY.
 */
public interface EditorDocument {
    String DOCUMENT_PROPERTY = EditorDocument.class.getName() + "@documentContent";

    /**
     * RAW is the content as it is held; XML is the content as an XML text.
     */
    enum Format {
        RAW, XML
    }

    DocumentContent getDocumentContent(Format format);

    void setDocumentContent(DocumentContent documentContent);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void release();
}
