package com.fenletix.client.android.analytics.callback;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * des: 上报结果回调接口
 */
public interface GSAnalyticsCallback {

    /**
     * 核心事件上报数据结果回调
     *
     * @param isSuccess 结果
     * @param events    数据
     */
    void onCoreEvent(boolean isSuccess, List<JSONObject> events);

    /**
     * 非核心事件上报数据结果回调
     *
     * @param isSuccess 结果
     * @param events    数据
     */
    void onNoCoreEvent(boolean isSuccess, List<JSONObject> events);

    /**
     * 实时事件上报数据结果回调
     *
     * @param isSuccess 结果
     * @param events    数据
     */
    void onRealTimeEvent(boolean isSuccess, List<JSONObject> events);

}
