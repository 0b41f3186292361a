/*
 * Robolectric tests that run the anti-addiction flow end to end against a local GameServer. They
 * cover login by sid, the minor-notice, refusal and time-over pages, the heartbeat that warns and
 * then ends play, pay limits for minors, and how the logger splits output. One listener captures
 * every SDK result as a "module.method outcome" string, and background work is awaited by polling
 * while the main looper is idled. The tests rely on the server's canned sids and limits, so
 * changing those changes what each page shows.
 */
package com.dranenor.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.wrapper.GSWrapperCode;
import com.ralvotix.Tproject.server.GameServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;

/** Anti-addiction login pages, heartbeat, pay limits, and the page rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest {

    static class Results implements OnGSListener {
        /**
         * A synchronized list, because the test thread polls it while callbacks add to it.
         */
        final List<String> all = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void callback(String module, String method, String message) {
            // A platform login success passes the server's body through: "raw".
            String outcome = JSON.parseObject(message).getString("message");
            // For example, a refused login is recorded as "platform.login failed", the text of
            // GSWrapperCode.FAILED.message.
            all.add(module + "." + method + " " + (outcome == null ? "raw" : outcome));
        }
    }

    private GameServer server;
    private UnityPlayerActivity game;
    private Results results;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, and the three-second idle lets the
        // activity's start-up work run before the listener is added.
        server = GameServer.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        results = new Results();
        FENLETIX.getInstance().addGSListener(results);
    }

    @After
    public void tearDown() {
        // The heartbeat, the server and the login sid are reset so that one test's state does not
        // carry into the next.
        AntiHeartbeat.getInstance().stop();
        GameServer.stop();
        UCGameSdk.defaultSdk().setLoginSid(UCGameSdk.DEFAULT_SID);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds in all, and idles the main looper each
        // time so posted callbacks run; the final assert fails if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void login(String sid) throws InterruptedException {
        // Cleared first so the wait below matches only this login's results.
        results.all.clear();
        UCGameSdk.defaultSdk().setLoginSid(sid);
        FENLETIX.getInstance().call("platform", "login", null);
        // Waits for either a login result or an anti-addiction page report, whichever the account
        // produces.
        await(() -> results.all.stream().anyMatch(r -> r.startsWith("platform.login") || r.startsWith("platform.antiaddiction_show")));
        // A further half second lets the page finish showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static String shownText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an SDK page or has been closed, so callers
        // can wait on this value.
        return dialog instanceof BaseSdkDialog && dialog.isShowing() ? ((BaseSdkDialog) dialog).getContentText().getText().toString() : null;
    }

    /** The text that the page colours: the allowed days and hours, or null. */
    private static String coloured() {
        Spanned text = (Spanned) ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getContentText().getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // Only the first coloured span is read; a page without one gives null.
        return spans.length == 0 ? null : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
    }

    @Test
    public void minorAdultAndRefusedLogins() throws Exception {
        // An age-10 minor: the server body passes through as "raw", the notice page reports
        // success, and the heartbeat starts.
        login("sid-minor10");
        assertTrue(results.all.contains("platform.login raw"));
        assertTrue(results.all.contains("platform.antiaddiction_show " + GSWrapperCode.SUCCESS.message));
        assertTrue(shownText(), shownText().contains("between 8 and 12"));
        assertTrue(AntiHeartbeat.getInstance().isRunning);
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();

        // A refused account gets no raw login; confirming its page reports a failed login and then
        // a logout, in that order, as the last two results.
        login("sid-refused");
        assertTrue(shownText(), shownText().contains("under 12 cannot log in"));
        assertFalse(results.all.contains("platform.login raw"));
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("platform.login " + GSWrapperCode.FAILED.message, "platform.logout " + GSWrapperCode.SUCCESS.message),
                results.all.subList(results.all.size() - 2, results.all.size()));

        // Reset so that the null check below sees only dialogs from the adult login.
        ShadowDialog.reset();
        login("sid-adult");
        assertEquals(List.of("platform.login raw"), results.all);
        assertNull(ShadowDialog.getLatestDialog());
        // Adults skip both the notice page and the heartbeat.
        assertFalse(AntiHeartbeat.getInstance().isRunning);
    }

    @Test
    public void heartbeatWarnsThenEndsPlay() throws Exception {
        login("sid-minor15");
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        // A limit of 31 minutes produces the 30-minute warning toast rather than a page.
        server.dailyLimitMinutes = 31;
        AntiHeartbeat.getInstance().heartbeat();
        await(() -> "30 minutes of play time are left today.".equals(ShadowToast.getTextOfLatestToast()));

        // A limit of 2 minutes counts as used up and brings up the time-over page.
        server.dailyLimitMinutes = 2;
        AntiHeartbeat.getInstance().heartbeat();
        await(() -> shownText() != null && shownText().contains("play time for today is used up"));
        BaseSdkDialog timeOver = (BaseSdkDialog) ShadowDialog.getLatestDialog();
        // After five seconds the exit button shows a countdown but no exit has been reported yet;
        // by twelve seconds the page has closed itself, reported exit and stopped the heartbeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(timeOver.getSureButton().getText().toString().startsWith("Exit game（"));
        assertFalse(results.all.contains("platform.exit " + GSWrapperCode.SUCCESS.message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(timeOver.isShowing());
        assertTrue(results.all.contains("platform.exit " + GSWrapperCode.SUCCESS.message));
        assertFalse(AntiHeartbeat.getInstance().isRunning);

        results.all.clear();
        // Page 3 also leads to exit once it is confirmed.
        AntiManager.getInstance().showAntiPage(3);
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(results.all.contains("platform.exit " + GSWrapperCode.SUCCESS.message));
    }

    @Test
    public void minorsOrderOverLimitShowsPayLimit() throws Exception {
        login("sid-minor10");
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        // A price of 6000 is over the cap for ages 8 to 12, so the pay reports FAILED and the
        // limit page is shown.
        Map<String, Object> pay = new HashMap<>();
        pay.put("productId", "gem_600");
        pay.put("price", "6000");
        FENLETIX.getInstance().call("platform", "pay", pay);
        await(() -> ShadowDialog.getLatestDialog() instanceof AntiPayDialog);
        assertTrue(shownText(), shownText().contains("from 8 to 12 may top up at most 50 yuan"));
        assertTrue(results.all.contains("platform.pay " + GSWrapperCode.FAILED.message));
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();

        // Each account is logged out before the next one logs in.
        FENLETIX.getInstance().call("platform", "logout", null);
        login("sid-minor17");
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        // A price of 12000 is over the cap for ages 16 to 18.
        pay.put("price", "12000");
        FENLETIX.getInstance().call("platform", "pay", pay);
        await(() -> ShadowDialog.getLatestDialog() instanceof AntiPayDialog && shownText() != null);
        assertTrue(shownText(), shownText().contains("from 16 to 18 may top up at most 100 yuan"));
        assertTrue(results.all.contains("platform.pay " + GSWrapperCode.FAILED.message));

        FENLETIX.getInstance().call("platform", "logout", null);
        // This account is told only by a toast.
        login("sid-nopay");
        FENLETIX.getInstance().call("platform", "pay", pay);
        await(() -> "Top-ups are not available for this account.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageRules() {
        List<Integer> codes = new ArrayList<>();
        AntiConfig config = new AntiConfig();
        AntiManager manager = AntiManager.getInstance();
        // Initialised with a callback that records codes, so the malformed logins below can be
        // counted.
        manager.init(game, config, (code, msg) -> codes.add(code));
        // Each entry pairs a userAge with words its notice page must contain; all four pages
        // colour the same allowed-time text.
        String[][] canPlay = {{"7", "under 8"}, {"10", "between 8 and 12"}, {"15", "between 12 and 16"}, {"17", "between 16 and 18"}};
        for (String[] each : canPlay) {
            // The extension is a JSON string inside the JSON body, hence the double escaping.
            manager.sendLoginMessage("{\"data\":{\"userId\":\"u\",\"userAge\":" + each[0]
                    + ",\"extension\":\"{\\\"antiAddiction\\\":{\\\"pass\\\":true,\\\"adult\\\":false}}\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(each[0], shownText().contains(each[1]));
            assertEquals(each[0], "Fri, Sat and Sun 20:00 to 21:00", coloured());
        }
        // Each entry pairs a strategy_limit with words its refusal page must contain; only limit 1
        // colours the allowed times.
        String[][] refused = {{"1", "may only play at the set times"}, {"2", "under 18 cannot"}, {"3", "under 16 cannot"},
                {"4", "under 12 cannot"}, {"5", "under 8 cannot"}, {"9", "under 18 cannot"}};
        for (String[] each : refused) {
            manager.sendLoginMessage("{\"data\":{\"userId\":\"u\",\"extension\":\"{\\\"antiAddiction\\\":{\\\"pass\\\":false,\\\"strategy_limit\\\":"
                    + each[0] + "}}\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(each[0], shownText().contains(each[1]));
            // The dot in the pattern matches whatever single character the page puts between the
            // two times.
            assertTrue(each[0].equals("1") ? coloured().matches("Fri, Sat and Sun 20:00 . 21:00") : coloured() == null);
            // Asking for page 10 while a refusal page is up must leave the refusal text in place.
            manager.showAntiPage(10);
            assertTrue("pages 1 and 5-8 block others", shownText().contains(each[1]));
            ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        }
        codes.clear();
        // A body without age or extension, text that is not JSON, and a body without data each
        // report code 1000.
        manager.sendLoginMessage("{\"data\":{\"userId\":\"u\"}}");
        manager.sendLoginMessage("not json");
        manager.sendLoginMessage("{\"code\":0}");
        assertEquals(3, codes.stream().filter(c -> c == 1000).count());

        manager.sendLoginMessage("{\"data\":{\"userId\":\"u\",\"userAge\":9,\"extension\":\"{\\\"antiAddiction\\\":{\\\"pass\\\":true,\\\"adult\\\":false}}\"}}");
        ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        com.fenletix.antiaddiction.GSAntiAddiction plugin = new com.fenletix.antiaddiction.GSAntiAddiction();
        // The pay error codes -20002, -20003 and -20004 map to the under-8 ban, the 8-to-12 cap
        // and the 16-to-18 cap.
        String[][] pay = {{"-20002", "under 8 cannot top up"}, {"-20003", "from 8 to 12"}, {"-20004", "from 16 to 18"}};
        for (String[] each : pay) {
            plugin.payAntiAddiction(each[0]);
            assertTrue(each[0], shownText().contains(each[1]));
            ((BaseSdkDialog) ShadowDialog.getLatestDialog()).getSureButton().performClick();
        }
    }

    @Test
    public void loggerPadsShortAndChunksLong() {
        Logger.showLogI("ok");
        StringBuilder longText = new StringBuilder();
        // 5000 characters force a split into three entries: the first starts with the split
        // header, and the last holds the continuation marker plus the remaining 904 characters, so
        // 4096 went before it.
        for (int i = 0; i < 5000; i++) {
            longText.append('x');
        }
        // Cleared after the first short call so that only the long message's entries are counted.
        ShadowLog.clear();
        Logger.showLogD(longText.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("anti_sdk");
        assertEquals(3, logs.size());
        assertTrue(logs.get(0).msg.startsWith("打印分2条显示 :"));
        assertEquals("接上条↑".length() + 904, logs.get(2).msg.length());
        ShadowLog.clear();
        Logger.showLogI("ok");
        // A short message is padded to 50 characters and logged at INFO.
        assertEquals(50, ShadowLog.getLogsForTag("anti_sdk").get(0).msg.length());
        assertEquals(Log.INFO, ShadowLog.getLogsForTag("anti_sdk").get(0).type);
    }
}
