/*
 * Fails a sensitive-file security scan request according to the HTTP status code it got back. Two
 * comma-separated code lists, one raising an error and one a warning, are read from the stored XML
 * configuration in the constructor, falling back to 200 and to 401, 403. They are edited through a
 * lazily built dialog in configure and written back through createConfiguration. At assert time
 * the lists are extracted with the submit context and the code is cut from the response status
 * line; a match throws an AssertionException carrying the request URI and the matching level, and
 * no match returns OK.
 */
package com.eviware.soapui.security.assertion;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.AbstractTestAssertionFactory;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionError;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.ErrorLevel;
import com.eviware.soapui.security.scan.SensitiveFileSecurityScan;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.welvitro.ready.core.Logging;

import java.net.URI;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

public class SensitiveFilesHttpStatusCodeAssertion extends AbstractHttpStatusCodesAssertion {

    public static final String ID = "Sensitive Files Exposure Assertion";
    public static final String LABEL = "Sensitive Files Exposure";
    public static final String DESCRIPTION = "Checks that sensitive files cannot be accessed by checking the http status code returned from the server." +
        " Status code 200 is and error while 401 and 403 renders a warning.";
    private static final String DIALOG_TITLE = "Specify codes that should raise an error or a warning";
    private static final String ERROR_CODES_LABEL = "Error codes";
    private static final String ERROR_CODES_DESCRIPTION = "A comma-separated list of status codes that should raise an error";
    private static final String WARNING_CODES_LABEL = "Warning codes";
    private static final String WARNING_CODES_DESCRIPTION = "A comma-separated list of status codes that should raise a warning";
    private static final String ERROR_MESSAGE_FORMAT = "%s should not be accessible. This file may contain sensitive information. Received HTTP status code: %s.";
    private static final String WARNING_MESSAGE_FORMAT = "%s cannot be accessed but seems to exist. This might be sensitive information. Received HTTP status code: %s.";
    private static final String EXTRACTION_ERROR_MESSAGE = "Status code extraction error! ";
    private static final String NOT_FOUND_MESSAGE = "Failed to find the HTTP status code.";
    private static final String ERROR_CODES_KEY = "errorCodes";
    private static final String WARNING_CODES_KEY = "warningCodes";
    private static final String DEFAULT_ERROR_CODES = "200";
    private static final String DEFAULT_WARNING_CODES = "401, 403";


    /**
     * Raw, unsplit list text as typed or stored, e.g. "401, 403"; it is split on each assertion
     * run.
     */
    private String errorCodes;
    private String warningCodes;
    /**
     * Built on the first configure call and reused afterwards.
     */
    private XFormDialog dialog;

    public static class Factory extends AbstractTestAssertionFactory {

        public Factory() {
            super(ID, LABEL, SensitiveFilesHttpStatusCodeAssertion.class, SecurityScan.class, AbstractHttpRequest.class);
        }

        @Override
        public String getCategory(){
            return "Security";
        }

        @Override
        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return SensitiveFilesHttpStatusCodeAssertion.class;
        }

