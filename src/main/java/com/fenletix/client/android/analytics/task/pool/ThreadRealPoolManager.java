/*
 * Eagerly created singleton SingleThreadPool whose thread is named GSAnalytics-realTime; every
 * getInstance caller shares that one ordered queue.
 */
package com.fenletix.client.android.analytics.task.pool;

public class ThreadRealPoolManager extends SingleThreadPool {
    private static final ThreadRealPoolManager instance = new ThreadRealPoolManager();

    private ThreadRealPoolManager() {
        super("GSAnalytics-realTime");
    }

    public static ThreadRealPoolManager getInstance() {
        return instance;
    }
}
