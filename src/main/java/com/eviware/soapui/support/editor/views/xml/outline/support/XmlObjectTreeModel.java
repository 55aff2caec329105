/*
 * Models an XMLBeans document as a three-column tree table: node name, text value and schema type
 * name. Nodes are the inner XmlObjectTreeNode class. Each node builds its children with an
 * XmlCursor the first time they are asked for, and resolves its schema type through the outer
 * model's typeSystem. Lookups by XmlObject, by XPath and by text position all walk the node tree
 * depth-first from the root. They match DOM nodes by reference or compare line-number bookmarks.
 * Edits reach the XML through XmlObjectTreeNode.setValue, which writes the text via a cursor.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaAnnotation;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlLineNumber;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

/**
 * Tree-table model of an XmlObject: one node per element and attribute, under a root node that
 * stands for the document. Schema types are looked up in the model's type system by element and
 * attribute name, starting from the document element's global declaration.
 */
public class XmlObjectTreeModel extends AbstractOutlineTreeModel<XmlTreeNode> {
    /**
     * The constructor stores this as given, and setTypeSystem replaces null with the built-in type
     * system.
     */
    private SchemaTypeSystem typeSystem;
    private XmlObject xmlObject;

    public XmlObjectTreeModel(SchemaTypeSystem typeSystem) {
        this(typeSystem, null);
    }

    public XmlObjectTreeModel(XmlObject xmlObject) {
        // With only the built-in types, document-element declarations are found only through the
        // context type loader fallback in findSchemaType.
        this(XmlBeans.getBuiltinTypeSystem(), xmlObject);
    }

    public XmlObjectTreeModel(SchemaTypeSystem typeSystem, XmlObject xmlObject) {
        super(null);
        this.typeSystem = typeSystem;
        setXmlObject(xmlObject);
    }

    public SchemaTypeSystem getTypeSystem() {
        return typeSystem;
    }

    public void setTypeSystem(SchemaTypeSystem typeSystem) {
        // Each node caches its resolved type, so a new type system affects only nodes not yet
        // looked up. The existing tree is not rebuilt here.
        this.typeSystem = typeSystem == null ? XmlBeans.getBuiltinTypeSystem() : typeSystem;
    }

    public XmlObject getXmlObject() {
        return xmlObject;
    }

    public void setXmlObject(XmlObject xmlObject) {
        this.xmlObject = xmlObject;
        // The root has no parent. When the object is a document, its single child is the document
        // element; otherwise the root is that element itself.
        setRootNode(xmlObject == null ? null : new XmlObjectTreeNode(null, xmlObject, false));
    }

    @Override
    public int getColumnCount() {
        // The third column shows the schema type's local name, supplied by
        // XmlObjectTreeNode.getValue.
        return 3;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? HIERARCHICAL_COLUMN_CLASS : XmlTreeNode.class;
    }

    /**
     * The node showing the given element or attribute, or null when it is not in this tree.
     */
    public XmlTreeNode getXmlTreeNode(XmlObject object) {
        if (object == null || getRootNode() == null) {
            return null;
        }
        return findNode((XmlObjectTreeNode) getRootNode(), object.getDomNode());
    }

