// Stands in for the commercial SQL query builder component's tree display options: kept by name.
package com.adbs.querybuilder;

import java.util.HashMap;
import java.util.Map;

abstract class TreeOptions {

    protected final Map<String, Object> options = new HashMap<>();

    /**
     * Options take effect as they are set, so an update bracket defers nothing.
     */
    public void beginUpdate() {
    }

    public void endUpdate() {
    }

    Object getOption(String name) {
        return options.get(name);
    }
}
