/*
 * Manages one particle per occurrence of a repeatable element item. The constructor builds a
 * particle for each matching element among the parent element's children, in document order. It
 * then appends node-less particles until minOccurs is reached. addNew, remove and removeAll change
 * both the list and the DOM and then notify the editor model. The container has no element of its
 * own, so getDomNode answers with the parent's element. createChildNode places a new occurrence's
 * element before the next occurrence that already has one.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.ContainerEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The occurrences of an element that may occur a varying number of times: one particle per
 * element of that name in the parent's element, and at least as many as the element must occur.
 * The occurrences have no node of their own in common; each is created in the parent's element,
 * after the occurrences before it.
 */
public class ContainerXmlEditorParticle extends AbstractXmlEditorParticle<Node> implements ContainerEditorParticle {
    /**
     * Builds every occurrence from this container's own schema item.
     */
    private final XmlEditorParticleFactory factory;
    /**
     * Occurrences found in the document come first, in document order; padded or added ones follow
     * at the end.
     */
    private final List<XmlFormEditorParticle> occurrences = new ArrayList<>();

    public ContainerXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent, XmlEditorParticleFactory factory) {
        super(field, null, parent, Type.CONTAINER);
        this.factory = factory;

        // A given node is one occurrence, so its parent node is the element to scan; without one,
        // the parent particle's element is used without creating it.
        Node parentNode = node != null ? node.getParentNode() : parent == null ? null : parent.getDomNode(false);
        if (parentNode != null) {
            for (Node child = parentNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                // Every matching element child counts, even when other elements lie between the
                // occurrences.
                if (child.getNodeType() == Node.ELEMENT_NODE && matches(child, field.getQName())) {
                    addOccurrence(factory.buildEditorParticle(field, child, this));
                }
            }
        }
        // With minOccurs 2 and one element found, one more particle is added with no node; padding
        // creates no elements.
        while (occurrences.size() < getMinOccurs()) {
            addOccurrence(factory.buildEditorParticle(field, null, this));
        }
    }

    /**
     * A null result from the factory is not stored, so the list never holds null.
     */
    private void addOccurrence(XmlFormEditorParticle particle) {
        if (particle != null) {
            occurrences.add(particle);
        }
    }

    @Override
    public int getCount() {
        return occurrences.size();
    }

    @Override
    public FormEditorParticle get(int index) {
        return occurrences.get(index);
    }

    @Override
    public int indexOf(FormEditorParticle particle) {
        return occurrences.indexOf(particle);
    }

    @Override
    public int getMinOccurs() {
        return getSchemaItem().getMinOccurs();
    }

    @Override
    public int getMaxOccurs() {
        return getSchemaItem().getMaxOccurs();
    }

    /**
     * Adds an occurrence at the end and creates its element.
     */
    @Override
    public FormEditorParticle addNew() {
        // The new particle is appended last, so when getDomNode(true) creates its element, no
        // later occurrence exists and the parent places it.
        XmlFormEditorParticle particle = factory.buildEditorParticle(getSchemaItem(), null, this);
        if (particle == null) {
            return null;
        }
        occurrences.add(particle);
        particle.getDomNode(true);
        fireChanged();
        return particle;
    }

    @Override
    public boolean remove(FormEditorParticle particle) {
        int index = occurrences.indexOf(particle);
        // A particle that is not one of the occurrences leaves everything unchanged and yields
        // false.
        if (index == -1) {
            return false;
        }
        XmlFormEditorParticle occurrence = occurrences.remove(index);
        // The particle leaves the list before its element is removed and it is released.
        occurrence.removeDomNode();
        occurrence.release();
        fireChanged();
        return true;
    }

    @Override
    public void removeAll() {
        // A copy is iterated so the list can be cleared afterwards; removeAll leaves zero
        // occurrences, even when minOccurs is above zero.
        for (XmlFormEditorParticle occurrence : new ArrayList<>(occurrences)) {
            occurrence.removeDomNode();
            occurrence.release();
        }
        occurrences.clear();
        fireChanged();
    }

    private void fireChanged() {
        FormEditorModel model = getEditorModel();
        if (model != null) {
            model.fireParticleChanged(this);
        }
    }

    /**
     * The container stands in its parent's element.
     */
    @Override
    public Node getDomNode(boolean createIfMissing) {
        return getParent() == null ? null : getParent().getDomNode(createIfMissing);
    }

    /**
     * The element of an occurrence goes before the next occurrence that has one, or else where the
     * parent puts this container's elements.
     */
    @Override
    public Node createChildNode(XmlFormEditorParticle child) {
        int index = occurrences.indexOf(child);
        // An index of -1 skips the search. Example: with occurrences A (has an element), B (none)
        // and C (has an element), B's new element goes before C's reference node.
        for (int i = index + 1; index >= 0 && i < occurrences.size(); i++) {
            Node next = occurrences.get(i).getRefNodeForInsert();
            // A reference node is used only when its parent is an Element, because the new element
            // is inserted into that parent.
            if (next != null && next.getParentNode() instanceof Element parentElement) {
                Element element = createElement(parentElement, getSchemaItem().getQName());
                parentElement.insertBefore(element, next);
                return element;
            }
        }
        // When no later occurrence has a node, the parent is asked with the container itself, so
        // the element lands where the parent places this item.
        return getParent().createChildNode(this);
    }

    @Override
    public Node getRefNodeForInsert() {
        // The first occurrence with a node gives the reference, so anything inserted before the
        // container goes before all its elements.
        for (XmlFormEditorParticle occurrence : occurrences) {
            Node node = occurrence.getRefNodeForInsert();
            if (node != null) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void removeDomNode() {
        // Every occurrence's element is removed, but the particles stay in the list without nodes.
        for (XmlFormEditorParticle occurrence : occurrences) {
            occurrence.removeDomNode();
        }
    }

    @Override
    public boolean isRequired() {
        // Required only when at least one occurrence must exist.
        return getMinOccurs() > 0;
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        return occurrences.toArray(new XmlFormEditorParticle[0]);
    }
}
