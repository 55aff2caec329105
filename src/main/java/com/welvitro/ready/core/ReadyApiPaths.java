package com.welvitro.ready.core;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The application's folders: the home folder (the installation, "soapui.home" when set) and the
 * data folder in the user's home, where settings, logs and statistics are kept.
 */
public final class ReadyApiPaths {

    private ReadyApiPaths() {
    }

    public static Path readyApiHomeDir() {
        return Paths.get(System.getProperty("soapui.home", System.getProperty("user.dir")));
    }

    public static Path readyApiDataDir() {
        return Paths.get(System.getProperty("user.home"), ".readyapi");
    }

    public static Path relativeToReadyApiHomeDir(String first, String... more) {
        return readyApiHomeDir().resolve(Paths.get(first, more));
    }

    public static Path relativeToReadyApiDataDir(String first, String... more) {
        return readyApiDataDir().resolve(Paths.get(first, more));
    }

    public static String absolutePath(Path path) {
        return path.toAbsolutePath().normalize().toString();
    }
}
