/*
 * Holds one log4j logger named soapui.reportlog, created when the class loads and shared by every
 * caller of getReportLog.
 */
package com.eviware.soapui;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The log that report generation writes to.
 */
public final class ReportLog {

    private static final Logger reportLog = LogManager.getLogger("soapui.reportlog");

    private ReportLog() {
    }

    public static Logger getReportLog() {
        return reportLog;
    }
}
