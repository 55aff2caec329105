/*
 * Edits a repeatable simple-typed element as a list of string values, with no child particles. The
 * values are kept only in the DOM. Each operation re-reads the matching element children of the
 * parent's element through valueNodes. Indexes are therefore positions among those elements in
 * document order, and edits made elsewhere in the document are seen at once. New elements come
 * from the parent's createChildNode. Each change notifies the editor model.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Node;

/**
 * A simple-typed element that may repeat: each value is one element of that name in the parent's
 * element. New values are added after the last one.
 */
public class MultipleContentXmlEditorParticle<T extends Node> extends AbstractXmlContentEditorParticle<T>
        implements MultipleContentEditorParticle {

    public MultipleContentXmlEditorParticle(SchemaItem field, T node, XmlFormEditorParticle parent) {
        super(field, node, parent);
    }

    /**
     * The elements holding the values, in document order.
     */
    private List<Node> valueNodes() {
        // A fresh list on every call; nothing is cached between operations.
        List<Node> nodes = new ArrayList<>();
        // The parent's element is not created here; with no parent or no element, the list is
        // empty.
        Node parentNode = getParent() == null ? null : getParent().getDomNode(false);
        if (parentNode != null) {
            for (Node child = parentNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                // All matching element children count, even when others lie between them.
                if (child.getNodeType() == Node.ELEMENT_NODE && matches(child, getSchemaItem().getQName())) {
                    nodes.add(child);
                }
            }
        }
        return nodes;
    }

    @Override
    public int getValueCount() {
        return valueNodes().size();
    }

    @Override
    public String getValueAt(int index) {
        // An index outside the current values makes List.get throw IndexOutOfBoundsException.
        return XmlUtils.getNodeValue(valueNodes().get(index));
    }

    @Override
    public void setValueAt(int index, String value) {
        XmlUtils.setNodeValue(valueNodes().get(index), value);
        fireChanged();
    }

    @Override
    public void addValue(String value) {
        // The parent decides where the new element goes; when it returns null, nothing is written
        // and no event is sent.
        Node node = getParent().createChildNode(this);
        if (node != null) {
            XmlUtils.setNodeValue(node, value);
            fireChanged();
        }
    }

    @Override
    public void removeValueAt(int index) {
        Node node = valueNodes().get(index);
        // Each element is removed from its own parent node.
        node.getParentNode().removeChild(node);
        fireChanged();
    }

    @Override
    public int getMaxValues() {
        // Integer.MAX_VALUE when the element is unbounded.
        return getSchemaItem().getMaxOccurs();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T getDomNode(boolean createIfMissing) {
        List<Node> nodes = valueNodes();
        if (!nodes.isEmpty()) {
            // The first value element stands as this particle's node.
            return (T) nodes.get(0);
        }
        // A node created here carries no value yet.
        return createIfMissing && getParent() != null ? (T) getParent().createChildNode(this) : null;
    }

    @Override
    public boolean hasDomNode() {
        return !valueNodes().isEmpty();
    }

    @Override
    public Node getRefNodeForInsert() {
        List<Node> nodes = valueNodes();
        // The first value is the insert reference, so nodes placed before this particle go before
        // all its values.
        return nodes.isEmpty() ? null : nodes.get(0);
    }

    @Override
    public void removeDomNode() {
        // Removes every value element, leaving none.
        for (Node node : valueNodes()) {
            node.getParentNode().removeChild(node);
        }
    }

    /**
     * There must be as many values as the element must occur, and each must fit the type.
     */
    @Override
    public boolean validate(List<ParticleValidationError> result) {
        List<Node> nodes = valueNodes();
        boolean valid = true;
        // Checked only when the parent's element exists, so an absent parent is not reported. With
        // minOccurs 2 and one value, the message reads "needs at least 2 value(s)".
        if (nodes.size() < getSchemaItem().getMinOccurs() && getParent() != null && getParent().getDomNode(false) != null) {
            result.add(new ParticleValidationError(this, "[" + getName() + "] needs at least "
                    + getSchemaItem().getMinOccurs() + " value(s)"));
            valid = false;
        }
        SchemaType type = getSchemaType();
        for (Node node : nodes) {
            String value = XmlUtils.getNodeValue(node);
            // Values containing "${" and types that are not simple are not checked. Each value is
            // parsed with newValue, and a RuntimeException marks it invalid. The loop goes on, so
            // every bad value gets its own error.
            if (type != null && type.isSimpleType() && value != null && !value.contains("${")) {
                try {
                    type.newValue(value);
                } catch (RuntimeException e) {
                    result.add(new ParticleValidationError(this, "Invalid value [" + value + "] for [" + getName() + "]"));
                    valid = false;
                }
            }
        }
        return valid;
    }

    private void fireChanged() {
        FormEditorModel model = getEditorModel();
        if (model != null) {
            model.fireParticleChanged(this);
        }
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        // Values are not particles, so there are no children.
        return new XmlFormEditorParticle[0];
    }
}
