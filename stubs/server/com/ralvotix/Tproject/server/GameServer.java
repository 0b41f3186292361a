/*
 * Stand-in for the game's servers, on the JVM, listening on loopback at the port that the app's
 * own host settings (src/main/assets/gs_host_config.json) name: the analytics collector, login
 * verification (new /onesdk/login and old /v2/login forms), order creation (/v2/order) and the
 * anti-addiction heartbeat (/anti/heartbeat), which counts each minor's play time, and the privacy
 * agreement (/privacy/agreement) at its current server version. Requests are
 * signed with the app key (a setting a test may change); accounts come from users.json beside
 * this file. It keeps what it receives so that tests and the start can look.
 */
package com.ralvotix.Tproject.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

public final class GameServer {
    private static GameServer running;

    /** Every analytics event received, in order. */
    public final List<JSONObject> analytics = new ArrayList<>();
    /** The key that signs logins and orders; the app's own by default. */
    public volatile String appKey;
    /** The last order created, with the channel sign it was given, and the request it answered. */
    public volatile JSONObject lastOrder;
    public volatile JSONObject lastOrderRequest;
    /** The agreement version the server gives; requests for it are counted. */
    public volatile String agreementVersion = "1.0";
    public volatile int agreementRequests;
    /** A minor's daily play time, and what each heartbeat counts. */
    public volatile int dailyLimitMinutes = 90;
    public volatile int heartbeatMinutes = 1;
    private final Map<String, Integer> playedMinutes = new HashMap<>();
    private final JSONArray users;
    private final Map<String, Double> monthlyYuan = new HashMap<>();
    private final String base;
    private final HttpServer http;
    private int orders;

