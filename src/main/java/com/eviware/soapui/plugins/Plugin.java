/*
 * Holds the info that PluginLoader builds after loading a plug-in jar.
 */
package com.eviware.soapui.plugins;

/**
 * A loaded plug-in.
 */
public class Plugin {
    private final PluginInfo info;

    public Plugin(PluginInfo info) {
        this.info = info;
    }

    public PluginInfo getInfo() {
        return info;
    }
}
