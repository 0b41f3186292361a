/*
 * Drives the platform module end to end. startGame launches UnityPlayerActivity, whose lastResult
 * view shows the newest result. UCGameSdk records what reaches the channel in lastPay and
 * lastRole, and GameServer answers login and order requests and keeps the last ones. setUp starts
 * the server, resets the login session id and clears the stored user result. tearDown stops the
 * server and sets isNewLogin back to "true", because one test changes it. result polls the view
 * for a prefix for about 10 s and returns what follows.
 */
package com.gs.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSUserAdapter;
import com.gs.sdk.net.module.fenletix.FENLETIXRequest;
import com.gs.sdk.wrapper.GSWrapperCode;
import com.ralvotix.Tproject.server.GameServer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;

/** Init, login, pay, account calls and plugins, through the game stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private final FENLETIX sdk = FENLETIX.getInstance();
    private GameServer server;
    private UnityPlayerActivity game;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start();
        UCGameSdk.defaultSdk().setLoginSid(UCGameSdk.DEFAULT_SID);
        sdk.setUtResult(null);
    }

    @After
    public void tearDown() {
        GameServer.stop();
        sdk.getDevelopParams().put("isNewLogin", "true");
    }

    private void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Launching the activity runs platform init; idling 3 s of looper time lets its delayed
        // steps post their result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The game's last result, once it starts with prefix. */
    private String result(String prefix) throws InterruptedException {
        BooleanSupplier arrived = () -> game.lastResult.getText().toString().startsWith(prefix);
        for (int i = 0; i < 200 && !arrived.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String text = game.lastResult.getText().toString();
        assertTrue(text, arrived.getAsBoolean());
        // Only the text after the prefix is returned, so callers can parse the JSON message
        // directly.
        return text.substring(prefix.length());
    }

    private static int code(String message) {
        return JSON.parseObject(message).getIntValue("code");
    }

    private void login() throws InterruptedException {
        // Clearing the view first makes result wait for a new login answer instead of returning
        // the previous text.
        game.lastResult.setText("");
        sdk.call("platform", "login", null);
        result("platform.login ");
    }

    @Test
    public void initLoadsPluginsAndChannelReportsInit() throws Exception {
        startGame();
        assertEquals(GSWrapperCode.SUCCESS.code, code(result("platform.init ")));

        // An empty gs_uc_app_id makes the channel init fail. The finally block restores the value
        // so later launches can succeed.
        sdk.getDevelopParams().put("gs_uc_app_id", "");
        try {
            startGame();
            assertEquals(GSWrapperCode.FAILED.code, code(result("platform.init ")));
        } finally {
            sdk.getDevelopParams().put("gs_uc_app_id", "1234567");
        }
        // Plugin type 1 loads the channel user plugin, keyed by class name, while an unknown type
        // such as 99 gives an empty map.
        assertTrue(PluginFactory.getInstance().initPlugins(1).containsKey("com.fenletix.uc.GSUCUser"));
        assertTrue(PluginFactory.getInstance().initPlugins(99).isEmpty());
        assertTrue(PluginFactory.getInstance().getApplicationProxy().isEmpty());
        assertNotNull(PluginFactory.getInstance().getMetaData(game));
    }

    @Test
    public void loginIsVerifiedByServerInBothForms() throws Exception {
        startGame();
        login();
        // This returns at once, since the view still holds the login text; the server-verified
        // answer carries userId 10001 under data.
        JSONObject body = JSON.parseObject(result("platform.login "));
        assertEquals(0, body.getIntValue("code"));
        assertEquals("10001", body.getJSONObject("data").getString("userId"));
        assertTrue(sdk.isLogin());
        assertEquals("uc_adult", sdk.getUtResult().getSdkUserID());

        // With isNewLogin "false" the older login form is used, and userId sits at the top level
        // of the result.
        sdk.getDevelopParams().put("isNewLogin", "false");
        login();
        assertEquals("10001", JSON.parseObject(result("platform.login ")).getString("userId"));

        // A different app key on the server makes its sign check fail. The client reports FAILED
        // and passes on the server's "sign error" in data.
        server.appKey = "not-the-app-key";
        login();
        JSONObject refused = JSON.parseObject(result("platform.login "));
        assertEquals(GSWrapperCode.FAILED.code, refused.getIntValue("code"));
        assertTrue(refused.getString("data"), refused.getString("data").contains("sign error"));
    }

    @Test
    public void payCreatesOrderThenChannelPays() throws Exception {
        startGame();
        Map<String, Object> pay = new HashMap<>();
        pay.put("productId", "gem_60");
        pay.put("productName", "60 gems");
        pay.put("price", "600");
        pay.put("extension", "game-ext");
        sdk.call("platform", "pay", pay);
        // Before login there is no user id, so pay fails before any order is created.
        assertEquals("pay failed,userId is null", JSON.parseObject(result("platform.pay ")).getString("data"));

        login();
        // Resetting lastPay lets the loop below wait for this call to reach the channel.
        UCGameSdk.defaultSdk().lastPay = null;
        sdk.call("platform", "pay", pay);
        for (int i = 0; i < 200 && UCGameSdk.defaultSdk().lastPay == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<String, Object> channel = UCGameSdk.defaultSdk().lastPay;
        // The price is in hundredths by default: "600" is sent to the server unchanged and becomes
        // "6.00" for the channel.
        assertEquals("6.00", channel.get("amount"));
        assertEquals(server.lastOrder.getString("orderID"), channel.get("cpOrderId"));
        assertEquals("uc_adult", channel.get("accountId"));
        // Order id and sign come from the server's order answer, and the game's extension passes
        // through as callbackInfo.
        assertEquals(server.lastOrder.getString("extension"), channel.get("sign"));
        assertEquals("game-ext", channel.get("callbackInfo"));
        JSONObject nested = JSON.parseObject(GSPay.getInstance().getCurrPayParams().getExtension());
        assertEquals("uc_adult", nested.getString("account_id"));
        assertEquals("600", server.lastOrderRequest.getString("productPrice"));

        pay.put("currencyUnit", "0");
        sdk.call("platform", "pay", pay);
        // Waits until a new order request arrives, which shows as a change in productPrice.
        for (int i = 0; i < 200 && "600".equals(server.lastOrderRequest.getString("productPrice")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("a unit of 0 sends yuan", "6", server.lastOrderRequest.getString("productPrice"));
    }

    @Test
    public void accountCallsReachChannel() throws Exception {
        startGame();
        login();
        Map<String, Object> role = new HashMap<>();
        role.put("roleID", "r1");
        role.put("roleName", "Hero");
        role.put("roleLevel", "12");
        role.put("serverID", "3");
        role.put("serverName", "S3");
        sdk.call("platform", "uploadRole", role);
        assertEquals("r1", UCGameSdk.defaultSdk().lastRole.get("roleId"));
        // roleLevel reaches the channel as a Long, and the server id and name are saved in
        // airisdk_shared.
        assertEquals(12L, UCGameSdk.defaultSdk().lastRole.get("roleLevel"));
        assertEquals("3", game.getSharedPreferences("airisdk_shared", Context.MODE_PRIVATE).getString("srv_id", ""));
        assertEquals("S3", game.getSharedPreferences("airisdk_shared", Context.MODE_PRIVATE).getString("name", ""));

        sdk.call("platform", "logout", null);
        assertEquals(GSWrapperCode.SUCCESS.code, code(result("platform.logout ")));
        assertFalse(sdk.isLogin());

        login();
        game.lastResult.setText("");
        sdk.call("platform", "switchUser", null);
        // The channel offers no switch, so switchUser is carried out as a logout.
        assertEquals("no switch in the channel: logout", GSWrapperCode.SUCCESS.code, code(result("platform.logout ")));

        List<String> routed = new ArrayList<>();
        // userPlugin is swapped by reflection for an adapter that records calls. It is put back
        // afterwards so exit still reaches the channel.
        Field plugin = GSUser.class.getDeclaredField("userPlugin");
        plugin.setAccessible(true);
        Object channel = plugin.get(GSUser.getInstance());
        plugin.set(GSUser.getInstance(), new GSUserAdapter() {
            @Override
            public void bindUser() {
                routed.add("bind");
            }

            @Override
            public void switchUser() {
                routed.add("switch");
            }

            @Override
            public void openAccountCenter(String cpParams) {
                routed.add("center " + cpParams);
            }
        });
        // "bind" and "switch" go to their own adapter methods, and any other page goes to
        // openAccountCenter with the params as JSON.
        for (String page : new String[]{"bind", "switch", "home"}) {
            sdk.call("platform", "openAccountCenter", Map.of("page", page));
        }
        plugin.set(GSUser.getInstance(), channel);
        assertEquals(List.of("bind", "switch", "center {\"page\":\"home\"}"), routed);

        sdk.call("platform", "exit", null);
        assertEquals(GSWrapperCode.SUCCESS.code, code(result("platform.exit ")));
    }

    @Test
    public void signSortsKeysAppendsKeyAndHashes() {
        startGame();
        Map<String, Object> params = new HashMap<>();
        params.put("channelId", "2");
        params.put("appId", "1");
        // Keys are sorted, written as key=value with no separators and followed by the app key
        // before MD5, for example "appId=1channelId=2" plus the key. GameServer.sign gives the
        // same value, so the server accepts what the client signs.
        String expected = com.gs.sdk.utils.Utils.encrypt("appId=1channelId=2" + sdk.getAppKey(), "md5");
        assertEquals(expected, new FENLETIXRequest().createSign(params));
        assertEquals(expected, GameServer.sign(params, sdk.getAppKey()));
    }

    @Test
    public void newLoginReadsEachDataType() {
        startGame();
        String[] bodies = {
                "{\"code\":0,\"dataType\":0,\"data\":{\"userId\":\"u0\",\"userName\":\"n0\",\"userAge\":15}}",
                "{\"code\":0,\"dataType\":1,\"data\":{\"topUserName\":\"u1\",\"sdkUserID\":\"s1\",\"platformID\":7}}",
                "{\"code\":0,\"dataType\":2,\"data\":{\"sndaId\":\"u2\",\"aId\":\"s2\"}}",
                "{\"code\":0,\"dataType\":3,\"data\":{\"userId\":\"u3\",\"userName\":\"s3\",\"data\":{\"access_token\":\"t\"}}}"};
        String[] sdkIds = {"n0", "s1", "s2", "s3"};
        for (int type = 0; type < 4; type++) {
            // Each body goes straight to a RequestHandler of type 3, with no network involved.
            // dataType picks the fields for userId and sdk user id: 0 userId and userName, 1
            // topUserName and sdkUserID, 2 sndaId and aId, 3 userId and userName, with nested data
            // as extension.
            Message message = Message.obtain(null, 0, bodies[type]);
            new FENLETIXRequest.RequestHandler(sdk, 3).handleMessage(message);
            assertEquals("u" + type, sdk.getUtResult().getUserId());
            assertEquals(sdkIds[type], sdk.getUtResult().getSdkUserID());
        }
        assertEquals("{\"access_token\":\"t\"}", sdk.getUtResult().getExtension());
        // Replaying the dataType 0 body shows userAge 15 is read as well.
        new FENLETIXRequest.RequestHandler(sdk, 3).handleMessage(Message.obtain(null, 0, bodies[0]));
        assertEquals(15, sdk.getUtResult().getUserAge());
        // The type 0 handler reads the older form: dataType sits inside data, the user id is
        // openData.bfid, and the sdk user id is inputUserId inside the JSON string in
        // openData.data.
        String oldForm = "{\"code\":0,\"data\":{\"dataType\":3,\"openData\":{\"bfid\":\"u9\",\"data\":\"{\\\"inputUserId\\\":\\\"s9\\\"}\"}}}";
        new FENLETIXRequest.RequestHandler(sdk, 0).handleMessage(Message.obtain(null, 0, oldForm));
        assertEquals("u9", sdk.getUtResult().getUserId());
        assertEquals("s9", sdk.getUtResult().getSdkUserID());
    }
}
