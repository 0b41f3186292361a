/*
 * Stand-in for the game's servers (the analytics collector for now), on the JVM, listening on
 * loopback at the port that the app's own host settings (src/main/assets/gs_host_config.json)
 * name. It keeps what it receives so that tests and the start can look at it.
 */
package com.ralvotix.Tproject.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class GameServer {
    private static GameServer running;

    /** Every analytics event received, in order. */
    public final List<JSONObject> analytics = new ArrayList<>();
    private final HttpServer http;

    private GameServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/android/", this::analytics);
        http.start();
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

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
