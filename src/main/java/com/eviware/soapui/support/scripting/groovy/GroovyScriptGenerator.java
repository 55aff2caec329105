package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.support.scripting.SoapUIScriptGenerator;
import com.eviware.soapui.support.xml.XPathData;

/**
 * Writes Groovy scripts; XPath expressions are evaluated with XmlBeans, which reads the
 * "declare namespace" statements in front of the path.
 */
public class GroovyScriptGenerator implements SoapUIScriptGenerator {

    @Override
    public String createScriptAssertionForExists(XPathData xpathData) {
        String xpath = xpathData.getFullPath().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
        return "def response = org.apache.xmlbeans.XmlObject.Factory.parse(messageExchange.responseContent)\n"
                + "def nodes = response.selectPath('" + xpath + "')\n"
                + "assert nodes.length > 0\n";
    }
}
