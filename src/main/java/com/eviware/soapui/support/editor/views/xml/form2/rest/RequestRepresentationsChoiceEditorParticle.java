/*
 * Offers a choice among a REST request's request-side representations and builds the form editor
 * particle for the chosen one. The constructor picks a starting representation that matches the
 * request's media type, preferring one whose element equals the root of the current body. It then
 * indexes all request representations by display name, so getCurrent can report that choice.
 * buildParticle turns a representation into either a schema-driven XML particle tree over a parsed
 * or new DOM element, or a body-content particle; setCurrent first rewrites the request's media
 * type and content, then rebuilds.
 */
package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.handlers.JsonXmlSerializer;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.editor.views.xml.form2.model.ChoiceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.SchemaItem;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlEditorParticleFactory;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlFormEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class RequestRepresentationsChoiceEditorParticle extends AbstractFormEditorParticle implements ChoiceEditorParticle {
    private static Logger logger = LogManager.getLogger(RequestRepresentationsChoiceEditorParticle.class);

    private RestRequestInterface request;
    /**
     * The particle built for the selected representation; it is null until one is built, and also
     * after a build fails.
     */
    private FormEditorParticle currentParticle;
    private RestRepresentation currentRepresentation;
    private String currentName;
    private XmlEditorParticleFactory particleFactory = new XmlEditorParticleFactory();
    /**
     * Root element that the XML particle tree edits and getXml serializes; null when none is held.
     */
    private Element domElement;
    /**
     * Keys are the display names from indexRepresentations; a later representation with the same
     * name replaces an earlier one.
     */
    private Map<String, RestRepresentation> representationsByName = new HashMap<String, RestRepresentation>();

    public RequestRepresentationsChoiceEditorParticle(RestRequestInterface request, FormEditorParticle parent) {
        super("Representation", "The Resource Representation to send", parent, FormEditorParticle.Type.CHOICE);

        this.request = request;


        // With a blank media type no representation is chosen, so currentParticle and currentName
        // stay null.
        if (StringUtils.isNotBlank(request.getMediaType())) {
            RestRepresentation[] representations = this.request.getRepresentations(RestRepresentation.Type.REQUEST, request.getMediaType() );
            // A single match is used directly. With several, the body is parsed and the
            // representation whose element QName equals the root element's QName wins, e.g. a root
            // {urn:a}order picks the representation with that element. If none matches, or the
            // body does not look like XML, the first is used.
            if (representations.length == 1){
                buildParticle(representations[0]);
            } else if  (representations.length > 1) {
                String requestSample = getRequestXml();
                if (XmlUtils.seemsToBeXml(requestSample)) {
                    try {
                        domElement = XmlUtils.parseXml(requestSample).getDocumentElement();
                        for (RestRepresentation rep: representations) {
                            if (rep.getElement() != null && XmlUtils.createQName(domElement).equals(rep.getElement())) {
                                buildParticle(rep);
                                break;
                            }
                        }

                    } catch (IOException e) {
                        // A parse failure is printed, and the first representation is then chosen
                        // below.
                        e.printStackTrace();
                    }
                }

                if (currentRepresentation == null) {
                    buildParticle(representations[0]);
                }
            }
        }
        // Must run after a representation is chosen, because it finds currentName by matching
        // against currentRepresentation.
        indexRepresentations();
    }

    /**
     * For media types starting with application/json, including ones with parameters such as a
     * charset, the JSON body is converted to XML whose root is named after the current
     * representation's element local part. Any exception in that path is logged and the raw
     * content is returned; other media types get the content unchanged.
     */
    private String getRequestXml() {
        if (request.getMediaType().startsWith("application/json")) {
            try {
                JsonNode jsonNode = JsonUtil.parseTrimmedText(request.getRequestContent());
                JsonXmlSerializer xmlSerializer = new JsonXmlSerializer();
                xmlSerializer.setRootName(currentRepresentation.getElement().getLocalPart());
                return xmlSerializer.write(jsonNode);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        return request.getRequestContent();
    }

    /**
     * A name is the media type, plus " [element]" when an element is set, e.g. "application/xml
     * [{urn:a}order]" using QName's {namespace}local form. currentName becomes the name whose
     * media type and element both equal the current representation's, with two null elements
     * counting as equal; without a current representation it is left unchanged.
     */
    private void indexRepresentations() {
        representationsByName.clear();

        for( RestRepresentation rep : request.getRepresentations( RestRepresentation.Type.REQUEST ) )
        {
            String name = rep.getMediaType();
            if( rep.getElement() != null )
                name += " [" + rep.getElement() + "]";

            representationsByName.put( name, rep );
            if( currentRepresentation != null && currentRepresentation.getMediaType().equals( rep.getMediaType() ) )
            {
                if( (currentRepresentation.getElement() == null && rep.getElement() == null )
                        || (currentRepresentation.getElement() != null && currentRepresentation
                        .getElement().equals( rep.getElement() ) ) )
                {
                    currentName = name;
                }
            }
        }
    }

    /**
     * If a particle exists, its particle, representation and element are cleared first; a null
     * representation then returns null. A representation with an element, on a RestService whose
     * schema defines that element, gets an XML particle tree, and one with no schema match leaves
     * currentParticle null. A representation without an element, or on another service type, gets
     * a RestBodyAttachmentContentParticle.
     */
    private FormEditorParticle buildParticle(RestRepresentation representation) {
        if (currentParticle != null) {
            currentParticle = null;
            currentRepresentation = null;
            domElement = null;
        }

        if (representation == null) {
            return null;
        }

        currentRepresentation = representation;

        if (currentRepresentation.getElement() != null && request.getResource().getService() instanceof RestService) {
            try {
                SchemaGlobalElement globalElement = ((RestService) request.getResource().getService())
                        .getWadlContext().getSchemaTypeLoader().findElement(currentRepresentation.getElement());
                if (globalElement != null) {
                    String requestXml = getRequestXml();
                    // The current body is reused only if it parses with the expected root QName;
                    // otherwise a new document holding just that element is created, so the editor
                    // starts from a root with the expected name.
                    if (XmlUtils.seemsToBeXml(requestXml)) {
                        domElement = XmlUtils.parseXml(requestXml).getDocumentElement();
                        if (!XmlUtils.createQName(domElement).equals(currentRepresentation.getElement())) {
                            domElement = null;
                        }
                    }
                    if (domElement == null) {
                        domElement = XmlUtils.createDocument( currentRepresentation.getElement() ).getDocumentElement();
                    }
                    currentParticle = particleFactory.buildEditorParticle(new SchemaItem.FieldSchemaItem( globalElement ), domElement, new DummyXmlFormEditorParticle());
                }
            } catch (Exception e) {
                // Any exception from the schema lookup or parsing is printed, and currentParticle
                // is then null, because it was cleared above and is assigned only as the last
                // step.
                e.printStackTrace();
            }
        } else {
            currentParticle = new RestBodyAttachmentContentParticle(request, currentRepresentation, this);
        }

        return currentParticle;
    }

    @Override
    public String getCurrent() {
        return currentName;
    }

    @Override
    public FormEditorParticle getCurrentParticle() {
        return currentParticle;
    }

    @Override
    public FormEditorParticle setCurrent(String current) {
        // A null name, or the name already current, returns the existing particle without touching
        // the request.
        if (current==null||current.equals(this.currentName)) {
            return currentParticle;
        }

        RestRepresentation representation = representationsByName.get(current);
        // Switching replaces the request's media type and its content with the representation's
        // default content, so edits made under the previous choice are not carried over. An
        // unknown name leaves the request alone but still becomes currentName, and
        // buildParticle(null) then returns null.
        if (representation != null) {
            request.setMediaType(representation.getMediaType());
            request.setRequestContent(representation.getDefaultContent());
        }

        this.currentName = current;
        return buildParticle(representation);

    }

    @Override
    public String [] getAvailableParticleNames() {
        // The order follows the HashMap's key order, so it is not defined.
        return representationsByName.keySet().toArray( new String[representationsByName.size()] );
    }

    /**
     * Parent given to the XML particle factory: only getEditorModel answers, by delegating to the
     * enclosing particle, while every other method returns null, false or an empty array, or does
     * nothing.
     */
    private class DummyXmlFormEditorParticle implements XmlFormEditorParticle {
        @Override public String getName() {
            return null;
        }

        @Override public String getTypeName() {
            return null;
        }

        @Override public String getDescription() {
            return null;
        }

        @Override public Type getType() {
            return null;
        }

        @Override public boolean isRequired() {
            return false;
        }

        @Override public XmlFormEditorParticle getParent() {
            return null;
        }

        public Node getDomNode(boolean createIfMissing) {
            return null;
        }

        @Override public FormEditorModel getEditorModel() {
            return RequestRepresentationsChoiceEditorParticle.this.getEditorModel();
        }

        public boolean validate(List<ParticleValidationError> result) {
            return false;
        }

        public void release() {
        }

        @Override public boolean isComplex(FormEditorParticle particle) {
            return false;
        }

        @Override public FormEditorParticle[] getParticles() {
            return new FormEditorParticle[0];
        }

        public SchemaItem getSchemaItem() {
            return null;
        }

        public Node createChildNode(XmlFormEditorParticle child) {
            return null;
        }

        public Node getRefNodeForInsert() {
            return null;
        }

        public void removeDomNode() {
        }

        public void dump(PrintWriter writer, String indent) {
        }

        public void beforeSave() {
        }
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * Returns no children; the built particle is reached through getCurrentParticle instead.
     */
    protected XmlFormEditorParticle[] getChildren() {
        return new XmlFormEditorParticle[0];
    }

    public Node getDomNode(boolean createIfMissing) {
        return null;
    }

    public void release() {

    }

    public SchemaItem getSchemaItem() {
        return null;
    }

    public Node createChildNode(XmlFormEditorParticle child) {
        return null;
    }

    public Node getRefNodeForInsert() {
        return null;
    }

    public void removeDomNode() {
    }

    public void beforeSave() {

    }

    /**
     * Serializes the element that the XML particle tree edits, and returns the empty string when
     * no element is held.
     */
    public String getXml() {
        if (domElement != null) {
            return XmlUtils.serialize(domElement, false);
        }
        return "";
    }
}
