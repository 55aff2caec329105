package com.eviware.soapui.impl.multiconfiguration;

/**
 * A named value sent or received beside a message body, such as a header. Subclasses add the
 * kind of parameter for their protocol.
 */
public abstract class BaseMetadataParameter {
    private String name;
    private String value;

    protected BaseMetadataParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
