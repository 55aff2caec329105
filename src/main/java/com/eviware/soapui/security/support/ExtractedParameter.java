package com.eviware.soapui.security.support;

/**
 * A parameter of a test step that a security scan can put its values into: the step property it
 * lives in, the path to the value inside the property (an XPath or JSONPath; empty for the whole
 * value) and the label it is shown and reported under.
 */
public class ExtractedParameter {
    private final String label;
    private final String name;
    private final String xpath;

    public ExtractedParameter(String label, String name, String xpath) {
        this.label = label;
        this.name = name;
        this.xpath = xpath == null ? "" : xpath;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The name of the step property that holds the value.
     */
    public String getName() {
        return name;
    }

    public String getXPath() {
        return xpath;
    }
}
