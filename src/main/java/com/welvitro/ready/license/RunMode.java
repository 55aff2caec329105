package com.welvitro.ready.license;

/**
 * How the program was started. The start sets it; a desktop start is the default.
 */
public enum RunMode {
    UI,
    COMMAND_LINE,
    VIRT_SERVER;

    private static volatile RunMode activeRunMode = UI;

    public static RunMode getActiveRunMode() {
        return activeRunMode;
    }

    public static void setActiveRunMode(RunMode runMode) {
        activeRunMode = runMode;
    }
}
