package com.welvitro.looknfeel;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for managing UI scaling configuration file.
 * The file is stored in the ReadyApi data directory.
 */
public class UiScalingConfigFile {

    private static final Logger logger = LoggerFactory.getLogger(UiScalingConfigFile.class);
    /**
     * The file holds a flat JSON object mapping string keys to string values.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private static final String LOG_CONFIG_READ_ERROR = "Unable to read UI config file: {}";
    private static final String LOG_CONFIG_WRITE_ERROR = "Unable to write UI config file: {}";
    private static final String LOG_CONFIG_WRITTEN = "UI config file written at: {}";
    private static final String CONFIG_FILE_NAME = "readyapi-config.json";
    private static final String UI_SCALING_KEY = "uiScaling";

    /**
     * Default scaling value used when no valid scaling is found
     */
    private static final String DEFAULT_SCALING_VALUE = "1.0";

    /**
     * Reads the UI scaling value from the config file.
     * If the file doesn't exist, creates it with default values.
     * 
     * @return The UI scaling value as a string, or "1.0" if not found/invalid
     */
    public static String readScaling() {
        Path configPath = getConfigFilePath();

        // If file doesn't exist, create it with default values
        if (!Files.exists(configPath)) {
            // Reading creates the file as a side effect. After this, configFileExists is true, and
            // a later VM option is ignored.
            writeScaling(DEFAULT_SCALING_VALUE);
            return DEFAULT_SCALING_VALUE;
        }

        try {
            Map<String, String> config = OBJECT_MAPPER.readValue(configPath.toFile(), new TypeReference<Map<String, String>>() {});
            String value = config.get(UI_SCALING_KEY);

            // If scaling key is missing or empty, use default
            if (value == null || value.trim().isEmpty()) {
                // A present but blank value is not rewritten. It keeps giving the default on each
                // read.
                return DEFAULT_SCALING_VALUE;
            }

            return value;
        } catch (IOException e) {
            logger.warn(LOG_CONFIG_READ_ERROR, e.getMessage());
            // An unreadable or malformed file is left as it is. Only the message is logged, not
            // the stack trace.
            return DEFAULT_SCALING_VALUE;
        }
    }

    /**
     * Writes the UI scaling value to the config file.
     * @param scalingValue The scaling value as a string (e.g., "1.5", "2.0")
     */
    public static void writeScaling(String scalingValue) {
        Path configPath = getConfigFilePath();

        try {
            Map<String, String> config;

            // Read existing config if it exists
            if (Files.exists(configPath)) {
                // Other keys are read back and rewritten, so only uiScaling changes. A malformed
                // file aborts the whole write and stays untouched.
                config = OBJECT_MAPPER.readValue(configPath.toFile(), new TypeReference<Map<String, String>>() {});
            } else {
                config = new HashMap<>();
            }

            // Update only the scaling value
            config.put(UI_SCALING_KEY, scalingValue);

            // Write back to file
            OBJECT_MAPPER.writerWithDefaultPrettyPrinter().writeValue(configPath.toFile(), config);
            logger.info(LOG_CONFIG_WRITTEN, configPath);
        } catch (IOException e) {
            // Write failures are only logged. The caller still applies the value for this run.
            logger.warn(LOG_CONFIG_WRITE_ERROR, e.getMessage());
        }
    }

    /**
     * Checks if the config file exists.
     * 
     * @return true if the config file exists, false otherwise
     */
    public static boolean configFileExists() {
        Path configPath = getConfigFilePath();
        return Files.exists(configPath);
    }

    /**
     * Returns the path to the config file.
     * The file is stored in the ReadyApi data directory.
     * 
     * @return Path to the config file
     */
    private static Path getConfigFilePath() {
        return ReadyApiPaths.readyApiDataDir().resolve(CONFIG_FILE_NAME);
    }
}
