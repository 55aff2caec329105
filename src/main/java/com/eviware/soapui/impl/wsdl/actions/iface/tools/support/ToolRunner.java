package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import java.util.function.Consumer;

/**
 * One run of a tool: a command-line process or an in-process runner. Output lines go to the log
 * the host gives; the result is the tool's exit code (0 for success).
 */
public interface ToolRunner {

    String getName();

    int run(Consumer<String> log) throws Exception;

    /**
     * Stops a run in progress; does nothing when none is running.
     */
    void cancel();
}