    private GameServer(int port) throws IOException {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("src/main/assets/gs_developer_config.properties"))) {
            settings.load(in);
        }
        appKey = settings.getProperty("GS_APP_KEY");
        users = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/com/ralvotix/Tproject/server/users.json")), StandardCharsets.UTF_8));
        base = "http://127.0.0.1:" + port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/android/", this::analytics);
        http.createContext("/onesdk/login", exchange -> login(exchange, true));
        http.createContext("/v2/login", exchange -> login(exchange, false));
        http.createContext("/v2/order", this::order);
        http.createContext("/anti/heartbeat", this::heartbeat);
        http.createContext("/privacy/agreement", this::agreement);
        http.start();
    }

    /** md5 of the sorted key=value pairs (sign left out) followed by the key, lower-case hex. */
    public static String sign(Map<String, ?> params, String key) {
        StringBuilder text = new StringBuilder();
        for (String name : new TreeMap<>(params).keySet()) {
            if (!"sign".equals(name)) {
                text.append(name).append('=').append(params.get(name));
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.append(key).toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject user(String field, String value) {
        for (Object each : users) {
            if (value != null && value.equals(((JSONObject) each).getString(field))) {
                return (JSONObject) each;
            }
        }
        return null;
    }

    private static JSONObject refusal(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }

    private JSONObject signedRequest(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        return sign(request, appKey).equals(request.getString("sign")) ? request : null;
    }

    private void login(HttpExchange exchange, boolean newForm) throws IOException {
        JSONObject request = signedRequest(exchange);
        if (request == null) {
            reply(exchange, refusal(1, "sign error"));
            return;
        }
        JSONObject user = user("sid", JSON.parseObject(request.getString("extension")).getString("sid"));
        if (user == null) {
            reply(exchange, refusal(2, "no such account"));
            return;
        }
        JSONObject data = new JSONObject();
        data.put("userId", user.getString("userId"));
        data.put("userName", user.getString("userName"));
        data.put("userNick", user.getString("nick"));
        data.put("sign", sign(data, appKey));
        JSONObject anti = user.getJSONObject("antiAddiction");
        data.put("extension", anti == null ? "" : "{\"antiAddiction\":" + anti.toJSONString() + "}");
        JSONObject answer = refusal(0, "ok");
        if (newForm) {
            data.put("userAge", user.getIntValue("age"));
            answer.put("dataType", 0);
            answer.put("data", data);
        } else {
            JSONObject wrapper = new JSONObject();
            wrapper.put("dataType", 0);
            wrapper.put("userType", 0);
            wrapper.put("channelId", request.getIntValue("channelId"));
            wrapper.put("gsData", data);
            answer.put("data", wrapper);
        }
        reply(exchange, answer);
    }

    /**
     * Refuses a minor's order by age band: under 8 -20002; 8 to 15 over 50 yuan at once or 200 in the month -20003;
     * 16 to 17 over 100 yuan at once or 400 in the month -20004; a no-pay account -20005.
     */
    private void order(HttpExchange exchange) throws IOException {
        JSONObject request = signedRequest(exchange);
        JSONObject user = request == null ? null : user("userId", request.getString("userId"));
        if (user == null) {
            reply(exchange, refusal(1, request == null ? "sign error" : "no such user"));
            return;
        }
        double yuan = request.getDoubleValue("productPrice") / ("0".equals(request.getString("currencyUnit")) ? 1 : 100);
        int age = user.getIntValue("age");
        double spent = monthlyYuan.getOrDefault(user.getString("userId"), 0d);
        int code = 0;
        if (user.getBooleanValue("noPay")) {
            code = -20005;
        } else if (age < 8) {
            code = -20002;
        } else if (age < 16 && (yuan > 50 || spent + yuan > 200)) {
            code = -20003;
        } else if (age < 18 && (yuan > 100 || spent + yuan > 400)) {
            code = -20004;
        }
        if (code != 0) {
            reply(exchange, refusal(code, "refused by the minors' pay limits"));
            return;
        }
        monthlyYuan.put(user.getString("userId"), spent + yuan);
        JSONObject extension = JSON.parseObject(request.getString("extension"));
        JSONObject channel = new JSONObject();
        channel.put("callbackInfo", extension.getString("extension") == null ? "" : extension.getString("extension"));
        channel.put("notifyUrl", "");
        channel.put("amount", String.format(Locale.ROOT, "%.2f", yuan));
        channel.put("cpOrderId", "O" + (++orders));
        channel.put("accountId", extension.getString("account_id"));
        JSONObject data = new JSONObject();
        data.put("orderID", channel.getString("cpOrderId"));
        data.put("extension", sign(channel, appKey));
        data.put("notifyUrl", base + "/notify");
        lastOrder = data;
        lastOrderRequest = request;
        JSONObject answer = refusal(0, "ok");
        answer.put("data", data);
        reply(exchange, answer);
    }

    /** Starts the stand-in on the settings' port, or returns the one already running. */
    public static synchronized GameServer start() throws IOException {
        if (running == null) {
            String hosts = new String(Files.readAllBytes(Paths.get("src/main/assets/gs_host_config.json")), StandardCharsets.UTF_8);
            String domain = JSON.parseObject(hosts).getJSONObject("analyticsTalking").getString("coreDomain");
            running = new GameServer(URI.create(domain).getPort());
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    private void analytics(HttpExchange exchange) throws IOException {
        long start = System.currentTimeMillis();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (analytics) {
            for (Object event : JSON.parseArray(body)) {
                analytics.add((JSONObject) event);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", 0);
        answer.put("requestId", UUID.randomUUID().toString());
        answer.put("took", System.currentTimeMillis() - start);
        answer.put("msg", "ok");
        reply(exchange, answer);
    }

    /** Answers page 2 once when 30 minutes remain, and page 3 once the day's time is used up. */
    private void heartbeat(HttpExchange exchange) throws IOException {
        JSONObject request = signedRequest(exchange);
        JSONObject user = request == null ? null : user("userId", request.getString("userId"));
        if (user == null) {
            reply(exchange, refusal(1, request == null ? "sign error" : "no such user"));
            return;
        }
        int page = 0;
        if (user.getIntValue("age") < 18) {
            int before;
            int played;
            synchronized (playedMinutes) {
                before = playedMinutes.getOrDefault(user.getString("userId"), 0);
                played = before + heartbeatMinutes;
                playedMinutes.put(user.getString("userId"), played);
            }
            int limit = dailyLimitMinutes;
            if (played >= limit) {
                page = 3;
            } else if (limit - played <= 30 && limit - before > 30) {
                page = 2;
            }
        }
        JSONObject data = new JSONObject();
        data.put("page", page);
        JSONObject answer = refusal(0, "ok");
        answer.put("data", data);
        reply(exchange, answer);
    }

    /** The app's agreement at agreementVersion, its links under /privacy/v{version}/. */
    private void agreement(HttpExchange exchange) throws IOException {
        agreementRequests++;
        JSONObject agreement = JSON.parseObject(new String(Files.readAllBytes(Paths.get("src/main/assets/agreement.json")), StandardCharsets.UTF_8));
        agreement.put("server_version", agreementVersion);
        for (Object link : agreement.getJSONArray("privacy_agreement")) {
            JSONObject each = (JSONObject) link;
            each.put("url", each.getString("url").replace("/privacy/", "/privacy/v" + agreementVersion + "/"));
        }
        JSONObject answer = refusal(0, "ok");
        answer.put("data", agreement.toJSONString());
        reply(exchange, answer);
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
