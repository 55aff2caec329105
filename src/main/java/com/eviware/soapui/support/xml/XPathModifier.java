package com.eviware.soapui.support.xml;

/**
 * Changes a generated XPath, e.g. by wrapping it in a function call.
 */
public interface XPathModifier {
    String modify(String xpath);
}
