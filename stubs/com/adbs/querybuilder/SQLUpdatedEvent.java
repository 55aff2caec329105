// Stands in for the commercial SQL query builder component's "SQL changed" event.
package com.adbs.querybuilder;

import java.util.EventObject;

public class SQLUpdatedEvent extends EventObject {

    public SQLUpdatedEvent(Object source) {
        super(source);
    }
}
