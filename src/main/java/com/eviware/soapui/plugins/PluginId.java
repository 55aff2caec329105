/*
 * Uses the plug-in's name as its identity, and toString returns that bare name.
 */
package com.eviware.soapui.plugins;

/**
 * The identity of an installed plug-in.
 */
public class PluginId {
    private final String name;

    public PluginId(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
