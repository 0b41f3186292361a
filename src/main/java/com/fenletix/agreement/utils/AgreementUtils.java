/*
 * Central singleton for the privacy agreement: it loads the bundled agreement.json config, records
 * the region (China or not) and the request URL, and limits remote config requests to one per 24
 * hours. For China it forces the app resources to zh-CN. User actions are kept as a JSON array
 * string under the shared-preference key agreement_action_info. Each addActionInfo call reads the
 * array, appends one record and writes it back. checkActionInfo later sends every record through
 * GSAction and empties the key. getLanguage maps the default locale's country to the language code
 * added to agreement links.
 */
package com.fenletix.agreement.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.plugin.GSAction;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.Utils;
import com.fenletix.agreement.modle.Agreement;
import com.fenletix.agreement.network.HttpUtils;
import com.fenletix.core.util.GSUtils;
import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.log.GSLogger;
import com.fenletix.core.util.pack.PackUtils;
import com.fenletix.core.util.sp.SpUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AgreementUtils {
    public static final String TAG = AgreementUtils.class.getSimpleName();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AgreementUtils instance = new AgreementUtils();//创建对象

    }

    //在调用时通过此方法获取对象
    public static AgreementUtils getInstance() {
        return SingletonHolder.instance;//返回单例对象
    }

    /**
     * Defaults to true until readLocalAgreement has parsed a config.
     */
    private boolean isChina = true;
    private String privacyRequestUrl = "";

    public boolean isChina() {
        return isChina;
    }

    public void setChina(boolean china) {
        isChina = china;
    }

    public String getPrivacyRequestUrl() {
        return privacyRequestUrl;
    }

    public void setPrivacyRequestUrl(String privacyRequestUrl) {
        this.privacyRequestUrl = privacyRequestUrl;
    }

    private Agreement agreement;

    /**
     * 获得本地数据
     */
    public Agreement readLocalAgreement(Context context) {
        // The config is read from the app assets on every call, not cached.
        String agreementConfig = Utils.getAssetConfigs(context, "agreement.json");
        GSLogger.d(TAG,"隐私协议内容：\n" + agreementConfig);
        Agreement agreement = null;
        try {
            agreement = JSON.parseObject(agreementConfig, Agreement.class);
            // The version is stored only when none is saved yet, so the first version seen stays
            // in local_agreement_version on later reads.
            if (agreement != null && TextUtils.isEmpty(SpUtils.getInstance().getString(context, "airisdk_shared", "local_agreement_version", ""))) {
                SpUtils.getInstance().saveStringWithApply(context,"airisdk_shared","local_agreement_version",agreement.getPrivacy_version());
            }
        } catch (Exception e) {
            GSLogger.d(TAG, "解析本地数据出错：\n" + e.getMessage());
            // A parse failure falls back to an empty Agreement, so the region check below runs on
            // its default fields.
            agreement = new Agreement();
        }
        if (agreement != null) {
            // Only the area "en" marks the app as outside China; any other value sets China. A
            // null parse result also sets China.
            if (agreement.getPrivacy_area().equals("en")) {
                setChina(false);
            } else {
                setChina(true);
            }
            setPrivacyRequestUrl(agreement.getPrivacy_request_url());
        } else {
            setChina(true);
        }
        GSLogger.d(TAG,"配置中的默认区域：【" + (agreement == null ? null : agreement.getPrivacy_area()) + "】");
        // The locale switch runs after the region is decided, so it sees the value just set.
        checkArea(context);
        return agreement;
    }

    public String getGameMainActivity() {
        // The main activity name comes from an asset properties file; an empty string is returned
        // when the key is absent.
        Map<String, String> map = PackUtils.getAssetPropConfig(FENLETIX.getInstance().getContext(), "fenletix_agreement_main_view.properties");
        if (map.containsKey("gs_agreement_main_view")) {
            return map.get("gs_agreement_main_view");
        }
        return "";
    }

    /**
     * 每天请求一次配置数据
     */
    public void requestService() {
        // With no saved check time the default 0 makes the interval huge, so the first call always
        // requests.
        long lastCheckTime = SpUtils.getInstance().getLong(GSUtils.getInstance().getApplication(), "airisdk_shared", "agreement_last_check_time", 0L);
        // Integer division truncates to whole hours: 30 h since the last check gives 30 and
        // triggers a request, while 23 h 59 min gives 23 and skips.
        long privacyRequestInterval = (System.currentTimeMillis() - lastCheckTime) / (1000 * 60 * 60);
        if (privacyRequestInterval >= 24) {
            // The local config is reloaded first so the region and request URL are current before
            // the network request.
            readLocalAgreement(FENLETIX.getInstance().getContext());
            GSLogger.d(TAG, "隐私协议新版本请求间隔，大于等于24小时");
            HttpUtils.getInstance().requestService();
        } else {
            GSLogger.d(TAG, "隐私协议新版本请求间隔，小于24小时");
        }
    }

    /**
     * Only the China case changes the locale; otherwise the current locale is left as it is.
     */
    public void checkArea(Context context) {
        if (isChina()) {
            //切换为中文
            changeAppLanguage(context, new Locale("zh","CN"));
        }
    }

    /**
     * One map is reused by both message-only addActionInfo overloads; its contents are valid only
     * until the next call, since each call clears it and serialises it right away.
     */
    private Map<String, Object> actionMap = new HashMap<>();

    /**
     *  记录用户点击的按钮等信息
     * @param message  描述
     */
    public void addActionInfo(String eventName, String message) {
        if (null == actionMap) {
            actionMap = new HashMap<>();
        }
        // Clearing removes any $event_status left by the three-argument overload, so a
        // message-only event carries no status.
        actionMap.clear();
        actionMap.put("$event_message",message);
        addActionInfoToSP(eventName, actionMap);
    }

    /**
     *  记录用户点击的按钮等信息，隐私弹窗的点击事件
     * @param eventName  按钮名称，点击，弹窗点击
     * @param message  描述,  按钮名称，点击事件简写
     */
    public void addActionInfo(String eventName, String message, String status) {
        if (null == actionMap) {
            actionMap = new HashMap<>();
        }
        actionMap.clear();
        actionMap.put("$event_message",message);
        actionMap.put("$event_status",status);
        addActionInfoToSP(eventName, actionMap);
    }

    /**
     * Each event rewrites the whole stored array, so the stored string grows until checkActionInfo
     * empties it. A record holds eventName, startTime in milliseconds, and map as a JSON string
     * rather than a nested object; postActionInfo parses that string back. On any exception the
     * event is logged and the stored array is left unchanged.
     */
    private void addActionInfoToSP(String eventName, Map<String, Object> map) {
        String agreementActionInfo = SpUtils.getInstance().getString(GSUtils.getInstance().getApplication(), "airisdk_shared", "agreement_action_info", "");
        try {
            JSONArray jsonArray;
            if (TextUtils.isEmpty(agreementActionInfo)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = JSON.parseArray(agreementActionInfo);
            }
            map = getAppInfo(map);
            JSONObject object = new JSONObject();
            object.put("eventName",eventName);
            object.put("startTime",System.currentTimeMillis());
            object.put("map",JSON.toJSONString(map));

            jsonArray.add(object);
            SpUtils.getInstance().saveStringWithApply(GSUtils.getInstance().getApplication(),"airisdk_shared","agreement_action_info",jsonArray.toString());
        } catch (Exception e) {
            GSLogger.e(TAG, "添加【隐私协议】的行为日志出错: " + printErrorInfo(e));
        }
    }

    /**
     * Same append logic as addActionInfoToSP, but it uses the caller's map, which getAppInfo fills
     * in place; a null map is replaced with a new one.
     */
    public void addActionInfo(String eventName, Map<String, Object> map) {
        String agreementActionInfo = SpUtils.getInstance().getString(GSUtils.getInstance().getApplication(), "airisdk_shared", "agreement_action_info", "");
        try {
            JSONArray jsonArray;
            if (TextUtils.isEmpty(agreementActionInfo)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = JSON.parseArray(agreementActionInfo);
            }
            map = getAppInfo(map);
            JSONObject object = new JSONObject();
            object.put("eventName",eventName);
            object.put("startTime",System.currentTimeMillis());
            object.put("map",JSON.toJSONString(map));
            jsonArray.add(object);
            SpUtils.getInstance().saveStringWithApply(GSUtils.getInstance().getApplication(),"airisdk_shared","agreement_action_info",jsonArray.toString());
        } catch (Exception e) {
            GSLogger.e(TAG,"添加【隐私协议】的行为日志出错: " + printErrorInfo(e));
        }
    }

    /**
     * Renders the full stack trace of t as a string for logging; StringWriter.close has no effect,
     * so toString still returns the text afterwards.
     */
    public static String printErrorInfo(Throwable t) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } finally {
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (pw != null) {
                pw.close();
            }
        }

        return sw.toString();
    }

    private Map<String, Object> getAppInfo(Map<String, Object> map) {
        if (map==null) {
            map = new HashMap<>();
        }
        // These fixed keys overwrite any same-named keys the caller put in the map.
        map.put("app_id", PackUtils.getInstance().getCommonAppId());
        map.put("channel",PackUtils.getInstance().getSDKParams().getString("GS_Store_Channel", ""));
        map.put("cpsid", EnvUtils.getInstance().getStringFromEnv("cpsid",""));
        map.put("app_version", EnvUtils.getInstance().getStringFromEnv("app_version", ""));
        map.put("app_version_code", EnvUtils.getInstance().getStringFromEnv("app_version_code", ""));
        map.put("app_package_name", EnvUtils.getInstance().getStringFromEnv("app_package_name", ""));
        map.put("language", EnvUtils.getInstance().getStringFromEnv("language", ""));
        map.put("country", EnvUtils.getInstance().getStringFromEnv("country", ""));
        map.put("uuid", EnvUtils.getInstance().getStringFromEnv("sdk_uuid", ""));

        LogUtils.d("agreement params map : " + JSON.toJSONString(map));
        return map;
    }


    /**
     * 检查是否有缓存的行为日志需要上传，上传后清空本地缓存的数据
     */
    public void checkActionInfo() {
        String agreementActionInfo = SpUtils.getInstance().getString(GSUtils.getInstance().getApplication(), "airisdk_shared", "agreement_action_info", "");
        // With nothing stored the method returns without touching preferences.
        if (TextUtils.isEmpty(agreementActionInfo)) {
            GSLogger.e(TAG,"【隐私协议】行为日志数据为空");
            return;
        }
        postActionInfo(agreementActionInfo);
    }

    private static void postActionInfo(String logs) {
        GSLogger.e(TAG,"【隐私协议】行为日志数据上报 进入");
        try {
            JSONArray jsonArray = JSON.parseArray(logs);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String key = object.getString("eventName");
                String startTime = object.getString("startTime");
                String mapStr = object.getString("map");
                // Each record's map string is parsed back into a map, then its start time is added
                // as a string.
                Map<String, Object> map = JSON.parseObject(mapStr, Map.class);
                map.put("$start_time",startTime);
                // Status is always sent as "0", replacing any status stored by the three-argument
                // addActionInfo.
                map.put("$event_status","0");
                GSLogger.e(TAG,"【隐私协议】行为日志数据上报开始: " + JSON.toJSONString(map));
                // 事件
                GSAction.getInstance().channelEvent("base",key,map);

            }
        } catch (Exception e) {
            GSLogger.d(TAG, "上传【隐私协议】行为日志出现错误：\n" + printErrorInfo(e));
        } finally {
            // The key is emptied in finally, even if parsing or sending fails partway; records not
            // yet sent are cleared as well.
            SpUtils.getInstance().saveStringWithApply(GSUtils.getInstance().getApplication(),"airisdk_shared","agreement_action_info","");
        }
    }

    /**
     * 修改应用内语言
     * 使用的方式：
     * 两种选择：  AgreementUtils.getInstance().changeAppLanguage(this, new Locale("zh","CN"));
     *           AgreementUtils.getInstance().changeAppLanguage(this, new Locale("en","US"));
     */
    public void changeAppLanguage(Context context, Locale locale){
        // The configuration of this context's Resources is changed in place and applied by
        // updateConfiguration at the end.
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        LogUtils.d("当前设备Android版本： " + Build.VERSION.SDK_INT);
        //Android 7.0及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            // On API 24+ the JVM default locale changes too, which getLanguage reads; after a
            // China switch it returns "zh-Hans".
            Locale.setDefault(locale);
            LocaleList localeList = new LocaleList(locale);
            config.setLocales(localeList);
            context.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Android 4.2及以上版本
            config.setLocale(locale);
        } else {
            // Before API 17 the public locale field is the only way to set the locale.
            config.locale = locale;
        }
        // From here on, resource lookups through this Resources object use the new locale.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 获得即将切换显示的语言
     */
    public String getLanguage() {
        String language = "en";
        // The country code, not the language, drives the choice; language-style codes such as "ja"
        // or "ko" are also listed as cases.
        String countryLocale = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
        // Any unlisted country gives "en". For example, ja_JP gives "jp" and then "ja", zh_TW
        // gives "zh-Hant", and en_US stays "en".
        switch (countryLocale) {
            case "id":
            case "in":
                language = "id";
                break;
            case "kr":
            case "ko":
                language = "ko";
                break;
            case "jp":
            case "ja":
                language = "ja";
                break;
            case "cn":
                language = "zh-Hans";
                break;
            case "tw":
            case "hk":
            case "mo":
                language = "zh-Hant";
                break;
            case "th":
                language = "th";
                break;
        }
        GSLogger.d("LanguageUtil","country: " + countryLocale + "---，language： " + language);
        return language;
    }
}
