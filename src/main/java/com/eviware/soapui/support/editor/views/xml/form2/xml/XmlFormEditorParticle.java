package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import org.w3c.dom.Node;

/**
 * A form particle over a node of an XML document, built from a schema item. The node is created
 * only when a value is set, by asking the parent particle to create it in the parent's node.
 */
public interface XmlFormEditorParticle extends FormEditorParticle {
    @Override
    XmlFormEditorParticle getParent();

    /**
     * The particle's DOM node; with createIfMissing, a missing node is created, together with the
     * missing nodes of the parents.
     */
    Node getDomNode(boolean createIfMissing);

    SchemaItem getSchemaItem();

    /**
     * Creates the node of a child particle in this particle's node, at the place the schema gives
     * it among the nodes of the other children.
     */
    Node createChildNode(XmlFormEditorParticle child);

    /**
     * The node before which the nodes of earlier siblings are inserted; null when the particle has
     * no element node in the document.
     */
    Node getRefNodeForInsert();

    /**
     * Takes the particle's node out of the document.
     */
    void removeDomNode();
}
