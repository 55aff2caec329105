/*
 * Runs one configured process and passes its merged output line by line to a log until it ends,
 * returning the exit code. cancel may be called from another thread while run is reading, which is
 * why process and canceled are volatile.
 */
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import com.eviware.soapui.model.ModelItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.function.Consumer;

/**
 * Runs a command-line tool as an outside process, passing its output (standard output and error
 * merged) line by line to the log.
 */
public class ProcessToolRunner implements ToolRunner {

    private final ProcessBuilder builder;
    private final String name;
    private final ModelItem modelItem;
    private volatile Process process;
    private volatile boolean canceled;

    public ProcessToolRunner(ProcessBuilder builder, String name, ModelItem modelItem) {
        this.builder = builder;
        this.name = name;
        this.modelItem = modelItem;
    }

    @Override
    public String getName() {
        return name;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    @Override
    public int run(Consumer<String> log) throws Exception {
        canceled = false;
        // Merging stderr into stdout lets one reader drain both streams, so the process cannot
        // stall on a full error pipe; this setting stays on the builder.
        builder.redirectErrorStream(true);
        log.accept("Running " + String.join(" ", builder.command()));
        process = builder.start();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
            String line;
            // Reading ends when the process closes its output, which also happens after cancel
            // destroys it.
            while ((line = reader.readLine()) != null) {
                log.accept(line);
            }
        }
        int exitCode = process.waitFor();
        // The canceled flag picks the closing log line; the exit code is returned either way.
        log.accept(canceled ? name + " canceled" : name + " finished with exit code " + exitCode);
        return exitCode;
    }

    @Override
    public void cancel() {
        // Read once into a local so the check and destroy act on the same process; before start it
        // is null and cancel does nothing.
        Process running = process;
        if (running != null && running.isAlive()) {
            canceled = true;
            running.destroy();
        }
    }
}
