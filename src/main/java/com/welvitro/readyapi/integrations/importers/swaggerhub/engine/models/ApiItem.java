package com.welvitro.readyapi.integrations.importers.swaggerhub.engine.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One API of a search response; its URL, versions and flags come as typed properties.
 */
public class ApiItem {
    private String name;
    private List<PropertyItem> properties = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<PropertyItem> getProperties() {
        return properties;
    }
}
