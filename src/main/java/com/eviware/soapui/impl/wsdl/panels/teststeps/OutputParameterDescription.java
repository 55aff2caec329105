package com.eviware.soapui.impl.wsdl.panels.teststeps;

/**
 * An output parameter of a stored procedure call: its 1-based position in the call and its SQL
 * type, one of java.sql.Types.
 */
public class OutputParameterDescription {
    private final int position;
    private final int dataType;

    public OutputParameterDescription(int position, int dataType) {
        this.position = position;
        this.dataType = dataType;
    }

    public int getPosition() {
        return position;
    }

    public int getDataType() {
        return dataType;
    }
}
