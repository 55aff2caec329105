package com.eviware.soapui.impl.wsdl.teststeps;

/**
 * One parameter of a request, found in its form: the parameter's name and the name of its type,
 * such as "int" or "dateTime" for a schema type or "NUMBER" for a JSON one.
 */
public class ParameterData {
    private final String name;
    private final String type;

    public ParameterData(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * The name, as shown in the parameter tree.
     */
    @Override
    public String toString() {
        return name;
    }
}
