package com.eviware.soapui.security.assertion;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.Assertable;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Base of the assertions that grade a response by its HTTP status code against lists of codes
 * the user typed, such as "200, 201" or "${#Project#okCodes}". Subclasses say how their settings
 * are saved in the assertion configuration.
 */
public abstract class AbstractHttpStatusCodesAssertion extends WsdlMessageAssertion {

    protected AbstractHttpStatusCodesAssertion(TestAssertionConfig assertionConfig, Assertable assertable,
                                               boolean configurable, boolean clonable, boolean allowMultiple,
                                               boolean requiresResponseContent) {
        super(assertionConfig, assertable, configurable, clonable, allowMultiple, requiresResponseContent);
    }

    /**
     * The assertion's settings as XML, written from its current fields.
     */
    protected abstract XmlObject createConfiguration();

    /**
     * The saved configuration; with create set, a missing one is first written from the fields.
     */
    protected XmlObject getConfiguration(boolean create) {
        XmlObject configuration = getConfiguration();
        if (configuration == null && create) {
            configuration = createConfiguration();
            setConfiguration(configuration);
        }
        return configuration;
    }

    /**
     * The codes of a comma- or space-separated list, after property expansion in the context.
     */
    protected List<String> extractCodes(String codes, SubmitContext context) {
        List<String> result = new ArrayList<>();
        if (codes == null) {
            return result;
        }
        String expanded = context == null ? codes : PropertyExpander.expandProperties(context, codes);
        for (String code : expanded.split("[,\\s]+")) {
            if (!code.trim().isEmpty()) {
                result.add(code.trim());
            }
        }
        return result;
    }

    /**
     * The status code of a status line such as "HTTP/1.1 403 Forbidden", or null when the line has
     * no code.
     */
    protected static String statusCodeOf(String statusLine) {
        if (statusLine == null) {
            return null;
        }
        String[] parts = statusLine.trim().split("\\s+");
        return parts.length >= 2 ? parts[1] : null;
    }
}
