/*
 * Robolectric tests for the privacy-agreement flow against a local GameServer. They cover the
 * launcher activity's dialog, acceptance starting the game activity, and refusal leading to a tips
 * dialog with read-again or process exit. They also cover link spans and their colours, the
 * language chosen by country, the once-a-day server version check, and the action log sent when
 * the game starts. State lives in the airisdk_shared preferences, which the tests read directly to
 * see what the code stored.
 */
package com.fenletix.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fenletix.agreement.network.HttpUtils;
import com.fenletix.agreement.ui.AgreementDialog;
import com.fenletix.agreement.ui.GSAgreementActivity;
import com.fenletix.agreement.ui.TipsDialog;
import com.fenletix.agreement.utils.AgreementUrlClickableSpan;
import com.fenletix.agreement.utils.AgreementUtils;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.utils.ResourceUtils;
import com.ralvotix.Tproject.server.GameServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** Privacy agreement: the launcher, consent, refusal, links, the daily update, the action log. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the code writes; the assertions read the agreement state,
     * versions, check time and action log from it.
     */
    private final SharedPreferences shared = app.getSharedPreferences("airisdk_shared", Context.MODE_PRIVATE);
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        // The default locale is fixed because the chosen language is derived from it.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        GameServer.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms and idles the main looper between tries; the assert fails
        // if the condition is still false after about ten seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private GSAgreementActivity launch() {
        GSAgreementActivity launcher = Robolectric.buildActivity(GSAgreementActivity.class).setup().get();
        // Idles so that work posted during start-up has run before the test inspects dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static View view(Activity activity, AgreementDialog dialog, String id) {
        // Views are found by resource name through ResourceUtils rather than by generated ids.
        return dialog.findViewById(ResourceUtils.getResourceID(activity, id));
    }

    private static AgreementUrlClickableSpan link(TextView urls, String name) {
        Spanned text = (Spanned) urls.getText();
        int at = text.toString().indexOf(name);
        // Takes the clickable span that covers the first character of the named link text.
        return text.getSpans(at, at + 1, AgreementUrlClickableSpan.class)[0];
    }

    @Test
    public void firstStartShowsDialogAndAcceptStartsGame() throws Exception {
        GSAgreementActivity launcher = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Privacy agreement", ((TextView) view(launcher, dialog, "R.id.tv_title")).getText().toString());
        assertTrue(((TextView) view(launcher, dialog, "R.id.tv_content")).getText().toString().startsWith("Welcome!"));
        TextView urls = (TextView) view(launcher, dialog, "R.id.tv_url");
        assertTrue(urls.getText().toString().contains("[User Agreement][Privacy Policy]"));
        assertEquals(View.VISIBLE, view(launcher, dialog, "R.id.btn_reject").getVisibility());

        // Accepting stores AGREEMENT_STATE as true, starts the game activity and finishes the
        // launcher.
        view(launcher, dialog, "R.id.btn_accept").performClick();
        assertTrue(shared.getBoolean(Constants.AGREEMENT_STATE, false));
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // With the agreement stored, a second launch goes straight on to the game activity.
        GSAgreementActivity again = launch();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void gameOpensAgreementAndHearsAcceptance() throws Exception {
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The listener keeps the raw module, method and message so the JSON message can be parsed
        // below.
        FENLETIX.getInstance().addGSListener((module, method, message) -> results.add(module + "." + method + " " + message));
        FENLETIX.getInstance().call("agreement", "openAgreement", null);
        shadowOf(Looper.getMainLooper()).idle();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        view(game, dialog, "R.id.btn_accept").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("agreement.openAgreement "));
        // The text after the first space is the JSON result, and its message must be success.
        assertEquals("success", JSON.parseObject(results.get(0).substring(results.get(0).indexOf(' ') + 1)).getString("message"));

        // showAgreement gives a view-only dialog whose reject button is GONE.
        FENLETIX.getInstance().call("agreement", "showAgreement", null);
        shadowOf(Looper.getMainLooper()).idle();
        AgreementDialog viewOnly = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(game, viewOnly, "R.id.btn_reject").getVisibility());
    }

    @Test
    public void rejectOffersReadAgainOrExit() {
        GSAgreementActivity launcher = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        // The first rejection offers reading again, which closes the tips and leaves the agreement
        // dialog showing.
        view(launcher, dialog, "R.id.btn_reject").performClick();
        TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
        tips.findViewById(ResourceUtils.getResourceID(launcher, "R.id.btn_read_again")).performClick();
        assertFalse(tips.isShowing());
        assertTrue(dialog.isShowing());

        // The tips shown for the second rejection carry the exit button.
        view(launcher, dialog, "R.id.btn_reject").performClick();
        TipsDialog exitTips = (TipsDialog) ShadowDialog.getLatestDialog();
        SecurityManager saved = System.getSecurityManager();
        // A security manager turns System.exit into a SecurityException that carries the status,
        // so the test survives and can check that the status is 0. checkPermission is left open so
        // other checks pass, and the saved manager is restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            exitTips.findViewById(ResourceUtils.getResourceID(launcher, "R.id.btn_exit")).performClick();
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(saved);
        }
        // Before the exit, the launcher is finished and the quit-click and window-shut events are
        // logged.
        assertTrue(launcher.isFinishing());
        String log = shared.getString(Constants.AGREEMENT_ACTION_INFO, "");
        assertTrue(log.contains("event_init_privacy_reconfirm_window_quit_click"));
        assertTrue(log.contains("event_init_privacy_window_shut"));
    }

    @Test
    public void linksOpenWithLanguageAndEmptyOnlyLogs() {
        GSAgreementActivity launcher = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        TextView urls = (TextView) view(launcher, dialog, "R.id.tv_url");
        // Each link opens an ACTION_VIEW intent whose url carries a lang parameter, appended with
        // ? or & depending on whether the url already has a query.
        link(urls, "[User Agreement]").onClick(urls);
        Intent browser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18080/privacy/user.html?lang=zh-Hans", browser.getDataString());
        link(urls, "[Privacy Policy]").onClick(urls);
        assertEquals("http://127.0.0.1:18080/privacy/privacy.html?v=1&lang=zh-Hans", shadowOf(launcher).getNextStartedActivity().getDataString());

        // A span with an empty url starts no activity.
        new AgreementUrlClickableSpan("none", "", launcher).onClick(urls);
        assertNull(shadowOf(launcher).getNextStartedActivity());

        TextPaint paint = new TextPaint();
        // The link colour follows the China flag, and the flag is set back afterwards so later
        // tests see the default.
        link(urls, "[User Agreement]").updateDrawState(paint);
        assertEquals(Color.parseColor("#FFFF8800"), paint.getColor());
        AgreementUtils.getInstance().setChina(false);
        link(urls, "[User Agreement]").updateDrawState(paint);
        assertEquals(Color.parseColor("#FF1E88E5"), paint.getColor());
        AgreementUtils.getInstance().setChina(true);

        // The country decides the language: TW gives zh-Hant, KR ko, JP ja, ID id and TH th, while
        // an unlisted country such as FR gives en.
        String[][] countries = {{"TW", "zh-Hant"}, {"KR", "ko"}, {"JP", "ja"}, {"ID", "id"}, {"TH", "th"}, {"FR", "en"}};
        for (String[] each : countries) {
            Locale.setDefault(new Locale("xx", each[0]));
            assertEquals(each[1], AgreementUtils.getInstance().getLanguage());
        }
    }

    @Test
    public void dailyCheckStoresNewerServerVersion() throws Exception {
        // A newer server version is stored as pending data and clears AGREEMENT_STATE, so the next
        // launch shows the updated agreement.
        server.agreementVersion = "2.0";
        launch();
        await(() -> !shared.getString(Constants.SERVER_AGREEMENT_DATA, "").isEmpty());
        assertEquals(1, server.agreementRequests);
        assertFalse(shared.getBoolean(Constants.AGREEMENT_STATE, true));

        // A second launch within 24 hours sends no request, and its links point at the versioned
        // path.
        GSAgreementActivity second = launch();
        assertEquals("within 24 h no request", 1, server.agreementRequests);
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertEquals("Privacy agreement updated", ((TextView) view(second, dialog, "R.id.tv_title")).getText().toString());
        TextView urls = (TextView) view(second, dialog, "R.id.tv_url");
        link(urls, "[User Agreement]").onClick(urls);
        assertTrue(shadowOf(second).getNextStartedActivity().getDataString().startsWith("http://127.0.0.1:18080/privacy/v2.0/user.html"));
        view(second, dialog, "R.id.btn_accept").performClick();
        // Accepting promotes the server version to the local version.
        assertEquals("2.0", shared.getString(Constants.LOCAL_AGREEMENT_VERSION, ""));

        // The last-check time gates the daily request: 23 hours ago sends nothing, while 25 hours
        // ago sends a request and brings the count to 2.
        shared.edit().putLong(Constants.AGREEMENT_LAST_CHECK_TIME, System.currentTimeMillis() - 23 * 3600 * 1000L).commit();
        AgreementUtils.getInstance().requestService();
        shared.edit().putLong(Constants.AGREEMENT_LAST_CHECK_TIME, System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        AgreementUtils.getInstance().requestService();
        await(() -> server.agreementRequests == 2);
    }

    @Test
    public void serverVersionEqualEmptyOrDifferent() {
        launch();
        // The handler is driven directly with made-up messages, without going through the network.
        HttpUtils.RequestHandler handler = HttpUtils.getInstance().new RequestHandler();
        shared.edit().putString(Constants.LOCAL_AGREEMENT_VERSION, "3.0").putBoolean(Constants.AGREEMENT_STATE, true).commit();
        // Against local version 3.0, an equal or empty server version leaves the state accepted
        // and stores no 4.0 data, while 4.0 clears the state and stores the data.
        String[] versions = {"3.0", "", "4.0"};
        for (String version : versions) {
            // The data field is itself a JSON string, so it is serialized twice.
            String data = JSON.toJSONString(JSON.parseObject("{\"server_version\":\"" + version + "\"}"));
            handler.handleMessage(Message.obtain(null, 0, "{\"code\":0,\"data\":" + JSON.toJSONString(data) + "}"));
            boolean changed = "4.0".equals(version);
            assertEquals(version, !changed, shared.getBoolean(Constants.AGREEMENT_STATE, false));
            assertEquals(version, changed, shared.getString(Constants.SERVER_AGREEMENT_DATA, "").contains("4.0"));
        }
        shared.edit().putLong(Constants.AGREEMENT_LAST_CHECK_TIME, 0).commit();
        // A failure message with no object still records the check time.
        handler.handleMessage(Message.obtain(null, 1, null));
        assertTrue("a failure without a message", shared.getLong(Constants.AGREEMENT_LAST_CHECK_TIME, 0) > 0);
    }

    @Test
    public void actionLogIsSentAtInitThenEmptied() throws Exception {
        GSAgreementActivity launcher = launch();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        // Showing and rejecting the dialog append events to the stored action log, a JSON array
        // whose entries carry a map string holding app_id.
        view(launcher, dialog, "R.id.btn_reject").performClick();
        String log = shared.getString(Constants.AGREEMENT_ACTION_INFO, "");
        assertTrue(log.contains("event_init_privacy_window_show"));
        assertEquals("1001", JSON.parseObject(JSON.parseArray(log).getJSONObject(0).getString("map")).getString("app_id"));

        // Starting the game activity sends the log and empties it at once; the test then waits for
        // the analytics server to receive the reconfirm event under event id base.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertEquals("", shared.getString(Constants.AGREEMENT_ACTION_INFO, "x"));
        await(() -> {
            // The list is read under its own lock, because the server adds to it.
            synchronized (server.analytics) {
                return server.analytics.stream().anyMatch(e -> "event_init_privacy_reconfirm_window_show".equals(e.getString("$event_name"))
                        && "base".equals(e.getString("$event_id")));
            }
        });
    }
}
