package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.w3c.dom.Node;

/**
 * An element with attributes whose content is a choice: the attributes' particles, then the
 * choice among the child elements.
 */
public class ChoiceWithAttributesXmlEditorParticle extends SequenceXmlEditorParticle {

    public ChoiceWithAttributesXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent,
                                                 XmlEditorParticleFactory factory) {
        super(field, node, parent, factory);
    }

    @Override
    protected void buildChildren(XmlEditorParticleFactory factory) {
        Node node = getDomNode(false);
        for (SchemaItem attribute : SchemaItems.attributes(getSchemaItem().getSchemaType())) {
            addChild(factory.buildEditorParticle(attribute, findAttribute(node, attribute.getQName()), this));
        }
        addChild(new ChoiceXmlEditorParticle(getSchemaItem(), node, this, factory, true));
    }
}
