package com.welvitro.ready.ui.validate;

/**
 * Checks of values typed into dialogs.
 */
public class Validators {
    private static final int MAX_PORT = 65535;

    /**
     * True for a TCP port a server can listen on, 1 to 65535.
     */
    public static boolean validPort(int port) {
        return port > 0 && port <= MAX_PORT;
    }
}
