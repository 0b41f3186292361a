/*
 * Tests the FENLETIX facade. call, callString, callBool and callInt reach a class registered with
 * addWrapper by method name through reflection. onSuccessListenerResult and onFailListenerResult
 * turn a numeric code and a method key into a module.method result holding code, message and data,
 * which reaches listeners through the main looper. setUp re-inits the singleton with a fresh
 * Recorder and registers EchoWrapper as module "echo" before each test. last idles the looper and
 * parses the JSON that follows the first space of the newest result.
 */
package com.gs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.wrapper.GSWrapperCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Generic calls and results, and the result rules the facade rests on. */
@RunWith(RobolectricTestRunner.class)
public class FENLETIXTest {

    /** A game-side module that the facade reaches by reflection. */
    public static class EchoWrapper {
        /**
         * Static, so calls made on the instance the facade creates by reflection are visible to
         * the test; setUp clears it between tests.
         */
        static final List<String> calls = new ArrayList<>();

        public void ping(Map<String, String> params) {
            calls.add("ping " + params);
        }

        public String name(Map<String, String> params) {
            return "name-" + params.get("n");
        }

        /**
         * callBool passes null params yet still reaches this method, which takes no map.
         */
        public boolean flag() {
            return true;
        }

        public int count(Map<String, String> params) {
            return Integer.parseInt(params.get("n")) + 1;
        }
    }

    /**
     * Stores each result as "module.method message", which lets last split at the first space.
     */
    static class Recorder implements OnGSListener {
        final List<String> results = new ArrayList<>();

        @Override
        public void callback(String module, String method, String message) {
            results.add(module + "." + method + " " + message);
        }
    }

    /**
     * A separate class, so the test can show that adding a second listener of the same class
     * replaces the first.
     */
    static class OtherRecorder extends Recorder {
    }

    private final FENLETIX sdk = FENLETIX.getInstance();
    private Recorder listener;

    @Before
    public void setUp() {
        listener = new Recorder();
        sdk.init(new HashMap<>(), listener);
        sdk.addWrapper("echo", EchoWrapper.class.getName());
        EchoWrapper.calls.clear();
    }

    private JSONObject last(Recorder recorder) {
        // Results are posted to the main looper, so it is idled before reading; get throws if
        // nothing has arrived yet.
        shadowOf(Looper.getMainLooper()).idle();
        String result = recorder.results.get(recorder.results.size() - 1);
        return JSON.parseObject(result.substring(result.indexOf(' ') + 1));
    }

    @Test
    public void callsReachWrapperAndResultsReachListener() {
        Map<String, Object> params = new HashMap<>();
        params.put("n", 41);
        sdk.call("echo", "ping", params);
        assertEquals(List.of("ping {n=41}"), EchoWrapper.calls);
        assertEquals("name-41", sdk.callString("echo", "name", params));
        assertTrue(sdk.callBool("echo", "flag", null));
        assertEquals(42, sdk.callInt("echo", "count", params));

        // Code 18 with method_init is reported as platform.init with SUCCESS, and "ok" is not
        // JSON, so it stays a plain string in data.
        sdk.onSuccessListenerResult(18, "method_init", "ok");
        JSONObject init = last(listener);
        assertTrue(listener.results.get(0).startsWith("platform.init "));
        assertEquals("ok", init.getString("data"));
        assertEquals(GSWrapperCode.SUCCESS.code, init.getIntValue("code"));
        assertEquals(GSWrapperCode.SUCCESS.message, init.getString("message"));

        // Although this goes through onFailListenerResult, code 911 on method_exit maps to CANCEL,
        // so the code decides the outcome, not the entry point used.
        sdk.onFailListenerResult(911, "method_exit", "x");
        JSONObject exit = last(listener);
        assertTrue(listener.results.get(1).startsWith("platform.exit "));
        assertEquals(GSWrapperCode.CANCEL.code, exit.getIntValue("code"));
        assertEquals("x", exit.getString("data"));
    }

    @Test
    public void tableMapsCodesToSuccessCancelFailed() {
        // The code decides the outcome: 19 gives FAILED for init and 311 gives CANCEL for pay,
        // while 29 reports as agreement.openAgreement.
        sdk.onFailListenerResult(19, "method_init", "no");
        assertEquals(GSWrapperCode.FAILED.code, last(listener).getIntValue("code"));
        sdk.onFailListenerResult(311, "method_pay", "closed");
        assertEquals(GSWrapperCode.CANCEL.code, last(listener).getIntValue("code"));
        sdk.onSuccessListenerResult(29, "method_agreement", "");
        assertEquals(GSWrapperCode.SUCCESS.code, last(listener).getIntValue("code"));
        assertTrue(listener.results.get(2).startsWith("agreement.openAgreement "));
        // Data that parses as JSON is embedded as an object, so page is read as the number 3.
        sdk.onSuccessListenerResult(65, "method_antiaddiction_show", "{\"page\":3}");
        assertEquals(3, last(listener).getJSONObject("data").getIntValue("page"));
        // An unknown method key produces no result at all, so the count stays at 4.
        sdk.onSuccessListenerResult(0, "method_unknown", "dropped");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, listener.results.size());
    }

    @Test
    public void resultRules() {
        // getResult embeds JSON data as an object and keeps any other text as a string.
        assertEquals(1, JSON.parseObject(sdk.getResult(GSWrapperCode.SUCCESS, "{\"uid\":1}")).getJSONObject("data").getIntValue("uid"));
        assertEquals("not json", JSON.parseObject(sdk.getResult(GSWrapperCode.FAILED, "not json")).getString("data"));

        // Code 0 with method_login passes the message through as it is, without wrapping it in
        // code and message.
        sdk.onSuccessListenerResult(0, "method_login", "{\"raw\":true}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("platform.login {\"raw\":true}", listener.results.get(0));

        // An unknown module gives "", false or -1001, and callInt also gives -1001 for an unknown
        // method on a known module.
        assertEquals("", sdk.callString("nothing", "x", null));
        assertFalse(sdk.callBool("nothing", "x", null));
        assertEquals(-1001, sdk.callInt("nothing", "x", null));
        assertEquals(-1001, sdk.callInt("echo", "missing", null));
    }

    @Test
    public void throwingListenerDoesNotStopOthersAndSameClassReplaces() {
        // The throwing listener is added first. The other listeners still receive the result, so
        // one listener's exception does not stop delivery to the rest.
        sdk.addGSListener((module, method, message) -> {
            throw new IllegalStateException("game bug");
        });
        OtherRecorder other = new OtherRecorder();
        OtherRecorder replacement = new OtherRecorder();
        sdk.addGSListener(other);
        sdk.addGSListener(replacement);
        sdk.onSuccessListenerResult(4, "method_logout", "");
        shadowOf(Looper.getMainLooper()).idle();
        // Adding replacement removed other, since both are OtherRecorder. The Recorder given to
        // init still gets exactly one result.
        assertEquals(1, listener.results.size());
        assertEquals(List.of(), other.results);
        assertEquals(1, replacement.results.size());
    }
}
