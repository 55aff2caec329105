package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

/**
 * The nodes of an XML document as a tree, for finding the nodes an XPath expression selects, as
 * when a chosen path is to be named after the node it points at. Not to be confused with the
 * outline editor's model of the same name, which also edits the document.
 */
public class XmlObjectTreeModel {
    private final XmlObject xmlObject;

    public XmlObjectTreeModel(XmlObject xmlObject) {
        this.xmlObject = xmlObject;
    }

    /**
     * The nodes the XPath selects, in document order; namespace prefixes are declared in the
     * expression itself ("declare namespace ns='...';"). Empty when nothing matches.
     */
    public XmlTreeNode[] selectTreeNodes(String xpath) {
        XmlObject[] selected = xmlObject.selectPath(xpath);
        XmlTreeNode[] nodes = new XmlTreeNode[selected.length];
        for (int i = 0; i < selected.length; i++) {
            nodes[i] = new XmlTreeNode(selected[i]);
        }
        return nodes;
    }

    /**
     * An element, attribute or text node of the document.
     */
    public static class XmlTreeNode {
        private final XmlObject xmlObject;

        XmlTreeNode(XmlObject xmlObject) {
            this.xmlObject = xmlObject;
        }

        public Node getDomNode() {
            return xmlObject.getDomNode();
        }

        /**
         * The qualified name as written in the document, such as "ns:price".
         */
        public String getNodeName() {
            return getDomNode().getNodeName();
        }
    }
}
