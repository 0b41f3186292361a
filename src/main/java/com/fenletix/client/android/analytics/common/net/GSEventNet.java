/*
 * Singleton entry point that turns each analytics send into a queued upload task. Each of the
 * three send methods builds a fresh GSHttpRequest and a GSCallbackListener typed to the caller's
 * response class. It wraps them, with the url, payload and task listener, in a task of its kind
 * and hands that task to the matching pool manager's addTask. The core, real-time and no-core
 * paths differ only in their task class and pool. All three methods write the same instance fields
 * and lock on the singleton.
 */
package com.fenletix.client.android.analytics.common.net;

import com.fenletix.client.android.analytics.common.net.http.CallBackListener;
import com.fenletix.client.android.analytics.common.net.http.GSCallbackListener;
import com.fenletix.client.android.analytics.common.net.http.GSHttpRequest;
import com.fenletix.client.android.analytics.common.net.http.IGSDataTransformListener;
import com.fenletix.client.android.analytics.common.net.http.IHttpRequest;
import com.fenletix.client.android.analytics.task.GSAnalyticsTaskListener;
import com.fenletix.client.android.analytics.task.net.GSAnalyticsHttpCoreTask;
import com.fenletix.client.android.analytics.task.net.GSAnalyticsHttpNoCoreTask;
import com.fenletix.client.android.analytics.task.net.GSAnalyticsHttpRealTask;
import com.fenletix.client.android.analytics.task.pool.ThreadCorePoolManager;
import com.fenletix.client.android.analytics.task.pool.ThreadNoCorePoolManager;
import com.fenletix.client.android.analytics.task.pool.ThreadRealPoolManager;

/**
 * @desc: 单例入口, 用于外界发送事件
 */
public class GSEventNet {

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe without a lock.
     */
    private static final class InstanceHolder {
        static final GSEventNet instance = new GSEventNet();
    }

    public static GSEventNet getInstance() {
        return GSEventNet.InstanceHolder.instance;
    }

    /**
     * These fields are overwritten on every send of their kind; the request and listener fields
     * are shared by all three paths, so after a send they hold whichever path ran last.
     */
    private GSAnalyticsHttpCoreTask gsAnalyticsHttpCoreTask;
    private GSAnalyticsHttpNoCoreTask gsAnalyticsHttpNoCoreTask;
    private GSAnalyticsHttpRealTask gsAnalyticsHttpRealTask;
    private IHttpRequest httpRequest;
    private CallBackListener callBackListener;

    /**
     * Each send builds a new GSHttpRequest and GSCallbackListener, so the parsing and the "199"
     * result event of one request never reuse state from another. The fields only keep the objects
     * of the latest send; the sends are synchronized, so a task never takes another send's objects.
     */
    public synchronized <T, M> void sendCoreRequest(String url, T json, Class<M> clazz, IGSDataTransformListener iGSDataTransformListener, GSAnalyticsTaskListener gsAnalyticsTaskListener) {
        httpRequest = new GSHttpRequest();
        callBackListener = new GSCallbackListener<M>(clazz, iGSDataTransformListener);
        gsAnalyticsHttpCoreTask = new GSAnalyticsHttpCoreTask(url, json, httpRequest, callBackListener, gsAnalyticsTaskListener);
        ThreadCorePoolManager.getInstance().addTask(gsAnalyticsHttpCoreTask);
    }

    /**
     * Same steps as sendCoreRequest, but the task is a GSAnalyticsHttpRealTask queued on
     * ThreadRealPoolManager.
     */
    public synchronized <T, M> void sendRealRequest(String url, T json, Class<M> clazz, IGSDataTransformListener iGSDataTransformListener, GSAnalyticsTaskListener gsAnalyticsTaskListener) {
        httpRequest = new GSHttpRequest();
        callBackListener = new GSCallbackListener<M>(clazz, iGSDataTransformListener);
        gsAnalyticsHttpRealTask = new GSAnalyticsHttpRealTask(url, json, httpRequest, callBackListener, gsAnalyticsTaskListener);
        ThreadRealPoolManager.getInstance().addTask(gsAnalyticsHttpRealTask);
    }

    /**
     * Same steps as sendCoreRequest, but the task is a GSAnalyticsHttpNoCoreTask queued on
     * ThreadNoCorePoolManager.
     */
    public synchronized <T, M> void sendNoCoreRequest(String url, T json, Class<M> clazz, IGSDataTransformListener iGSDataTransformListener, GSAnalyticsTaskListener gsAnalyticsTaskListener) {
        httpRequest = new GSHttpRequest();
        callBackListener = new GSCallbackListener<M>(clazz, iGSDataTransformListener);
        gsAnalyticsHttpNoCoreTask = new GSAnalyticsHttpNoCoreTask(url, json, httpRequest, callBackListener, gsAnalyticsTaskListener);
        ThreadNoCorePoolManager.getInstance().addTask(gsAnalyticsHttpNoCoreTask);
    }

}
