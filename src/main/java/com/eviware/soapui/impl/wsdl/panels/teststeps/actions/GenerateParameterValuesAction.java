package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.support.UISupport;

import javax.swing.AbstractAction;
import javax.xml.namespace.QName;
import java.awt.event.ActionEvent;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the empty parameters of a test request with sample values, so the request can be sent
 * at once. For an HTTP or REST request these are its parameters with no value; for a message
 * request (SOAP) these are the "?" placeholders of the request message. A parameter takes its
 * default value or first allowed value where it has one; otherwise a value fitting its type (or,
 * for message elements, its element name) is made.
 */
public class GenerateParameterValuesAction extends AbstractAction {

    // A "?" placeholder as the whole text of an element: <name>?</name>, prefixed names included.
    private static final Pattern PLACEHOLDER = Pattern.compile("<([\\w.\\-]+:)?([\\w.\\-]+)(\\s[^>]*)?>\\?</(\\1)?\\2>");

    private final TestRequest request;

    public GenerateParameterValuesAction(TestRequest request) {
        super("Generate Values");
        this.request = request;
        putValue(SHORT_DESCRIPTION, "Fills the empty parameters of the request with sample values");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int count;
        if (request instanceof HttpRequestInterface) {
            count = fillParams(((HttpRequestInterface<?>) request).getParams());
        } else if (request instanceof AbstractHttpRequestInterface) {
            count = fillPlaceholders((AbstractHttpRequestInterface<?>) request);
        } else {
            count = 0;
        }
        if (count == 0) {
            UISupport.showInfoMessage("The request has no empty parameters", "Generate Values");
        }
    }

    /**
     * Gives every parameter without a value a sample value; returns how many were filled.
     */
    static int fillParams(RestParamsPropertyHolder params) {
        int count = 0;
        for (int i = 0; i < params.getPropertyCount(); i++) {
            RestParamProperty param = params.getPropertyAt(i);
            if (param.isReadOnly() || (param.getValue() != null && !param.getValue().isEmpty())) {
                continue;
            }
            param.setValue(sampleValue(param));
            count++;
        }
        return count;
    }

    private static String sampleValue(RestParamProperty param) {
        if (param.getDefaultValue() != null && !param.getDefaultValue().isEmpty()) {
            return param.getDefaultValue();
        }
        String[] options = param.getOptions();
        if (options != null && options.length > 0) {
            return options[0];
        }
        QName type = param.getType();
        String typeName = type == null ? "" : type.getLocalPart();
        String value = valueForType(typeName);
        return value != null ? value : valueForName(param.getName());
    }

    /**
     * Replaces each "?" placeholder of the request message with a value made from its element
     * name; returns how many were replaced.
     */
    static int fillPlaceholders(AbstractHttpRequestInterface<?> request) {
        String content = request.getRequestContent();
        if (content == null) {
            return 0;
        }
        Matcher matcher = PLACEHOLDER.matcher(content);
        StringBuilder result = new StringBuilder();
        int count = 0;
        while (matcher.find()) {
            String whole = matcher.group();
            String value = valueForName(matcher.group(2));
            String replaced = whole.substring(0, whole.lastIndexOf("?</")) + escape(value)
                    + whole.substring(whole.lastIndexOf("?</") + 1);
            matcher.appendReplacement(result, Matcher.quoteReplacement(replaced));
            count++;
        }
        matcher.appendTail(result);
        if (count > 0) {
            request.setRequestContent(result.toString());
        }
        return count;
    }

    /**
     * A sample value for an XML Schema type name, or null for types with no fitting value
     * (strings and unknown types).
     */
    static String valueForType(String typeName) {
        switch (typeName) {
            case "int":
            case "integer":
            case "long":
            case "short":
            case "byte":
            case "positiveInteger":
            case "nonNegativeInteger":
            case "unsignedInt":
            case "unsignedLong":
            case "unsignedShort":
                return "1";
            case "decimal":
            case "double":
            case "float":
                return "1.0";
            case "boolean":
                return "true";
            case "date":
                return LocalDate.now().toString();
            case "dateTime":
                return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
            case "time":
                return LocalTime.now().withNano(0).toString();
            default:
                return null;
        }
    }

    /**
     * A sample value guessed from a parameter or element name: numbers for ids and counts,
     * dates, e-mail addresses and flags where the name says so, else the name itself.
     */
    static String valueForName(String name) {
        String lower = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (lower.endsWith("id") || lower.contains("count") || lower.contains("number") || lower.contains("amount")
                || lower.contains("quantity") || lower.contains("age")) {
            return "1";
        }
        if (lower.contains("date") || lower.contains("time")) {
            return LocalDate.now().toString();
        }
        if (lower.contains("email") || lower.contains("mail")) {
            return "user@example.com";
        }
        if (lower.startsWith("is") || lower.startsWith("has") || lower.contains("flag") || lower.contains("enabled")) {
            return "true";
        }
        return name == null || name.isEmpty() ? "value" : name;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
