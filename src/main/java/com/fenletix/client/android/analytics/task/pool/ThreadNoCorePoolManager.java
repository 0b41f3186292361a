/*
 * Eagerly created singleton SingleThreadPool whose thread is named GSAnalytics-no_core; every
 * getInstance caller shares this one ordered queue.
 */
package com.fenletix.client.android.analytics.task.pool;

public class ThreadNoCorePoolManager extends SingleThreadPool {
    private static final ThreadNoCorePoolManager instance = new ThreadNoCorePoolManager();

    private ThreadNoCorePoolManager() {
        super("GSAnalytics-no_core");
    }

    public static ThreadNoCorePoolManager getInstance() {
        return instance;
    }
}
