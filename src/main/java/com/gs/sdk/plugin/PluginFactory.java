/*
 * Builds the SDK's components by reflection from two asset XML files. loadApplication maps
 * application names to class names from sdk_application_plugins.xml. loadPlugins groups class
 * names by integer plugin type from sdk_plugins.xml. loadSdk runs both, then initializes GSCps and
 * GSNetwork. initPlugin instantiates the first class listed for a type, and initPlugins
 * instantiates all of them. Both find nothing for a type until loadPlugins has recorded it, so the
 * loading must precede GSPay and GSUser init. Each instantiation attempt is reported as a "base"
 * channel event.
 */
package com.gs.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Xml;

import com.gs.sdk.Constants;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.Utils;
import com.fenletix.core.util.dev.SDKParams;
import com.fenletix.core.util.pack.PackUtils;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginFactory {

    private static PluginFactory instance;

    /**
     * Maps application name to implementing class name, filled by loadApplication.
     */
    private Map<String, String> applicationProxy = null;
    /**
     * Maps plugin type to class names in file order, without duplicates, filled by loadPlugins.
     */
    private Map<Integer, List<String>> supportedPlugins = null;


    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    private PluginFactory() {
        applicationProxy = new HashMap<>(1);
        supportedPlugins = new HashMap<>(1);
    }


    public void loadSdk(Context context) {
        loadApplication(context);
        loadPlugins(context);
        // GSCps and GSNetwork are wrapped separately, so an exception in one is logged and the
        // other still initializes.
        try {
            GSCps.getInstance().init();
        } catch (Exception e) {
            LogUtils.d(FENLETIX.getInstance().printErrorInfo(e));
        }
        try {
            GSNetwork.getInstance().init();
        } catch (Exception e) {
            LogUtils.d(FENLETIX.getInstance().printErrorInfo(e));
        }
    }

    public void loadApplication(Context context) {
        String xml = Utils.getAssetConfigs(context, "sdk_application_plugins.xml");

        // A null result means the asset could not be read; the proxy map is then left as it was.
        if (xml == null) {
            LogUtils.d("GSSDK的功能【Application】类文件加载失败");
            return;
        }
        String applicationName;
        String className;
        StringBuilder stringBuilder = new StringBuilder("【Application】实现类");


        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(new StringReader(xml));        //设置输入流

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("application".equals(parser.getName())) {
                        // Attributes are read by position, not name. The first is the application
                        // name and the second the class name, so attribute order in the XML
                        // matters.
                        applicationName = parser.getAttributeValue(0);
                        className = parser.getAttributeValue(1);
                        stringBuilder.append("Application名称：【").append(applicationName).append("】类名称：【").append(className).append("】").append("\n");
                        // A repeated application name replaces the earlier class name.
                        applicationProxy.put(applicationName, className);
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LogUtils.w("功能类实现失败 XmlPullParserException：\n" + FENLETIX.getInstance().printErrorInfo(e));
        }
        LogUtils.d(stringBuilder.toString());
    }

    public void loadPlugins(Context context) {
        String xml = Utils.getAssetConfigs(context, "sdk_plugins.xml");

        if (xml == null) {
            LogUtils.d("GSSDK功能实现文件加载失败");
            return;
        }

        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
        String pluginName;
        int pluginType;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            parser.setInput(new StringReader(xml));        //设置输入流
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("plugin".equals(parser.getName())) {
                        pluginName = parser.getAttributeValue(0);
                        pluginType = Integer.parseInt(parser.getAttributeValue(1));
                        stringBuilder.append("功能组件类型：").append("【").append(Constants.getPluginName(pluginType)).append("】")
                                .append("【").append(pluginName).append("】").append("\n");
                        // The list for a type is created on first sight, and repeated names are
                        // skipped. For example, type 1 entries A, A, B give [A, B], and
                        // initPlugin(1) builds A.
                        if (!supportedPlugins.containsKey(pluginType)) {
                            supportedPlugins.put(pluginType, new ArrayList<String>());
                        }
                        if (!supportedPlugins.get(pluginType).contains(pluginName)) {
                            supportedPlugins.get(pluginType).add(pluginName);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LogUtils.w("功能类实现失败 XmlPullParserException：\n" + FENLETIX.getInstance().printErrorInfo(e));
        }
        LogUtils.d(stringBuilder.toString());
    }

    public Map<String, String> getApplicationProxy() {
        // Returns an empty map rather than null.
        return applicationProxy == null ? new HashMap<String, String>() : applicationProxy;
    }

    public Object initPlugin(int type) {
        if (!isSupportPlugin(type)) {
            return null;
        }
        String name = getPluginName(type);
        return doPluginInstance(name);
    }

    public Map<String, Object> initPlugins(int type) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            if (supportedPlugins.containsKey(type)) {
                List<String> names = supportedPlugins.get(type);
                Map<String, Object> plugins = new HashMap<>();
                // Each listed class is built and keyed by its class name. Classes that fail are
                // logged and left out, so the map can be smaller than the list.
                for (String name : names) {
                    Object object = doPluginInstance(name);

                    stringBuilder.append(Constants.getPluginName(type) + "类名称：【").append(name).append("】类对象：【").append(object).append("】").append("\n");
                    if (object != null) {
                        plugins.put(name, object);
                    } else {
                        LogUtils.e("功能类实现失败:【" + name + "】");
                    }
                }
                LogUtils.d(stringBuilder.toString());
                return plugins;
            } else if (type == Constants.PLUGIN_TYPE_USER || type == Constants.PLUGIN_TYPE_PAY) {
                LogUtils.e("当前渠道还不支持的GSSDK功能类型:【" + Constants.getPluginName(type) + "】");
            } else {
                LogUtils.d("当前渠道还不支持的GSSDK功能类型:【" + Constants.getPluginName(type) + "】");
            }
        } catch (Exception e) {
            LogUtils.w("功能类实现失败：\n" + FENLETIX.getInstance().printErrorInfo(e));
        }
        return new HashMap<>();
    }

    public SDKParams getSDKParams(Application application) {
        return PackUtils.getInstance().getSDKParams(application);
    }

    private boolean isSupportPlugin(int type) {
        return supportedPlugins.containsKey(type);
    }

    /**
     * 获取实现类
     */
    public String getPluginName(int type) {
        // Returns null when the type was never loaded or its list is empty; otherwise the first
        // name listed.
        String pluginName = null;
        if (supportedPlugins.containsKey(type)) {
            List<String> plugins = supportedPlugins.get(type);
            if (plugins.size() > 0) {
                pluginName = plugins.get(0);
            }
        }
        return pluginName;
    }

    private Object doPluginInstance(String name) {
        Object object;
        Class<?> delegateClass;
        try {
            // An unknown class name yields null instead of an exception, which callers such as
            // GSPay.init treat as "no plugin".
            delegateClass = Class.forName(name);
        } catch (ClassNotFoundException e) {
            LogUtils.w("功能类实现失败 doPluginInstance：\n" + FENLETIX.getInstance().printErrorInfo(e));
            return null;
        }
        Constructor constructor;
        try {
            // Status "0" is reported before each attempt and status "1" only after both
            // constructors have failed.
            actionEvent(name, "0");
            constructor = delegateClass.getDeclaredConstructor(Activity.class);
            // Receives FENLETIX's context. If that is not an Activity, newInstance throws and the
            // no-arg constructor is tried.
            object = constructor.newInstance(FENLETIX.getInstance().getContext());
        } catch (Exception e1) {
            try {
                constructor = delegateClass.getDeclaredConstructor();
                object = constructor.newInstance();
            } catch (Exception e2) {
                actionEvent(name, "1");
                // The logged error is the one from the Activity constructor, not from the
                // no-argument attempt.
                LogUtils.w("功能类实现失败 doPluginInstance：\n" + FENLETIX.getInstance().printErrorInfo(e1));
                return null;
            }
        }
        return object;
    }


    private void actionEvent(String name, String status) {
        Map m = new HashMap<>();
        m.put("$event_message", "组件名称：" + name);
        m.put("$event_status", status);
        GSAction.getInstance().channelEvent("base", "event_init_fenletix_module_load", m);
    }

    /**
     * Returns the package's own meta-data Bundle, or a new empty Bundle when the package has no
     * meta-data or cannot be found.
     */
    public Bundle getMetaData(Context mAppCxt) {
        Bundle retBundle = new Bundle();
        try {
            ApplicationInfo ai = mAppCxt.getPackageManager()
                    .getApplicationInfo(mAppCxt.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                retBundle = ai.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return retBundle;
    }


}
