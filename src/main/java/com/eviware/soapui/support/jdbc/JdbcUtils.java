package com.eviware.soapui.support.jdbc;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Opens JDBC connections from a driver class name and a connection string, both of which may
 * hold property expansions.
 */
public class JdbcUtils {
    /**
     * Stands in the connection string for the password, which is kept apart from it.
     */
    private static final String PASS_TEMPLATE = "PASS_VALUE";

    /**
     * The driver is loaded with the thread's context class loader, which holds the drivers added
     * as extensions. The first PASS_VALUE in the connection string is replaced by the password.
     */
    public static Connection initConnection(PropertyExpansionContext context, String driver, String connectionString,
                                            String password, Properties connectionProperties)
            throws SQLException, SoapUIException {
        if (missingConnSettings(driver, connectionString)) {
            throw new SoapUIException("Missing database driver or connection string");
        }
        String expandedDriver = PropertyExpander.expandProperties(context, driver).trim();
        String expandedConnectionString = PropertyExpander.expandProperties(context, connectionString).trim();
        if (StringUtils.hasContent(password)) {
            expandedConnectionString = expandedConnectionString.replaceFirst(PASS_TEMPLATE,
                    java.util.regex.Matcher.quoteReplacement(PropertyExpander.expandProperties(context, password)));
        }
        Driver jdbcDriver;
        try {
            Class<?> driverClass = Class.forName(expandedDriver, true, Thread.currentThread().getContextClassLoader());
            jdbcDriver = (Driver) driverClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new SoapUIException("Failed to load database driver [" + expandedDriver + "]", e);
        }
        Properties properties = new Properties();
        if (connectionProperties != null) {
            properties.putAll(connectionProperties);
        }
        Connection connection = jdbcDriver.connect(expandedConnectionString, properties);
        if (connection == null) {
            throw new SoapUIException("Driver [" + expandedDriver + "] does not accept the connection string");
        }
        return connection;
    }

    public static boolean missingConnSettings(String driver, String connectionString) {
        return StringUtils.isBlank(driver) || StringUtils.isBlank(connectionString);
    }

    public static String getDatabaseProductName(Connection connection) throws SQLException {
        return connection.getMetaData().getDatabaseProductName();
    }

    /**
     * The column names and the rows of a result set, every value as text (null stays null).
     */
    public static class ResultSetHolder {
        private final String[] columnNames;
        private final List<String[]> data = new ArrayList<>();

        /**
         * Reads all remaining rows of the result set.
         */
        public ResultSetHolder(ResultSet resultSet) throws SQLException {
            ResultSetMetaData metaData = resultSet.getMetaData();
            columnNames = new String[metaData.getColumnCount()];
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = metaData.getColumnLabel(i + 1);
            }
            while (resultSet.next()) {
                String[] row = new String[columnNames.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = resultSet.getString(i + 1);
                }
                data.add(row);
            }
        }

        public String[] getColumnNames() {
            return columnNames;
        }

        public List<String[]> getData() {
            return data;
        }
    }
}
