package com.eviware.soapui.support;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for Groovy scripts, bound to the context the script runs in.
 */
public class GroovyUtils {
    private static final Pattern LINE_NUMBER = Pattern.compile("(?:line|@ line) (\\d+)|\\.groovy:(\\d+)");

    protected final PropertyExpansionContext context;

    public GroovyUtils(PropertyExpansionContext context) {
        this.context = context;
    }

    /**
     * The script line that the error names in its message or stack, or null.
     */
    public static String extractErrorLineNumber(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t.getMessage() != null) {
                Matcher matcher = LINE_NUMBER.matcher(t.getMessage());
                if (matcher.find()) {
                    return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
                }
            }
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getFileName() != null && element.getFileName().endsWith(".groovy")
                        && element.getLineNumber() > 0) {
                    return String.valueOf(element.getLineNumber());
                }
            }
        }
        return null;
    }
}
