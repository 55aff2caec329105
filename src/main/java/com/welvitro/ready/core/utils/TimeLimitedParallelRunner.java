/*
 * Each task is wrapped as a callable with a null result and all go to the executor's invokeAll
 * with the timeout; the futures come back in task order, so the i-th future decides the i-th
 * task's list. A task that threw counts as unfinished, like one cut off by the timeout. Both lists
 * are cleared at the start of each run and the getters return those same lists, so read them after
 * the run.
 */
package com.welvitro.ready.core.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks in parallel on an executor and waits for them at most a given number of
 * milliseconds; tasks still running then are cancelled and reported as unfinished.
 */
public class TimeLimitedParallelRunner<T extends Runnable, R> {

    private final List<T> tasks;
    private final ExecutorService executor;
    private final int timeoutMillis;
    private final List<T> completedTasks = new ArrayList<>();
    private final List<T> unfinishedTasks = new ArrayList<>();

    public TimeLimitedParallelRunner(Collection<? extends T> tasks, ExecutorService executor, int timeoutMillis) {
        // Copied so that the index pairing of tasks and futures holds even if the caller's
        // collection changes.
        this.tasks = new ArrayList<>(tasks);
        this.executor = executor;
        this.timeoutMillis = timeoutMillis;
    }

    public void runAllWithTimeOut() {
        completedTasks.clear();
        unfinishedTasks.clear();
        List<java.util.concurrent.Callable<R>> callables = new ArrayList<>();
        for (T task : tasks) {
            callables.add(Executors.callable(task, (R) null));
        }
        try {
            // When the time runs out, invokeAll cancels what is still running, so every future is
            // done once it returns.
            List<Future<R>> futures = executor.invokeAll(callables, timeoutMillis, TimeUnit.MILLISECONDS);
            for (int i = 0; i < futures.size(); i++) {
                if (isCompleted(futures.get(i))) {
                    completedTasks.add(tasks.get(i));
                } else {
                    unfinishedTasks.add(tasks.get(i));
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            unfinishedTasks.addAll(tasks);
        }
    }

    private boolean isCompleted(Future<R> future) {
        try {
            future.get();
            return true;
        } catch (CancellationException | InterruptedException | java.util.concurrent.ExecutionException e) {
            return false;
        }
    }

    public List<T> getCompletedTasks() {
        return completedTasks;
    }

    public List<T> getUnfinishedTasks() {
        return unfinishedTasks;
    }
}
