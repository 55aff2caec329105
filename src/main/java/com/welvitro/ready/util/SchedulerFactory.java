/*
 * Shares one single-threaded scheduled executor for delayed tasks, so scheduled tasks run one at a
 * time.
 */
package com.welvitro.ready.util;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SchedulerFactory {
    private final static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private SchedulerFactory() {
    }

    /**
     * The delay is read in the given unit; the returned future can cancel the task or wait for it
     * to complete.
     */
    public static ScheduledFuture<Void> scheduleTask(Callable<Void> task, int delay, TimeUnit timeUnit){
        return scheduler.schedule(task, delay, timeUnit);
    }

}
