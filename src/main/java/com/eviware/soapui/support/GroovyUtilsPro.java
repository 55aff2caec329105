/*
 * Opens database connections that are stored by name in the project the context's model item
 * belongs to, returning either a Groovy Sql or a plain JDBC Connection. Both public methods first
 * set the project field, and only then call selectDatabaseConnectionContainer, which reads it to
 * choose the active environment's container or the project's own.
 */
package com.eviware.soapui.support;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.AbstractResourceContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.jdbc.JdbcUtils;

import groovy.sql.Sql;

import java.sql.Connection;

/**
 * Utilities for Groovy (only for soapUI Pro version)
 *
 * @see com.eviware.soapui.support.GroovyUtils
 */

public class GroovyUtilsPro extends GroovyUtils {
    /**
     * Null until a public method sets it from the context's model item; the container lookup
     * depends on it.
     */
    private WsdlProjectPro project;

    public GroovyUtilsPro(PropertyExpansionContext context) {
        super(context);
    }

    public Sql getGroovySql(String connectionID) throws Exception {
        Sql con;
        project = (WsdlProjectPro) ModelSupport.getModelItemProject(context.getModelItem());
        DatabaseConnection dbConnection = ((AbstractResourceContainer<DatabaseConnection>) selectDatabaseConnectionContainer())
                .getResourceByName(connectionID);
        String driver = dbConnection.getDriver();
        // The first PASS_VALUE in the stored connection string is replaced by the connection's
        // password before the string is used.
        String connectionString = dbConnection.getConnectionString().replaceFirst("PASS_VALUE", dbConnection.getPassword());
        // This blank check runs before property expansion, so a value that only becomes blank
        // after expansion is not caught here.
        if (org.apache.commons.lang3.StringUtils.isBlank(driver) || org.apache.commons.lang3.StringUtils.isBlank(connectionString)) {
            throw new Exception("Driver or Connection String are empty for selected DBConnection");
        }

        // Expansion resolves property expressions against the context, and trimming drops
        // surrounding whitespace before the values reach Sql.newInstance.
        driver = PropertyExpander.expandProperties(context, driver).trim();
        connectionString = PropertyExpander.expandProperties(context, connectionString).trim();

        con = Sql.newInstance(connectionString, driver);
        return con;
    }

    public Connection getJdbcConnection(String connectionID) throws Exception {
        Sql con = null;
        project = (WsdlProjectPro) ModelSupport.getModelItemProject(context.getModelItem());
        DatabaseConnection dbConnection = selectDatabaseConnectionContainer()
                .getResourceByName(connectionID);

        // The raw driver, connection string, password and JDBC properties go straight to
        // JdbcUtils, which does the connection setup itself.
        return JdbcUtils.initConnection(context, dbConnection.getDriver(), dbConnection.getConnectionString(),
                dbConnection.getPassword(), dbConnection.getJdbcConnectionProperties());
    }

    private DefaultDatabaseConnectionContainer selectDatabaseConnectionContainer() {
        // In environment mode the container comes from the active environment, otherwise from the
        // project.
        DefaultDatabaseConnectionContainer container = project.isEnvironmentMode()
                ? ((EnvironmentImpl) project.getActiveEnvironment()).getDatabaseConnectionContainer()
                : project.getDatabaseConnectionContainer();
        return container;
    }

}
