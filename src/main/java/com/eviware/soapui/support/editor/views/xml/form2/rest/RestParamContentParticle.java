package com.eviware.soapui.support.editor.views.xml.form2.rest;

import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;

import java.util.Objects;

/**
 * A parameter of a REST request: its value is the parameter's value, its options the parameter's.
 */
public class RestParamContentParticle extends AbstractRestParamContentParticle {
    private final RestParamProperty param;

    public RestParamContentParticle(RestParamProperty param, FormEditorParticle parent) {
        super(param.getName(), param.getDescription(), param.getType(), null, parent);
        this.param = param;
    }

    public RestParamProperty getParam() {
        return param;
    }

    @Override
    public String getValue() {
        return param.getValue();
    }

    @Override
    public void setValue(String value) {
        if (!Objects.equals(param.getValue(), value)) {
            param.setValue(value);
            fireChanged();
        }
    }

    @Override
    public boolean isRequired() {
        return param.getRequired();
    }

    /**
     * The parameter's options, or null when it has none.
     */
    @Override
    public String[] getOptions() {
        String[] options = param.getOptions();
        return options == null || options.length == 0 ? null : options;
    }
}
