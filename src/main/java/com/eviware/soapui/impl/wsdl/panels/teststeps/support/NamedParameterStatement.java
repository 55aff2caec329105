package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.panels.teststeps.OutputParameterDescription;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A prepared statement whose parameters are named in the query as ":name". The names are replaced
 * by '?' placeholders (outside of quoted text), and values set by name go to every position the
 * name stands at. Stored procedures are prepared as callable statements.
 */
public class NamedParameterStatement {
    protected PreparedStatement statement;
    /**
     * The values set so far, by 1-based position.
     */
    protected final Map<Integer, String> insertedParameters = new TreeMap<>();
    private final Map<String, List<Integer>> indexMap = new LinkedHashMap<>();
    private final String parsedQuery;

    public NamedParameterStatement(Connection connection, String query, boolean storedProcedure) throws SQLException {
        parsedQuery = parse(query, indexMap);
        statement = storedProcedure ? connection.prepareCall(parsedQuery) : connection.prepareStatement(parsedQuery);
    }

    /**
     * A callable statement with the given output parameters registered.
     */
    public NamedParameterStatement(Connection connection, String query, List<OutputParameterDescription> outputParameters)
            throws SQLException {
        parsedQuery = parse(query, indexMap);
        CallableStatement callableStatement = connection.prepareCall(parsedQuery);
        for (OutputParameterDescription parameter : outputParameters) {
            callableStatement.registerOutParameter(parameter.getPosition(), parameter.getDataType());
        }
        statement = callableStatement;
    }

    /**
     * Replaces each ":name" outside quotes with '?' and records the positions of each name.
     */
    static String parse(String query, Map<String, List<Integer>> paramMap) {
        StringBuilder parsed = new StringBuilder(query.length());
        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;
        int index = 1;

        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (inSingleQuote) {
                inSingleQuote = c != '\'';
            } else if (inDoubleQuote) {
                inDoubleQuote = c != '"';
            } else if (c == '\'') {
                inSingleQuote = true;
            } else if (c == '"') {
                inDoubleQuote = true;
            } else if (c == '?') {
                index++;
            } else if (c == ':' && i + 1 < query.length() && Character.isJavaIdentifierStart(query.charAt(i + 1))
                    && (i == 0 || query.charAt(i - 1) != ':')) {
                int j = i + 2;
                while (j < query.length() && Character.isJavaIdentifierPart(query.charAt(j))) {
                    j++;
                }
                String name = query.substring(i + 1, j);
                c = '?';
                i = j - 1;
                paramMap.computeIfAbsent(name, key -> new ArrayList<>()).add(index++);
            }
            parsed.append(c);
        }
        return parsed.toString();
    }

    /**
     * The 1-based positions the named parameter stands at.
     *
     * @throws IllegalArgumentException when the query has no such parameter
     */
    public int[] getIndexes(String name) {
        List<Integer> indexes = indexMap.get(name);
        if (indexes == null) {
            throw new IllegalArgumentException("Parameter not found: " + name);
        }
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    public boolean hasParameter(String name) {
        return indexMap.containsKey(name);
    }

    public List<String> getParameterNames() {
        return new ArrayList<>(indexMap.keySet());
    }

    public void setString(String name, String value) throws SQLException {
        for (int index : getIndexes(name)) {
            statement.setString(index, value);
            insertedParameters.put(index, value);
        }
    }

    /**
     * The query as sent to the database, with '?' in place of the names.
     */
    public String getParsedQuery() {
        return parsedQuery;
    }

    public PreparedStatement getStatement() {
        return statement;
    }

    public boolean execute() throws SQLException {
        return statement.execute();
    }

    public ResultSet executeQuery() throws SQLException {
        return statement.executeQuery();
    }

    public int executeUpdate() throws SQLException {
        return statement.executeUpdate();
    }

    public void setMaxRows(int maxRows) throws SQLException {
        statement.setMaxRows(maxRows);
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        statement.setQueryTimeout(seconds);
    }

    public void close() throws SQLException {
        statement.close();
    }
}
