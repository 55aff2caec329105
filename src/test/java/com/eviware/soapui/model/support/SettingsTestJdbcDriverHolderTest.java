/*
 * Builds a driver list in an empty settings object, saves it, and reads it back through a second
 * holder built over the same settings, so the order and template checked come from the saved
 * settings and not from the first holder. The reloaded template then goes through the
 * connection-string builder, and the resulting URL opens an in-memory H2 database where a
 * named-parameter query runs against three rows.
 */
package com.eviware.soapui.model.support;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.NamedParameterStatement;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.service.DatabaseConnectionBuilderService;
import com.eviware.soapui.service.enums.DatabaseConnectionTemplateProperty;
import com.eviware.soapui.settings.XmlBeansSettingsImpl;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * A JDBC driver kept in the settings: its template survives a save and reload, builds a
 * connection string, and the connection runs a query with a named parameter.
 */
public class SettingsTestJdbcDriverHolderTest {

    @Test
    public void driverTemplateRoundTripsAndConnects() throws Exception {
        XmlBeansSettingsImpl settings = new XmlBeansSettingsImpl(SettingsConfig.Factory.newInstance());
        SettingsTestJdbcDriverHolder holder = new SettingsTestJdbcDriverHolder(settings, null);
        // The template keeps two placeholders, <DB> and <USER>, which the builder later replaces
        // with the values mapped to the matching template properties.
        holder.addDriver("h2/org.h2.Driver").setConnectionTemplateString("jdbc:h2:mem:<DB>;USER=<USER>");
        holder.addDriver("other/org.example.Driver");
        // Moving the second driver to index 0 reverses the order, so the reload check proves that
        // position is saved and not only the names.
        holder.moveDriver("other/org.example.Driver", 0);
        holder.saveTo(settings);

        SettingsTestJdbcDriverHolder reloaded = new SettingsTestJdbcDriverHolder(settings, null);
        assertArrayEquals(new String[]{"other/org.example.Driver", "h2/org.h2.Driver"}, reloaded.getDriverNames());
        TestJdbcDriver driver = reloaded.getDriver("h2/org.h2.Driver");
        assertEquals("jdbc:h2:mem:<DB>;USER=<USER>", driver.getConnectionTemplateString());

        // With "drivers" for the database and "sa" for the user, "jdbc:h2:mem:<DB>;USER=<USER>"
        // becomes "jdbc:h2:mem:drivers;USER=sa".
        String url = new DatabaseConnectionBuilderService().buildConnectionString(driver.getConnectionTemplateString(),
                Map.of(DatabaseConnectionTemplateProperty.DB_TEMPLATE_START, "drivers",
                        DatabaseConnectionTemplateProperty.USERNAME_TEMPLATE_START, "sa"));
        assertEquals("jdbc:h2:mem:drivers;USER=sa", url);

        // An H2 in-memory database lives only while a connection to it is open, so table creation
        // and the query share this one connection.
        try (Connection connection = DriverManager.getConnection(url)) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE city(id INT, name VARCHAR(40))");
                statement.execute("INSERT INTO city VALUES (1, 'Oslo'), (2, 'Lyon'), (3, 'Lima')");
            }
            NamedParameterStatement named = new NamedParameterStatement(connection,
                    "SELECT name FROM city WHERE id > :min AND name <> ':min' AND id < :max ORDER BY id", false);
            named.setString("min", "1");
            named.setString("max", "3");
            PreparedStatement prepared = named.getStatement();
            try (ResultSet resultSet = prepared.executeQuery()) {
                assertTrue(resultSet.next());
                assertEquals("Lyon", resultSet.getString(1));
                assertTrue(!resultSet.next());
            }
            named.close();
        }
    }
}
