package com.eviware.soapui.support.components;

import com.welvitro.ready.core.Logging;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Initializes the custom cacerts file in the user's home directory.
 */
public class CacertsInitializer {

    /**
     * Initializes the custom cacerts file by copying the default JVM cacerts
     * to the user's home directory under .readyapi/.cacerts if it doesn't exist.
     */
    public static void initializeCacerts() {
        Path readyapiDir = Path.of(System.getProperty("user.home"), ".readyapi");
        Path customCacertsPath = readyapiDir.resolve(".cacerts");
        
        String javaHome = System.getProperty("java.home");
        Path defaultCacertsPath = Path.of(javaHome, "lib", "security", "cacerts");
        
        // An existing custom file is never overwritten, so certificates added to it persist. Only
        // a missing file is seeded from the running JVM's cacerts.
        try {
            // Create .readyapi directory if it doesn't exist
            Files.createDirectories(readyapiDir);
            
            // Copy cacerts file if it doesn't exist
            if (Files.notExists(customCacertsPath)) {
                try (FileInputStream in = new FileInputStream(defaultCacertsPath.toFile());
                     FileOutputStream out = new FileOutputStream(customCacertsPath.toFile())) {
                    in.transferTo(out);
                }
            }
        } catch (IOException e) {
            // Failure is only logged, so callers get no signal that the copy failed.
            Logging.logError(e);
            e.printStackTrace();
        }
    }
}
