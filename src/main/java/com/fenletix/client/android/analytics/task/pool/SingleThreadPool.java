/*
 * Wraps a single-thread executor whose one daemon thread, named by the subclass, runs submitted
 * tasks strictly one after another; being daemon threads, they don't hold the JVM open.
 */
package com.fenletix.client.android.analytics.task.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs one queue's uploads in order on its own thread.
 */
public class SingleThreadPool {
    private final ExecutorService executor;

    SingleThreadPool(String name) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * The executor's queue is unbounded, so tasks never wait to be accepted, and execute only
     * rejects after shutdown, which this class never calls.
     */
    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
