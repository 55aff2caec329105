package com.eviware.soapui.impl.rest.support.handlers;

import com.eviware.soapui.support.xml.XmlUtils;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.impl.common.XMLChar;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes JSON as XML, so XML tools such as XPath and schema forms can work on JSON content. An
 * object becomes an element per field, an array an "e" element per item, and a value the text of
 * its element. Field names that are not valid XML names are written with their invalid characters
 * replaced by '_'. With type hints, each element carries the JSON type in a "type" attribute.
 */
public class JsonXmlSerializer {
    private static final String ARRAY_ITEM_NAME = "e";

    private String rootName = "o";
    private boolean typeHintsEnabled = true;

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public String getRootName() {
        return rootName;
    }

    public void setTypeHintsEnabled(boolean typeHintsEnabled) {
        this.typeHintsEnabled = typeHintsEnabled;
    }

    public boolean isTypeHintsEnabled() {
        return typeHintsEnabled;
    }

    public String write(JsonNode json) {
        Document document = XmlUtils.createDocument(new QName(toXmlName(rootName)));
        writeValue(document.getDocumentElement(), json);
        return XmlUtils.serialize(document, false);
    }

    private void writeValue(Element element, JsonNode value) {
        if (value == null || value.isNull()) {
            hint(element, "null");
        } else if (value.isObject()) {
            hint(element, "object");
            Iterator<Map.Entry<String, JsonNode>> fields = value.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                Element child = element.getOwnerDocument().createElement(toXmlName(field.getKey()));
                element.appendChild(child);
                writeValue(child, field.getValue());
            }
        } else if (value.isArray()) {
            hint(element, "array");
            for (JsonNode item : value) {
                Element child = element.getOwnerDocument().createElement(ARRAY_ITEM_NAME);
                element.appendChild(child);
                writeValue(child, item);
            }
        } else {
            hint(element, value.isNumber() ? "number" : value.isBoolean() ? "boolean" : "string");
            element.appendChild(element.getOwnerDocument().createTextNode(value.asText()));
        }
    }

    private void hint(Element element, String type) {
        if (typeHintsEnabled) {
            element.setAttribute("type", type);
        }
    }

    /**
     * The name with each character that may not stand in an XML name replaced by '_', and a '_'
     * in front when it may not start one; an empty name becomes "_".
     */
    static String toXmlName(String name) {
        if (name == null || name.isEmpty()) {
            return "_";
        }
        StringBuilder sb = new StringBuilder(name.length() + 1);
        if (!XMLChar.isNCNameStart(name.charAt(0))) {
            sb.append('_');
        }
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            sb.append(XMLChar.isNCName(ch) ? ch : '_');
        }
        return sb.toString();
    }
}
