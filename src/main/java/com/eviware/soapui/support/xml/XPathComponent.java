package com.eviware.soapui.support.xml;

import java.util.Map;

/**
 * One name step of an XPath, such as "ns1:item[2]": its prefix, local name, namespace (looked up
 * by prefix) and the predicate that follows the name.
 */
public class XPathComponent {
    private final String prefix;
    private final String localName;
    private final String namespace;
    private final String braces;

    public XPathComponent(String token, Map<String, String> namespaces) {
        int braceIndex = token.indexOf('[');
        String name = braceIndex < 0 ? token : token.substring(0, braceIndex);
        braces = braceIndex < 0 ? "" : token.substring(braceIndex);
        int colonIndex = name.indexOf(':');
        prefix = colonIndex < 0 ? null : name.substring(0, colonIndex);
        localName = colonIndex < 0 ? name : name.substring(colonIndex + 1);
        namespace = prefix == null ? null : namespaces.get(prefix);
    }

    public String getPrefix() {
        return prefix;
    }

    public String getLocalName() {
        return localName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getBraces() {
        return braces;
    }
}
