/*
 * Sends one device-fingerprint event as a JSON POST, using host settings read from the
 * "analyticsTalking" host parameters. The single shared instance rereads those hosts on every
 * reportPreEvent call. It builds one event object with the given id, package and environment
 * fields, and wraps it in a one-element JSON array. The array is posted to the primary domain plus
 * "/android/" plus the app id. The post happens only when that domain starts with "http", and the
 * outcome is only logged.
 */
package com.fenletix.core.util.env.oneid;

import android.content.Context;
import android.text.TextUtils;

import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.net.HttpConnection;
import com.fenletix.core.util.net.OKCallBack;
import com.fenletix.core.util.pack.HostUtils;
import com.fenletix.core.util.pack.PackUtils;

import java.util.HashMap;
import java.util.Map;

public class OneIdPreInit {
    private final String TAG = "OneIdPreInit";
    private String coreDomain = "";
    private String coreDomainParked = "";

    /**
     * The holder class is loaded on first use, so the instance is created lazily, and the JVM's
     * class initialisation makes that creation happen once.
     */
    public static OneIdPreInit getInstance() {
        return OneIdPreInit.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final OneIdPreInit instance = new OneIdPreInit();
    }

    private void initHost() {
        Map host = HostUtils.getInstance().getHostParams("analyticsTalking");
        GSLogger.d(TAG, "LocationUtils_Host:" + JSON.toJSONString(host));
        // A missing key becomes "" rather than the string "null". An empty primary domain then
        // blocks the request in reportPreEvent.
        coreDomain = host.get("coreDomain") == null ? "" : String.valueOf(host.get("coreDomain"));
        coreDomainParked = host.get("coreDomainParked") == null ? "" : String.valueOf(host.get("coreDomainParked"));
    }

    public void reportPreEvent(Context context, String cOneId) {
        // Host values are reread on every report, so configuration changes made after the first
        // call take effect.
        initHost();
        JSONObject params = new JSONObject();
        String appId = PackUtils.getInstance().getCommonAppId();
        params.put("c_oneid", cOneId);
        params.put("app_id", appId);
        // The reported SDK version is a fixed literal here, independent of getSDKVersion in the
        // device utilities.
        params.put("sdk_version", "2.8.0");
        params.put("app_package_name", EnvUtils.getInstance().getStringFromEnv("app_package_name", ""));
        params.put("cpsid", PackUtils.getInstance().getCpsId(context));
        params.put("channel", PackUtils.getInstance().getChannelId());
        params.put("os_type", EnvUtils.getInstance().getStringFromEnv("os_type", ""));
        params.put("app_version", EnvUtils.getInstance().getStringFromEnv("app_version", ""));
        params.put("app_version_code", EnvUtils.getInstance().getStringFromEnv("app_version_code", ""));
        params.put("$event_id", "111");
        // The start time is wall-clock milliseconds taken when the event is built, not when it is
        // sent.
        params.put("$start_time", System.currentTimeMillis());
        JSONArray jsonArray = new JSONArray();
        // The body is always an array holding this single event object.
        jsonArray.add(params);
        GSLogger.d(TAG, "设备指纹请求参数【" + jsonArray + "】");
        Map<String, String> coreHostMap = new HashMap<>();
        // Both domains are handed to the HTTP layer under the keys coreHost and coreSecondHost.
        // Only the primary one forms the URL below.
        coreHostMap.put("coreHost", coreDomain);
        coreHostMap.put("coreSecondHost", coreDomainParked);
        // With a primary domain D and app id 100, the URL is D/android/100. A domain without an
        // "http" prefix, or an empty one, falls through to the log-only branch.
        if (!TextUtils.isEmpty(coreDomain) && coreDomain.startsWith("http")) {
            final String url = coreDomain + "/android/" + appId;
            GSLogger.d(TAG, "设备指纹请求链接【" + url + "】");
            HttpConnection.getInstance().postWithJson(coreHostMap, url, jsonArray, new OKCallBack() {
                // Neither callback retries or passes anything back to the caller. A success or
                // failure is visible only in the debug log.
                @Override
                public void onResponse(String code, String body) {
                    GSLogger.d(TAG, "ConeID上报成功【" + body + "】");
                }

                @Override
                public void onFailure(String code, String body) {
                    GSLogger.d(TAG, "设备指纹获取失败：错误信息【" + body + "】");
                }
            });
        } else {
            // The parked domain is not tried as a fallback URL in this branch.
            GSLogger.d(TAG, "设备指纹域名链接为空没有设置，请检查配置参数");
        }
    }
}
