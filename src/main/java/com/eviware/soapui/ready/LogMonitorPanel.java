package com.eviware.soapui.ready;

import com.welvitro.ready.core.Logging;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.config.Property;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * The log tabs of the main window. Each tab shows what the loggers added to it write; the
 * program log, the error log and the script log have tabs from the start, the "Jetty Log" tab
 * gets its loggers when a mock server starts.
 */
public class LogMonitorPanel extends JTabbedPane implements Logging.LogMonitor {

    static final int MAX_CHARACTERS = 200_000;

    private final Map<String, LogArea> logAreas = new LinkedHashMap<>();

    public LogMonitorPanel() {
        addLogArea("Log", "soapui");
        addLogArea("Error Log", "errorlog");
        addLogArea("Script Log", "groovy.log");
        addLogArea("Jetty Log", null);
    }

    private void addLogArea(String title, String loggerName) {
        LogArea logArea = new LogArea(title);
        logAreas.put(title, logArea);
        addTab(title, new JScrollPane(logArea.textArea));
        if (loggerName != null) {
            logArea.addLogger(loggerName, true);
        }
    }

    @Override
    public Logging.LogArea getLogArea(String title) {
        return logAreas.get(title);
    }

    /**
     * A tab's text area and the appender that writes to it.
     */
    static class LogArea extends AbstractAppender implements Logging.LogArea {

        private final JTextArea textArea = new JTextArea();

        LogArea(String title) {
            super("LogMonitor-" + title, null, PatternLayout.newBuilder().withPattern("%d{HH:mm:ss,SSS} %-5p [%c{1}] %m%n").build(),
                    true, Property.EMPTY_ARRAY);
            textArea.setEditable(false);
            start();
        }

        /**
         * Shows what the logger writes in this tab (from INFO up, unless the logger is configured);
         * with additive its events also go on to the loggers above it, as before.
         */
        @Override
        public void addLogger(String loggerName, boolean additive) {
            LoggerContext context = (LoggerContext) LogManager.getContext(false);
            Configuration configuration = context.getConfiguration();
            LoggerConfig loggerConfig = configuration.getLoggerConfig(loggerName);
            if (!loggerConfig.getName().equals(loggerName)) {
                loggerConfig = new LoggerConfig(loggerName, Level.INFO, additive);
                configuration.addLogger(loggerName, loggerConfig);
            }
            loggerConfig.setAdditive(additive);
            loggerConfig.addAppender(this, null, null);
            context.updateLoggers();
        }

        @Override
        public void append(LogEvent event) {
            Serializable text = getLayout().toSerializable(event);
            SwingUtilities.invokeLater(() -> {
                textArea.append(text.toString());
                int excess = textArea.getDocument().getLength() - MAX_CHARACTERS;
                if (excess > 0) {
                    textArea.replaceRange("", 0, excess);
                }
            });
        }
    }
}
