/*
 * Routes SDK requests by module name to plugin classes registered as class-name strings, creating
 * each by reflection and invoking the named public method if the class has one, with arguments
 * flattened to a String map. Plugin results come back through onSuccess and onFaile into the
 * synchronized processResult, where a per-module WrapperMethodProcessor fills the shared
 * platformData map with wrapper, method and code. That code decides whether getResult builds a
 * success or failure JSON envelope, which is then sent to every registered OnGSListener. init must
 * run before the call methods, since it registers the built-in modules; calls to unknown modules
 * return a default value.
 */
package com.gs.sdk;

import android.os.Handler;
import android.os.Looper;

import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.plugin.check.processor.ValidMethodProcessor;
import com.gs.sdk.plugin.wrapper.processor.WrapperMethodProcessor;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.utils.ReflectUtils;
import com.gs.sdk.wrapper.GSWrapperCode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenletix.core.util.gson.GsonUtils;
import com.fenletix.core.util.log.GSLogger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FENLETIXReflection implements ISDKListener {
    /**
     * addGSListener keeps at most one listener per concrete class; onResultListener iterates over
     * a copy of this list, so registering a listener during dispatch does not disturb the loop in
     * progress.
     */
    private final List<OnGSListener> onGSListeners = Collections.synchronizedList(new ArrayList<OnGSListener>());
    /*插件容器*/
    private final Map<String, LinkedList<String>> wrapper = new ConcurrentHashMap<>();

    /*组件处理器*/
    private final Map<String, WrapperMethodProcessor> processorMap = new ConcurrentHashMap<>();

    //校验处理器
    private final Map<String, ValidMethodProcessor> checkProcessorMap = new ConcurrentHashMap<>();

    /*平台对象数据容器*/
    private Map<String, Object> platformData = new ConcurrentHashMap<>();
    //主线程handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    //是否调用过openAgreement
    public boolean hasAgreement = false;
    //是否初始化
    public boolean isInitialization = false;

    /**
     * Merged into the params of callString for getDeviceInfo; device_id is overwritten with a
     * fresh value on every such call.
     */
    public Map<String, String> deviceInfo = new ConcurrentHashMap<>();

    //初始化数据
    private Map<String, Object> initData = new HashMap<String, Object>();

    /**
     * Nothing is sent if module, method or message is null. An exception thrown by one listener is
     * logged and the remaining listeners still receive the message.
     */
    private void onResultListener(String moduleName, String methodName, String message) {
        if (moduleName != null && methodName != null && message != null) {
            List<OnGSListener> tempListeners = new ArrayList<>(onGSListeners);
            for (OnGSListener listener : tempListeners) {
                if (listener == null) {
                    LogUtils.e("没有找到监听器，请检查回调设置");
                } else {
                    try {
                        LogUtils.d(String.format("游戏收到的回调信息：\n模块：【%s】\n方法：【%s】\n结果：【%s】", moduleName, methodName, message));
                        listener.callback(moduleName, methodName, message);
                    } catch (Exception e) {
                        LogUtils.e(String.format("回调结果失败，错误信息: 【%s】", e.getMessage()));
                    }
                }
            }
        }
    }

    //分发回调结果
    public void onResultSuccessListener(GSWrapperCode code, String wrapper, String method, Object object) {
        LogUtils.d("开始处理成功结果，准备分发回调结果：\n模块:【" + wrapper + "】\n方法:【" + method + "】\n消息:【" + object + "】");

        // platform.login sends the raw object text with no envelope; permission.request keeps the
        // given code, or SUCCESS when it is null; every other pair is wrapped as SUCCESS whatever
        // code was passed in.
        if ("login".equals(method) && "platform".equals(wrapper)) {
            //登录返回特殊处理
            onResultListener(wrapper, method, String.valueOf(object));
        } else if ("request".equals(method) && "permission".equals(wrapper)) {
            //权限回调返回
            if (code == null) {
                onResultListener(wrapper, method, getResult(GSWrapperCode.SUCCESS, object));
            } else {
                onResultListener(wrapper, method, getResult(code, object));
            }

        } else {
            onResultListener(wrapper, method, getResult(GSWrapperCode.SUCCESS, object));
        }
    }


    //分发回调结果
    public void onResultFailedListener(String wrapper, String method, GSWrapperCode code, String message) {
        LogUtils.d("开始处理失败结果，准备分发回调结果：\n模块:【" + wrapper + "】\n方法:【" + method + "】\n消息:【" + message + "】");
        // getResult reads code.code, so a null code throws here; the catch logs that failure
        // instead of letting it reach the plugin that reported the result.
        try {
            onResultListener(wrapper, method, getResult(code, message));
        } catch (Exception e) {
            LogUtils.e("处理失败结果出现错误，错误信息：\n" + printErrorInfo(e));
        }

    }


    /**
     * Duplicates are found by class name, not by equality, so a second instance of the same
     * listener class replaces the older one. listener must be non-null because getClass() is
     * called on it.
     */
    public void addGSListener(OnGSListener listener) {

        //重复添加回调使用最新的
        Iterator<OnGSListener> iterator = onGSListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getClass().getName().equals(listener.getClass().getName())) {
                LogUtils.d("重复添加回调，删除旧回调");
                iterator.remove();
            }
        }
        onGSListeners.add(listener);

    }


    public void init(Map<String, Object> data, OnGSListener listener) {

        // A null listener is skipped, and an instance already in the list is not added again.
        if (!onGSListeners.contains(listener) && listener != null) {
            addGSListener(listener);
        }

        // Registers the built-in modules. agreement and privacy map to the same class, so calls to
        // either module reach it. addWrapper ignores class names it already holds, so running init
        // twice adds no duplicates.
        addWrapper("platform", "com.gs.sdk.plugin.wrapper.GSWrapperPlatform");
        addWrapper("service", "com.gs.sdk.plugin.wrapper.GSWrapperAreaserver");
        addWrapper("tool", "com.gs.sdk.plugin.wrapper.GSWrapperTools");
        addWrapper("analytics", "com.gs.sdk.plugin.wrapper.GSWrapperAnalytics");
        addWrapper("permission", "com.gs.sdk.plugin.wrapper.GSWrapperPermission");
        addWrapper("help", "com.gs.sdk.plugin.wrapper.GSWrapperHelper");
        addWrapper("crash", "com.gs.sdk.plugin.wrapper.GSUncaughtExceptionHandler");
        addWrapper("taptap", "com.gs.sdk.plugin.wrapper.GSWrapperTapTap");
        addWrapper("web", "com.gs.sdk.plugin.wrapper.GSWrapperWeb");
        addWrapper("agreement", "com.gs.sdk.plugin.wrapper.GSWrapperAgreement");
        addWrapper("privacy", "com.gs.sdk.plugin.wrapper.GSWrapperAgreement");
        addWrapper("push", "com.gs.sdk.plugin.wrapper.GSWrapperPush");
        addWrapper("share", "com.gs.sdk.plugin.wrapper.GSWrapperShare");


        LogUtils.d("初始化开始：\n参数：【" + data + "】\n回调地址：【" + listener + "]");
        // Keeps the caller's map reference, so later changes the caller makes to that map show
        // through getInitData.
        initData = data;

    }

    //添加组件Wrapper
    public void addWrapper(String sdkName, String sdkClassName) {
        // Each module name maps to an ordered list of class names, and the call methods walk it in
        // insertion order; a class name already in the list is not added twice.
        LinkedList<String> wrapperNames = wrapper.get(sdkName);
        if (wrapperNames == null) {
            wrapperNames = new LinkedList<>();
        }
        if (!wrapperNames.contains(sdkClassName)) {
            wrapperNames.add(sdkClassName);
        }
        wrapper.put(sdkName, wrapperNames);
    }

    public Map<String, Object> getInitData() {
        return initData;
    }

    /**
     * 处理回调结果
     *
     * @param isSuccess 是否成功结果
     * @param code      错误代码
     * @param wrapper   wrapper名称
     * @param object    回调对象
     */
    private synchronized void processResult(boolean isSuccess, int code, String wrapper, Object object) {

        // checkWrapper replaces platformData and lets the module's processor fill it; with no
        // processor for this module the map stays empty and the result is dropped below.
        checkWrapper(wrapper, code);

        //没有处理过的回调数据，直接返回
        if (platformData.isEmpty()) {
            return;
        }
        String wrapperName = String.valueOf(platformData.get("wrapper"));
        String method = String.valueOf(platformData.get("method"));
        Object outCode = platformData.get("code");

        // The branch follows the code the processor stored, not whether onSuccess or onFaile was
        // called. A missing or non-GSWrapperCode value is logged and the result dropped. Failure
        // payloads that are Strings pass through unchanged; anything else is serialized with
        // fastjson.
        if (outCode instanceof GSWrapperCode) {
            GSWrapperCode wrapperCode = (GSWrapperCode) outCode;
            if (outCode == GSWrapperCode.SUCCESS) {
                onResultSuccessListener(wrapperCode, wrapperName, method, object);
            } else {
                if (object instanceof String) {
                    onResultFailedListener(wrapperName, method, wrapperCode, String.valueOf(object));
                } else {
                    onResultFailedListener(wrapperName, method, wrapperCode, JSON.toJSONString(object));
                }
            }
        } else {
            LogUtils.d("类型转换失败，等待下一次结果");
        }
    }

    /**
     * 把接口传入的Object参数转换成String类型
     */
    private Map<String, String> object2string(Map<String, Object> obj) {

        // Strings and boxed Integer, Boolean, Float, Double and Long become their String.valueOf
        // text; every other value, such as maps, lists, Short or Character, goes through Gson.
        // Example: {amount=6, items=[1,2]} becomes {amount="6", items="[1,2]"}.
        Map<String, String> map = new HashMap<>();
        for (String key : obj.keySet()) {
            if (obj.get(key) instanceof String) {
                map.put(key, String.valueOf(obj.get(key)));
            } else if (obj.get(key) instanceof Integer) {
                map.put(key, String.valueOf(obj.get(key)));
            } else if (obj.get(key) instanceof Boolean) {
                map.put(key, String.valueOf(obj.get(key)));
            } else if (obj.get(key) instanceof Float) {
                map.put(key, String.valueOf(obj.get(key)));
            } else if (obj.get(key) instanceof Double) {
                map.put(key, String.valueOf(obj.get(key)));
            } else if (obj.get(key) instanceof Long) {
                map.put(key, String.valueOf(obj.get(key)));
            } else {
                map.put(key, GsonUtils.toJson(obj.get(key)));
            }
        }

        LogUtils.d("[GSSDK]最终执行参数：" + map);
        return map;
    }

    //通用的call
    public void call(String wrapperName, String methodName, Map<String, Object> params) {
        // Both names must be non-null, since trim() is called on them; trimming lets " platform "
        // match the registered key.
        wrapperName = wrapperName.trim();
        methodName = methodName.trim();
        // Requests to the crash module are not logged here.
        if (!wrapperName.equals("crash")) {
            LogUtils.i("开始请求接口\n模块名：【" + wrapperName + "】\n方法名: 【" + methodName + "】\n参数: 【" + params + "】");
        }

        // Set before the module lookup, so any module's openAgreement request marks it, even one
        // that is not registered.
        if (methodName.equals("openAgreement")) {
            //记录已调用openAgreement
            hasAgreement = true;
        }

        LinkedList<String> wrapperNames = wrapper.get(wrapperName);
        if (wrapperNames == null) {
            return;
        }
        // A null params becomes an empty map, so the validator and the isEmpty check below always
        // get a map.
        if (params == null) {
            params = new HashMap<>();
        }

        //====================检查传入的参数====================
        checkParamsProcessor(wrapperName, methodName, "call", params);

        // A fresh plugin instance is created for each class on each request and not kept. Methods
        // match by name only among public methods, inherited ones included. Empty params call a
        // no-argument method; otherwise one Map<String,String> argument is passed. Unlike the
        // returning variants, every class in the list that has the method runs.
        for (String className : wrapperNames) {
            try {
                ReflectUtils reflect = ReflectUtils.reflect(className).newInstance();
                if (findAllMethods(reflect.get().getClass().getMethods()).contains(methodName)) {
                    LogUtils.i("开始执行方法：" + reflect.get().getClass().getSimpleName() + "-->" + methodName + "-->return void-->" + params);
                    if (params.isEmpty()) {
                        reflect.method(methodName).get();
                    } else {
                        reflect.method(methodName, object2string(params)).get();
                    }
                }
            } catch (Throwable e) {
                // Throwable is caught so that reflection errors or errors from the plugin never
                // reach the caller, and the next class in the list is still tried.
                GSLogger.d("FENLETIXReflection", "FENLETIX.getInstance().call()," + "错误信息：\n" + FENLETIX.getInstance().printErrorInfo(e));
            }
        }
    }

    //通用的callString
    public String callString(String wrapperName, String methodName, Map<String, Object> params) {
        LogUtils.i("开始请求接口，返回String.class，模块名: 【" + wrapperName + "】, 方法名: 【" + methodName + "】, 参数: 【" + params + "】");
        LinkedList<String> wrapperNames = wrapper.get(wrapperName);
        if (wrapperNames == null)
            return "";
        if (params == null) {
            params = new HashMap<>();
        }

        // The name is matched ignoring case. The device info entries are merged into the caller's
        // own params map when one was passed in, so that map is changed by this call.
        if (methodName.equalsIgnoreCase("getDeviceInfo")) {
            deviceInfo.put("device_id", FENLETIX.getInstance().getDeviceId());
            params.putAll(deviceInfo);
        }

        //====================检查传入的参数====================
        checkParamsProcessor(wrapperName, methodName, "callString", params);

        // Returns the result of the first class that has the method; a failed cast or invocation
        // is logged and the next class is tried, and "" is returned when none succeeds.
        for (String className : wrapperNames) {
            try {
                ReflectUtils reflect = ReflectUtils.reflect(className).newInstance();
                if (findAllMethods(reflect.get().getClass().getMethods()).contains(methodName)) {
                    LogUtils.i("开始执行方法：" + reflect.get().getClass().getSimpleName() + "-->" + methodName + "-->return string-->" + params);
                    if (params.isEmpty()) {
                        return (String) reflect.method(methodName).get();
                    } else {
                        return (String) reflect.method(methodName, object2string(params)).get();
                    }
                }
            } catch (Throwable e) {

                GSLogger.d("FENLETIXReflection", "FENLETIX.getInstance().callString()," + "错误信息：\n" + FENLETIX.getInstance().printErrorInfo(e));
            }
        }
        return "";
    }

    //通用的callBool
    public boolean callBool(String wrapperName, String methodName, Map<String, Object> params) {
        LogUtils.i("开始请求接口，返回Bool.class，模块名: 【" + wrapperName + "】, 方法名: 【" + methodName + "】, 参数: 【" + params + "】");
        LinkedList<String> wrapperNames = wrapper.get(wrapperName);
        if (wrapperNames == null) {
            return false;
        }
        if (params == null) {
            params = new HashMap<>();
        }

        //====================检查传入的参数====================
        checkParamsProcessor(wrapperName, methodName, "callBool", params);

        for (String className : wrapperNames) {
            try {
                ReflectUtils reflect = ReflectUtils.reflect(className).newInstance();
                if (findAllMethods(reflect.get().getClass().getMethods()).contains(methodName)) {
                    LogUtils.i("开始执行方法：" + reflect.get().getClass().getSimpleName() + "-->" + methodName + "-->return boolean-->" + params);
                    if (params.isEmpty()) {
                        // A null return fails on unboxing, is caught below, and leads to the next
                        // class or the final false.
                        return (Boolean) reflect.method(methodName).get();
                    } else {
                        return (Boolean) reflect.method(methodName, object2string(params)).get();
                    }
                }
            } catch (Throwable e) {
                GSLogger.d("FENLETIXReflection", "FENLETIX.getInstance().callBool()," + "错误信息：\n" + FENLETIX.getInstance().printErrorInfo(e));
            }
        }
        return false;
    }

    //通用的callInt
    public int callInt(String wrapperName, String methodName, Map<String, Object> params) {
        LogUtils.i("开始请求接口，返回Int.class，模块名: 【" + wrapperName + "】, 方法名: 【" + methodName + "】, 参数: 【" + params + "】");
        LinkedList<String> wrapperNames = wrapper.get(wrapperName);
        if (wrapperNames == null) {
            // -1001 is returned both for an unknown module and when no class gives a value, so
            // callers cannot tell these apart from a plugin that really returns -1001.
            return -1001;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        //====================检查传入的参数====================
        checkParamsProcessor(wrapperName, methodName, "callInt", params);

        for (String className : wrapperNames) {
            try {
                ReflectUtils reflect = ReflectUtils.reflect(className).newInstance();
                if (findAllMethods(reflect.get().getClass().getMethods()).contains(methodName)) {
                    LogUtils.i("开始执行方法：" + reflect.get().getClass().getSimpleName() + "-->" + methodName + "-->return number-->" + params);
                    if (params.isEmpty()) {
                        return (Integer) reflect.method(methodName).get();
                    } else {
                        return (Integer) reflect.method(methodName, object2string(params)).get();
                    }
                }
            } catch (Throwable e) {
                GSLogger.d("FENLETIXReflection", "FENLETIX.getInstance().callInt()," + "错误信息：\n" + FENLETIX.getInstance().printErrorInfo(e));
            }
        }
        return -1001;
    }

    //获取回调结果
    public String getResult(GSWrapperCode code, Object object) {
        // A String that fastjson parses to a JSON object is nested as an object; a parse that
        // returns null keeps the original value, and a parse error stores the raw text. Example:
        // "{\"uid\":1}" with SUCCESS gives {"data":{"uid":1},"code":...,"message":...}, while
        // "abc" gives "data":"abc". Non-string objects are placed as they are and serialized by
        // fastjson. code must be non-null.
        JSONObject jsonObject = new JSONObject();
        if (object instanceof String) {
            String string = String.valueOf(object);
            try {
                JSONObject jsonObjectTemp = JSON.parseObject(string);
                if (jsonObjectTemp != null) {
                    jsonObject.put("data", jsonObjectTemp);
                } else {
                    jsonObject.put("data", object);
                }
            } catch (Exception eTemp) {
                jsonObject.put("data", string);
            }
        } else {
            jsonObject.put("data", object);
        }

        jsonObject.put("code", Integer.valueOf(code.code));
        jsonObject.put("message", code.message);
        return jsonObject.toJSONString();
    }


    //通过反射找到该类所有方法
    public List<String> findAllMethods(Method[] methods) {
        // Only names are collected, so overloads collapse to the same entry and a list can hold
        // one name several times; contains() still works for the name match.
        List<String> list = new ArrayList<>();
        for (Method method : methods) {
            list.add(method.getName());
        }
        return list;
    }

    //检查代码具体执行了哪个Wrapper类，名字是啥，执行的哪个方法
    private void checkWrapper(String wrapper, int realCode, int code) {
        // A new map replaces the field on every result, so a map obtained earlier from
        // getPlatformData keeps the old values.
        platformData = new ConcurrentHashMap<>();
        WrapperMethodProcessor wrapperMethodProcessor = WrapperMethodProcessor.getProcessorForMethod(wrapper, processorMap);
        if (wrapperMethodProcessor != null) {
            wrapperMethodProcessor.processCode(realCode, code, platformData);
        }
    }

    //添加Wrapper组件的处理类
    public void addProcessorForMethod(String sdkName, WrapperMethodProcessor processor) {
        processorMap.put(sdkName, processor);
    }

    //校验传入的参数
    private void checkParamsProcessor(String wrapper, String method, String type, Map<String, Object> map) {
        ValidMethodProcessor processorForMethod = ValidMethodProcessor.getProcessorForMethod(wrapper, method, type, checkProcessorMap);
        // Runs before any plugin class is created, so the validator sees params after null has
        // been replaced and, for getDeviceInfo, after device info was merged.
        processorForMethod.checkProcess(wrapper, method, type, map);
    }

    public void addCheckProcessor(String sdkName, String methodName, ValidMethodProcessor processor) {
        // Keys are module and method joined by a dot, e.g. "platform.login".
        checkProcessorMap.put(sdkName + "." + methodName, processor);
    }

    public Map<String, Object> getPlatformData() {
        return platformData;
    }

    private void checkWrapper(String wrapper, int realCode) {
        // Passes SUCCESS.code in the realCode slot and the code received from the plugin as the
        // second code argument of the processor call.
        checkWrapper(wrapper, GSWrapperCode.SUCCESS.code, realCode);
    }

    //成功回调结果
    @Override
    public void onSuccess(int code, String wrapper, Object object) {
        // Success and failure both go through the synchronized processResult, so results arriving
        // on different threads are handled one at a time against the shared platformData.
        processResult(true, code, wrapper, object);
    }

    //失败回调结果
    @Override
    public void onFaile(int code, String wrapper, String message) {
        processResult(false, code, wrapper, message);
    }


    /**
     * Returns the full printed stack trace, causes included, as text; both writers are closed in
     * the finally blocks whether or not printing succeeds.
     */
    public String printErrorInfo(Throwable e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } finally {
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (pw != null) {
                    pw.close();
                }
            }
        }
    }

}
