package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.Editor;

/**
 * An editor of an XML document.
 */
public class XmlEditor<T extends XmlDocument> extends Editor<T> {

    public XmlEditor(T document) {
        super(document);
    }
}
