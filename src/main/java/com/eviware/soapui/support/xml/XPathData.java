package com.eviware.soapui.support.xml;

import java.util.List;
import java.util.Map;

/**
 * A generated XPath as its namespace declarations and its path steps.
 */
public class XPathData {
    private final Map<String, String> namespaces;
    private final List<String> pathComponents;
    private final boolean selectText;

    public XPathData(Map<String, String> namespaces, List<String> pathComponents, boolean selectText) {
        this.namespaces = namespaces;
        this.pathComponents = pathComponents;
        this.selectText = selectText;
    }

    /**
     * Namespace URI by prefix.
     */
    public Map<String, String> getNamespaces() {
        return namespaces;
    }

    public List<String> getPathComponents() {
        return pathComponents;
    }

    /**
     * The path without namespace declarations, e.g. "/ns1:a/ns1:b[2]/text()".
     */
    public String getPath() {
        StringBuilder path = new StringBuilder();
        for (String component : pathComponents) {
            path.append('/').append(component);
        }
        if (selectText) {
            path.append("/text()");
        }
        return path.toString();
    }

    /**
     * One "declare namespace prefix='uri';" line per namespace.
     */
    public String getNamespaceDeclarations() {
        StringBuilder declarations = new StringBuilder();
        for (Map.Entry<String, String> entry : namespaces.entrySet()) {
            declarations.append("declare namespace ").append(entry.getKey()).append("='").append(entry.getValue())
                    .append("';\n");
        }
        return declarations.toString();
    }

    public String getFullPath() {
        return getNamespaceDeclarations() + getPath();
    }

    public String getFullPath(XPathModifier modifier) {
        return getNamespaceDeclarations() + (modifier == null ? getPath() : modifier.modify(getPath()));
    }
}
