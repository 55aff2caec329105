/*
 * Runs a three-step test case end to end. A JDBC request step queries a CUSTOMER table with a
 * named parameter. A property transfer step then takes the first column of the first row from that
 * step's XML result by XPath, and a properties step receives the value. The table is dropped and
 * recreated first, so the test can run again on a database that keeps its data between runs. The
 * run must finish, and the target property must hold the name of the customer with ID 2.
 */
package com.eviware.soapui.impl.wsdl.testcase;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.model.testsuite.TestRunner;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * A test case runs a JDBC request step against a database, then a property transfer that copies
 * a column value out of the step's ResponseAsXml into a properties step. The database is the
 * PostgreSQL server that .ci/run starts on this machine (its URL in JDBC_TEST_URL), else an
 * in-memory H2 database.
 */
class JdbcPropertyTransferRunTest {

    @Test
    void jdbcResultIsTransferredIntoPropertiesStep() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database for the life of the JVM rather than
        // only while a connection is open, and the step connects on its own with this same URL.
        String url = System.getenv().getOrDefault("JDBC_TEST_URL", "jdbc:h2:mem:tcase;DB_CLOSE_DELAY=-1");
        try (Connection connection = DriverManager.getConnection(url);
             Statement statement = connection.createStatement()) {
            statement.execute("DROP TABLE IF EXISTS CUSTOMER");
            statement.execute("CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(40))");
            statement.execute("INSERT INTO CUSTOMER VALUES (1, 'Ada'), (2, 'Grace')");

            WsdlProject project = new WsdlProject();
            WsdlTestSuite testSuite = project.addNewTestSuite("Suite");
            WsdlTestCase testCase = testSuite.addNewTestCase("Case");

            JdbcRequestTestStep jdbc = (JdbcRequestTestStep) testCase.addTestStep("jdbc", "Query");
            // The driver class is whichever one DriverManager picks for the URL, so the same code
            // serves H2 and PostgreSQL.
            jdbc.setDriver(DriverManager.getDriver(url).getClass().getName());
            jdbc.setConnectionString(url);
            jdbc.setQuery("SELECT NAME FROM CUSTOMER WHERE ID = :id");
            // The step property id fills the :id parameter of the query, and the value 2 selects
            // Grace.
            jdbc.addProperty("id").setValue("2");

            PropertyTransfersTestStep transfers =
                    (PropertyTransfersTestStep) testCase.addTestStep("transfer", "Transfer");
            WsdlPropertiesTestStep target = (WsdlPropertiesTestStep) testCase.addTestStep("properties", "Target");
            target.addProperty("customer");

            PropertyTransfer transfer = transfers.addTransfer("name");
            transfer.setSourceStepName("Query");
            transfer.setSourcePropertyName(JdbcRequestTestStep.RESPONSE_AS_XML);
            // Takes the first child element of the first Row, which is the only selected column,
            // NAME, without depending on the letter case the database gives that column's name.
            transfer.setSourcePath("//Row[1]/*[1]");
            transfer.setTargetStepName("Target");
            transfer.setTargetPropertyName("customer");

            // The steps run in the order they were added: query, transfer, then properties.
            WsdlTestCaseRunner runner = testCase.run(null, false);

            // On a failed run the reason carries the failure message, and String.valueOf keeps a
            // null reason printable.
            assertEquals(TestRunner.Status.FINISHED, runner.getStatus(), String.valueOf(runner.getReason()));
            assertEquals("Grace", target.getPropertyValue("customer"));
        }
    }
}
