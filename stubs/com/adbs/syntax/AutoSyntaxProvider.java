// Stands in for the commercial SQL query builder component's dialect that follows the connected database.
package com.adbs.syntax;

public class AutoSyntaxProvider extends BaseSyntaxProvider {
}
