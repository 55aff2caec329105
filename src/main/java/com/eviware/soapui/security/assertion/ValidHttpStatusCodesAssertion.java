package com.eviware.soapui.security.assertion;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * Passes when the HTTP status code of the response is one of the listed codes.
 */
public class ValidHttpStatusCodesAssertion extends AbstractHttpStatusCodesAssertion {
    public static final String ID = "Valid HTTP Status Codes";
    public static final String LABEL = "Valid HTTP Status Codes";
    public static final String DESCRIPTION = "Checks that the target TestStep received an HTTP result with a status code in the list of defined codes.";
    private static final String CODES_KEY = "codes";

    private String codes;

    public static class Factory extends AbstractTestAssertionFactory {
        public Factory() {
            super(ID, LABEL, ValidHttpStatusCodesAssertion.class, AbstractHttpRequest.class);
        }

        @Override
        public String getCategory() {
            return "Compliance, Status and Standards";
        }

        @Override
        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return ValidHttpStatusCodesAssertion.class;
        }

        @Override
        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry(ID, LABEL, DESCRIPTION);
        }
    }

    public ValidHttpStatusCodesAssertion(TestAssertionConfig assertionConfig, Assertable assertable) {
        super(assertionConfig, assertable, true, true, false, false);
        XmlObject configuration = getConfiguration(false);
        codes = configuration == null ? "" : new XmlObjectConfigurationReader(configuration).readString(CODES_KEY, "");
    }

    public String getCodes() {
        return codes;
    }

    /**
     * Sets the valid codes, as a comma-separated list, and saves them.
     */
    public void setCodes(String codes) {
        this.codes = codes == null ? "" : codes;
        setConfiguration(createConfiguration());
    }

    @Override
    public boolean configure() {
        String value = UISupport.prompt("Specify a comma-separated list of valid HTTP status codes", "Configure "
                + LABEL, codes);
        if (value == null) {
            return false;
        }
        setCodes(value);
        return true;
    }

    @Override
    protected XmlObject createConfiguration() {
        return new XmlObjectConfigurationBuilder().add(CODES_KEY, codes).finish();
    }

    @Override
    protected String internalAssertResponse(MessageExchange messageExchange, SubmitContext context)
            throws AssertionException {
        String statusCode = statusCodeOf(messageExchange.getResponseHeaders().get("#status#", null));
        if (statusCode == null) {
            throw new AssertionException(new AssertionError("Missing HTTP status code in the response"));
        }

        List<String> validCodes = extractCodes(codes, context);
        if (!validCodes.contains(statusCode)) {
            throw new AssertionException(new AssertionError("Response status code: " + statusCode
                    + " is not in acceptable list of status codes"));
        }
        return "Response status code: " + statusCode + " is in the list of valid codes";
    }
}
