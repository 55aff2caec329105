/*
 * Keeps one of a content model's alternative elements as the single live child particle. The
 * constructor looks in the container for the first alternative, in schema order, that has an
 * element there. The container is this particle's own element, or the parent's element when the
 * particle is a group. If none is found, the first alternative is built without a node. setCurrent
 * removes the current alternative's node, builds the chosen one afresh without a node and notifies
 * the editor model. In group mode, node lookup, node creation, the insert reference and removal
 * are handed to the parent or to the current alternative.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * An element holding one of several alternative child elements. The alternative present in the
 * document is the current one, else the first; choosing another removes the current one's node.
 * As a group, the particle stands for the choice inside its parent's element instead of an element
 * of its own.
 */
public class ChoiceXmlEditorParticle extends AbstractXmlEditorParticle<Node> implements ChoiceEditorParticle {
    private final XmlEditorParticleFactory factory;
    /**
     * True when the choice has no element of its own and its alternatives live directly in the
     * parent's element.
     */
    private final boolean group;
    /**
     * The element items of the type's content model in schema order; their names and the fallback
     * choice both follow this order.
     */
    private final List<SchemaItem> alternatives;
    /**
     * current and currentParticle change together and stay null only when the content model has no
     * alternatives.
     */
    private SchemaItem current;
    private XmlFormEditorParticle currentParticle;

    public ChoiceXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent, XmlEditorParticleFactory factory) {
        this(field, node, parent, factory, false);
    }

    protected ChoiceXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent,
                                      XmlEditorParticleFactory factory, boolean group) {
        // A group passes no node to the base, so the parent's element is never held as this
        // particle's own node.
        super(field, group ? null : node, parent, Type.CHOICE);
        this.factory = factory;
        this.group = group;
        this.alternatives = SchemaItems.elements(field.getSchemaType().getContentModel());

        // In group mode the passed node is the parent's element; otherwise this particle's element
        // is looked up without being created.
        Node container = group ? node : getDomNode(false);
        // Alternatives are tried in schema order, so with alternatives a then b and a document
        // holding b before a, a becomes current.
        for (SchemaItem alternative : alternatives) {
            Node existing = findChildElement(container, alternative.getQName());
            if (existing != null) {
                current = alternative;
                currentParticle = factory.buildEditorParticle(alternative, existing, this);
                break;
            }
        }
        // With no alternative present, the first one is built without a node, and nothing is added
        // to the document until its element is asked for.
        if (current == null && !alternatives.isEmpty()) {
            current = alternatives.get(0);
            currentParticle = factory.buildEditorParticle(current, null, this);
        }
    }

    @Override
    public String[] getAvailableParticleNames() {
        String[] names = new String[alternatives.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = alternatives.get(i).getName();
        }
        return names;
    }

    @Override
    public String getCurrent() {
        return current == null ? null : current.getName();
    }

    @Override
    public FormEditorParticle getCurrentParticle() {
        return currentParticle;
    }

    @Override
    public FormEditorParticle setCurrent(String name) {
        // A null or unchanged name leaves the current alternative and its node in place.
        if (name == null || name.equals(getCurrent())) {
            return currentParticle;
        }
        // An unknown name matches nothing, so state is unchanged and the current particle is
        // returned.
        for (SchemaItem alternative : alternatives) {
            if (alternative.getName().equals(name)) {
                if (currentParticle != null) {
                    // The old alternative's node goes before the new particle is built, so the
                    // document never holds two alternatives; the new one gets its element only
                    // when that is first created.
                    currentParticle.removeDomNode();
                    currentParticle.release();
                }
                current = alternative;
                currentParticle = factory.buildEditorParticle(alternative, null, this);
                FormEditorModel model = getEditorModel();
                // The model is absent while the particle is not attached to an editor, and then no
                // event is sent.
                if (model != null) {
                    model.fireParticleChanged(this);
                }
                break;
            }
        }
        return currentParticle;
    }

    @Override
    public Node getDomNode(boolean createIfMissing) {
        if (group) {
            // A group's node is the parent's element, so createIfMissing here may create the
            // parent's element.
            return getParent() == null ? null : getParent().getDomNode(createIfMissing);
        }
        return super.getDomNode(createIfMissing);
    }

    /**
     * As a group, the alternative's node is made in the parent's element, at the choice's place.
     */
    @Override
    public Node createChildNode(XmlFormEditorParticle child) {
        // Outside group mode, or when the parent is not an AbstractXmlEditorParticle, the base
        // class places the child's node.
        if (group && getParent() instanceof AbstractXmlEditorParticle<?> parent) {
            return parent.createChildNode(child.getSchemaItem(), this);
        }
        return super.createChildNode(child);
    }

    @Override
    public Node getRefNodeForInsert() {
        if (group) {
            // A group's insert reference is its current alternative's, or null when that
            // alternative has no node yet.
            return currentParticle == null ? null : currentParticle.getRefNodeForInsert();
        }
        return super.getRefNodeForInsert();
    }

    @Override
    public void removeDomNode() {
        if (group) {
            // Only the alternative's node is removed; the parent's element that holds it stays.
            if (currentParticle != null) {
                currentParticle.removeDomNode();
            }
        } else {
            super.removeDomNode();
        }
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        // The only child is the current alternative, if there is one.
        return currentParticle == null ? new XmlFormEditorParticle[0] : new XmlFormEditorParticle[]{currentParticle};
    }
}
