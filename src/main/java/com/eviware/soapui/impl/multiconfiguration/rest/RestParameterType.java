package com.eviware.soapui.impl.multiconfiguration.rest;

import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder.ParameterStyle;

import java.util.Arrays;

/**
 * The kinds of REST parameter shown in an API connection step's parameter table. The API
 * connection name is what the table shows and stores; HTTP marks read-only response rows such as
 * the status code and has no request parameter style.
 */
public enum RestParameterType {
    QUERY("Query", ParameterStyle.QUERY),
    TEMPLATE("Template", ParameterStyle.TEMPLATE),
    MATRIX("Matrix", ParameterStyle.MATRIX),
    HEADER("Header", ParameterStyle.HEADER),
    HTTP("HTTP", null);

    private final String apiConnectionName;
    private final ParameterStyle parameterStyle;

    RestParameterType(String apiConnectionName, ParameterStyle parameterStyle) {
        this.apiConnectionName = apiConnectionName;
        this.parameterStyle = parameterStyle;
    }

    public String getApiConnectionName() {
        return apiConnectionName;
    }

    /**
     * The request parameter style this type maps to, or null for HTTP.
     */
    public ParameterStyle getParameterStyle() {
        return parameterStyle;
    }

    /**
     * Names of the types a user can pick for a request parameter (all but HTTP).
     */
    public static String[] getEditableApiConnectionNames() {
        return Arrays.stream(values()).filter(type -> type.parameterStyle != null)
                .map(RestParameterType::getApiConnectionName).toArray(String[]::new);
    }

    /**
     * The type with the given API connection name, or the default when none has it.
     */
    public static RestParameterType getFromApiConnectionName(String name, RestParameterType defaultType) {
        for (RestParameterType type : values()) {
            if (type.apiConnectionName.equals(name)) {
                return type;
            }
        }
        return defaultType;
    }

    /**
     * The type for a request parameter style, or the default when the style has no type (PLAIN).
     */
    public static RestParameterType fromParameterStyle(ParameterStyle style, RestParameterType defaultType) {
        for (RestParameterType type : values()) {
            if (type.parameterStyle != null && type.parameterStyle == style) {
                return type;
            }
        }
        return defaultType;
    }
}
