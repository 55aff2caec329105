package com.eviware.soapui.impl.support.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * An XML editor of a message of a model item (a request, a response, a mock response); its views
 * and inspectors work on that item.
 */
public class ModelItemXmlEditor<T extends ModelItem, T2 extends XmlDocument> extends XmlEditor<T2> {

    private final T modelItem;

    public ModelItemXmlEditor(T2 document, T modelItem) {
        super(document);
        this.modelItem = modelItem;
    }

    public T getModelItem() {
        return modelItem;
    }
}
