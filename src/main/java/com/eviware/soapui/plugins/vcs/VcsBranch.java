/*
 * Holds a branch name, a copy of optional string properties, and whether this is the current
 * branch. Equality and hashing use the name and the properties but not the current flag, so the
 * same branch compares equal whether or not it is marked current.
 */
package com.eviware.soapui.plugins.vcs;

import jakarta.validation.constraints.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class VcsBranch {
    @NotNull
    final protected String name;

    final protected Map<String, String> properties = new HashMap<>();

    final protected boolean current;

    public VcsBranch(@NotNull String name) {
        this(name, false);
    }

    public VcsBranch(@NotNull String name, boolean current) {
        this(name, current, null);
    }

    public VcsBranch(@NotNull String name, Map<String, String> properties) {
        this(name, false, properties);
    }

    public VcsBranch(@NotNull String name, boolean current, Map<String, String> properties) {
        // Null, empty or whitespace-only names are rejected.
        if (StringUtils.isBlank(name)) {
            throw new IllegalArgumentException("name is null");
        }

        this.name = name;
        this.current = current;
        // Entries are copied into this object's own map, so later changes to the caller's map do
        // not reach it. A null argument leaves the branch with no properties.
        if (properties != null) this.properties.putAll(properties);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public List<String> getPropertyList() {
        // Returns a new list of the keys, in the HashMap's unspecified iteration order.
        return new ArrayList<>(properties.keySet());
    }

    public String getName() {
        return name;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public String toString() {
        String text = getName();
        if (isCurrent()) {
            // The current branch is wrapped in HTML bold tags, so for that branch this text
            // differs from getName.
            text = "<html><b>" + text + "</b></html>";
        }
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VcsBranch that = (VcsBranch) o;

        if (!name.equals(that.name)) return false;
        return properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + properties.hashCode();
        return result;
    }
}
