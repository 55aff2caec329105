/*
 * Answers isDark by running an operating system command chosen by os.name and matching its output.
 * run starts the process, reads its merged output and error text to the end, waits for it and
 * returns that text, or an empty string when anything throws. On systems other than Windows and
 * macOS, the GNOME colour scheme is asked first, and the GTK theme name only when the scheme has
 * no "dark".
 */
package com.eviware.soapui.ui.common.theme.detector;

import com.welvitro.ready.core.Logging;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * Tells whether the operating system shows a dark appearance: on Windows the personalization
 * setting of the apps, on macOS the interface style, elsewhere the GNOME colour scheme or theme.
 */
public class ThemeDetector {
    private static final ThemeDetector INSTANCE = new ThemeDetector();

    public static ThemeDetector getInstance() {
        return INSTANCE;
    }

    public boolean isDark() {
        // A missing os.name becomes empty, matches neither Windows nor macOS, and falls through to
        // the gsettings queries.
        String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (os.contains("win")) {
            // Dark only when the output shows AppsUseLightTheme as a REG_DWORD of exactly 0x0.
            // Because of the word boundary, 0x1 or 0x01 do not match, and empty output gives
            // false.
            return run(List.of("reg", "query", "HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Themes\\Personalize",
                    "/v", "AppsUseLightTheme")).matches("(?s).*AppsUseLightTheme\\s+REG_DWORD\\s+0x0\\b.*");
        }
        if (os.contains("mac")) {
            // Any output other than Dark, including an error message merged into it, gives false.
            return run(List.of("defaults", "read", "-g", "AppleInterfaceStyle")).trim().equalsIgnoreCase("Dark");
        }
        String scheme = run(List.of("gsettings", "get", "org.gnome.desktop.interface", "color-scheme"));
        // This check is case sensitive, e.g. 'prefer-dark' matches. The theme check below
        // lowercases the output first.
        if (scheme.contains("dark")) {
            return true;
        }
        return run(List.of("gsettings", "get", "org.gnome.desktop.interface", "gtk-theme")).toLowerCase(Locale.ROOT).contains("dark");
    }

    /**
     * The output of a command, or "" when it cannot run.
     */
    private static String run(List<String> command) {
        try {
            // Error output is merged into standard output, so reading one stream drains both.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                reader.lines().forEach(line -> output.append(line).append('\n'));
            }
            // Waits once the output has ended; the exit code is not looked at.
            process.waitFor();
            return output.toString();
        } catch (Exception e) {
            Logging.log("Could not ask the system for its theme: " + e.getMessage());
            return "";
        }
    }
}
