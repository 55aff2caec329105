/*
 * Picks a log4j configuration for the command-line runner as soon as the injected constructor
 * runs. It tries three sources in order: the file named by the soapui.log4j.config system property
 * (default soapui-log4j.xml) under getRoot(), then soapui-log4j.xml in the home directory, then
 * the bundled classpath resource. The first source found is applied through the current
 * LoggerContext. If the resource is missing or its URL is not a valid URI, the method only prints
 * a message to stderr.
 */
package com.eviware.soapui.util;

import com.eviware.soapui.SoapUICore;
import com.google.inject.Inject;
import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Initializes log4j settings for commandline runner
 */
public class CommandLineLogInitializer {

    private static final String LOG4J_CONFIGURATION_FILENAME = "soapui-log4j.xml";
    private static final String LOG4J_CONFIGURATION_RESOURCE = "/com/eviware/soapui/resources/conf/soapui-log4j.xml";

    @Inject
    public CommandLineLogInitializer() {
        initCommandLineLogs();
    }

    /**
     * Inits log4j settings for commandline runner
     */
    private void initCommandLineLogs() {
        // Limits log4j's own status output to errors before the context is reconfigured.
        StatusLogger.getLogger().setLevel(Level.ERROR);

        Path binLogFilepath = ReadyApiPaths.readyApiHomeDir().resolve(LOG4J_CONFIGURATION_FILENAME);
        File binLogFile = binLogFilepath.toFile();

        // The property value is resolved as a child of getRoot(), so a relative name such as
        // custom-log4j.xml becomes <root>/custom-log4j.xml.
        final String logFileName = System.getProperty("soapui.log4j.config", LOG4J_CONFIGURATION_FILENAME);
        final File log4jconfig = new File(new File(getRoot()), logFileName);
        if (log4jconfig.exists()) {
            configureLoggersFromFile(log4jconfig);
        } else if (binLogFile.exists()) {
            configureLoggersFromFile(binLogFile);
        } else {
            URL url = SoapUICore.class.getResource(LOG4J_CONFIGURATION_RESOURCE);
            if (url != null) {
                try {
                    // setConfigLocation makes log4j reconfigure this context from the given URI.
                    final LoggerContext context = (LoggerContext) LogManager.getContext(false);
                    context.setConfigLocation(url.toURI());
                } catch (URISyntaxException e) {
                    // Reached when the resource URL cannot be converted to a URI.
                    System.err.println("Unable to locate " + LOG4J_CONFIGURATION_FILENAME + " configuration");
                }
            } else {
                System.err.println("Missing " + LOG4J_CONFIGURATION_FILENAME + " configuration");
            }

        }
    }

    /**
     * FilenameUtils.normalize collapses "." and ".." segments in the absolute home-directory path.
     */
    public String getRoot() {
        return FilenameUtils.normalize(ReadyApiPaths.absolutePath(ReadyApiPaths.readyApiHomeDir()));
    }

    private void configureLoggersFromFile(File file) {
        final LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.setConfigLocation(file.toURI());
    }
}
