// Stands in for the commercial SQL query builder component's grouping of the database tree.
package com.adbs.querybuilder;

public enum ObjectsGroupingType {
    DatabaseSchemaType
}
