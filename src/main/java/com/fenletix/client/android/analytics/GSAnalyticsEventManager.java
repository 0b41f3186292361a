/*
 * Moves queued analytics events from their SQLite queue to the server. upload takes the next batch
 * of up to 20 events and posts it through GSEventNet to the type's host. When the server accepts,
 * it deletes the rows, reports success and uploads again, draining the queue batch by batch. On
 * refusal or failure the batch is released, kept in the queue and reported as failed. Hosts come
 * from the analyticsTalking host params: no_core has its own pair, while core and realTime share
 * the core pair.
 */
package com.fenletix.client.android.analytics;

import com.alibaba.fastjson.JSONObject;
import com.fenletix.client.android.analytics.callback.GSAnalyticsCallback;
import com.fenletix.client.android.analytics.callback.GSAnalyticsCallbackManager;
import com.fenletix.client.android.analytics.common.GSHostBean;
import com.fenletix.client.android.analytics.common.net.GSEventNet;
import com.fenletix.client.android.analytics.common.net.ResponseBean;
import com.fenletix.client.android.analytics.common.net.http.IGSDataTransformListener;
import com.fenletix.client.android.analytics.task.GSAnalyticsTaskListener;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsCoreDBHelper;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsDBHelper;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsNoCoreDBHelper;
import com.fenletix.client.android.analytics.task.helper.GSAnalyticsRealTimeDBHelper;
import com.fenletix.core.util.pack.HostUtils;
import com.fenletix.core.util.pack.PackUtils;

import java.util.List;

/**
 * Uploads the three queues ("core", "no_core", "realTime") in batches to host + "/android/" +
 * common app id, and tells GSAnalyticsCallbackManager's callback each batch's outcome.
 */
public class GSAnalyticsEventManager {
    private static final GSAnalyticsEventManager instance = new GSAnalyticsEventManager();

    public static GSAnalyticsEventManager getInstance() {
        return instance;
    }

    public boolean isOverSea() {
        return !PackUtils.getInstance().isMainland();
    }

    public GSHostBean getHostBean() {
        JSONObject hosts = HostUtils.getInstance().getHostParams("analyticsTalking");
        GSHostBean bean = new GSHostBean();
        // Missing keys become empty strings, so the bean's host fields are never set to null here.
        bean.setCoreHost(hosts.getString("coreDomain") == null ? "" : hosts.getString("coreDomain"));
        bean.setBackupCoreHost(hosts.getString("coreDomainParked") == null ? "" : hosts.getString("coreDomainParked"));
        bean.setNoCoreHost(hosts.getString("noCoreDomain") == null ? "" : hosts.getString("noCoreDomain"));
        bean.setBackupNoCoreHost(hosts.getString("noCoreDomainParked") == null ? "" : hosts.getString("noCoreDomainParked"));
        return bean;
    }

    public GSAnalyticsDBHelper queue(String type) {
        switch (type) {
            case "core":
                return GSAnalyticsCoreDBHelper.getInstance();
            case "no_core":
                return GSAnalyticsNoCoreDBHelper.getInstance();
            default:
                // Any type other than core or no_core maps to the real-time queue.
                return GSAnalyticsRealTimeDBHelper.getInstance();
        }
    }

    /** The same path on the type's backup host, or null when there is none. */
    public String backupUrl(String url, String type) {
        GSHostBean hosts = getHostBean();
        boolean noCore = "no_core".equals(type);
        // Only no_core has its own hosts; core, realTime and any other type use the core pair.
        String host = noCore ? hosts.getNoCoreHost() : hosts.getCoreHost();
        String backup = noCore ? hosts.getBackupNoCoreHost() : hosts.getBackupCoreHost();
        if (host == null || backup == null || !url.startsWith(host)) {
            return null;
        }
        // Swaps the host prefix and keeps path and query: host H and url H/android/7 give
        // B/android/7 with backup B.
        return backup + url.substring(host.length());
    }

    /** Sends the queue's next batch unless one is already out. */
    public void upload(String type) {
        GSHostBean hosts = getHostBean();
        String host = "no_core".equals(type) ? hosts.getNoCoreHost() : hosts.getCoreHost();
        if (host == null) {
            GSAnalyticsLogger.logAll("no analytics host for " + type);
            return;
        }
        GSAnalyticsDBHelper queue = queue(type);
        // Null means a batch of this queue is still out or the queue is empty; either way nothing
        // is sent, and the rows go with a later batch.
        GSAnalyticsDBHelper.Batch batch = queue.takeBatch(GSAnalyticsConstant.PUSH_CUT_NUMBER);
        if (batch == null) {
            return;
        }
        String url = host + "/android/" + PackUtils.getInstance().getCommonAppId();
        IGSDataTransformListener answer = new IGSDataTransformListener() {
            @Override
            public void onSuccess(Object result) {
                // Only result 0 counts as accepted; ResponseBean defaults to -1, so an answer
                // without result is treated as refused.
                if (((ResponseBean) result).getResult() == 0) {
                    queue.delete(batch);
                    report(type, true, batch.events);
                    // Recursing right after delete sends the next batch, so a backlog drains one
                    // accepted batch at a time until takeBatch returns null.
                    upload(type);
                } else {
                    onFailure(String.valueOf(result));
                }
            }

            @Override
            public void onFailure(String message) {
                GSAnalyticsLogger.logAll(type + " upload refused: " + message);
                // Releasing keeps the rows; nothing here resends them, and they go with the next
                // upload call for this type.
                queue.release(batch);
                report(type, false, batch.events);
            }
        };
        // The task listener reuses onFailure, so a failure on both hosts also releases the batch.
        GSAnalyticsTaskListener failed = answer::onFailure;
        GSEventNet net = GSEventNet.getInstance();
        if ("core".equals(type)) {
            net.sendCoreRequest(url, batch.events, ResponseBean.class, answer, failed);
        } else if ("no_core".equals(type)) {
            net.sendNoCoreRequest(url, batch.events, ResponseBean.class, answer, failed);
        } else {
            net.sendRealRequest(url, batch.events, ResponseBean.class, answer, failed);
        }
    }

    private void report(String type, boolean success, List<JSONObject> events) {
        GSAnalyticsCallback callback = GSAnalyticsCallbackManager.getInstance().getAnalyticsCallback();
        if ("core".equals(type)) {
            callback.onCoreEvent(success, events);
        } else if ("no_core".equals(type)) {
            callback.onNoCoreEvent(success, events);
        } else {
            callback.onRealTimeEvent(success, events);
        }
    }
}
