package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.w3c.dom.Node;

/**
 * A label in place of an item whose type the form does not edit, such as an embedded schema or a
 * wildcard; the item is edited in the XML view.
 */
public class ExcludedTypeLabelEditorParticle extends AbstractXmlEditorParticle<Node> {

    public ExcludedTypeLabelEditorParticle(SchemaItem field, XmlFormEditorParticle parent) {
        super(field, null, parent, Type.LABEL);
    }

    @Override
    public String getDescription() {
        return "[" + getName() + "] of type [" + getTypeName() + "] can only be edited in the XML view";
    }

    /**
     * The form never creates the item, so it is not asked for.
     */
    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public Node getDomNode(boolean createIfMissing) {
        return null;
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        return new XmlFormEditorParticle[0];
    }
}
