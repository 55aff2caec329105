package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.apache.xmlbeans.SchemaType;
import org.w3c.dom.Node;

/**
 * An element with attributes and text content: the attributes' particles, then a particle for the
 * element's own text when its type has simple or mixed content.
 */
public class ElementWithAttributesXmlEditorParticle extends SequenceXmlEditorParticle {
    private XmlFormEditorParticle valueParticle;

    public ElementWithAttributesXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent,
                                                  XmlEditorParticleFactory factory) {
        super(field, node, parent, factory);
    }

    @Override
    protected void buildChildren(XmlEditorParticleFactory factory) {
        Node node = getDomNode(false);
        for (SchemaItem attribute : SchemaItems.attributes(getSchemaItem().getSchemaType())) {
            addChild(factory.buildEditorParticle(attribute, findAttribute(node, attribute.getQName()), this));
        }
        int contentType = getSchemaItem().getSchemaType().getContentType();
        if (contentType == SchemaType.SIMPLE_CONTENT || contentType == SchemaType.MIXED_CONTENT) {
            valueParticle = new SingleContentXmlEditorParticle<Node>(getSchemaItem(), node, this);
            addChild(valueParticle);
        }
    }

    /**
     * The text particle's node is this element itself.
     */
    @Override
    public Node createChildNode(XmlFormEditorParticle child) {
        if (child == valueParticle) {
            return getDomNode(true);
        }
        return super.createChildNode(child);
    }
}
