package com.eviware.soapui.support.scripting;

import com.eviware.soapui.support.xml.XPathData;

/**
 * Writes scripts in one script language for common jobs.
 */
public interface SoapUIScriptGenerator {
    /**
     * A script assertion that fails when the node is missing from the response.
     */
    String createScriptAssertionForExists(XPathData xpathData);
}
