package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.impl.multiconfiguration.BaseMetadataParameter;

/**
 * A parameter of a REST API connection request or response: its kind (query, header, ...) and
 * whether URL encoding of its value is turned off.
 */
public class RestMetadataParameter extends BaseMetadataParameter {
    private RestParameterType type;
    private boolean encodingDisabled;

    public RestMetadataParameter(String name, RestParameterType type, String value) {
        this(name, type, value, false);
    }

    public RestMetadataParameter(String name, RestParameterType type, String value, boolean encodingDisabled) {
        super(name, value);
        this.type = type;
        this.encodingDisabled = encodingDisabled;
    }

    public RestParameterType getType() {
        return type;
    }

    public void setType(RestParameterType type) {
        this.type = type;
    }

    public boolean isEncodingDisabled() {
        return encodingDisabled;
    }

    public void setEncodingDisabled(boolean encodingDisabled) {
        this.encodingDisabled = encodingDisabled;
    }
}
