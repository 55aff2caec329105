package com.welvitro.ready.core;

import java.awt.GraphicsEnvironment;

/**
 * How the program runs: from the command line (a runner registers itself here), headless or
 * with a desktop. The vault integration is switched on with the "readyapi.vault.enabled" system
 * property.
 */
public final class RuntimeEnvironment {

    private static CmdLineRunner cmdLineRunner;

    private RuntimeEnvironment() {
    }

    public static CmdLineRunner getCmdLineRunner() {
        return cmdLineRunner;
    }

    public static void setCmdLineRunner(CmdLineRunner runner) {
        cmdLineRunner = runner;
    }

    public static boolean isCommandLine() {
        return cmdLineRunner != null;
    }

    public static boolean isHeadless() {
        return isCommandLine() || GraphicsEnvironment.isHeadless();
    }

    public static boolean usingGraphicalEnvironment() {
        return !isHeadless();
    }

    public static boolean isVaultEnabled() {
        return Boolean.getBoolean("readyapi.vault.enabled");
    }
}
