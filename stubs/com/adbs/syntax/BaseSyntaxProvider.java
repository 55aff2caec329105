// Stands in for the commercial SQL query builder component's SQL dialect base.
package com.adbs.syntax;

public abstract class BaseSyntaxProvider {
}
