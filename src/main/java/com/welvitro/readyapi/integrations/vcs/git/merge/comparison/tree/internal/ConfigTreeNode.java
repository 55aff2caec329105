package com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.internal;

import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.util.InformationForGettingIcon;
import com.welvitro.readyapi.integrations.vcs.git.merge.comparison.tree.util.ModelItemConfigIconFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * One element or attribute of a project's config document, on one side of a merge. Its children
 * are its attributes followed by its child elements, in document order.
 */
public class ConfigTreeNode {
    private static final QName NAME_ATTRIBUTE = new QName("", "name");

    private final XmlObject xmlObject;
    private final QName qName;
    private final boolean attribute;
    private final ConfigTreeNode parent;
    private List<ConfigTreeNode> children;

    /**
     * A node for the document element of a config document (or any element taken as the root).
     */
    public ConfigTreeNode(XmlObject element) {
        this(documentElement(element), nameOf(element), false, null);
    }

    /**
     * A whole document stands for its document element.
     */
    private static XmlObject documentElement(XmlObject xmlObject) {
        try (XmlCursor cursor = xmlObject.newCursor()) {
            if (cursor.isStartdoc() && cursor.toFirstChild()) {
                return cursor.getObject();
            }
        }
        return xmlObject;
    }

    private ConfigTreeNode(XmlObject xmlObject, QName qName, boolean attribute, ConfigTreeNode parent) {
        this.xmlObject = xmlObject;
        this.qName = qName;
        this.attribute = attribute;
        this.parent = parent;
    }

    private static QName nameOf(XmlObject xmlObject) {
        try (XmlCursor cursor = xmlObject.newCursor()) {
            if (cursor.isStartdoc()) {
                cursor.toFirstChild();
            }
            return cursor.getName();
        }
    }

    public XmlObject getXmlObject() {
        return xmlObject;
    }

    public QName getQName() {
        return qName;
    }

    public String getLocalName() {
        return qName == null ? "" : qName.getLocalPart();
    }

    public boolean isAttribute() {
        return attribute;
    }

    public ConfigTreeNode getParent() {
        return parent;
    }

    /**
     * The name under which the parent's generated config interface knows this element or
     * attribute ("Property" for a con:property element); the capitalised local name when the parent
     * has no schema information for it.
     */
    public String getJavaPropertyName() {
        if (parent != null) {
            SchemaType parentType = parent.getXmlObject().schemaType();
            SchemaProperty property = attribute ? parentType.getAttributeProperty(qName) : parentType.getElementProperty(qName);
            if (property != null && property.getJavaPropertyName() != null) {
                return property.getJavaPropertyName();
            }
        }
        return StringUtils.capitalize(getLocalName());
    }

    public List<ConfigTreeNode> getChildren() {
        if (children == null) {
            children = attribute ? Collections.emptyList() : readChildren();
        }
        return children;
    }

    private List<ConfigTreeNode> readChildren() {
        List<ConfigTreeNode> result = new ArrayList<>();
        try (XmlCursor cursor = xmlObject.newCursor()) {
            if (cursor.isStartdoc()) {
                cursor.toFirstChild();
            }
            if (cursor.toFirstAttribute()) {
                do {
                    if (!cursor.isNamespace()) {
                        result.add(new ConfigTreeNode(cursor.getObject(), cursor.getName(), true, this));
                    }
                } while (cursor.toNextAttribute());
                cursor.toParent();
            }
            if (cursor.toFirstChild()) {
                do {
                    result.add(new ConfigTreeNode(cursor.getObject(), cursor.getName(), false, this));
                } while (cursor.toNextSibling());
            }
        }
        return result;
    }

    /**
     * True for elements that have child elements; their text is not a value of their own.
     */
    public boolean isContainer() {
        if (attribute) {
            return false;
        }
        try (XmlCursor cursor = xmlObject.newCursor()) {
            if (cursor.isStartdoc()) {
                cursor.toFirstChild();
            }
            return cursor.toFirstChild();
        }
    }

    /**
     * The text of an attribute or of an element without child elements; null for containers.
     */
    public String getValue() {
        if (isContainer()) {
            return null;
        }
        try (XmlCursor cursor = xmlObject.newCursor()) {
            return cursor.getTextValue();
        }
    }

    /**
     * The name the element carries in a name attribute or a name child element, if any.
     */
    private String getItemName() {
        if (attribute) {
            return null;
        }
        try (XmlCursor cursor = xmlObject.newCursor()) {
            if (cursor.isStartdoc()) {
                cursor.toFirstChild();
            }
            String name = cursor.getAttributeText(NAME_ATTRIBUTE);
            if (name != null) {
                return name;
            }
            if (cursor.toFirstChild()) {
                do {
                    if ("name".equals(cursor.getName().getLocalPart())) {
                        try (XmlCursor nameCursor = cursor.newCursor()) {
                            if (!nameCursor.toFirstChild()) {
                                return cursor.getTextValue();
                            }
                        }
                    }
                } while (cursor.toNextSibling());
            }
        }
        return null;
    }

    public Icon getIcon() {
        return attribute ? null : ModelItemConfigIconFactory.getIcon(InformationForGettingIcon.from(xmlObject));
    }

    /**
     * The local name, followed by the item's own name in brackets when it has one, such as
     * "testCase (Login)". Attributes are shown with a leading @.
     */
    @Override
    public String toString() {
        if (attribute) {
            return "@" + getLocalName();
        }
        String itemName = getItemName();
        return StringUtils.isBlank(itemName) ? getLocalName() : getLocalName() + " (" + itemName + ")";
    }
}
