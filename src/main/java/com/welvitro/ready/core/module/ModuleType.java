package com.welvitro.ready.core.module;

/**
 * The modules of the main window. toString gives the module's title, which parse reads back.
 */
public enum ModuleType {
    PROJECTS("Projects"),
    DASHBOARD("Dashboard"),
    SOAPUI_NG("Functional"),
    SECURE("Security"),
    SERVICE_V("Virtualization"),
    LOADUI_NG("Performance");

    private final String title;

    ModuleType(String title) {
        this.title = title;
    }

    /**
     * Finds the module by title or constant name, ignoring case; null when none matches.
     */
    public static ModuleType parse(String name) {
        for (ModuleType type : values()) {
            if (type.title.equalsIgnoreCase(name) || type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The id under which the main window knows the module.
     */
    public String getId() {
        return name();
    }

    @Override
    public String toString() {
        return title;
    }
}
