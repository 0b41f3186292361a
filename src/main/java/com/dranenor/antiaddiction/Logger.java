/*
 * Writes to logcat under the tag "anti_sdk". Messages shorter than 50 characters are padded with
 * spaces, and longer ones beyond 2048 characters are split into chunks. Error and JSON calls
 * append the caller's file and line, found by walking the stack past Logger frames. That location
 * is left out when it matches the one appended last. The last location lives in the static
 * lastLogMethod, shared by all threads without locking.
 */
package com.dranenor.antiaddiction;

import android.util.Log;

import com.alibaba.fastjson.JSON;

public class Logger {
    private static final String TAG = "anti_sdk";
    private static final int LOG_MAXLENGTH = 2048;
    private static String jumpKeyWord = " 当前日志所在位置----. ";
    private static String lastLogMethod = "";

    public static void showLogI(String msg) {
        msg = logContent(msg);
        Log.i(TAG, msg);
    }

    public static void showLogD(String msg) {
        msg = logContent(msg);
        Log.d(TAG, msg);
    }

    /**
     * The given tag is appended to the base tag, for example "anti_sdk_net" for tag "net".
     */
    static void d(String tag,String msg){
        msg = logContent(msg);
        Log.d(TAG+"_"+tag, msg);
    }
    static void i(String msg, int level){
        msg = logContent(msg);
        Log.i(TAG, msg);
    }
    public static void showLogE(String msg) {
        msg = logContent(msg);
        Log.e(TAG, msg + logLocation(0));
    }
    /**
     * The message bypasses logContent, so it is neither padded nor split; the exception's stack
     * trace is logged with it.
     */
    static void e(String msg,Exception e){
        Log.e(TAG, msg + logLocation(0),e);
    }

    public static void json(String json) {
        json("", json);
    }

    /**
     * The description is prefixed before formatting, so padding and splitting apply to the
     * combined text.
     */
    public static void json(String desc, String json) {
        json = logContent(desc + fomatJson(json));
        Log.i(TAG, json + logLocation(0));
    }

    /**
     * A null message throws here. Example: "abc" gets 47 spaces. A 5000-character message has num
     * = 2; characters 0-2047 and 2048-4095 are logged at info level now, and the last 904 come
     * back with a continuation prefix. Exactly 2048 characters is returned unchanged, and 4096
     * returns only the prefix.
     */
    private static String logContent(String msg) {
        if (msg.length() < 50) {
            int length = 50 - msg.length();
            if (length > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    builder.append(" ");
                }
                msg += builder.toString();
            }
        } else if (msg.length() > LOG_MAXLENGTH) {
            int num = msg.length() / LOG_MAXLENGTH;
            for (int i = 0; i < num; i++) {
                // Chunks always go out at info level under the base tag, whatever level or tag the
                // caller uses.
                String content = msg.substring(i * LOG_MAXLENGTH, (i + 1) * LOG_MAXLENGTH);
                if (i == 0) {
                    Log.i(TAG, "打印分" + num + "条显示 :" + content);
                } else {
                    Log.i(TAG, "接上条↑" + content);
                }
            }
            msg = "接上条↑" + msg.substring(num * LOG_MAXLENGTH, msg.length());
        }
        return msg;
    }


    /**
     * Returns an empty builder when the location equals the previous one, so repeated logs from
     * one line show it only once.
     */
    private static StringBuilder logLocation(int stackLevel) {
        StackTraceElement stackTraceElement = getLogStackTrace(stackLevel);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(jumpKeyWord).append(" (").append(stackTraceElement.getFileName()).append(":").append(stackTraceElement.getLineNumber() + ")");
        if (stringBuilder.toString().equals(lastLogMethod)) {
            stringBuilder = new StringBuilder("");
        } else {
            lastLogMethod = stringBuilder.toString();
        }
        return stringBuilder;
    }

    /**
     * Text starting with { or [ goes to fastjson's toJSONString, which serialises the String
     * itself as a quoted, escaped JSON string; any other text is wrapped in an error message.
     */
    private static String fomatJson(String json) {
        json = json.trim();
        if (json.startsWith("{")) {
            return JSON.toJSONString(json);
        } else if (json.startsWith("[")) {
            return JSON.toJSONString(json);
        } else {
            return String.format("Json格式有误: %s", json);
        }
    }


    /**
     * The outer loop skips frames before the first Logger frame, such as Thread.getStackTrace;
     * null is returned only when no Logger frame exists.
     */
    private static StackTraceElement getLogStackTrace(int stackLevel) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        StackTraceElement stackTraceElement = null;
        for (int i = 0; i < stackTrace.length; i++) {
            StackTraceElement e = stackTrace[i];
            if (e.getClassName().equals(Logger.class.getName())) {
                // Skips every Logger frame (this method, logLocation and the public entries, one
                // calling another) to reach the caller.
                while (stackTrace[i].getClassName().equals(Logger.class.getName())) {
                    i++;
                }
                // stackLevel counts extra frames above the first caller frame; every call in this
                // class passes 0.
                stackTraceElement = stackTrace[i + stackLevel];
                break;
            }
        }
        return stackTraceElement;
    }


}
