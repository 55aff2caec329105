package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.panels.teststeps.OutputParameterDescription;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * A stored procedure call on Oracle. Oracle wants calls in JDBC escape syntax, so a plain
 * "call p(...)" or "exec p(...)" is wrapped as "{call p(...)}" before the output parameters are
 * registered.
 */
public class OracleNamedParameterStatement extends NamedParameterStatement {

    public OracleNamedParameterStatement(Connection connection, String query, List<OutputParameterDescription> outputParameters)
            throws SQLException {
        super(connection, toEscapeSyntax(query), outputParameters);
    }

    static String toEscapeSyntax(String query) {
        String trimmed = query.trim();
        if (trimmed.endsWith(";")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1).trim();
        }
        if (trimmed.startsWith("{")) {
            return trimmed;
        }
        String lower = trimmed.toLowerCase();
        if (lower.startsWith("exec ")) {
            trimmed = "call " + trimmed.substring(5).trim();
        } else if (lower.startsWith("execute ")) {
            trimmed = "call " + trimmed.substring(8).trim();
        } else if (!lower.startsWith("call ") && !lower.startsWith("?")) {
            trimmed = "call " + trimmed;
        }
        return "{" + trimmed + "}";
    }
}
