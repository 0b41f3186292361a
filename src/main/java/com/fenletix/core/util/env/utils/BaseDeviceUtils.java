/*
 * Static helpers that read device, app, locale, memory, storage, battery and network facts. Most
 * return them as strings and fall back to "", "0", "-1" or "unknown" when a lookup fails.
 * Identifier helpers persist what they produce in SharedPreferences so later calls return the same
 * value. getUuid and getGaid create ids once. getDeviceId walks a chain of candidates, using
 * isIllegalDeviceId to reject placeholders, and saves the first acceptable one. Network type is
 * delivered asynchronously through an AsynchronousCallback rather than returned.
 */
package com.fenletix.core.util.env.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.env.emulator.EmulatorUtils;
import com.fenletix.core.util.env.oaid.GaIdHelper;
import com.fenletix.core.util.env.pool.EnvPool;
import com.fenletix.core.util.env.utils.callback.AsynchronousCallback;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;
import com.fenletix.core.util.sp.SpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 基础数据获取工具类
 */
public class BaseDeviceUtils
{
    private static final String TAG = "BaseDeviceUtils";

    /**
     * These exact strings are rejected as device ids by isIllegalDeviceId, together with empty
     * strings and short runs of '0' characters.
     */
    public static final String[] ANALYTICS_ILLEGAL_DEVICE_ID = { "000000000unknown", "02:00:00:00:00:00", "9774d56d682e549c", "00000000-0000-0000-0000-000000000000" };

    public static String getAndroidId(Context context) {
        String result = "";
        try {
            // Any exception leaves the result as "".
            result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            GSLogger.e(TAG, "getAndroidId error:" + e.getMessage());
        }
        return result;
    }

    /**
     * 生成一个uuid 带"U-"前缀的
     */
    public static String getUuid(Context context) {
        // The id is created once and saved with apply (an asynchronous write) in "gs_analytics".
        // Later calls read it back, giving "U-" followed by a 36-character random UUID.
        String uuid = SpUtils.getInstance().getSp(context, "gs_analytics").getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = "U-" + UUID.randomUUID();
            SpUtils.getInstance().saveStringWithApply(context, "gs_analytics", "uuid", uuid);
        }
        return uuid;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String getDeviceVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppId() {
        return PackUtils.getInstance().getAppId();
    }

    public static String getChannelId() {
        return PackUtils.getInstance().getChannelId();
    }

    /**
     * 获取应用程序的版本名称
     *
     * @return 返回当前应用程序的版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // When the package lookup fails, the result stays "".
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            GSLogger.e(TAG, "getAppVersionName error:" + e.getMessage());
        }
        return versionName;
    }

    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null if the
     * digest or charset is unavailable.
     */
    static String String2MD5(String str) {
        MessageDigest m = null;
        byte[] result = null;
        try {
            m = MessageDigest.getInstance("MD5");
            result = m.digest(str.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            GSLogger.e(TAG, "String2MD5 error:" + e.getMessage());
            return null;
        }
        // 将得到的字节数组变成字符串返回
        StringBuilder builderHash = new StringBuilder(result.length * 2);
        for (byte b : result) {
            // Masking turns a signed byte into 0..255. For example, byte -1 becomes 255 and is
            // written as "ff".
            int i = b & 0xff;
            // Single-digit values get a leading zero so each byte takes two characters. For
            // example, 10 becomes "0a", not "a".
            if (i < 0x10) {
                builderHash.append("0");
            }

            builderHash.append(Integer.toHexString(i));
        }
        return builderHash.toString();
    }

    /**
     * 获取应用程序的版本号
     */
    public static String getAppVersionCode(Context context) {
        String versionCode = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is used. Older systems read the int field.
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? String.valueOf(pi.getLongVersionCode()) : String.valueOf(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            GSLogger.e(TAG, "getAppVersionCode error:" + e.getMessage());
        }
        return versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getBootTime() {
        // This is the wall-clock boot instant in milliseconds. For example, a current time of
        // 1,000,000 with 400,000 ms since boot gives "600000".
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return String.valueOf(bootTime);
    }

    public static String getBuildTime() {
        return String.valueOf(Build.TIME);
    }

    public static String getInstallTime(Context context) {
        try {
            long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return String.valueOf(installTime);
        } catch (PackageManager.NameNotFoundException e) {
            GSLogger.e(TAG, "getInstallTime error:" + e.getMessage());
        }
        // "-1" signals that the package info could not be read.
        return String.valueOf(-1);
    }

    public static String getCurrentTimezone(Context context) {
        // The raw offset ignores daylight saving, and integer division drops partial hours. +5:30
        // is 19,800,000 ms, which becomes 5 and then "+5". -3:30 becomes -3 and then "-3". UTC
        // gives "+0".
        int offsetFromUtc = TimeZone.getDefault().getRawOffset() / 1000 / 3600;
        String str = offsetFromUtc >= 0 ? "+" : "";
        return str + offsetFromUtc;
    }

    public static String getSysCountry(Context context) {
        Configuration config = context.getResources().getConfiguration(); // 获取设置对象
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N the first locale of the user's list is used. Earlier versions use the
            // single legacy locale field.
            locale = config.getLocales().get(0);
        } else {
            locale = config.locale;
        }
        return locale.getCountry(); // 获取当前系统国家信息
    }

    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // The byte count is divided by 1024 and formatted to two decimals, so 2,097,152 bytes
        // gives "2048.00". String.format uses the default locale, so the decimal separator can be
        // a comma.
        double availableMemory = (double) outInfo.availMem / 1024D;
        return String.format("%.2f", availableMemory);
    }

