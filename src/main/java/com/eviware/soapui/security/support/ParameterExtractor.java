package com.eviware.soapui.security.support;

import com.eviware.soapui.impl.wsdl.teststeps.AbstractTestRequestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Finds the values of a test step that a security scan can change: each writable property with a
 * value (such as the query, path and header parameters of a REST request), and inside the request
 * body each element, attribute or JSON field that holds a value. Endpoint and credentials are not
 * parameters. Labels are unique: a name met again gets a number, "id", "id 2".
 */
public final class ParameterExtractor {
    private static final Set<String> NOT_PARAMETERS = Set.of(AbstractTestRequestStep.ENDPOINT,
            AbstractTestRequestStep.USERNAME, AbstractTestRequestStep.PASSWORD);
    private static final Pattern SIMPLE_JSON_NAME = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*");
    private static final String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XMLNS_NAMESPACE = "http://www.w3.org/2000/xmlns/";

    private ParameterExtractor() {
    }

    /**
     * The parameters of the step, properties first in their order, then those of the request
     * body; JSON bodies are looked into only when the scan can change JSON content.
     */
    public static List<ExtractedParameter> extract(TestStep testStep, boolean supportsJson) {
        List<ExtractedParameter> result = new ArrayList<>();
        Set<String> labels = new HashSet<>();
        Map<String, TestProperty> properties = testStep.getProperties();
        String body = null;
        for (TestProperty property : properties.values()) {
            if (property.isReadOnly() || NOT_PARAMETERS.contains(property.getName())) {
                continue;
            }
            if (AbstractTestRequestStep.REQUEST.equals(property.getName())) {
                body = property.getValue();
            } else if (StringUtils.isNotBlank(property.getValue())) {
                add(result, labels, property.getName(), property.getName(), "");
            }
        }

        if (StringUtils.isNotBlank(body)) {
            if (XmlUtils.seemsToBeXml(body)) {
                extractFromXml(body, result, labels);
            } else if (supportsJson && JsonUtil.seemsToBeJson(body)) {
                extractFromJson(body, result, labels);
            }
        }
        return result;
    }

    private static void add(List<ExtractedParameter> result, Set<String> labels, String label, String name, String path) {
        String unique = label;
        for (int i = 2; !labels.add(unique); i++) {
            unique = label + " " + i;
        }
        result.add(new ExtractedParameter(unique, name, path));
    }

    private static void extractFromXml(String body, List<ExtractedParameter> result, Set<String> labels) {
        Node root;
        try {
            root = XmlUtils.createXmlObject(body).getDomNode();
        } catch (Exception e) {
            // a body that is not well formed has no parameters to offer
            return;
        }
        collectXmlNodes(root, result, labels);
    }

    private static void collectXmlNodes(Node node, List<ExtractedParameter> result, Set<String> labels) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) child;
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                if (!XMLNS_NAMESPACE.equals(attribute.getNamespaceURI()) && !XSI_NAMESPACE.equals(attribute.getNamespaceURI())
                        && !attribute.getName().startsWith("xmlns")) {
                    add(result, labels, localName(attribute), AbstractTestRequestStep.REQUEST, XmlUtils.createXPath(attribute));
                }
            }
            if (hasChildElements(element)) {
                collectXmlNodes(element, result, labels);
            } else {
                add(result, labels, localName(element), AbstractTestRequestStep.REQUEST, XmlUtils.createXPath(element));
            }
        }
    }

    private static boolean hasChildElements(Element element) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    private static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    private static void extractFromJson(String body, List<ExtractedParameter> result, Set<String> labels) {
        JsonNode root;
        try {
            root = new ObjectMapper().readTree(body);
        } catch (Exception e) {
            // a body that cannot be read as JSON has no parameters to offer
            return;
        }
        collectJsonValues(root, "$", null, result, labels);
    }

    private static void collectJsonValues(JsonNode node, String path, String name, List<ExtractedParameter> result,
                                          Set<String> labels) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> fields = node.fields(); fields.hasNext(); ) {
                Map.Entry<String, JsonNode> field = fields.next();
                String key = field.getKey();
                String childPath = SIMPLE_JSON_NAME.matcher(key).matches() ? path + "." + key
                        : path + "['" + key.replace("'", "\\'") + "']";
                collectJsonValues(field.getValue(), childPath, key, result, labels);
            }
        } else if (node.isArray()) {
            for (int i = 0; i < node.size(); i++) {
                collectJsonValues(node.get(i), path + "[" + i + "]", name, result, labels);
            }
        } else if (name != null) {
            add(result, labels, name, AbstractTestRequestStep.REQUEST, path);
        }
    }
}
