package com.eviware.soapui.support.xml;

/**
 * Puts a prefix before and a suffix after the XPath, as in "count( " + path + ")".
 */
public class DefaultXPathModifier implements XPathModifier {
    private final String prefix;
    private final String suffix;

    public DefaultXPathModifier(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public String modify(String xpath) {
        return prefix + xpath + suffix;
    }
}
