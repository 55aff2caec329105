/*
 * Gathers summary statistics for load tests from result folders under the "loadui/results" data
 * directory. getTestStatistics takes a map of test names to IDs. For each ID it looks for the
 * newest result folder whose test_execution.properties file holds a matching ID. It then opens
 * that folder's H2 database through hasAssertionFailures and queries the event-type table for the
 * AssertionFailure label. File and SQL errors are logged and handled as "no match" or false, so
 * they are never thrown.
 */
package com.eviware.soapui.ui;

import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.db.h2.H2DataSourceProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadTestStatisticsProvider {
	private static final MessageSupport messages = MessageSupport.getMessages(LoadTestStatisticsProvider.class);
	private static final Logger logger = LoggerFactory.getLogger(LoadTestStatisticsProvider.class);
	private static final String loadUiDirName = "loadui";
	private static final String resultsDirName = "results";
	private static final String executionPropertiesFileName = "test_execution.properties";
	private static final String startTimeKey = "START_TIME";
	private static final String idKey = "ID";
	private static final String eventTypeIdQuery = "select _ID from _TEST_EVENT_TYPE where _LABEL= ?";
	private static final String assertionFailureLabel = "AssertionFailure";

	/**
	 * Each map key is a test name, used to build the folder-name prefix, and each value is the ID
	 * to match. The returned total is entities.size(), so blank IDs still count. The returned date
	 * is the largest START_TIME found, or null when none is above zero.
	 */
	public TestStatistics getTestStatistics(Map<String, String> entities) {
		int testsWithFailures = 0;
		File resultsDir = relativeToLoadUIDataDir(resultsDirName);
		long lastRunTimestamp = 0;
		for (Map.Entry<String, String> entity : entities.entrySet()) {
			String idKey = entity.getKey();
			String idValue = entity.getValue();
			// A blank ID can't be matched against a properties file, so the entry is skipped.
			if (StringUtils.isBlank(idValue)) {
				continue;
			}
			String filePrefix = formatFileName(idKey);

			// list returns null if the results directory is missing, and the check below then
			// skips the entry.
			String[] resultFilesList = resultsDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.startsWith(filePrefix);
				}
			});

			if (resultFilesList != null && resultFilesList.length > 0) {
				// The sort is lexicographic on the folder names, so "newest" holds only if the
				// names sort in time order.
				Arrays.sort(resultFilesList);
				Properties currentProperties = null;
				File lastMatchFile = null;
				// newest result first: walk the sorted names backwards
				for (int i = resultFilesList.length - 1; i >= 0; i--) {
					File resultDBFile = new File(resultsDir, resultFilesList[i]);
					currentProperties = loadMatchingProperties(resultDBFile, idValue);
					if (currentProperties != null) {
						lastMatchFile = resultDBFile;
						break;
					}
				}
				if (currentProperties != null) {
					// A missing START_TIME reads as 0, which never raises lastRunTimestamp. A
					// non-numeric value throws NumberFormatException out of this method.
					long lastTimestamp = Long.parseLong(currentProperties.getProperty(startTimeKey, "0"));
					if (lastTimestamp > lastRunTimestamp) {
						lastRunTimestamp = lastTimestamp;
					}
					// The database sits inside the matched folder under the folder's own name, for
					// example results/MyTest_1/MyTest_1. The counter goes up only when
					// hasAssertionFailures returns false.
					if (!hasAssertionFailures(new File(lastMatchFile, lastMatchFile.getName()))) {
						testsWithFailures++;
					}
				}
			}
		}
		return new TestStatistics(entities.size(), lastRunTimestamp > 0 ? new Date(lastRunTimestamp) : null,
				testsWithFailures);
	}

	/**
	 * A missing or unreadable properties file is logged and leaves props empty, so the ID is null
	 * and the method returns null.
	 */
	private Properties loadMatchingProperties(File resultDBFile, String idValue) {
		Properties props = new Properties();
		File propsFile = new File(resultDBFile, executionPropertiesFileName);
		try {
			try (FileInputStream inputStream = new FileInputStream(propsFile)) {
				props.load(inputStream);
			}
		} catch (FileNotFoundException e) {
			logger.error(messages.get("LoadTestStatisticsProvider.FileNotFoundError"), e);
		} catch (IOException e) {
			logger.error(messages.get("LoadTestStatisticsProvider.FileReadError"), e);
		}
		String id = props.getProperty(idKey);
		// The match is by prefix: an idValue of "abc" matches a stored ID of "abc-123".
		return StringUtils.isNotBlank(id) && id.startsWith(idValue) ? props : null;
	}

	public static File relativeToLoadUIDataDir(String... children) {
		return ReadyApiPaths.relativeToReadyApiDataDir(loadUiDirName, children).toFile();
	}

	/**
	 * Spaces become underscores first, then characters outside the allowed class are dropped, so
	 * "My Test #1" becomes "My_Test_1".
	 */
	public static String formatFileName(String name) {
		return name.replaceAll(" ", "_").replaceAll("[^a-zA-Z0-9-_.]", "");
	}

	/**
	 * Returns true when the query finds at least one row for the AssertionFailure label. On any
	 * SQLException it logs and returns false.
	 */
	private boolean hasAssertionFailures(File dbFile) {
		String dbUri = "jdbc:h2:" + getDbUri(dbFile)
				+ ";DB_CLOSE_ON_EXIT=FALSE;DATABASE_EVENT_LISTENER='com.eviware.loadui.impl.statistics.store.H2EventListener';TRACE_LEVEL_FILE=2";
		H2DataSourceProvider dataSourceProvider = new H2DataSourceProvider("sa", "sa", dbUri);
		try (Connection connection = dataSourceProvider.get().getConnection();
				PreparedStatement stmt = createAssertionFailureStatement(connection);
				ResultSet resultSet = stmt.executeQuery()) {
			return resultSet.next();
		} catch (SQLException e) {
			logger.error(messages.get("LoadTestStatisticsProvider.DatabaseError"), e);
		}
		return false;
	}

	protected String getDbUri(File dbFile) {
		// Collapses each doubled slash in the file URI into one before it goes into the H2 JDBC
		// URL.
		return dbFile.toURI().toString().replaceAll("//", "/");
	}

	private PreparedStatement createAssertionFailureStatement(Connection connection) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement(eventTypeIdQuery);
		stmt.setString(1, assertionFailureLabel);
		return stmt;
	}
}