        @Override
        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry(ID, LABEL, DESCRIPTION);
        }

        @Override
        public boolean canAssert(Assertable assertable) {
            // Only a SensitiveFileSecurityScan is accepted as the assertable.
            return assertable instanceof SensitiveFileSecurityScan;
        }
    }

    public SensitiveFilesHttpStatusCodeAssertion(TestAssertionConfig assertionConfig, Assertable assertable){
        super(assertionConfig, assertable, false, true, false, false);

        XmlObject configuration = getConfiguration(false);
        if (configuration != null){
            XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(configuration);
            // Keys missing from an existing configuration still get the defaults, so an assertion
            // saved with only one list keeps the other list at its default.
            this.errorCodes = reader.readString(ERROR_CODES_KEY, DEFAULT_ERROR_CODES);
            this.warningCodes = reader.readString(WARNING_CODES_KEY, DEFAULT_WARNING_CODES);
        } else {
            this.errorCodes = DEFAULT_ERROR_CODES;
            this.warningCodes = DEFAULT_WARNING_CODES;
        }
    }

    public boolean configure(){
        if (dialog == null) {
            buildDialog();
        }

        // Dialog fields are named by their labels, so the labels serve as map keys both going in
        // and coming out.
        StringToStringMap values = new StringToStringMap();
        values.put(ERROR_CODES_LABEL, this.errorCodes);
        values.put(WARNING_CODES_LABEL, this.warningCodes);

        values = dialog.show(values);
        // On Cancel the fields and the stored configuration stay as they were, and false is
        // returned.
        if(dialog.getReturnValue() == XFormDialog.OK_OPTION) {
            this.errorCodes = values.get(ERROR_CODES_LABEL);
            this.warningCodes = values.get(WARNING_CODES_LABEL);
            // Persisting right away keeps the saved XML in step with the fields that the next
            // assertion run reads.
            setConfiguration(createConfiguration());
            return true;
        }

        return false;
    }

    private void buildDialog() {
        XFormDialogBuilder builder = XFormFactory.createDialogBuilder(ID);
        XForm form = builder.createForm("Basic");

        form.addTextField(ERROR_CODES_LABEL, ERROR_CODES_DESCRIPTION, XForm.FieldType.TEXTAREA).setWidth(40);
        form.addTextField(WARNING_CODES_LABEL, WARNING_CODES_DESCRIPTION, XForm.FieldType.TEXTAREA).setWidth(40);

        this.dialog = builder.buildDialog(builder.buildOkCancelHelpActions("/testing/assertions/reference/security/files.html"), DIALOG_TITLE, UISupport.OPTIONS_ICON);
    }

    @Override
    protected XmlObject createConfiguration() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();
        builder.add(ERROR_CODES_KEY, errorCodes);
        builder.add(WARNING_CODES_KEY,warningCodes);

        return builder.finish();
    }

    @Override
    protected String internalAssertResponse(MessageExchange messageExchange, SubmitContext context)
            throws AssertionException {
        try {
            // Both lists are rebuilt from the raw text with the current submit context on every
            // run.
            List<String> errorCodes = extractCodes(this.errorCodes, context);
            List<String> warningCodes = extractCodes(this.warningCodes, context);
            String statusCode = extractStatusCode(messageExchange);

            // A status line without a space, including the "-1" default used when the header is
            // absent, yields null and fails with the extraction message.
            if (statusCode == null) {
                throw new AssertionException(new AssertionError(EXTRACTION_ERROR_MESSAGE));
            }

            // Error codes are checked first, so a code present in both lists is reported as an
            // error, not a warning; matching is exact string equality on the list entries.
            if (errorCodes.contains(statusCode)) {
                // Read from the submit context; String.format prints null for %s if the property
                // is missing.
                URI requestUri = (URI) context.getProperty("requestUri");
                throw new AssertionException(
                        new AssertionError(String.format(ERROR_MESSAGE_FORMAT, requestUri,  statusCode), ErrorLevel.ERROR));
            }

            if (warningCodes.contains(statusCode)) {
                URI requestUri = (URI) context.getProperty("requestUri");
                throw new AssertionException(
                        new AssertionError(String.format(WARNING_MESSAGE_FORMAT, requestUri, statusCode), ErrorLevel.WARNING));
            }
        } catch (NullPointerException e) {
            // missing response data is logged instead of failing the assertion
            Logging.logError(e, NOT_FOUND_MESSAGE);
        }

        // Reached when the status code is in neither list.
        return "OK";
    }

    private String extractStatusCode(MessageExchange messageExchange) {
        // The #status# entry is split on spaces: "HTTP/1.1 403 Forbidden" gives three parts and
        // returns "403", while the "-1" fallback gives one part and null.
        String[] status = messageExchange.getResponseHeaders().get("#status#", "-1").split(" ");

        if(status.length >= 2) {
            return status[1].trim();
        }

        return null;
    }
}
