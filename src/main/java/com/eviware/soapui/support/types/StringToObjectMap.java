package com.eviware.soapui.support.types;

import java.util.HashMap;
import java.util.Map;

/**
 * A HashMap of objects by string key.
 */
public class StringToObjectMap extends HashMap<String, Object> {
    public StringToObjectMap() {
        super();
    }

    public StringToObjectMap(Map<String, ?> map) {
        super(map);
    }
}
