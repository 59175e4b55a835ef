/*
 * Stand-in for the ops backend, the game's own server (billing, sign-in, online config and event
 * receiver), which is not rebuilt here. A small HTTP server on loopback that keeps orders, users,
 * the online config and the received events in memory and answers the SDK's paths. Orders stay unpaid unless a test's own
 * call marks them paid. Tests and the example start it in-process.
 */
package com.drateno.opsbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class OpsBackendServer {
    /** Order status: 0 unpaid, 1 paid, 2 failed, 3 delivered. */
    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int FAILED = 2;
    public static final int DELIVERED = 3;

    private static final int UNKNOWN_ORDER = 10;
    private static final int NOT_PAID = 11;
    private static final int LOGIN_REFUSED = 20;
    private static final int UNKNOWN_PATH = 404;

    private static OpsBackendServer running;

    private final HttpServer server;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private JSONObject onlineConfig;
    private boolean refuseLogin;
    private int sequence;

    /**
     * Starts the server on the loopback port once; later calls answer the running one.
     */
    public static synchronized OpsBackendServer start(int port) throws IOException {
        if (running == null) {
            running = new OpsBackendServer(port);
        }
        return running;
    }

    private OpsBackendServer(int port) throws IOException {
        onlineConfig = defaultOnlineConfig();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply = reply(exchange.getRequestURI().getPath(), read(exchange.getRequestBody()));
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    private byte[] reply(String path, String body) {
        JSONObject reply = new JSONObject();
        try {
            try {
                reply.put("error_code", 0).put("error", "").put("data", answer(path, new JSONObject(body)));
            } catch (Refusal refusal) {
                reply.put("error_code", refusal.code).put("error", refusal.getMessage()).put("data", new JSONObject());
            }
        } catch (JSONException e) {
            return ("{\"error_code\":400,\"error\":\"" + e.getMessage().replace('"', '\'') + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException, Refusal {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/payment/order/id": {
                String orderId = "ORD" + (++sequence);
                orders.put(orderId, new JSONObject(request.toString()).put("orderId", orderId).put("status", UNPAID));
                return data.put("orderId", orderId);
            }
            case "/payment/order/create": {
                JSONObject order = order(request.optString("orderId"));
                String orderNumber = "N" + (++sequence);
                order.put("request", request).put("orderNumber", orderNumber);
                return data.put("orderId", order.getString("orderId")).put("orderNumber", orderNumber);
            }
            case "/payment/order/query":
            case "/payment/order/submit": {
                JSONObject order = order(request.optString("orderId"));
                return data.put("orderId", order.getString("orderId")).put("status", order.getInt("status"));
            }
            case "/payment/order/report":
                order(request.optString("orderId")).put("reportedStatus", request.optString("statusCode"))
                        .put("reportedMsg", request.optString("statusMsg"));
                return data;
            case "/payment/order/missed": {
                JSONArray missed = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (order.getInt("status") == PAID && !order.optBoolean("synced")
                            && order.optString("uid").equals(request.optString("uid"))) {
                        missed.put(new JSONObject().put("orderId", order.getString("orderId")).put("productId", order.optString("productId")));
                    }
                }
                return data.put("orders", missed);
            }
            case "/payment/goods/send": {
                List<JSONObject> paid = orders(request);
                for (JSONObject order : paid) {
                    if (order.getInt("status") == UNPAID || order.getInt("status") == FAILED) {
                        throw new Refusal(NOT_PAID, "order not paid " + order.getString("orderId"));
                    }
                }
                for (JSONObject order : paid) {
                    order.put("status", DELIVERED);
                }
                return data;
            }
            case "/payment/goods/fail":
                for (JSONObject order : orders(request)) {
                    order.put("deliveryFailed", true);
                }
                return data;
            case "/payment/order/sync":
                for (JSONObject order : orders(request)) {
                    order.put("synced", true);
                }
                return data;
            case "/account/login": {
                if (refuseLogin || request.optString("token").isEmpty()) {
                    throw new Refusal(LOGIN_REFUSED, "login refused");
                }
                String openid = request.optString("openid");
                JSONObject user = users.get(openid);
                if (user == null) {
                    int n = ++sequence;
                    user = new JSONObject().put("uid", "U" + n).put("yid", "Y" + n);
                    users.put(openid, user);
                }
                return new JSONObject(user.toString());
            }
            case "/config/online":
                return new JSONObject(onlineConfig.toString());
            case "/event/track":
                events.add(request);
                return data;
            default:
                throw new Refusal(UNKNOWN_PATH, "unknown path " + path);
        }
    }

    /**
     * The game's online parameters: vivo for every ad type, with its keys.
     */
    private static JSONObject defaultOnlineConfig() {
        try {
            String vivo = "{\"advertCode\":\"vivo\",\"ad_vivo_appid\":\"vivo-media-0001\",";
            return new JSONObject()
                    .put("Platform_VideoAd", "[" + vivo + "\"vivo_video_position_id\":\"video-0001\"}]")
                    .put("Platform_InterstitialAd", "[" + vivo + "\"ad_vivo_interstitial_id\":\"inter-0001\"}]")
                    .put("Platform_BannerAd", "[" + vivo + "\"vivo_video_banner_id\":\"banner-0001\"}]")
                    .put("Platform_NativeAd", "[" + vivo + "\"ad_vivo_native_position_id\":\"native-0001\"}]")
                    .put("Platform_SplashAd", "[" + vivo + "\"ad_vivo_splash_id\":\"splash-0001\"}]")
                    .put("Platform_AdsRefreshInterval", "30");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject order(String orderId) throws Refusal {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            throw new Refusal(UNKNOWN_ORDER, "unknown order " + orderId);
        }
        return order;
    }

    /**
     * The orders the request names; refused when one is unknown.
     */
    private List<JSONObject> orders(JSONObject request) throws Refusal {
        JSONArray ids = request.optJSONArray("orders");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            list.add(order(ids.optString(i)));
        }
        return list;
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- the calls a test or the example makes ----

    public synchronized void setOrderStatus(String orderId, int status) throws JSONException {
        orders.get(orderId).put("status", status);
    }

    /** A copy of the order, or null. */
    public synchronized JSONObject getOrder(String orderId) {
        JSONObject order = orders.get(orderId);
        try {
            return order == null ? null : new JSONObject(order.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JSONObject getUser(String openid) {
        return users.get(openid);
    }

    public synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }

    /** Sets an online parameter; null removes it. */
    public synchronized void setConfigParam(String key, String value) throws JSONException {
        onlineConfig.put(key, value);
    }

    public synchronized void setRefuseLogin(boolean refuse) {
        refuseLogin = refuse;
    }

    public synchronized void reset() {
        orders.clear();
        users.clear();
        events.clear();
        onlineConfig = defaultOnlineConfig();
        refuseLogin = false;
    }
}
