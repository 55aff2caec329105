package com.welvitro.ready.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Small helpers about the platform the program runs on.
 */
public class ReadyTools {
    private static final Logger logger = LoggerFactory.getLogger(ReadyTools.class);

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    private static final String OS_ARCH = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMac() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS_NAME.startsWith("linux");
    }

    public static boolean isMacAarch64() {
        return isMac() && OS_ARCH.equals("aarch64");
    }

    public static boolean isMacX8664() {
        return isMac() && (OS_ARCH.equals("x86_64") || OS_ARCH.equals("amd64"));
    }

    /**
     * Wraps the text in html tags for Swing labels and dialogs, with its line breaks kept.
     */
    public static String convertToHtml(String text) {
        return "<html>" + text.replace("\n", "<br>") + "</html>";
    }

    /**
     * Deletes the file or the whole directory when the program exits.
     */
    public static void deleteOnExit(File file) {
        FileRemover.addFileToDelete(file);
    }

    public static void openURL(String url) {
        try {
            Desktop.getDesktop().browse(URI.create(url));
        } catch (IOException | UnsupportedOperationException | IllegalArgumentException e) {
            logger.warn("Could not open {}", url, e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
