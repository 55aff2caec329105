/*
 * Reads the parameter names of a SOAP or REST request step and rewrites that step so its values
 * point at the properties of a data source step. getParamsFromRequest walks the request's
 * form-editor particle tree and collects the names of its leaves.
 * fillRequestPropertiesFromDataSource then binds either the REST step's own properties or the
 * placeholder elements and attributes parsed from the SOAP "Request" XML, writing references of
 * the form ${dataSource#property}. A target is matched first by a data source property of the same
 * name; if there is none, the data source property at the same position is used, except in SOAP
 * overwrite mode. The class holds no state and all of its methods are static.
 */
package com.eviware.soapui.ui.readydialog;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSourceTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.SequenceEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.rest.RestFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.wsdl.WsdlRequestFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.xml.ContainerXmlEditorParticle;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.XMLOutputter;

public class AddDataSourceHelper {
    private static final MessageSupport messages = MessageSupport.getMessages(AddDataSourceHelper.class);
    /**
     * Marker value for a field to be filled; the collectors compare it exactly, so " ? " or "??"
     * is not matched.
     */
    private static final String placeholderValue = "?";
    /**
     * Step property that holds the SOAP request XML; it is read before parsing and written back
     * after binding.
     */
    private static final String requestPropertyName = "Request";

    private AddDataSourceHelper() {
    }

    /**
     * Returns null both for a null step and for a step that is neither a SOAP nor a REST request
     * step, because list keeps its initial null. Names come in depth-first order with duplicates
     * removed.
     */
    public static List<String> getParamsFromRequest(WsdlTestStep testStep) throws Exception {
        List<String> list = null;
        if (testStep == null) {
            return null;
        }
        if (testStep instanceof WsdlTestRequestStep) {
            list = getWsdlRequestParams((WsdlTestRequestStep) testStep);
        }

        if (testStep instanceof RestTestRequestStep) {
            list = getRestRequestParams((RestTestRequestStep) testStep);
        }
        return list;
    }

    public static void fillRequestPropertiesFromDataSource(WsdlTestStep testStep, List<String> paramsNames,
                                                           WsdlDataSourceTestStep dataSource, boolean placeholderOnly, boolean overwriteProperties) throws JDOMException, IOException {
        if (testStep instanceof RestTestRequestStep) {
            // Pairs paramsNames[i] with data source property i and stops at the shorter list.
            // Example: params [id, city, zip] with source properties [a, b]: id gets ${DS#id} if
            // the source has "id", otherwise ${DS#a}; city works the same way; zip is never
            // reached.
            for (int i = 0; i < paramsNames.size() && i < dataSource.getPropertyCount(); i++) {
                if (!bindProperty(testStep.getProperty(paramsNames.get(i)), dataSource)) {
                    testStep.setPropertyValue(paramsNames.get(i), buildPropertyReference(dataSource.getName(), dataSource.getPropertyNameAt(i)));
                }
            }
        } else if (testStep instanceof WsdlTestRequestStep) {
            // SOAP path: parse the request text, collect the placeholder nodes from the whole
            // tree, bind them in the parsed document, then serialize it back.
            String request = testStep.getPropertyValue(requestPropertyName);
            SAXBuilder saxBuilder = new SAXBuilder();
            // do not resolve external entities or DTDs from the request content
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = saxBuilder.build(new StringReader(request));
            Element rootElement = doc.getRootElement();
            List<Element> elementsList = new ArrayList<Element>();
            List<Attribute> attributesList = new ArrayList<Attribute>();
            attributesList = collectPlaceholderAttributes(rootElement, attributesList, placeholderOnly);
            elementsList = collectPlaceholderElements(rootElement, elementsList, placeholderOnly);
            // One counter runs across both loops, so attributes continue the numbering after the
            // elements. A node bound by name still uses up a position. Example: 3 placeholder
            // elements, 2 attributes and 4 source properties: the elements take positions 0 to 2,
            // the first attribute takes 3, and the second attribute loop then breaks.
            int paramsIndex = 0;
            // Overwrite mode binds by name only and has no count limit; nodes with no matching
            // source property keep their current value.
            if (overwriteProperties) {
                for (Element element : elementsList) {
                    bindNode(element, dataSource);
                }
                for (Attribute attribute : attributesList) {
                    bindNode(attribute, dataSource);
                }
            } else {
                for (Element element : elementsList) {
                    if (paramsIndex == dataSource.getPropertyCount()) {
                        break;
                    }
                    if (!bindNode(element, dataSource)) {
                        element.setText(buildPropertyReference(dataSource.getName(), dataSource.getPropertyNameAt(paramsIndex)));
                    }
                    paramsIndex++;
                }
                for (Attribute attribute : attributesList) {
                    if (paramsIndex == dataSource.getPropertyCount()) {
                        break;
                    }
                    if (!bindNode(attribute, dataSource)) {
                        attribute.setValue(buildPropertyReference(dataSource.getName(), dataSource.getPropertyNameAt(paramsIndex)));
                    }
                    paramsIndex++;
                }
            }
            // The edits are made on the parsed copy, so without this write-back the step's request
            // would stay unchanged.
            testStep.setPropertyValue(requestPropertyName, new XMLOutputter().outputString(doc));
        }
    }

