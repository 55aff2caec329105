// Stands in for the commercial SQL query builder component's "SQL changed" listener.
package com.adbs.querybuilder;

import java.util.EventListener;

public interface SQLUpdatedEventListener extends EventListener {

    void sqlUpdatedEventOccurred(SQLUpdatedEvent e);
}
