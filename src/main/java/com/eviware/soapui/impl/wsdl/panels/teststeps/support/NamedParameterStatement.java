package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.panels.teststeps.OutputParameterDescription;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A prepared statement whose parameters are named in the query as ":name" rather than "?". The
 * names are replaced by "?" placeholders before the statement is prepared, and setString binds a
 * value to every position of a name. Text within quotes is left as it is, and "::" (a cast in
 * some databases) is not taken for a name.
 */
public class NamedParameterStatement {
    /**
     * The statement prepared over the rewritten query.
     */
    protected PreparedStatement statement;
    /**
     * The values bound so far, by 1-based position.
     */
    protected final Map<Integer, String> insertedParameters = new TreeMap<>();
    private final Map<String, List<Integer>> indexMap = new LinkedHashMap<>();
    private final String parsedQuery;

    /**
     * A stored procedure call is prepared as a CallableStatement.
     */
    public NamedParameterStatement(Connection connection, String query, boolean storedProcedure) throws SQLException {
        parsedQuery = parse(query, indexMap);
        statement = storedProcedure ? connection.prepareCall(parsedQuery) : connection.prepareStatement(parsedQuery);
    }

    /**
     * A call with output parameters: the statement is a CallableStatement with each output
     * parameter registered at its position.
     */
    public NamedParameterStatement(Connection connection, String query, List<OutputParameterDescription> outputParameters)
            throws SQLException {
        parsedQuery = parse(query, indexMap);
        CallableStatement callableStatement = connection.prepareCall(parsedQuery);
        for (OutputParameterDescription outputParameter : outputParameters) {
            callableStatement.registerOutParameter(outputParameter.getPosition(), outputParameter.getDataType());
        }
        statement = callableStatement;
    }

    /**
     * Replaces each ":name" outside quotes by "?" and records the 1-based positions of each name.
     */
    static String parse(String query, Map<String, List<Integer>> paramMap) {
        int length = query.length();
        StringBuilder parsed = new StringBuilder(length);
        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;
        int index = 1;

        for (int i = 0; i < length; i++) {
            char c = query.charAt(i);
            if (inSingleQuote) {
                if (c == '\'') {
                    inSingleQuote = false;
                }
            } else if (inDoubleQuote) {
                if (c == '"') {
                    inDoubleQuote = false;
                }
            } else if (c == '\'') {
                inSingleQuote = true;
            } else if (c == '"') {
                inDoubleQuote = true;
            } else if (c == '?') {
                index++;
            } else if (c == ':' && i + 1 < length && Character.isJavaIdentifierStart(query.charAt(i + 1))
                    && (i == 0 || query.charAt(i - 1) != ':')) {
                int j = i + 2;
                while (j < length && Character.isJavaIdentifierPart(query.charAt(j))) {
                    j++;
                }
                String name = query.substring(i + 1, j);
                c = '?';
                i = j - 1;
                paramMap.computeIfAbsent(name, k -> new ArrayList<>()).add(index);
                index++;
            }
            parsed.append(c);
        }
        return parsed.toString();
    }

    /**
     * The positions of the named parameter; none when the query does not use the name.
     */
    protected int[] getIndexes(String name) {
        List<Integer> indexes = indexMap.getOrDefault(name, Collections.emptyList());
        int[] result = new int[indexes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = indexes.get(i);
        }
        return result;
    }

    /**
     * Binds the value at every position of the name. A name the query does not use is ignored.
     */
    public void setString(String name, String value) throws SQLException {
        for (int index : getIndexes(name)) {
            statement.setString(index, value);
            insertedParameters.put(index, value);
        }
    }

    public boolean hasParameter(String name) {
        return indexMap.containsKey(name);
    }

    public PreparedStatement getStatement() {
        return statement;
    }

    /**
     * The query as prepared, with "?" in place of the names.
     */
    public String getParsedQuery() {
        return parsedQuery;
    }

    public Map<Integer, String> getInsertedParameters() {
        return Collections.unmodifiableMap(insertedParameters);
    }

    public void close() throws SQLException {
        statement.close();
    }
}