    public static String getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        double totalMemory = (double) outInfo.totalMem / 1024D;
        return String.format("%.2f", totalMemory);
    }

    public static String[] getSDCardMemory() {
        // Both entries stay "0" when external storage is not mounted or any error occurs. Index 0
        // is total size and index 1 is available size, both in KiB.
        String[] sdCardInfo = { "0", "0" };
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            if (sdCardExist) {
                File sdCardDir = Environment.getExternalStorageDirectory();// 获取根目录
                StatFs sf = new StatFs(sdCardDir.getPath());
                long bSize = sf.getBlockSizeLong(); // 获取block的SIZE
                long bCount = sf.getBlockCountLong();// 获取BLOCK数量
                long availBlocks = sf.getAvailableBlocksLong();// 可使用的Block的数量
                // The cast makes the product a double before multiplying. For example, 4096-byte
                // blocks × 1,000,000 blocks / 1024 gives "4000000.00".
                sdCardInfo[0] = String.format("%.2f", (double) bSize * bCount / 1024D);
                sdCardInfo[1] = String.format("%.2f", (double) bSize * availBlocks / 1024D);
            }
        } catch (Exception e) {
            GSLogger.e(TAG, "getSDCardMemory error:" + e.getMessage());
        }
        return sdCardInfo;
    }

    public static String getDisplay(Context context) {
        String[] res = new String[] { "", "" };
        res[0] = "" + context.getResources().getDisplayMetrics().widthPixels;
        res[1] = "" + context.getResources().getDisplayMetrics().heightPixels;
        // Gives width "x" height in pixels from the given context's resources, such as
        // "1080x2400". The order follows the current orientation.
        return res[0] + "x" + res[1];
    }

    public static String getOperatorAlpha() {
        // Falls back to "unknown" when the property is empty or cannot be read.
        return getProp("gsm.operator.alpha", "unknown");
    }

    public static String getLanguage() {
        // Uses the application held by GSUtils rather than a passed context, so that application
        // must already be set.
        Locale sysLocale = GSUtils.getInstance().getApplication().getApplicationContext().getResources().getConfiguration().locale;
        String language = sysLocale.getLanguage().toLowerCase();
        // 中文区分简体 zh-Hans 与繁体 zh-Hant
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (sysLocale.getLanguage().equals("zh")) {
                // "zh-Hans-CN" and a script-less "zh-CN" become zh-Hans. "zh-TW", "zh-HK" and
                // "zh-Hant-CN" become zh-Hant. Below Lollipop, Chinese stays plain "zh".
                if (sysLocale.toLanguageTag().contains("zh-Hans") || (!sysLocale.toLanguageTag().contains("zh-Hant") && sysLocale.getCountry().equals("CN"))) {
                    language = "zh-Hans";
                } else {
                    language = "zh-Hant";
                }
            }
        }
        // The legacy Java code "in" for Indonesian is reported as "id".
        if (language.equals("in")) {
            language = "id";
        }
        return language;
    }

    public static void getNetworkTypeWithLowSDK(Context context, AsynchronousCallback networkListener) {
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A callback fires only for a connected Wi-Fi or mobile network, and any mobile
            // network is reported as "4G". A disconnected or other network type produces no
            // callback.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {// 网络是否已连接
                int netType = activeNetInfo.getType();
                if (netType == ConnectivityManager.TYPE_WIFI) {
                    networkListener.onSuccess("Wi-Fi");
                } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                    networkListener.onSuccess("4G");
                }
            }
        } catch (Exception e) {
            // An exception, for example from a missing system service, reports "unknown".
            networkListener.onSuccess("unknown");
        }
    }

    public static String getSDKVersion() {
        // Returns "2.5.0" when the SDK params lack the key.
        return PackUtils.getInstance().getSDKParams().getString("GS_analytics_version", "2.5.0");
    }

    public static String isTablet() {
        // Returns "1" for large and xlarge screen-size classes of the system configuration.
        boolean isTablet = (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isTablet ? "1" : "0";
    }

    public static String isEmulator(Context context) {
        boolean isEmulator = EmulatorUtils.isEmulator(context);
        return isEmulator ? "1" : "0";
    }

    /**
     * Shared by every callback registered through getNetworkType, so concurrent registrations
     * overwrite each other's cached value.
     */
    private static NetworkCapabilities cachedCapabilities;

    public static void getNetworkType(Context context, AsynchronousCallback networkListener) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // API 24 is the first level with registerDefaultNetworkCallback. Older systems use the
        // one-shot legacy lookup.
        if (Build.VERSION.SDK_INT >= 24) {
            // The callback is registered with no unregister in this class. The listener keeps
            // receiving a value on every default-network change, not just once.
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    try {
                        // 网络可用时被回调
                        if (cachedCapabilities == null || !cachedCapabilities.equals(connectivityManager.getNetworkCapabilities(network))) {
                            // 缓存不存在或网络能力已变化
                            cachedCapabilities = connectivityManager.getNetworkCapabilities(network);
                        }
                        // Capabilities can be null if the network has already gone away.
                        if (cachedCapabilities == null) {
                            networkListener.onSuccess("unknown");
                            return;
                        }
                        // The checks run in order, so a network reporting both Wi-Fi and cellular
                        // transport is reported as "Wi-Fi".
                        if (cachedCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            networkListener.onSuccess("Wi-Fi");
                            return;
                        }
                        if (cachedCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            // Every cellular network is labelled "4G", whatever its generation.
                            networkListener.onSuccess("4G");
                            return;
                        }
                        if (cachedCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                            networkListener.onSuccess("Ethernet");
                            return;
                        }
                        if (cachedCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                            networkListener.onSuccess("Bluetooth");
                            return;
                        }
                        networkListener.onSuccess("unknown");
                    } catch (Throwable e) {
                        GSLogger.e(getClass().getSimpleName(), "获取网络格式错误：" + e.getMessage());
                        networkListener.onSuccess("unknown");
                    }
                }

                // Losing the default network reports "unknown".
                @Override
                public void onLost(Network network) {
                    // 网络断开
                    networkListener.onSuccess("unknown");
                }
            });
        } else {
            getNetworkTypeWithLowSDK(context, networkListener);
        }
    }

    private static String getProp(String name, String defaultValue) {
        String value = defaultValue;
        try {
            // SystemProperties is not public API, so it is reached by reflection. Because get is
            // static, the receiver passed to invoke is ignored. Any failure, including a missing
            // class or method, yields the default.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(c, name));
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            GSLogger.e(TAG, "getProp error:" + name + "，" + e.getMessage());
            value = defaultValue;
        }
        return value;
    }

    public static String[] getBatteryCapacity(Context context) {
        // Below Lollipop all four entries stay null. Otherwise they hold capacity percent, status
        // code, charge counter and a current figure, in that order.
        String[] res = new String[4];
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            res[0] = "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            res[1] = "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
            res[2] = "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int current = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            int currentNow = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            // res[3] is |average current| integer-divided by the instantaneous current. For
            // example, -500 and 250 give "2", and -500 and -250 give "-2". When the instantaneous
            // reading is 0, it is |average| alone.
            if (currentNow != 0) {
                res[3] = String.valueOf(Math.abs(current) / currentNow);
            } else {
                res[3] = String.valueOf(Math.abs(current));
            }
        }
        return res;
    }

    public static String getGaid(Context context) {
        // The cached value under "oneId"/"one_gaid" is returned directly when present. Otherwise
        // the advertising-id lookup runs, falling back to the persistent "U-" uuid on exception.
        // The result is committed, so later calls skip the lookup once a non-empty value is
        // stored.
        String oneGaid = SpUtils.getInstance().getString(context, "oneId", "one_gaid", "");
        if (TextUtils.isEmpty(oneGaid)) {
            try {
                oneGaid = GaIdHelper.getAdvertisingIdInfo(context).getId();
            } catch (Exception e) {
                oneGaid = getUuid(context);
            }
            SpUtils.getInstance().saveStringWithCommit(context, "oneId", "one_gaid", oneGaid);
        }
        return oneGaid;
    }

    /**
     * 从sp中获取deviceId
     * 国内与海外使用不同的key
     */
    static String getDeviceIdWithSp(Context context) {
        String deviceId = "";
        // Mainland and overseas builds read different keys from "resource_cfg".
        SharedPreferences sp = SpUtils.getInstance().getSp(context, "resource_cfg");
        if (sp != null) {
            if (PackUtils.getInstance().isMainland()) {
                deviceId = sp.getString("pref.deviceid.key.bf", "");
            } else {
                deviceId = sp.getString("analyticshwsdk.deviceid", "");
            }
        }
        // A value found in "resource_cfg" is copied into "gs_analytics" device_id. When none is
        // found, the previously saved copy there is used instead.
        if (!TextUtils.isEmpty(deviceId)) {
            SpUtils.getInstance().saveStringWithCommit(context, "gs_analytics", "device_id", deviceId);
        } else {
            deviceId = SpUtils.getInstance().getString(context, "gs_analytics", "device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * Fallback order: stored id unless illegal, device_id, android_id, then oaid on mainland or
     * gaid overseas, then sdk_uuid, then "T-" plus current milliseconds; the chosen value is
     * stored so later calls return it.
     */
    public static String getDeviceId(Context context) {
        String deviceId = getDeviceIdWithSp(context);
        // Each candidate is tried only while the current value is still illegal, and the first
        // acceptable one ends the chain. For example, if the stored value is "02:00:00:00:00:00",
        // device_id is empty and android_id is "abc123", the result is "abc123". The result is
        // committed only when the stored value was rejected.
        if (isIllegalDeviceId(deviceId)) {
            if (isIllegalDeviceId(deviceId)) {
                deviceId = EnvPool.getInstance().getStringEnv("device_id", "");
            }
            if (isIllegalDeviceId(deviceId)) {
                deviceId = EnvPool.getInstance().getStringEnv("android_id", "");
            }
            if (PackUtils.getInstance().isMainland()) {
                if (isIllegalDeviceId(deviceId)) {
                    deviceId = EnvPool.getInstance().getStringEnv("oaid", "");
                }
            } else {
                if (isIllegalDeviceId(deviceId)) {
                    deviceId = EnvPool.getInstance().getStringEnv("gaid", "");
                }
            }
            if (isIllegalDeviceId(deviceId)) {
                deviceId = EnvPool.getInstance().getStringEnv("sdk_uuid", "");
            }
            if (isIllegalDeviceId(deviceId)) {
                // This is the last resort, such as "T-" followed by the current millisecond count.
                // Once committed, getDeviceIdWithSp returns it on later calls unless
                // "resource_cfg" gains a value.
                deviceId = "T-" + System.currentTimeMillis();
            }
            SpUtils.getInstance().saveStringWithCommit(context, "gs_analytics", "device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * 非法的标识id
     */
    public static boolean isIllegalDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        for (String id : ANALYTICS_ILLEGAL_DEVICE_ID) {
            if (id.equals(deviceId)) {
                return true;
            }
        }
        // 全为0的字符串
        for (int i = 0; i <= 32; i++) {
            if (getIllegalContent(i).equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns n '0' characters. An n of 0 or less gives "".
     */
    public static String getIllegalContent(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append("0");
        }
        return sb.toString();
    }
}
