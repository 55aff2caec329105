// Stands in for the commercial SQL query builder component's error.
package com.adbs.querybuilder;

public class QueryBuilderException extends RuntimeException {

    public QueryBuilderException(String message, Throwable cause) {
        super(message, cause);
    }
}
