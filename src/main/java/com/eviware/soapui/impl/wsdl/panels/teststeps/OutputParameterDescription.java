package com.eviware.soapui.impl.wsdl.panels.teststeps;

/**
 * An output parameter of a stored procedure call: its 1-based position in the call's argument
 * list and its SQL type (a java.sql.Types constant), as registered on the callable statement.
 */
public class OutputParameterDescription {
    private final String name;
    private final int position;
    private final int dataType;

    public OutputParameterDescription(String name, int position, int dataType) {
        this.name = name;
        this.position = position;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getDataType() {
        return dataType;
    }
}
