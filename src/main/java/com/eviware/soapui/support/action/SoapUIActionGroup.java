package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered, named list of action mappings: a menu, a popup or a toolbar. A null mapping stands
 * for a separator.
 */
public class SoapUIActionGroup {

    private final String id;
    private final String name;
    private final List<SoapUIActionMapping<? extends ModelItem>> mappings = new ArrayList<>();

    public SoapUIActionGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void addMapping(SoapUIActionMapping<? extends ModelItem> mapping) {
        mappings.add(mapping);
    }

    public void addSeparator() {
        mappings.add(null);
    }

    public List<SoapUIActionMapping<? extends ModelItem>> getActionMappings() {
        return Collections.unmodifiableList(mappings);
    }
}
