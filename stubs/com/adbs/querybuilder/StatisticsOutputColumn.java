// Stands in for the commercial SQL query builder component's description of one result column.
package com.adbs.querybuilder;

public class StatisticsOutputColumn {

    private final String expression;
    private final String expressionAlias;

    StatisticsOutputColumn(String expression, String expressionAlias) {
        this.expression = expression;
        this.expressionAlias = expressionAlias;
    }

    public String getExpression() {
        return expression;
    }

    /**
     * The alias the query gives the column, empty when it gives none.
     */
    public String getExpressionAlias() {
        return expressionAlias;
    }
}
