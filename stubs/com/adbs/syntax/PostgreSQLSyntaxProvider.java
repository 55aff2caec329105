// Stands in for the commercial SQL query builder component's PostgreSQL dialect.
package com.adbs.syntax;

public class PostgreSQLSyntaxProvider extends BaseSyntaxProvider {
}
