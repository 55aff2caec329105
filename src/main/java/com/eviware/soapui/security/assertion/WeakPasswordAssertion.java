/*
 * Checks the strength of the password sent with a weak-authentication scan request. findPassword
 * looks in turn at the request's own credentials, an XML request body, a password header and REST
 * or HTTP parameters, and stops at the first place that yields a value. The value is run through a
 * passay validator built from the rule settings, and any failure becomes a warning-level
 * AssertionError thrown from the response check. The settings own the configuration: the
 * constructor and configure both copy it back into the assertion after building or editing it.
 */
package com.eviware.soapui.security.assertion;

import com.eviware.soapui.config.CredentialsConfig;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.http.HttpRequest;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.submit.RestMessageExchange;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ErrorLevel;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.security.scan.WeakAuthenticationScan;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.eviware.soapui.support.xml.XmlUtils;
import com.google.common.base.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.passay.PasswordData;
import org.passay.PasswordValidator;
import org.passay.RuleResult;
import org.passay.RuleResultDetail;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class WeakPasswordAssertion extends WsdlMessageAssertion implements RequestAssertion {

    public static final String ID = "WeakPassword";
    public static final String LABEL = "Weak Password Detection";
    public static final String DESCRIPTION = "Checks the strength of credentials used in the request.";
    private static final String PASSWORD_KEY = "password";
    /**
     * Holds the rules and their XML form; it is created from the stored configuration and edited
     * by configure.
     */
    private final WeakPasswordAssertionSettings settings;

    private static final Logger LOG = LoggerFactory.getLogger(WeakPasswordAssertion.class);

    public static class Factory extends AbstractTestAssertionFactory {

        public Factory() {
            super(ID, LABEL, WeakPasswordAssertion.class, WeakAuthenticationScan.class);
        }

        @Override
        public String getCategory(){
            return "Security";
        }

        @Override
        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return WeakPasswordAssertion.class;
        }

        @Override
        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry(ID, LABEL, DESCRIPTION);
        }
    }

    public WeakPasswordAssertion(TestAssertionConfig assertionConfig, Assertable assertable) {
        super(assertionConfig, assertable, true, true, false, false);
        this.settings = new WeakPasswordAssertionSettings(getConfiguration());
        // Writing the settings' configuration back right away makes the stored XML match what the
        // settings parsed from it.
        setConfiguration(settings.getConfiguration());
    }

    @Override
    protected String internalAssertResponse(MessageExchange messageExchange, SubmitContext context)
            throws AssertionException {
        // When no password is found the list stays empty and the assertion passes with OK.
        List<AssertionError> assertionErrors = findPassword(messageExchange).map(this::validatePassword).orElseGet(ArrayList::new);

        if (!assertionErrors.isEmpty()) {
            throw new AssertionException(assertionErrors.toArray(new AssertionError[assertionErrors.size()]));
        }

        return "OK";
    }

    private List<AssertionError> validatePassword(String password) {
        List<AssertionError> assertionErrors = new ArrayList<>();
        try {
            // A new validator is built on every call from the current rules, so edits made in
            // configure apply to the next run.
            PasswordValidator validator = new PasswordValidator(settings.getRules());
            RuleResult result = validator.validate(new PasswordData(password));
            if(!result.isValid()) {
                // An empty password that fails the rules gets its own message instead of the rule
                // details.
                if (password.isEmpty()) {
                    assertionErrors.add(new AssertionError(ErrorLevel.WARNING, "Weak Password Assertion failed: password is empty!",
                            "You should avoid blank passwords"));
                } else {
                    assertionErrors.add(new AssertionError(ErrorLevel.WARNING, "Weak Password Assertion failed for password: \"" + password + "\"\nDetails: "
                            + formatDetails(result.getDetails()), "You probably want to use a stronger password"));
                }
            }
        } catch (IllegalArgumentException e) {
            // Rules that the validator rejects as arguments are reported as a configuration error
            // rather than as a weak password.
            assertionErrors.add(new AssertionError("Configuration error: " + e.getMessage()));
        }
        return assertionErrors;
    }

    private String formatDetails(List<RuleResultDetail> details) {
        StringBuilder builder = new StringBuilder();
        // Each detail is prefixed with <br>, so two details give "<br>first<br>second".
        details.forEach(detail -> builder.append("<br>").append(detail.toString()));
        return builder.toString();
    }

    @Override
    protected String internalAssertRequest(MessageExchange messageExchange, PropertyExpansionContext context) {
        // The request side always passes; the check runs only on the response, through which the
        // sent request is reached.
        return "OK";
    }

    @Override
    public boolean configure() {
        boolean result = settings.configureSettings();
        if (result) {
            setConfiguration(settings.getConfiguration());
        }
        return result;
    }

    private Optional<String> findPassword(MessageExchange exchange) {

        String password = null;
        Request request = exchange.getResponse().getRequest();

        String authType = request.getAuthType();
        // Credentials count only when an auth type is set and it is not the no-authorization type.
        if (authType != null && !authType.equals(CredentialsConfig.AuthType.NO_AUTHORIZATION.toString())) {
            password = request.getPassword();
        }

        // An XML based REST message may contain the password in the sent XML enclosed in an XML tag and
        // can not use a RestParamProperty.
        if (password == null) {
            String requestContentAsXml = exchange.getRequestContentAsXml();
            if (!StringUtils.isBlank(requestContentAsXml)) {
                // Used only when the credential step found nothing and the body converts to
                // non-blank XML.
                password = findPasswordInXml(requestContentAsXml);
            }
        }

        if (password == null) {
            StringToStringsMap requestHeaders = exchange.getRequestHeaders();
            if (requestHeaders != null ){
                // The string "null" marks absence, so a header whose value is literally "null" is
                // also treated as no password.
                password = requestHeaders.get(PASSWORD_KEY, "null");
                if (password.equals("null")){
                   password = null;
                }
            }
        }

        // fall back to the request parameters
        if (password == null) {
            // REST exchanges read parameters from the exchange's REST request, and other HTTP
            // requests use their own parameters; any other request type ends with no password.
            if (exchange instanceof RestMessageExchange && request instanceof RestRequestInterface) {
                password = findPasswordInParams(((RestMessageExchange) exchange).getRestRequest().getParams());
            } else if (request instanceof HttpRequest){
                password = findPasswordInParams(((HttpRequest) request).getParams());
            }
        }

        return Optional.ofNullable(password);
    }

    private String findPasswordInXml(String requestContentAsXml) {
        String passwordValue = null;
        try {
            Document document = XmlUtils.parseXml(requestContentAsXml);
            XPath xPath = XPathFactory.newInstance().newXPath();

            // All seven lookups run before firstNonNull picks the first non-null result in this
            // order; an element with empty text gives "", which is non-null, so it wins and is
            // then reported as an empty password.
            passwordValue = (String) ObjectUtils.firstNonNull(
                    findXmlElementValue(document, xPath, "Password"),
                    findXmlElementValue(document, xPath, "password"),
                    findXmlElementValue(document, xPath, "passwd"),
                    findXmlElementValue(document, xPath, "pwd"),
                    findXmlElementValue(document, xPath, "PASSWORD"),
                    findXmlElementValue(document, xPath, "PASSWD"),
                    findXmlElementValue(document, xPath, "PWD")
            );

        } catch (IOException ignored) {
        }
        // A body that fails to parse leaves the value null, so the search moves on to headers and
        // parameters.
        return passwordValue;
    }

    private String findPasswordInParams(RestParamsPropertyHolder params) {
        RestParamProperty passwordValue = (RestParamProperty) ObjectUtils.firstNonNull(
                params.get("Password"),
                params.get("password"),
                params.get("passwd"),
                params.get("pwd"),
                params.get("PASSWORD"),
                params.get("PASSWD"),
                params.get("PWD"));
        // Uses the same name order as the XML search.
        String password = passwordValue == null ? null : passwordValue.getValue();

        // Unlike the XML search, an empty parameter value counts as not found.
        return Strings.isNullOrEmpty(password) ? null : password;
    }

    private String findXmlElementValue(Document document, XPath xPath, String elementString) {
        try {
            // local-name() ignores namespace prefixes, so <ns:password> matches; with // and NODE
            // the first matching element in document order is used, and its text includes any
            // nested text.
            Node node = (Node) xPath.compile("//*[local-name()='" + elementString + "']").evaluate(document, XPathConstants.NODE);
            if (node == null) {
                return null;
            }
            return node.getTextContent();
        } catch (XPathExpressionException e) {
            // A bad expression is logged and treated as not found, leaving firstNonNull to take
            // another name's result.
            LOG.error("Problem in XPath expression when trying to find password", e);
            return null;
        }
    }
}
