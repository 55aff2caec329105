package com.eviware.soapui.plugins;

/**
 * What is known of an installed plug-in.
 */
public class PluginInfo {
    private final PluginId id;

    public PluginInfo(PluginId id) {
        this.id = id;
    }

    public PluginId getId() {
        return id;
    }
}
