package com.eviware.soapui.impl.multiconfiguration;

/**
 * What a step's resource is, with the label shown before it in the step's top panel.
 */
public enum MCResourceType {
    CHANNEL("Channel");

    private final String label;

    MCResourceType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
