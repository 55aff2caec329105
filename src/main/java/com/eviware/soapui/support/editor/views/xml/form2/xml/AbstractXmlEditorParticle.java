package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the particles over a node of an XML document, built from a schema item. The node may be
 * missing; it is created when first needed, in the parent's node, before the nodes of the later
 * siblings so the document keeps the schema's order.
 */
public abstract class AbstractXmlEditorParticle<T extends Node> extends AbstractFormEditorParticle implements XmlFormEditorParticle {
    private final SchemaItem schemaItem;
    private T node;

    protected AbstractXmlEditorParticle(SchemaItem schemaItem, T node, XmlFormEditorParticle parent, Type type) {
        super(schemaItem == null ? null : schemaItem.getName(), schemaItem == null ? null : schemaItem.getDocumentation(), parent, type);
        this.schemaItem = schemaItem;
        this.node = node;
    }

    @Override
    protected abstract XmlFormEditorParticle[] getChildren();

    @Override
    public XmlFormEditorParticle getParent() {
        return (XmlFormEditorParticle) super.getParent();
    }

    @Override
    public SchemaItem getSchemaItem() {
        return schemaItem;
    }

    @Override
    public String getTypeName() {
        if (schemaItem == null || schemaItem.getSchemaType() == null) {
            return null;
        }
        QName typeName = schemaItem.getSchemaType().getName();
        return typeName == null ? null : typeName.getLocalPart();
    }

    @Override
    public boolean isRequired() {
        return schemaItem != null && schemaItem.getMinOccurs() > 0;
    }

    public boolean isAttribute() {
        return schemaItem != null && schemaItem.isAttribute();
    }

    public boolean hasDomNode() {
        return node != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getDomNode(boolean createIfMissing) {
        if (node == null && createIfMissing && getParent() != null) {
            node = (T) getParent().createChildNode(this);
        }
        return node;
    }

    /**
     * Points the particle at another node, or none.
     */
    protected void setDomNode(T node) {
        this.node = node;
    }

    @Override
    public void removeDomNode() {
        if (node == null) {
            return;
        }
        if (node instanceof Attr attr) {
            Element owner = attr.getOwnerElement();
            if (owner != null) {
                owner.removeAttributeNode(attr);
            }
        } else if (node.getParentNode() != null) {
            node.getParentNode().removeChild(node);
        }
        node = null;
    }

    @Override
    public Node getRefNodeForInsert() {
        return node instanceof Element ? node : null;
    }

    /**
     * Creates the child's element or attribute in this particle's element, creating that first
     * when it is missing.
     */
    @Override
    public Node createChildNode(XmlFormEditorParticle child) {
        return createChildNode(child.getSchemaItem(), child);
    }

    /**
     * Creates the node of item in this particle's element, placed as the child at position would
     * be: before the nodes of the children after it.
     */
    protected Node createChildNode(SchemaItem item, XmlFormEditorParticle position) {
        Node own = getDomNode(true);
        if (!(own instanceof Element ownElement)) {
            return null;
        }
        QName name = item.getQName();
        Document document = ownElement.getOwnerDocument();

        if (item.isAttribute()) {
            String namespace = name.getNamespaceURI();
            Attr attr;
            if (namespace == null || namespace.isEmpty()) {
                attr = document.createAttributeNS(null, name.getLocalPart());
            } else {
                attr = document.createAttributeNS(namespace, qualifiedName(ownElement, name, true));
            }
            attr.setValue("");
            ownElement.setAttributeNodeNS(attr);
            return attr;
        }

        Element element = createElement(ownElement, name);
        Node refNode = findRefNode(position, ownElement);
        ownElement.insertBefore(element, refNode);
        return element;
    }

    /**
     * The node of the first later sibling of child that has one in parentElement; null puts the
     * new node last.
     */
    protected Node findRefNode(XmlFormEditorParticle child, Element parentElement) {
        XmlFormEditorParticle[] children = getChildren();
        boolean after = false;
        for (XmlFormEditorParticle sibling : children) {
            if (sibling == child) {
                after = true;
                continue;
            }
            if (after && sibling != null) {
                Node ref = sibling.getRefNodeForInsert();
                if (ref != null && ref.getParentNode() == parentElement) {
                    return ref;
                }
            }
        }
        return null;
    }

    static Element createElement(Element context, QName name) {
        Document document = context.getOwnerDocument();
        String namespace = name.getNamespaceURI();
        if (namespace == null || namespace.isEmpty()) {
            Element element = document.createElementNS(null, name.getLocalPart());
            // An unqualified element under a default namespace must undeclare it.
            String defaultNamespace = context.lookupNamespaceURI(null);
            if (defaultNamespace != null && !defaultNamespace.isEmpty()) {
                element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", "");
            }
            return element;
        }
        String qualifiedName = qualifiedName(context, name, false);
        Element element = document.createElementNS(namespace, qualifiedName);
        if (context.lookupNamespaceURI(element.getPrefix()) == null
                || !namespace.equals(context.lookupNamespaceURI(element.getPrefix()))) {
            String attribute = element.getPrefix() == null ? "xmlns" : "xmlns:" + element.getPrefix();
            element.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, attribute, namespace);
        }
        return element;
    }

    /**
     * The name with the prefix that is in scope for its namespace, or a new prefix. Attributes
     * always need a prefix for a namespace.
     */
    static String qualifiedName(Element context, QName name, boolean attribute) {
        String namespace = name.getNamespaceURI();
        if (!attribute && namespace.equals(context.lookupNamespaceURI(null))) {
            return name.getLocalPart();
        }
        String prefix = context.lookupPrefix(namespace);
        if (prefix == null) {
            prefix = name.getPrefix();
            int n = 1;
            while (prefix == null || prefix.isEmpty() || context.lookupNamespaceURI(prefix) != null) {
                prefix = "ns" + n++;
            }
            if (attribute) {
                context.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, namespace);
            }
        }
        return prefix + ":" + name.getLocalPart();
    }

    /**
     * The first child element of parent with the name, or null.
     */
    static Element findChildElement(Node parent, QName name) {
        if (parent == null) {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && matches(child, name)) {
                return (Element) child;
            }
        }
        return null;
    }

    static boolean matches(Node node, QName name) {
        String namespace = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
        String localName = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
        return namespace.equals(name.getNamespaceURI()) && localName.equals(name.getLocalPart());
    }

    /**
     * The attribute of element with the name, or null.
     */
    static Attr findAttribute(Node element, QName name) {
        if (!(element instanceof Element e)) {
            return null;
        }
        String namespace = name.getNamespaceURI();
        return e.getAttributeNodeNS(namespace == null || namespace.isEmpty() ? null : namespace, name.getLocalPart());
    }
}
