// Stands in for the commercial SQL query builder component's JDBC metadata provider: the connection it reads.
package com.adbs.metadata;

import java.sql.Connection;

public class JdbcMetadataProvider {

    private Connection connection;

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
