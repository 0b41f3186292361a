/*
 * Builds the signed agreement-version request, posts it through HttpHelper and processes the reply
 * on the thread that called requestService. The body carries appid and channel plus an MD5 sign
 * over them and the app key. RequestHandler records the check time for every reply. When the
 * server reports success with a version that differs from the stored local one, it clears the
 * accepted state and caches the raw agreement JSON for the dialog to read. Parse and processing
 * errors are only logged.
 */
package com.fenletix.agreement.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.Utils;
import com.fenletix.agreement.Constants;
import com.fenletix.agreement.modle.Agreement;
import com.fenletix.agreement.utils.AgreementUtils;
import com.fenletix.core.util.GSUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.sp.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Description:获取隐私协议请求
 */
public class HttpUtils {

    private String TAG = "Agreement";

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static class SingletonHolder {
        private static final HttpUtils instance = new HttpUtils();
    }

    public static HttpUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 服务器请求信息
     */
    public void requestService() {
        JSONObject param = new JSONObject();
        param.put("appid", FENLETIX.getInstance().getCommonAppId());
        param.put("channel", FENLETIX.getInstance().getChannelStoreId());
        // createSign runs before the sign key is put, so the signature covers only appid and
        // channel.
        param.put("sign", createSign(param));
        //获取请求地址
        String requestUrl = AgreementUtils.getInstance().getPrivacyRequestUrl();

        // The call event is logged before the request is sent, whether or not it later succeeds.
        AgreementUtils.getInstance().addActionInfo("event_init_privacy_window_call",
                "隐私协议更新版本接口被调用",
                "0");

        GSLogger.d(TAG, "request agreement post start");
        // The no-argument Handler constructor binds RequestHandler to the calling thread's Looper,
        // so requestService must be called from a thread that has one or construction throws.
        HttpHelper.getInstance().post(requestUrl,
                param, new RequestHandler());
    }

    //将参数签名key，value进行排序，md5加密
    public String createSign(Map<String, Object> param) {
        // Keys are sorted, each pair is appended as key=value with no separator, the app key is
        // added at the end, and the MD5 is lowercased, e.g. {channel=3, appid=7} signs
        // "appid=7channel=3" followed by the app key.
        List<String> sortedKeys = new ArrayList<String>(param.keySet());
        Collections.sort(sortedKeys);

        StringBuilder baseString = new StringBuilder();
        for (String key : sortedKeys) {
            baseString.append(key).append("=").append(param.get(key));
        }

        baseString.append(FENLETIX.getInstance().getAppKey());
        return Utils.encrypt(baseString.toString(), "md5").toLowerCase();
    }

    public class RequestHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GSLogger.d(TAG, "请求服务器，获取最新版隐私协议信息: " + msg.what + " , " + msg.obj);

            // Saved before the what check, so failed or empty replies still count as a completed
            // check.
            SpUtils.getInstance().saveLongWithApply(GSUtils.getInstance().getApplication().getApplicationContext(), "airisdk_shared", Constants.AGREEMENT_LAST_CHECK_TIME, System.currentTimeMillis());
            if (msg.what == 0) {
                try {
                    org.json.JSONObject result = new org.json.JSONObject(msg.obj.toString());
                    // A missing or non-numeric code reads as -1 and is ignored like any other
                    // non-zero code.
                    if (result.optInt("code", -1) == 0) {
                        setAgreementData(result.optString("data", ""));
                    }
                } catch (Exception e) {
                    GSLogger.d(TAG, "解析数据出错：" + e.getMessage());
                }
            }
        }

        private void setAgreementData(String result) {
            try {
                Agreement serverAgreement = JSON.parseObject(result, Agreement.class);
                String localVersion = SpUtils.getInstance().getString(GSUtils.getInstance().getApplication().getApplicationContext(),
                        "airisdk_shared", Constants.LOCAL_AGREEMENT_VERSION, "1.0");
                // Versions are compared as plain strings against the stored local version, or
                // "1.0" if none was saved: server "1.1" against "1.0" clears consent so the dialog
                // appears again and stores the data, while an equal or empty server version
                // changes nothing.
                if (!TextUtils.isEmpty(serverAgreement.getServer_version()) && !serverAgreement.getServer_version().equals(localVersion)) {

                    SpUtils.getInstance().saveBoolWithApply(GSUtils.getInstance().getApplication().getApplicationContext(),
                            "airisdk_shared", Constants.AGREEMENT_STATE, false);

                    SpUtils.getInstance().saveStringWithApply(GSUtils.getInstance().getApplication().getApplicationContext(),
                            "airisdk_shared", Constants.SERVER_AGREEMENT_DATA, result);

                }
            } catch (Exception e) {
                GSLogger.d(TAG, "处理数据出错：" + e.getMessage());
            }
        }
    }
}
