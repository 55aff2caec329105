/*
 * Keeps an editor document and a model item's content in step, in both directions.
 * setDocumentContent writes the editor's content into the item through setContent. propertyChange
 * reloads the document from getContent when the item reports its content property. The updating
 * flag keeps one direction from starting the other while it runs. Subclasses decide how the
 * content is read and written, and release must be called to drop the listener the constructor
 * registers.
 */
package com.eviware.soapui.support.editor.xml.support;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang3.StringUtils;

/**
 * A model item's content as an editor document: edits are written into the item, and a change of
 * the content made elsewhere, which the item tells under the content property, is shown.
 */
public abstract class ModelItemXmlDocument extends DefaultXmlDocument implements PropertyChangeListener {
    private final ModelItem modelItem;
    private final String contentProperty;
    /**
     * True while a write-back or a reload is in progress.
     */
    private boolean updating;

    protected ModelItemXmlDocument(ModelItem modelItem, String contentProperty, String content) {
        // Null content starts the document as an empty string.
        super(StringUtils.defaultString(content));
        this.modelItem = modelItem;
        this.contentProperty = contentProperty;
        modelItem.addPropertyChangeListener(contentProperty, this);
    }

    protected abstract String getContent();

    protected abstract void setContent(String content);

    @Override
    public void setDocumentContent(DocumentContent documentContent) {
        // The document always takes the new content; only the write-back to the item is skipped
        // while updating.
        super.setDocumentContent(documentContent);
        if (!updating) {
            updating = true;
            try {
                setContent(documentContent.getContentAsString());
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!updating) {
            updating = true;
            try {
                // This calls the base method directly, bypassing the override, so reloaded content
                // is not written back into the item. Null content reloads as an empty string.
                super.setDocumentContent(new DocumentContent(null, StringUtils.defaultString(getContent())));
            } finally {
                updating = false;
            }
        }
    }

    @Override
    public void release() {
        modelItem.removePropertyChangeListener(contentProperty, this);
        super.release();
    }
}
