/*
 * Chooses which named-parameter statement class to build for a connection and query. With no
 * output parameters, it uses the plain constructor that takes the stored-procedure flag. Otherwise
 * the product name from the connection's metadata picks the class: an Oracle-specific one, a
 * callable-statement one for MySQL, PostgreSQL or SQL Server, or the base class.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.panels.teststeps.OutputParameterDescription;
import com.welvitro.ready.core.Logging;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NamedParameterStatementFactory {

    public static NamedParameterStatement createNamedParameterStatement(Connection connection, String query, boolean storedProcedure) throws SQLException {
        return new NamedParameterStatement(connection, query, storedProcedure);
    }

    public static NamedParameterStatement createNamedParameterStatement(Connection connection, String query, List<OutputParameterDescription> outputParameters, boolean storedProcedure) throws SQLException {
        // A null or empty list goes to the three-argument overload, so the metadata lookup only
        // happens when output parameters exist.
        if (outputParameters != null && !outputParameters.isEmpty()) {
            String databaseName = getDatabaseName(connection);
            if (databaseName.equals("Oracle")) {
                return new OracleNamedParameterStatement(connection, query, outputParameters);
            } else if (StringUtils.equalsAny(databaseName, "MySQL", "PostgreSQL", "Microsoft SQL Server")) {
                return new SqlNamedParameterStatement(connection, query, outputParameters, storedProcedure);
            } else {
                return new NamedParameterStatement(connection, query, outputParameters);
            }
        } else {
            return createNamedParameterStatement(connection, query, storedProcedure);
        }

    }

    private static String getDatabaseName(Connection connection) {
        try {
            return connection.getMetaData().getDatabaseProductName();
        } catch (SQLException e) {
            Logging.logError(e);
            // An empty string instead of null lets the caller's equals checks run, and a failed
            // lookup then matches no name and reaches the base-class branch.
            return "";
        }
    }

}
