/*
 * Prepares a callable statement with output parameters by rewriting the call's argument list so
 * that each argument becomes a positional ?. Arguments written as :name are recorded in indexMap
 * under their 1-based position so that setString can bind them later. Literal arguments are
 * unquoted and bound right away, and existing ? placeholders are left for the caller. Output
 * parameters are registered at their described positions once the rewritten call is prepared.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.panels.teststeps.OutputParameterDescription;
import com.eviware.soapui.support.StringUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SqlNamedParameterStatement extends NamedParameterStatement {

    /**
     * Raw map from parameter name to a List<Integer> of 1-based positions in the rewritten
     * argument list; it stays null when the constructor returns early.
     */
    private Map indexMap;

    public SqlNamedParameterStatement(Connection connection, String query, List<OutputParameterDescription> outputParameters, boolean storedProcedure) throws SQLException {
        super(connection, query, storedProcedure);
        // An empty list keeps the statement built by the superclass and leaves indexMap null.
        if (outputParameters.isEmpty()) {
            return;
        }
        Map<Integer, Object> queryParameters = new HashMap<>();
        indexMap = new HashMap();
        query = extractParametersAndChangedQuery(query, indexMap, queryParameters);
        // Replaces the superclass statement with a CallableStatement on the rewritten query; the
        // casts below rely on this.
        statement = connection.prepareCall(query);
        // If registering one output parameter throws, it is skipped and the remaining ones are
        // still registered.
        outputParameters.forEach(parameterDescription -> {
            try {
                ((CallableStatement) statement).registerOutParameter(parameterDescription.getPosition(), parameterDescription.getDataType());
            } catch (SQLException ignored) {
            }

        });
        queryParameters.forEach((index, value) -> {
            try {
                statement.setObject(index, value);
            } catch (SQLException ignored) {
            }
        });
    }

    private String extractParametersAndChangedQuery(String sql, Map paramMap, Map<Integer, Object> parametersForSqlQuery) {
        // Taking the first "(" and the last ")" keeps any inner brackets inside the argument text.
        int startIndex = sql.indexOf("(");
        int endIndex = sql.lastIndexOf(")");

        if (startIndex != -1 && endIndex != -1) {
            String parametersStr = sql.substring(startIndex + 1, endIndex);
            // A blank list such as "()" is returned unchanged.
            if(!StringUtils.hasContent(parametersStr)){
                return sql;
            }
            int length = sql.length();
            StringBuilder changedQuery = new StringBuilder(length);
            changedQuery.append(sql.substring(0, startIndex + 1));
            // split on commas that are not inside quotes
            String[] parameters = parametersStr.split(",(?=(?:([^\"\']*[\"\']){2})*[^\"\']*$)");

            // Example: "{call p(:id, 'a,b', ?)}" splits into ":id", "'a,b'" and "?". id maps to
            // [1], a,b is bound at 2, position 3 stays for the caller, and the query becomes
            // "{call p(?,?,?)}".
            for (int i = 0; i < parameters.length; i++) {
                String paramValue = parameters[i].trim();

                if (!paramValue.equals("?")) {
                    // The character after the colon must be able to start a Java identifier, so
                    // ":1" is treated as a literal and bound as the text ":1".
                    if (paramValue.startsWith(":") && paramValue.length() > 1 && Character.isJavaIdentifierStart(paramValue.charAt(1))) {
                        String name = paramValue.substring(1);
                        List<Integer> indexList = (List<Integer>) paramMap.get(name);

                        if (indexList == null) {
                            indexList = new ArrayList<>();
                            paramMap.put(name, indexList);
                        }

                        indexList.add(i + 1);
                    } else {
                        parametersForSqlQuery.put(i + 1, unquote(paramValue));
                    }
                }

                changedQuery.append("?");
                if (i != parameters.length - 1) {
                    changedQuery.append(",");
                }
            }
            // Adds the closing ")" and whatever follows it, such as "}".
            changedQuery.append(sql.substring(endIndex));
            return changedQuery.toString();
        }

        return sql;
    }

    private String unquote(String inputStr) {
        // Strips only one matching pair of double or single quotes, so "'x\"" and a lone quote are
        // returned as they are.
        if (StringUtils.isNullOrEmpty(inputStr)) {
            return inputStr;
        } else if (inputStr.length() > 1) {
            if (inputStr.charAt(0) == '\"' && inputStr.charAt(inputStr.length() - 1) == '\"' ||
                    inputStr.charAt(0) == '\'' && inputStr.charAt(inputStr.length() - 1) == '\'') {
                return inputStr.substring(1, inputStr.length() - 1);
            }
        }
        return inputStr;
    }

    @Override
    public void setString(String name, String value) throws SQLException {
        // Records the value at the positions from the inherited lookup, then binds it at every
        // position of the rewritten call that indexMap lists for the name.
        int[] indexes = getIndexes(name);
        for (int i = 0; i < indexes.length; i++) {
            insertedParameters.put(indexes[i], value);
        }

        List<Integer> sqlIndexes = (List<Integer>) indexMap.get(name);
        for (int i = 0; i < sqlIndexes.size(); i++) {
            statement.setString(sqlIndexes.get(i), value);
        }
    }
}
