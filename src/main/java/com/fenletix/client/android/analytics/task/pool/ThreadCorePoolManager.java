/*
 * Eagerly created singleton SingleThreadPool whose thread is named GSAnalytics-core; every
 * getInstance caller shares that one ordered queue.
 */
package com.fenletix.client.android.analytics.task.pool;

public class ThreadCorePoolManager extends SingleThreadPool {
    private static final ThreadCorePoolManager instance = new ThreadCorePoolManager();

    private ThreadCorePoolManager() {
        super("GSAnalytics-core");
    }

    public static ThreadCorePoolManager getInstance() {
        return instance;
    }
}
