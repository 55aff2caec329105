// Stands in for the commercial SQL query builder component's sorting of the database tree.
package com.adbs.querybuilder;

public enum ObjectsSortingType {
    SchemaTypeName
}
