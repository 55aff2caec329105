/*
 * Builds an editable form over a SOAP request. The request text is parsed into a DOM document, and
 * the envelope body is found or created, along with the operation wrapper for RPC style. One
 * particle is then built per input-message part from the WSDL schema types. Particles edit that
 * shared document in place, so getXml calls beforeSave down the tree and then serializes the
 * document. setXml releases the old tree, replaces the document, rebuilds the particles and
 * notifies listeners; the constructor runs it once on the request's current content.
 */
package com.eviware.soapui.support.editor.views.xml.form2.wsdl;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.RequestAttachmentContainer;
import com.eviware.soapui.support.editor.views.xml.form2.xml.AbstractXmlEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.SchemaItem;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlEditorParticleFactory;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlFormEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;
import com.welvitro.ready.core.Logging;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The form of a SOAP request: one particle for each part of the operation's input message, over
 * the request's SOAP body, built from the WSDL's schema types. For RPC style the parts stand in
 * the wrapper element named after the operation.
 */
public class WsdlRequestFormEditorModel extends ModelItemFormEditorModel<WsdlRequest> {
    private final XmlEditorParticleFactory factory = new XmlEditorParticleFactory();
    /**
     * Shared by all particles of the current tree, and replaced together with that tree on every
     * setXml.
     */
    private Document document;
    private BodyParticle rootParticle;

    public WsdlRequestFormEditorModel(WsdlRequest request) {
        super(request);
        setXml(request.getRequestContent());
    }

    @Override
    public FormEditorParticle getRootParticle() {
        return rootParticle;
    }

    @Override
    public String getXml() {
        if (rootParticle != null) {
            rootParticle.beforeSave();
        }
        return document == null ? "" : XmlUtils.serialize(document, true);
    }

    /**
     * A blank or unreadable message is replaced by an envelope holding an empty body.
     */
    @Override
    public void setXml(String xml) {
        // The old tree is released before the document it points into is dropped.
        if (rootParticle != null) {
            rootParticle.release();
        }
        WsdlOperation operation = getModelItem().getOperation();
        SoapVersion soapVersion = operation.getInterface().getSoapVersion();
        document = null;
        // Blank or non-XML text is never parsed. A parse failure is logged and treated the same
        // way, so a half-typed message yields a new empty envelope, which getXml then returns in
        // place of the text that failed.
        if (StringUtils.isNotBlank(xml) && XmlUtils.seemsToBeXml(xml)) {
            try {
                document = XmlUtils.parseXml(xml);
            } catch (Exception e) {
                Logging.logError(e);
            }
        }
        if (document == null) {
            // The new envelope follows the operation's SOAP version, so SOAP 1.1 and 1.2 each get
            // their own envelope name.
            document = XmlUtils.createDocument(soapVersion.getEnvelopeQName());
        }
        // A parsed document without a body gets one appended under its document element, so the
        // parts always have an element to go into.
        Element body = findOrCreate(document.getDocumentElement(), soapVersion.getBodyQName());
        rootParticle = new BodyParticle(partsContainer(body, operation), operation);
        fireModelChanged();
    }

    /**
     * The element the parts stand in: the body, or for RPC style the wrapper in it.
     */
    private static Element partsContainer(Element body, WsdlOperation operation) {
        // Any style other than RPC puts the parts straight into the body.
        if (!WsdlOperation.STYLE_RPC.equals(operation.getStyle())) {
            return body;
        }
        WsdlInterface iface = operation.getInterface();
        BindingOperation bindingOperation = operation.findBindingOperation(iface.getDefinitionModel());
        // The wrapper takes the binding operation's name when one is found, or else the
        // operation's own name, in the definition's target namespace; an existing wrapper of that
        // name is reused.
        String name = bindingOperation == null ? operation.getName() : bindingOperation.getName();
        return findOrCreate(body, new QName(iface.getDefinitionModel().getTargetNamespace(), name));
    }

