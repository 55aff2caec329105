// Stands in for the commercial SQL query builder component's list of result columns.
package com.adbs.querybuilder;

import java.util.List;

public class StatisticsOutputColumnList {

    private final List<StatisticsOutputColumn> columns;

    StatisticsOutputColumnList(List<StatisticsOutputColumn> columns) {
        this.columns = columns;
    }

    public int getCount() {
        return columns.size();
    }

    public StatisticsOutputColumn get(int index) {
        return columns.get(index);
    }
}
