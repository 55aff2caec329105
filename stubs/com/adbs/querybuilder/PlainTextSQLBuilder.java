// Stands in for the commercial SQL query builder component's plain SQL text output of a query builder.
package com.adbs.querybuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlainTextSQLBuilder {

    private final List<SQLUpdatedEventListener> listeners = new CopyOnWriteArrayList<>();
    private QueryBuilder queryBuilder;

    /**
     * Listeners of this builder hear each SQL change of the query builder.
     */
    public void setQueryBuilder(QueryBuilder queryBuilder) {
        this.queryBuilder = queryBuilder;
        queryBuilder.addSqlChangeListener(() -> {
            SQLUpdatedEvent event = new SQLUpdatedEvent(this);
            for (SQLUpdatedEventListener listener : listeners) {
                listener.sqlUpdatedEventOccurred(event);
            }
        });
    }

    public void addSQLUpdatedEventListener(SQLUpdatedEventListener listener) {
        listeners.add(listener);
    }

    public String getSQL() {
        return queryBuilder.getSQL();
    }
}
