package com.eviware.soapui.support.editor.views.xml.form2.xml;

import org.w3c.dom.Node;

/**
 * A SOAP-encoded array. Its items are named and typed by the soapenc:arrayType attribute of each
 * message rather than by the schema, so the form shows it as a label and it is edited in the XML
 * view.
 */
public class SoapEncArrayXmlEditorParticle extends AbstractXmlEditorParticle<Node> {

    public SoapEncArrayXmlEditorParticle(SchemaItem field, Node node, XmlFormEditorParticle parent, XmlEditorParticleFactory factory) {
        super(field, node, parent, Type.LABEL);
    }

    @Override
    public String getDescription() {
        return "SOAP-encoded array [" + getName() + "] can only be edited in the XML view";
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        return new XmlFormEditorParticle[0];
    }
}
