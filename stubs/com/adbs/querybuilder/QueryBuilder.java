// Stands in for the commercial graphical SQL query builder component: lists the database's tables and keeps the SQL typed below it.
package com.adbs.querybuilder;

import com.adbs.metadata.JdbcMetadataProvider;
import com.adbs.syntax.BaseSyntaxProvider;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a plain list of table names and holds the SQL text given to setSQL, with no graphical
 * designer; refreshMetadata and getQueryStatistics query the JDBC connection directly, and both
 * throw QueryBuilderException when no connection is set.
 */
public class QueryBuilder extends JPanel {

    private final QueryStructureTreeOptions queryStructureTreeOptions = new QueryStructureTreeOptions();
    private final MetadataTreeOptions metadataTreeOptions = new MetadataTreeOptions();
    private final DefaultListModel<String> tables = new DefaultListModel<>();
    private final List<Runnable> sqlChangeListeners = new CopyOnWriteArrayList<>();
    private BaseSyntaxProvider syntaxProvider;
    private JdbcMetadataProvider metadataProvider;
    private String sql = "";

    public QueryBuilder() {
        super(new BorderLayout());
        add(new JLabel("Tables (the graphical designer is not part of this build; write the SQL below)"), BorderLayout.NORTH);
        add(new JScrollPane(new JList<>(tables)), BorderLayout.CENTER);
    }

    /**
     * The component shows changes as they are made, so an update bracket defers nothing.
     */
    public void beginUpdate() {
    }

    public void endUpdate() {
    }

    public QueryStructureTreeOptions getQueryStructureTreeOptions() {
        return queryStructureTreeOptions;
    }

    public MetadataTreeOptions getMetadataTreeOptions() {
        return metadataTreeOptions;
    }

    /**
     * The dialect is only kept; no method of this stub reads it.
     */
    public void setSyntaxProvider(BaseSyntaxProvider syntaxProvider) {
        this.syntaxProvider = syntaxProvider;
    }

    public void setMetadataProvider(JdbcMetadataProvider metadataProvider) {
        this.metadataProvider = metadataProvider;
    }

    /**
     * Reads the tables and views of the connected database, with the system tables when the
     * metadata options ask for them.
     */
    public void refreshMetadata() {
        tables.clear();
        boolean showSystemTables = Boolean.TRUE.equals(metadataTreeOptions.getOption("ShowSystemTables"));
        String[] types = showSystemTables ? new String[] {"TABLE", "VIEW", "SYSTEM TABLE"} : new String[] {"TABLE", "VIEW"};
        try (ResultSet rs = connection().getMetaData().getTables(null, null, "%", types)) {
            while (rs.next()) {
                String schema = rs.getString("TABLE_SCHEM");
                tables.addElement(schema == null ? rs.getString("TABLE_NAME") : schema + "." + rs.getString("TABLE_NAME"));
            }
        } catch (SQLException e) {
            throw new QueryBuilderException(e.getMessage(), e);
        }
    }

    public void setSQL(String sql) {
        this.sql = sql;
        for (Runnable listener : sqlChangeListeners) {
            listener.run();
        }
    }

    String getSQL() {
        return sql;
    }

    void addSqlChangeListener(Runnable listener) {
        sqlChangeListeners.add(listener);
    }

    /**
     * The result columns of the current SQL as the database describes them, without running it.
     */
    public QueryStatistics getQueryStatistics() {
        List<StatisticsOutputColumn> columns = new ArrayList<>();
        if (!sql.isBlank()) {
            try (PreparedStatement statement = connection().prepareStatement(sql)) {
                ResultSetMetaData metaData = statement.getMetaData();
                for (int i = 1; metaData != null && i <= metaData.getColumnCount(); i++) {
                    String name = metaData.getColumnName(i);
                    String label = metaData.getColumnLabel(i);
                    columns.add(new StatisticsOutputColumn(name, label.equalsIgnoreCase(name) ? "" : label));
                }
            } catch (SQLException e) {
                throw new QueryBuilderException(e.getMessage(), e);
            }
        }
        return new QueryStatistics(new StatisticsOutputColumnList(columns));
    }

    private Connection connection() throws SQLException {
        if (metadataProvider == null || metadataProvider.getConnection() == null) {
            throw new SQLException("No database connection");
        }
        return metadataProvider.getConnection();
    }
}
