package com.welvitro.ready.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

/**
 * Hands work to the programs of the desktop.
 */
public class PlatformUtils {

    /**
     * Opens the address in the default browser. Throws UnsupportedOperationException where the
     * desktop has no browser to open.
     */
    public static void openDefaultBrowser(URI uri) throws IOException {
        Desktop.getDesktop().browse(uri);
    }
}
