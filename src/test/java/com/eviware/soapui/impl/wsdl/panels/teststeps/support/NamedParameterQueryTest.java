/*
 * Runs a named-parameter query against an in-memory H2 database. The parameter is used twice but
 * set once, and the ':owner' inside a string literal must stay literal text rather than become a
 * placeholder. Only the rows owned by 'ann' match, Rex and Kit, since no pet is named 'ann' or
 * ':owner'.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The query of a JDBC step, with a named parameter used twice, runs against an in-memory H2
 * database and gives back the rows the parameter selects.
 */
class NamedParameterQueryTest {
    @Test
    void namedParametersSelectTheRows() throws Exception {
        // Without DB_CLOSE_DELAY, the H2 in-memory database lives only while this connection is
        // open, so the table is gone once the try block closes it.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:steps")) {
            try (Statement setup = connection.createStatement()) {
                setup.execute("CREATE TABLE PET (ID INT, NAME VARCHAR(20), OWNER VARCHAR(20))");
                setup.execute("INSERT INTO PET VALUES (1, 'Rex', 'ann'), (2, 'Tom', 'bob'), (3, 'Kit', 'ann')");
            }

            NamedParameterStatement statement = NamedParameterStatementFactory.createNamedParameterStatement(connection,
                    "SELECT NAME FROM PET WHERE OWNER = :owner OR NAME = :owner OR NAME = ':owner' ORDER BY ID", false);
            // Setting the parameter once by name gives both unquoted uses the value 'ann'.
            statement.setString("owner", "ann");

            List<String> names = new ArrayList<>();
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    names.add(resultSet.getString(1));
                }
            }
            statement.close();

            // ORDER BY ID fixes the expected order: Rex (ID 1), then Kit (ID 3).
            assertEquals(List.of("Rex", "Kit"), names);
        }
    }
}
