// Stands in for the commercial SQL query builder component's statistics of the current query.
package com.adbs.querybuilder;

public class QueryStatistics {

    private final StatisticsOutputColumnList outputColumns;

    QueryStatistics(StatisticsOutputColumnList outputColumns) {
        this.outputColumns = outputColumns;
    }

    public StatisticsOutputColumnList getOutputColumns() {
        return outputColumns;
    }
}