    /**
     * Looks only at descendants of the given element, not at the root's own attributes. It appends
     * to and returns the list it was given. When placeholderOnly is false, empty values are
     * accepted as well as "?".
     */
    private static List<Attribute> collectPlaceholderAttributes(Element element, List<Attribute> list, boolean placeholderOnly) {
        for (Element e : element.getChildren()) {
            for (Attribute attribute : e.getAttributes()) {
                if (placeholderOnly) {
                    if (attribute.getValue().equals(placeholderValue)) {
                        list.add(attribute);
                    }
                } else {
                    if (attribute.getValue().equals(placeholderValue) || attribute.getValue().equals("")) {
                        list.add(attribute);
                    }
                }
            }
            if (e.getChildren().size() != 0) {
                collectPlaceholderAttributes(e, list, placeholderOnly);
            }
        }
        return list;
    }

    /**
     * Adds only leaf elements, meaning elements with no child elements; a parent is never added,
     * whatever its text. For a leaf, getValue is its text content.
     */
    private static List<Element> collectPlaceholderElements(Element element, List<Element> list, boolean placeholderOnly) {
        for (Element e : element.getChildren()) {
            if (e.getChildren().size() != 0) {
                collectPlaceholderElements(e, list, placeholderOnly);
            } else {
                if (placeholderOnly) {
                    if (e.getValue().equals(placeholderValue)) {
                        list.add(e);
                    }
                } else {
                    if (e.getValue().equals(placeholderValue) || e.getValue().equals("")) {
                        list.add(e);
                    }
                }
            }
        }
        return list;
    }

    private static List<String> getWsdlRequestParams(WsdlTestRequestStep testRequestStep) {
        final WsdlRequestFormEditorModel wsdlRequestFormEditorModel = new WsdlRequestFormEditorModel(testRequestStep.getTestRequest());
        // Loads the current request XML into the model, so the particle tree reflects what the
        // request actually contains.
        wsdlRequestFormEditorModel.setXml(testRequestStep.getPropertyValue(requestPropertyName));
        FormEditorParticle editorParticle = wsdlRequestFormEditorModel.getRootParticle();
        List<String> paramsNames = new ArrayList<String>();
        collectParticleNames(paramsNames, editorParticle);
        return paramsNames;
    }

    private static List<String> getRestRequestParams(RestTestRequestStep restTestRequestStep) {
        // The REST model is built from the request object alone, with no XML set.
        final RestFormEditorModel restFormEditorModel = new RestFormEditorModel(restTestRequestStep.getTestRequest());
        FormEditorParticle editorParticle = restFormEditorModel.getRootParticle();
        List<String> paramsNames = new ArrayList<String>();
        collectParticleNames(paramsNames, editorParticle);
        return paramsNames;
    }

    /**
     * Sequence and container particles recurse into their children; any other particle, or a
     * composite with no children, counts as a leaf and contributes its own name. Subtrees named
     * RefCodes or RefCode are skipped entirely. The "not applicable" label is dropped regardless
     * of case, and a repeated name is kept only at its first position.
     */
    private static void collectParticleNames(List<String> paramsNames, FormEditorParticle particle) {
        List<FormEditorParticle> particles = new ArrayList<FormEditorParticle>();
        if (particle instanceof SequenceEditorParticle) {
            Collections.addAll(particles, ((SequenceEditorParticle) particle).getParticles());
        } else if (particle instanceof ContainerXmlEditorParticle) {
            for (int i = 0; i < ((ContainerXmlEditorParticle) particle).getCount(); i++) {
                particles.add(((ContainerXmlEditorParticle) particle).get(i));
            }
        }
        if (particles.size() != 0) {
            for (FormEditorParticle p : particles) {
                String particleName = p.getName();
                if (particleName.equals("RefCodes") || particleName.equals("RefCode")) {
                    continue;
                }
                collectParticleNames(paramsNames, p);
            }
        } else {
            String particleName = particle.getName();
            if (!paramsNames.contains(particleName) && !particleName.equalsIgnoreCase("Form editor is not applicable for this request")) {
                paramsNames.add(particleName);
            }
        }
    }

    /**
     * Binds by name only: if the data source has a property with the same name, it sets the
     * reference and returns true; otherwise it leaves the property untouched and returns false.
     */
    private static boolean bindProperty(TestProperty property, WsdlDataSourceTestStep dataSource) {
        if (dataSource.hasProperty(property.getName())) {
            property.setValue(buildPropertyReference(dataSource.getName(), property.getName()));
            return true;
        }
        return false;
    }

    /**
     * Accepts Object so that elements and attributes share one matching rule; any other type
     * returns false.
     */
    private static boolean bindNode(Object object, WsdlDataSourceTestStep dataSource) {
        if (object instanceof Element) {
            Element element = (Element) object;
            if (dataSource.hasProperty(element.getName())) {
                element.setText(buildPropertyReference(dataSource.getName(), element.getName()));
                return true;
            }
        } else if (object instanceof Attribute) {
            Attribute attribute = (Attribute) object;
            if (dataSource.hasProperty(attribute.getName())) {
                attribute.setValue(buildPropertyReference(dataSource.getName(), attribute.getName()));
                return true;
            }
        }
        return false;
    }

    /**
     * Example: ("Data Source", "city") gives "${Data Source#city}".
     */
    private static String buildPropertyReference(String dataSourceName, String propertyName) {
        return "${" + dataSourceName + "#" + propertyName + "}";
    }
}
