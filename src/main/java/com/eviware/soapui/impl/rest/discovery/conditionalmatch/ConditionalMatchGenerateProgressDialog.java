/*
 * Shows determinate progress while conditional matches are generated, with callers reporting each
 * processed request.
 */
package com.eviware.soapui.impl.rest.discovery.conditionalmatch;

import com.eviware.soapui.support.components.ProgressDialog;

import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicInteger;

public class ConditionalMatchGenerateProgressDialog extends ProgressDialog {
    private static final String TITLE = "Generate Conditional Matches";
    /**
     * An AtomicInteger keeps increments from being lost if several threads report at once.
     */
    private AtomicInteger processedCount = new AtomicInteger(0);
    private final int totalRequests;

    public ConditionalMatchGenerateProgressDialog(int totalRequests) {
        super(TITLE, "", totalRequests, "", false);
        this.totalRequests = totalRequests;
        setDeterminate();
        progressBar.setPreferredSize(new Dimension(400, 20));
    }

    /**
     * Each call advances the count and label; for example, with 5 requests, the third call sets
     * the progress to 3 with the text "Requests processed: 3 / 5".
     */
    public void nextRequestProcessed() {
        int newValue = processedCount.incrementAndGet();
        setProgress(newValue, "Requests processed: " + newValue + " / " + totalRequests);
    }
}
