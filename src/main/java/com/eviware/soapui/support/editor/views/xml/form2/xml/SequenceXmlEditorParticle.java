package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * An element whose attributes and child elements follow each other: one particle for each, built
 * by the factory over the matching node of the document when there is one.
 */
public class SequenceXmlEditorParticle extends AbstractXmlEditorParticle<Node> implements SequenceEditorParticle {
    private final List<XmlFormEditorParticle> children = new ArrayList<>();

    public SequenceXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent, XmlEditorParticleFactory factory) {
        this(field, node, parent, factory, Type.SEQUENCE);
    }

    protected SequenceXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent,
                                        XmlEditorParticleFactory factory, Type type) {
        super(field, node, parent, type);
        buildChildren(factory);
    }

    /**
     * Adds the particles of the attributes and then those of the content model's elements.
     */
    protected void buildChildren(XmlEditorParticleFactory factory) {
        Node node = getDomNode(false);
        for (SchemaItem attribute : SchemaItems.attributes(getSchemaItem().getSchemaType())) {
            addChild(factory.buildEditorParticle(attribute, findAttribute(node, attribute.getQName()), this));
        }
        for (SchemaItem element : SchemaItems.elements(getSchemaItem().getSchemaType().getContentModel())) {
            addChild(factory.buildEditorParticle(element, findChildElement(node, element.getQName()), this));
        }
    }

    protected void addChild(XmlFormEditorParticle child) {
        if (child != null) {
            children.add(child);
        }
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        return children.toArray(new XmlFormEditorParticle[0]);
    }
}
