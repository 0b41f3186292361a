/*
 * Reads the developer properties file from assets once, on the first getSDKParams call, and caches
 * it as SDKParams; the typed getters read fixed keys from that cache with empty-string defaults,
 * while isMainland defaults to true. The no-argument forms take the Application from GSUtils and
 * so need GSUtils.init first; getCpsId takes its own context instead, which lets EnvUtils.collect
 * call it during that init.
 */
package com.fenletix.core.util.pack;

import android.app.Application;
import android.content.Context;

import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.dev.SDKParams;
import com.fenletix.core.util.log.GSLogger;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The developer settings that ship in assets/gs_developer_config.properties.
 */
public class PackUtils {
    public static final String DEVELOPER_CONFIG = "gs_developer_config.properties";
    private static final PackUtils instance = new PackUtils();
    private SDKParams sdkParams;

    public static PackUtils getInstance() {
        return instance;
    }

    /**
     * Reads a properties file from assets; a missing or unreadable file gives an empty map.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        Map<String, String> map = new HashMap<>();
        // try-with-resources closes the asset stream whether loading succeeds or fails.
        try (InputStream in = context.getAssets().open(file)) {
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                // Properties.load keeps trailing spaces in a value, so trimming here drops them:
                // "GS_APP_ID=123 " gives "123".
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            GSLogger.e("PackUtils", "getAssetPropConfig " + file + " error:" + e.getMessage());
        }
        return map;
    }

    public synchronized SDKParams getSDKParams(Application application) {
        // The first caller's application fixes the cache for the process; later calls ignore their
        // argument.
        if (sdkParams == null) {
            sdkParams = new SDKParams(getAssetPropConfig(application, DEVELOPER_CONFIG));
        }
        return sdkParams;
    }

    public SDKParams getSDKParams() {
        return getSDKParams(GSUtils.getInstance().getApplication());
    }

    public String getAppId() {
        return getSDKParams().getString("GS_APP_ID", "");
    }

    public String getCommonAppId() {
        return getSDKParams().getString("GS_COMMON_APP_ID", "");
    }

    public String getChannelId() {
        return getSDKParams().getString("GS_CHANNEL_ID", "");
    }

    public String getCpsId(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        return getSDKParams((Application) context.getApplicationContext()).getString("GS_CPS_ID", "");
    }

    public boolean isMainland() {
        // A missing or blank GS_IS_MAINLAND counts as mainland; any value other than "true", in
        // any case, counts as not mainland.
        return getSDKParams().getBoolean("GS_IS_MAINLAND", true);
    }
}
