package com.eviware.soapui.support.editor.views.xml.outline.support;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

/**
 * A node of an XML outline tree: an element, attribute or text of the document, with its schema
 * type and where it stands in the text.
 */
public interface XmlTreeNode extends OutlineTreeNode<XmlTreeNode> {

    Node getDomNode();

    XmlObject getXmlObject();

    SchemaType getSchemaType();

    String getDocumentation();

    XmlLineNumber getNodeLineNumber();

    XmlLineNumber getValueLineNumber();
}