    private XmlObjectTreeNode findNode(XmlObjectTreeNode node, Node domNode) {
        // The match is by reference, so a node is found only when getDomNode returns the very same
        // object. Each node visited on the way has its children built.
        if (node.getDomNode() == domNode) {
            return node;
        }
        for (XmlObjectTreeNode child : node.getChildren()) {
            XmlObjectTreeNode found = findNode(child, domNode);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The nodes the XPath selects; none when nothing matches or the expression cannot be run.
     */
    public XmlTreeNode[] selectTreeNodes(String xpath) {
        List<XmlTreeNode> result = new ArrayList<>();
        if (xmlObject != null) {
            try {
                // Each selected object is mapped back through getXmlTreeNode. Selections with no
                // tree node are skipped.
                for (XmlObject selected : xmlObject.selectPath(xpath)) {
                    XmlTreeNode node = getXmlTreeNode(selected);
                    if (node != null) {
                        result.add(node);
                    }
                }
            } catch (RuntimeException e) {
                // Any runtime failure from selectPath, such as a malformed expression, discards
                // partial results and gives an empty array.
                return new XmlTreeNode[0];
            }
        }
        return result.toArray(new XmlTreeNode[0]);
    }

    /**
     * The path to the last node, in document order, that starts at or before the given line and
     * column.
     */
    public TreePath findXmlTreeNode(int line, int column) {
        XmlObjectTreeNode root = (XmlObjectTreeNode) getRootNode();
        if (root == null) {
            return null;
        }
        XmlObjectTreeNode found = findNodeAt(root, line, column, null);
        return found == null ? null : found.getTreePath();
    }

    private XmlObjectTreeNode findNodeAt(XmlObjectTreeNode node, int line, int column, XmlObjectTreeNode best) {
        XmlLineNumber lineNumber = node.getNodeLineNumber();
        // The root and nodes without a line bookmark never become the result, but their children
        // are still searched.
        if (lineNumber != null && node.getParent() != null) {
            if (lineNumber.getLine() > line || (lineNumber.getLine() == line && lineNumber.getColumn() > column)) {
                return best;
            }
            best = node;
        }
        for (XmlObjectTreeNode child : node.getChildren()) {
            // Children are visited in order, each receiving the best so far, so the last
            // qualifying node in document order wins.
            best = findNodeAt(child, line, column, best);
        }
        return best;
    }

    private SchemaType findSchemaType(XmlObjectTreeNode parent, QName name, boolean attribute) {
        if (parent == null || name == null) {
            return null;
        }
        // Elements directly under the root are looked up as global elements. The root itself
        // always gets null, because its parent is null.
        if (parent.getParent() == null && !attribute) {
            SchemaGlobalElement element = typeSystem.findElement(name);
            if (element == null) {
                // When the model's type system does not declare the element, the context type
                // loader is tried next.
                element = XmlBeans.getContextTypeLoader().findElement(name);
            }
            return element == null ? null : element.getType();
        }
        // The parent's type is resolved and cached first. A type is therefore found only if every
        // ancestor up to the global element resolved.
        SchemaType parentType = parent.getSchemaType();
        if (parentType == null) {
            return null;
        }
        SchemaProperty property = attribute ? parentType.getAttributeProperty(name) : parentType.getElementProperty(name);
        return property == null ? null : property.getType();
    }

    /**
     * One element or attribute of the document; the root node stands for the document itself.
     */
    public class XmlObjectTreeNode implements XmlTreeNode {
        private final XmlObjectTreeNode parent;
        private final XmlObject object;
        private final boolean attribute;
        /**
         * Null until getChildren first runs, then kept for good. Structure changes made to the XML
         * elsewhere only show up after setXmlObject builds a new root.
         */
        private List<XmlObjectTreeNode> children;
        private SchemaType schemaType;
        /**
         * Distinguishes "not looked up yet" from "looked up and found nothing", so a null type is
         * not searched again.
         */
        private boolean schemaTypeResolved;

        XmlObjectTreeNode(XmlObjectTreeNode parent, XmlObject object, boolean attribute) {
            this.parent = parent;
            this.object = object;
            this.attribute = attribute;
        }

        List<XmlObjectTreeNode> getChildren() {
            if (children == null) {
                children = new ArrayList<>();
                // Attribute nodes never have children.
                if (!attribute) {
                    XmlCursor cursor = object.newCursor();
                    try {
                        // For a document start, only the document element is added, and the method
                        // returns before the attribute and element scans.
                        if (cursor.isStartdoc()) {
                            if (cursor.toFirstChild()) {
                                children.add(new XmlObjectTreeNode(this, cursor.getObject(), false));
                            }
                            return children;
                        }
                        // Attributes are listed before child elements. Namespace declarations are
                        // skipped because the cursor reports them as attribute tokens.
                        if (cursor.toFirstAttribute()) {
                            do {
                                if (!cursor.isNamespace()) {
                                    children.add(new XmlObjectTreeNode(this, cursor.getObject(), true));
                                }
                            } while (cursor.toNextAttribute());
                            // Returns to the element so that toFirstChild looks at its child
                            // elements.
                            cursor.toParent();
                        }
                        // toFirstChild and toNextSibling move over elements only, so text content
                        // never becomes a node.
                        if (cursor.toFirstChild()) {
                            do {
                                children.add(new XmlObjectTreeNode(this, cursor.getObject(), false));
                            } while (cursor.toNextSibling());
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            return children;
        }

        private boolean hasChildElements() {
            for (XmlObjectTreeNode child : getChildren()) {
                // Attributes do not count, so an element holding only attributes and text still
                // shows and edits its text.
                if (!child.attribute) {
                    return true;
                }
            }
            return false;
        }

        public XmlTreeNode getParent() {
            return parent;
        }

        public XmlTreeNode getChild(int index) {
            // An out-of-range index gives null instead of throwing.
            return index < 0 || index >= getChildren().size() ? null : getChildren().get(index);
        }

        public int getChildCount() {
            return getChildren().size();
        }

        public int getIndexOfChild(XmlTreeNode node) {
            // Gives -1 when the node is not one of these children.
            return getChildren().indexOf(node);
        }

        public boolean isLeaf() {
            return getChildCount() == 0;
        }

        public String getNodeName() {
            Node domNode = getDomNode();
            if (domNode.getNodeType() == Node.DOCUMENT_NODE) {
                return "document";
            }
            // Example: an attribute named id is shown as "@id".
            return attribute ? "@" + domNode.getNodeName() : domNode.getNodeName();
        }

        public String getNodeText() {
            // The root and elements with child elements show empty text, matching what isEditable
            // allows.
            if (parent == null || (!attribute && hasChildElements())) {
                return "";
            }
            return XmlUtils.getNodeValue(getDomNode());
        }

        public Object getValue(int column) {
            if (column == 0) {
                return getNodeName();
            }
            if (column == 1) {
                return getNodeText();
            }
            SchemaType type = getSchemaType();
            // Example: a type named {ns}string shows "string". An anonymous type has a null name
            // and shows an empty cell.
            return type == null || type.getName() == null ? "" : type.getName().getLocalPart();
        }

        public boolean isEditable(int column) {
            // Editable exactly when getNodeText can show a value: never the root, always
            // attributes, and leaf elements only.
            return column == 1 && parent != null && (attribute || !hasChildElements());
        }

        public boolean setValue(int column, Object value) {
            if (!isEditable(column)) {
                return false;
            }
            XmlCursor cursor = object.newCursor();
            try {
                // setTextValue replaces the element's whole content or the attribute's value, and
                // null becomes an empty string. Returning true makes the model fire a path change.
                cursor.setTextValue(value == null ? "" : value.toString());
            } finally {
                cursor.close();
            }
            return true;
        }

        public String getPathExpression() {
            return XmlUtils.createXPath(getDomNode());
        }

        public PathLanguage getDefaultPathLanguage() {
            return PathLanguage.XPATH;
        }

        public TreePath getTreePath() {
            // The path is rebuilt from the root on every call.
            return parent == null ? new TreePath(this) : parent.getTreePath().pathByAddingChild(this);
        }

        public Node getDomNode() {
            return object.getDomNode();
        }

        public XmlObject getXmlObject() {
            return object;
        }

        public SchemaType getSchemaType() {
            if (!schemaTypeResolved) {
                // The flag is set before the lookup so that a null result is cached too.
                schemaTypeResolved = true;
                Node domNode = getDomNode();
                // A node without a local name yields a null name and so no type. A missing
                // namespace becomes "", as QName expects.
                QName name = domNode.getLocalName() == null ? null
                        : new QName(domNode.getNamespaceURI() == null ? "" : domNode.getNamespaceURI(), domNode.getLocalName());
                schemaType = findSchemaType(parent, name, attribute);
            }
            return schemaType;
        }

        public String getDocumentation() {
            SchemaType type = getSchemaType();
            SchemaAnnotation annotation = type == null ? null : type.getAnnotation();
            // Null when the type has no annotation or the annotation has no user information.
            if (annotation == null || annotation.getUserInformation().length == 0) {
                return null;
            }
            StringBuilder result = new StringBuilder();
            for (XmlObject info : annotation.getUserInformation()) {
                XmlCursor cursor = info.newCursor();
                // The text values of all entries are concatenated without a separator.
                result.append(cursor.getTextValue());
                cursor.close();
            }
            return result.toString();
        }

        public XmlLineNumber getNodeLineNumber() {
            XmlCursor cursor = object.newCursor();
            try {
                // Null when the document carries no line-number bookmarks.
                return (XmlLineNumber) cursor.getBookmark(XmlLineNumber.class);
            } finally {
                cursor.close();
            }
        }

        public XmlLineNumber getValueLineNumber() {
            if (attribute) {
                // An attribute has no bookmark of its own, so its owning element's position stands
                // in.
                return parent.getNodeLineNumber();
            }
            XmlCursor cursor = object.newCursor();
            try {
                // Moves to the first token after the element's start. When that token has no
                // bookmark, the element's own line number is used.
                cursor.toNextToken();
                XmlLineNumber lineNumber = (XmlLineNumber) cursor.getBookmark(XmlLineNumber.class);
                return lineNumber == null ? getNodeLineNumber() : lineNumber;
            } finally {
                cursor.close();
            }
        }

        @Override
        public String toString() {
            return getNodeName();
        }
    }
}
