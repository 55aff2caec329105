package com.welvitro.ready.license;

/**
 * The parts of the program that a licence unlocks. toString and getModernName give the title
 * shown to users; licence messages carry the constant name.
 */
public enum LicensedModule {
    SoapUIPro("Functional Testing Pro"),
    SoapUING("Functional Testing"),
    LoadUI("Performance Testing"),
    ServiceV("Virtualization"),
    VirtServer("Virtualization Server"),
    TestServer("Test Server"),
    ReadyAPIBundle("Bundle");

    private final String title;

    LicensedModule(String title) {
        this.title = title;
    }

    /**
     * The module with this constant name, or null.
     */
    public static LicensedModule getLicensedModuleForName(String name) {
        for (LicensedModule module : values()) {
            if (module.name().equals(name)) {
                return module;
            }
        }
        return null;
    }

    /**
     * The title users know the module by.
     */
    public String getModernName() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
