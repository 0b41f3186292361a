/*
 * Fills EnvPool under fixed keys from BaseDeviceUtils and PackUtils, derives coneid from four of
 * those values and hands it to OneIdPreInit. Readers go through getStringFromEnv and see defaults
 * until collect has run, and net_type may change afterwards whenever the network callback answers.
 */
package com.fenletix.core.util.env.utils;

import android.content.Context;

import com.fenletix.core.util.env.oneid.OneIdPreInit;
import com.fenletix.core.util.env.pool.EnvPool;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;

/**
 * Collects the device environment into EnvPool (GSUtils.init calls it once per application), then
 * reports the device fingerprint (event 111) with its c_oneid.
 */
public class EnvUtils {
    private static final EnvUtils instance = new EnvUtils();

    public static EnvUtils getInstance() {
        return instance;
    }

    public String getStringFromEnv(String key, String defValue) {
        return EnvPool.getInstance().getStringEnv(key, defValue);
    }

    /**
     * Synchronized so two collects can't interleave their puts; all work, including the report at
     * the end, runs on the caller's thread.
     */
    public synchronized void collect(Context context) {
        // Each helper below receives the application context rather than the caller's, whatever
        // kind of context was passed in.
        Context app = context.getApplicationContext();
        EnvPool pool = EnvPool.getInstance();
        pool.put("os_type", "android");
        pool.put("os_version", BaseDeviceUtils.getDeviceVersionRelease());
        pool.put("device_model", BaseDeviceUtils.getDeviceModel());
        pool.put("build_brand", BaseDeviceUtils.getDeviceBrand());
        pool.put("android_id", BaseDeviceUtils.getAndroidId(app));
        pool.put("sdk_uuid", BaseDeviceUtils.getUuid(app));
        pool.put("gaid", BaseDeviceUtils.getGaid(app));
        pool.put("app_package_name", BaseDeviceUtils.getPackageName(app));
        pool.put("app_version", BaseDeviceUtils.getAppVersionName(app));
        pool.put("app_version_code", BaseDeviceUtils.getAppVersionCode(app));
        pool.put("installation_time", BaseDeviceUtils.getInstallTime(app));
        pool.put("kern_boot_time", BaseDeviceUtils.getBootTime());
        pool.put("memory_free", BaseDeviceUtils.getAvailMemory(app));
        pool.put("memory_total", BaseDeviceUtils.getTotalMemory(app));
        // Index 0 is the total and index 1 the free storage, as the two puts below read them.
        String[] storage = BaseDeviceUtils.getSDCardMemory();
        pool.put("mobile_storage_total", storage[0]);
        pool.put("mobile_storage_free", storage[1]);
        pool.put("pixel_metric", BaseDeviceUtils.getDisplay(app));
        pool.put("carrier", BaseDeviceUtils.getOperatorAlpha());
        pool.put("timezone", BaseDeviceUtils.getCurrentTimezone(app));
        pool.put("language", BaseDeviceUtils.getLanguage());
        pool.put("country", BaseDeviceUtils.getSysCountry(app));
        pool.put("is_emulator", BaseDeviceUtils.isEmulator(app));
        pool.put("cpsid", PackUtils.getInstance().getCpsId(app));
        // A placeholder goes in first, so net_type is present even if the callback below answers
        // later or never.
        pool.put("net_type", "unknown");
        BaseDeviceUtils.getNetworkType(app, type -> pool.put("net_type", type));
        String deviceId = BaseDeviceUtils.getDeviceId(app);
        pool.put("device_id", deviceId);
        // coneid is String2MD5 of device_id, android_id, device_model and build_brand joined with
        // no separator; a missing pool value adds an empty string, while a null deviceId adds the
        // text "null". For example, "d1", "a2", "M3" and "B4" hash the string "d1a2M3B4".
        String cOneId = BaseDeviceUtils.String2MD5(deviceId + pool.getStringEnv("android_id", "")
                + pool.getStringEnv("device_model", "") + pool.getStringEnv("build_brand", ""));
        pool.put("coneid", cOneId);
        GSLogger.d("EnvUtils", "environment collected, device_id " + deviceId);
        // Called after every put, so the pool already holds coneid and device_id when the report
        // starts.
        OneIdPreInit.getInstance().reportPreEvent(app, cOneId);
    }
}
