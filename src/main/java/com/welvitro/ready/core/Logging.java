package com.welvitro.ready.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static access to the application's loggers: the main log, the error log and the log that
 * scripts write to. A log monitor (the log tabs of the main window) registers itself here.
 */
public final class Logging {

    private static final Logger log = LogManager.getLogger("soapui");
    private static final Logger errorLog = LogManager.getLogger("errorlog");
    private static Logger groovyLog;
    private static LogMonitor logMonitor;

    private Logging() {
    }

    public static void log(Object message) {
        log.info(message);
    }

    public static void logError(Throwable e) {
        logError(e, e == null ? null : e.toString());
    }

    public static void logError(Throwable e, String message) {
        errorLog.error(message, e);
        log.error(message);
    }

    public static Logger getErrorLog() {
        return errorLog;
    }

    public static synchronized Logger ensureGroovyLog() {
        if (groovyLog == null) {
            groovyLog = LogManager.getLogger("groovy.log");
        }
        return groovyLog;
    }

    public static LogMonitor getLogMonitor() {
        return logMonitor;
    }

    public static void setLogMonitor(LogMonitor monitor) {
        logMonitor = monitor;
    }

    /**
     * The set of named log areas that show log output in the UI.
     */
    public interface LogMonitor {
        LogArea getLogArea(String title);
    }

    public interface LogArea {
        /**
         * Shows the logger's output in the area; with additive it also still reaches the loggers
         * above it.
         */
        void addLogger(String loggerName, boolean additive);
    }
}
