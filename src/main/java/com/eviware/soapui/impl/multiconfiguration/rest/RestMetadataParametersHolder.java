/*
 * Wraps a REST request's parameter holder so the API connection table can read and edit parameters
 * by name. getParameters builds new row objects on each call, so changing a returned row does not
 * touch the request. The add, remove, rename and change methods write to the holder right away.
 * Listeners are stored here and told only when a caller invokes fireParametersUpdated, so writing
 * a change and notifying about it are two separate steps.
 */
package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridges the API connection parameter table and the parameters of the step's REST request:
 * each table edit is written to the request's parameter of the same name.
 */
public class RestMetadataParametersHolder {

    /**
     * Told after a table edit has been written, with the table's full list of rows.
     */
    public interface ParametersUpdateListener {
        void parametersUpdated(List<RestMetadataParameter> parameters);
    }

    private final RestParamsPropertyHolder params;
    /**
     * A copy-on-write list lets a listener add or remove listeners while fireParametersUpdated is
     * iterating; each pass walks a snapshot and never throws ConcurrentModificationException.
     */
    private final List<ParametersUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public RestMetadataParametersHolder(RestParamsPropertyHolder params) {
        this.params = params;
    }

    /**
     * One row per request parameter, in the request's order. Plain parameters, which are sent
     * nowhere, are shown as query parameters.
     */
    public List<RestMetadataParameter> getParameters() {
        List<RestMetadataParameter> parameters = new ArrayList<>();
        for (TestProperty property : params.getPropertyList()) {
            // The list yields plain TestProperty objects, so each one is looked up again by name
            // to reach the style and the encoding flag of the RestParamProperty.
            RestParamProperty param = params.getProperty(property.getName());
            // A null value becomes an empty string, so no row ever carries a null value.
            String value = param.getValue() == null ? "" : param.getValue();
            parameters.add(new RestMetadataParameter(param.getName(),
                    RestParameterType.fromParameterStyle(param.getStyle(), RestParameterType.QUERY),
                    value, param.isDisableUrlEncoding()));
        }
        return parameters;
    }

    public void addNewParameter(String name, RestParameterType type) {
        // A new parameter starts with an empty value and with the style that styleOf picks for the
        // type.
        RestParamProperty param = params.addProperty(name);
        param.setStyle(styleOf(type));
        param.setValue("");
    }

    public void removeParameter(String name) {
        params.removeProperty(name);
    }

    public void renameProperty(String name, String newName) {
        params.renameProperty(name, newName);
    }

    public void changePropertyValue(String name, String value) {
        RestParamProperty param = params.getProperty(name);
        // A name that is not in the holder is ignored without error; the two methods below follow
        // the same rule.
        if (param != null) {
            param.setValue(value);
        }
    }

    public void changeStyle(String name, RestParameterType type) {
        RestParamProperty param = params.getProperty(name);
        if (param != null) {
            param.setStyle(styleOf(type));
        }
    }

    public void changeEncodingDisabled(String name, boolean encodingDisabled) {
        RestParamProperty param = params.getProperty(name);
        if (param != null) {
            param.setDisableUrlEncoding(encodingDisabled);
        }
    }

    public void addParametersUpdateListener(ParametersUpdateListener listener) {
        listeners.add(listener);
    }

    public void removeParametersUpdateListener(ParametersUpdateListener listener) {
        listeners.remove(listener);
    }

    public void fireParametersUpdated(List<RestMetadataParameter> parameters) {
        for (ParametersUpdateListener listener : listeners) {
            listener.parametersUpdated(parameters);
        }
    }

    /**
     * A type whose getParameterStyle is null is stored as a HEADER parameter rather than with no
     * style.
     */
    private static ParameterStyle styleOf(RestParameterType type) {
        return type.getParameterStyle() == null ? ParameterStyle.HEADER : type.getParameterStyle();
    }
}