    /**
     * Only direct element children are searched, and the first match by namespace and local name
     * wins. A new element reuses the parent's prefix, if it has one, and is appended after the
     * existing children.
     */
    private static Element findOrCreate(Element parent, QName name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(XmlUtils.createQName(child))) {
                return (Element) child;
            }
        }
        Element element = parent.getOwnerDocument().createElementNS(name.getNamespaceURI(),
                (parent.getPrefix() == null ? "" : parent.getPrefix() + ":") + name.getLocalPart());
        parent.appendChild(element);
        return element;
    }

    /**
     * The request's attachments, by part.
     */
    @Override
    public AttachmentContainer getAttachmentContainer() {
        WsdlRequest request = getModelItem();
        // A request that is itself an attachment container is returned as it is; otherwise a
        // wrapper reads its attachments.
        if (request instanceof AttachmentContainer container) {
            return container;
        }
        return new RequestAttachmentContainer(request);
    }

    /**
     * The SOAP body, holding one particle per message part, or the RPC wrapper holding them.
     */
    private final class BodyParticle extends AbstractXmlEditorParticle<Element> {
        private final List<XmlFormEditorParticle> parts = new ArrayList<>();

        private BodyParticle(Element container, WsdlOperation operation) {
            // With no schema item, the base gives a null name and description, which is why
            // getName is overridden below.
            super(null, container, null, Type.SEQUENCE);
            setEditorModel(WsdlRequestFormEditorModel.this);
            buildParts(container, operation);
        }

        private void buildParts(Element container, WsdlOperation operation) {
            WsdlInterface iface = operation.getInterface();
            try {
                BindingOperation bindingOperation = operation.findBindingOperation(iface.getDefinitionModel());
                // With no binding operation or no input, no parts are built and the form is an
                // empty body.
                if (bindingOperation == null || bindingOperation.getOperation().getInput() == null) {
                    return;
                }
                Message message = bindingOperation.getOperation().getInput().getMessage();
                WsdlContext context = iface.getWsdlContext();
                // Without schema types there is nothing to build the parts from, so the body stays
                // empty.
                SchemaTypeLoader loader = context.hasSchemaTypes() ? context.getSchemaTypeLoader() : null;
                if (loader == null || message == null) {
                    return;
                }
                // getOrderedParts(null) gives all parts in message order, so the particles follow
                // the WSDL's part order.
                for (Object partObject : message.getOrderedParts(null)) {
                    Part part = (Part) partObject;
                    SchemaItem item;
                    // A part declared by element uses the global element. A part declared by type
                    // becomes an unqualified element named after the part. A part whose name the
                    // loader can't resolve is skipped.
                    if (part.getElementName() != null) {
                        SchemaGlobalElement element = loader.findElement(part.getElementName());
                        item = element == null ? null : new SchemaItem.FieldSchemaItem(element);
                    } else {
                        SchemaType type = part.getTypeName() == null ? null : loader.findType(part.getTypeName());
                        item = type == null ? null : new PartSchemaItem(part.getName(), type);
                    }
                    if (item != null) {
                        Node existing = null;
                        // The first existing child element with the item's name is handed to the
                        // factory; null is passed when none matches.
                        for (Node child = container.getFirstChild(); child != null; child = child.getNextSibling()) {
                            if (child.getNodeType() == Node.ELEMENT_NODE && item.getQName().equals(XmlUtils.createQName(child))) {
                                existing = child;
                                break;
                            }
                        }
                        XmlFormEditorParticle particle = factory.buildEditorParticle(item, existing, this);
                        // When the factory returns null, the part is left out of the form.
                        if (particle != null) {
                            parts.add(particle);
                        }
                    }
                }
            } catch (Exception e) {
                // A failure is logged, and the parts built before it stay in the form.
                Logging.logError(e, "Failed to build the form of [" + operation.getName() + "]");
            }
        }

        @Override
        public String getName() {
            return "Body";
        }

        @Override
        public boolean isRequired() {
            return true;
        }

        @Override
        protected XmlFormEditorParticle[] getChildren() {
            return parts.toArray(new XmlFormEditorParticle[0]);
        }
    }

    /**
     * An RPC part typed by a schema type: an unqualified element named after the part.
     */
    private static final class PartSchemaItem extends SchemaItem {
        private final String name;
        private final SchemaType type;

        private PartSchemaItem(String name, SchemaType type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public QName getQName() {
            // With no namespace, createElement emits the element unqualified and undeclares any
            // default namespace in scope.
            return new QName(name);
        }

        @Override
        public SchemaType getSchemaType() {
            return type;
        }

        @Override
        public int getMinOccurs() {
            // Exactly one occurrence makes every type-declared part count as required.
            return 1;
        }

        @Override
        public int getMaxOccurs() {
            return 1;
        }

        @Override
        public boolean isAttribute() {
            return false;
        }

        @Override
        public String getDocumentation() {
            return null;
        }
    }
}
