/*
 * Builds flat String maps of device and app fields for analytics events in three nested layers.
 * getBaseInfo gives the fields for every event, getCommonInfo adds screen, network, identifier and
 * resource fields, and getStartInfo adds hardware and environment detail for the start event. Each
 * call parses a fresh snapshot of the environment pool into coreMap and copies values by key,
 * using an empty string when a key is absent. App id, channel and SDK version come from other
 * singletons. Both fields are shared instance state that nested calls reassign while the outer
 * call is still running.
 */
package com.fenletix.client.android.analytics.common.module;

import android.os.Build;

import com.gs.sdk.FENLETIX;
import com.fenletix.client.android.analytics.GSAnalyticsConstant;
import com.fenletix.client.android.analytics.GSAnalyticsEventManager;
import com.fenletix.core.util.env.pool.EnvPool;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * des: 数据模块
 */
public class BaseModule {

    /**
     * Latest environment snapshot; every getter overwrites it on entry, including nested calls, so
     * after a nested call it holds the innermost parse.
     */
    public Map<String, String> coreMap;
    /**
     * Map being filled; each getter replaces it, so the map finally returned by any getter is the
     * one created in getBaseInfo.
     */
    private Map<String, String> dataMap = new HashMap<>();

    /**
     * Returns the stored value whenever the key exists, even if that value is null; the default
     * applies only to a missing key. Example: a pool without "cpsid" yields "" for cpsid.
     */
    public String getOrDefault(Map<String, String> map, String key, String defaultValue) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return defaultValue;
    }

    /**
     * 所有App上报埋点数据的基础公共字段
     */
    public Map<String, String> getBaseInfo() {
        dataMap = new HashMap<>();
        // Serializing the pool info to JSON and parsing it back gives a plain Map to read from.
        coreMap = JSON.parseObject(EnvPool.getInstance().getAllEnvInfo().toJSONString(), Map.class);

        dataMap.put("radio_version", Build.RADIO);
        // Output keys do not always match pool keys: $link_id reads sdk_linkid, and below brand
        // reads build_brand, c_oneid reads coneid and s_oneid reads soneid.
        dataMap.put("$link_id", getOrDefault(coreMap, "sdk_linkid", "")); //sdk链路id
        // App id and channel come from the FENLETIX singleton rather than the pool, so the
        // empty-string default does not apply to them.
        dataMap.put("app_id", FENLETIX.getInstance().getCommonAppId());  //appid
        dataMap.put("device_id", getOrDefault(coreMap, "device_id", "")); //设备id
        dataMap.put("device_model", getOrDefault(coreMap, "device_model", "")); //设备机型
        dataMap.put("os_type", getOrDefault(coreMap, "os_type", ""));   //手机系统
        dataMap.put("channel", FENLETIX.getInstance().getChannelStoreId());    //渠道信息
        dataMap.put("cpsid", getOrDefault(coreMap, "cpsid", ""));   //cpsid
        dataMap.put("app_version", getOrDefault(coreMap, "app_version", "")); //接入方App的版本名称
        dataMap.put("app_version_code", getOrDefault(coreMap, "app_version_code", ""));   //接入方App的版本号
        dataMap.put("os_version", getOrDefault(coreMap, "os_version", ""));    //系统版本号
        // Overseas builds get the HW prefix; with a version of 1.0 this would be
        // "Android_FENLETIX_HW_V1.0", otherwise "Android_FENLETIX_V1.0".
        dataMap.put("sdk_version", GSAnalyticsEventManager.getInstance().isOverSea() ? ("Android_FENLETIX_HW_V" + GSAnalyticsConstant.GS_ANALYTICS_VERSION) : ("Android_FENLETIX_V" + GSAnalyticsConstant.GS_ANALYTICS_VERSION));  // gs sdk版本号
        dataMap.put("app_package_name", getOrDefault(coreMap, "app_package_name", "")); //App的包名
        dataMap.put("brand", getOrDefault(coreMap, "build_brand", ""));  //品牌名称
        dataMap.put("c_oneid", getOrDefault(coreMap, "coneid", "")); //c_oneid
        dataMap.put("s_oneid", getOrDefault(coreMap, "soneid", ""));   //s_oneid
        return dataMap;
    }

    /**
     * 通用字段
     */
    public Map<String, String> getCommonInfo() {
        dataMap = new HashMap<>();
        coreMap = JSON.parseObject(EnvPool.getInstance().getAllEnvInfo().toJSONString(), Map.class);

        dataMap.put("radio_version", Build.RADIO);
        // Java evaluates the receiver before the argument, so putAll copies into the map created
        // above. Meanwhile getBaseInfo reassigns dataMap to its own filled map, so the puts below
        // and the return go into that map, which already holds the base fields; the map created
        // above is then dropped.
        dataMap.putAll(getBaseInfo());

        dataMap.put("pixel_metric", getOrDefault(coreMap, "pixel_metric", "")); //屏幕宽高尺寸
        dataMap.put("net_type", getOrDefault(coreMap, "net_type", ""));  //连接类型
        // advertis carries the pool's gaid value, and sys_country below reads country.
        dataMap.put("advertis", getOrDefault(coreMap, "gaid", ""));   //gaid
        dataMap.put("android_id", getOrDefault(coreMap, "android_id", "")); //android id
        dataMap.put("oaid", getOrDefault(coreMap, "oaid", "")); //oaid
        dataMap.put("kern_boot_time", getOrDefault(coreMap, "kern_boot_time", "")); //内核启动时间
        dataMap.put("kern_update_time", getOrDefault(coreMap, "kern_update_time", "")); //内核更新时间
        dataMap.put("installation_time",getOrDefault(coreMap, "installation_time","")); //安装时间
        dataMap.put("is_emulator", getOrDefault(coreMap, "is_emulator", ""));  //标记设备是模拟器或非模拟器
        dataMap.put("language", getOrDefault(coreMap, "language", ""));   //语言
        dataMap.put("timezone", getOrDefault(coreMap, "timezone", ""));  //时区
        dataMap.put("sys_country", getOrDefault(coreMap, "country", ""));  //国家
        dataMap.put("memory_total", getOrDefault(coreMap, "memory_total", ""));  //总的内存大小
        dataMap.put("memory_free", getOrDefault(coreMap, "memory_free", ""));  //可用内存大小
        dataMap.put("mobile_storage_total", getOrDefault(coreMap, "mobile_storage_total", ""));  //设备存储总大小
        dataMap.put("mobile_storage_free", getOrDefault(coreMap, "mobile_storage_free", ""));  //设备存储可用大小
        dataMap.put("battery_capacity", getOrDefault(coreMap, "battery_capacity", ""));  //电池容量
        return dataMap;
    }

    /**
     * 启动事件-start
     */
    public Map<String, String> getStartInfo() {
        dataMap = new HashMap<>();
        coreMap = JSON.parseObject(EnvPool.getInstance().getAllEnvInfo().toJSONString(), Map.class);

        dataMap.put("radio_version", Build.RADIO);
        // Same evaluation order as in getCommonInfo: after this call dataMap is the map built by
        // getBaseInfo and extended by getCommonInfo. Every start field below is added to that map,
        // which is returned, and the map created above is dropped.
        dataMap.putAll(getCommonInfo());
        dataMap.put("carrier", getOrDefault(coreMap, "carrier", ""));   //当前运营商
        // coreMap now holds the snapshot parsed in the innermost getBaseInfo call, so this writes
        // the same key with the same value already set there.
        dataMap.put("$link_id", getOrDefault(coreMap, "sdk_linkid", "")); //sdk链路id
        dataMap.put("acceleration_sensor", getOrDefault(coreMap, "acceleration_sensor", "")); //加速度传感器
        dataMap.put("app_name", getOrDefault(coreMap, "app_name", ""));   //App名称
        dataMap.put("astc_support", getOrDefault(coreMap, "astc_support", ""));  //是否支持ASTC 纹理压缩
        dataMap.put("battery_info", getOrDefault(coreMap, "battery_info", ""));  //电池相关信息
        dataMap.put("battery_state", getOrDefault(coreMap, "battery_state", ""));   //电池状态
        dataMap.put("bright_ness", getOrDefault(coreMap, "bright_ness", "")); //亮度
        dataMap.put("cpu_count",  getOrDefault(coreMap, "cpu_count", ""));  //CPU 核心数
        dataMap.put("cpu_freq",  getOrDefault(coreMap, "cpu_freq", ""));  //CPU 频率
        dataMap.put("cpu_model",  getOrDefault(coreMap, "cpu_model", ""));  //CPU 型号
        dataMap.put("cpu_type",  getOrDefault(coreMap, "cpu_type", ""));  //CPU 类型
        dataMap.put("cpu_vendor",  getOrDefault(coreMap, "cpu_vendor", ""));  //CPU 厂商
        dataMap.put("debugger_running",  getOrDefault(coreMap, "debugger_running", ""));  //是否debug模式
        dataMap.put("dev_name",  getOrDefault(coreMap, "dev_name", ""));  //设备名称
        dataMap.put("distance_sensor",  getOrDefault(coreMap, "distance_sensor", ""));  //距离传感器
        dataMap.put("factory",  getOrDefault(coreMap, "factory", "")); //设备厂商
        dataMap.put("gps_sensor",  getOrDefault(coreMap, "gps_sensor", ""));  //GPS功能特性 定位传感器
        dataMap.put("gpu_name",  getOrDefault(coreMap, "gpu_name", ""));  //GPU名称
        dataMap.put("gpu_type", getOrDefault(coreMap, "gpu_type", ""));  //GPU类型
        dataMap.put("gravity_sensor",  getOrDefault(coreMap, "gravity_sensor", ""));  //重力传感器
        dataMap.put("gyroscope_sensor",  getOrDefault(coreMap, "gyroscope_sensor", ""));  //陀螺仪传感器
        dataMap.put("ie", getOrDefault(coreMap, "ie", ""));  //ie
        dataMap.put("input_list", getOrDefault(coreMap, "input_list", ""));  //输入设备列表
        dataMap.put("kern_version", getOrDefault(coreMap, "kern_version", ""));  //内核版本
        dataMap.put("light_sensor", getOrDefault(coreMap, "light_sensor", ""));  //光线传感器
        dataMap.put("linear_acceleration_sensor", getOrDefault(coreMap, "linear_acceleration_sensor", ""));  //线性加速度传感器
        dataMap.put("magnetic_sensor", getOrDefault(coreMap, "magnetic_sensor", ""));  //磁场, 磁感器,罗盘传感器
        dataMap.put("mcc", getOrDefault(coreMap, "mcc", ""));  //mcc
        dataMap.put("mnc", getOrDefault(coreMap, "mnc", ""));  //mnc
        dataMap.put("mock_position", getOrDefault(coreMap, "mock_position", ""));  //打开GPS模拟定位
        dataMap.put("opengl_version", getOrDefault(coreMap, "opengl_version", ""));  //OpenGL版本
        dataMap.put("permission", getOrDefault(coreMap, "permission", ""));  //权限
        dataMap.put("prop_sim_state", getOrDefault(coreMap, "prop_sim_state", ""));  //sim 卡状态
        // Replaces the Build.RADIO value set by the base and common layers with the pool's
        // radio_version, which becomes "" if the pool lacks that key. Start events therefore carry
        // the pool value, while base and common maps carry Build.RADIO.
        dataMap.put("radio_version", getOrDefault(coreMap, "radio_version", ""));  //基带版本号
        dataMap.put("rotation_vector_sensor", getOrDefault(coreMap, "rotation_vector_sensor", ""));  //旋转矢量传感器
        dataMap.put("scale", getOrDefault(coreMap, "scale", ""));  //scale
        dataMap.put("sensor_info", getOrDefault(coreMap, "sensor_info", ""));  //传感器信息
        dataMap.put("system_name", getOrDefault(coreMap, "system_name", ""));  //系统名称
        dataMap.put("system_version", getOrDefault(coreMap, "system_version", ""));  //操作系统版本号
        dataMap.put("temperature_sens", getOrDefault(coreMap, "temperature_sens", ""));  //温度传感器
        dataMap.put("use_times", getOrDefault(coreMap, "use_times", ""));  //使用次数
        dataMap.put("vpn", getOrDefault(coreMap, "vpn", ""));  //vpn连接状态
        dataMap.put("xposed", getOrDefault(coreMap, "xposed", "")); //Xposed框架
        // A later getter call on this instance leaves the returned map untouched, since each call
        // starts by assigning a new map to dataMap.
        return dataMap;
    }
}
