/*
 * Shared constants for test step panels: the titles and descriptions of the log and assertion
 * inspectors, plus horizontal and vertical splitter offsets.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.common;

public class TestStepVariables {
    public static final String LOGGER_INSPECTOR_TITLE = "Log";
    public static final String LOGGER_INSPECTOR_DESCRIPTION = "Log of requests";
    public static final String ASSERTION_INSPECTOR_TITLE = "Assertions";
    public static final String ASSERTION_INSPECTOR_DESCRIPTION = "Assertions for this Request";
    public static final int HORIZONTAL_SPLITTER_OFFSET = 8;
    public static final int VERTICAL_SPLITTER_OFFSET = 4;
}
