package host;

import android.content.Context;
import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement for the publisher's server (it can't be had here): a small HTTP server on
 * 127.0.0.1 serving /publishv1/init, /publishv1/login and /publishv1/payinit. Each request's
 * sign is checked as the SDK makes it (values sorted by key, then the app key, MD5), login and
 * payinit need a token that init issued, and each answer is computed from the request.
 */
public class PublisherServer {
    private static PublisherServer started;

    /** An app that the server knows: its key, its channel flag and its ad id ("" for none). */
    public static class App {
        public String appKey;
        public String channel;
        public String adId;

        public App(String appKey, String channel, String adId) {
            this.appKey = appKey;
            this.channel = channel;
            this.adId = adId;
        }
    }

    public final Map<String, App> apps = new ConcurrentHashMap<>();
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final AtomicLong orders = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);
    private final String baseUrl;

    private PublisherServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Uri.parse(baseUrl).getPort()), 0);
        server.createContext("/publishv1/", this::handle);
        server.start();
    }

    /**
     * Starts the server once, at the address that the app's XMConfig names, and registers the
     * app that XMConfig describes.
     */
    public static synchronized PublisherServer startForApp(Context context) throws Exception {
        InputStream is = context.getAssets().open("XMConfig");
        JSONObject config = new JSONObject(new String(readAll(is), StandardCharsets.UTF_8));
        if (started == null) {
            started = new PublisherServer(config.getString("baseUrl"));
        }
        started.apps.put(config.getString("appId"),
                new App(config.getString("appKey"), "uc", "ad_" + config.getString("appId")));
        return started;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath().substring("/publishv1/".length());
            answer = answer(path, request);
        } catch (Exception e) {
            answer = error(5, "bad request: " + e.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private JSONObject answer(String path, JSONObject request) throws Exception {
        App app = apps.get(request.optString("package_id"));
        if (app == null) {
            return error(3, "unknown package");
        }
        if (!sign(request, app.appKey).equals(request.optString("sign"))) {
            return error(4, "sign error");
        }
        if (!"init".equals(path) && !tokens.contains(request.optString("token"))) {
            return error(2, "token invalid");
        }
        JSONObject data = new JSONObject();
        switch (path) {
            case "init": {
                require(request, "random_id", "sdk_version");
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                data.put("token", token);
                data.put("sdk_flag", app.channel);
                data.put("ad_params", new JSONObject().put("pmxxq_android_id", app.adId));
                return ok(data);
            }
            case "login": {
                require(request, "sdk_sid");
                String userId = md5(request.getString("package_id") + request.getString("sdk_sid")).substring(0, 12);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                data.put("user_id", userId);
                data.put("user_name", "xm" + userId);
                data.put("password", md5(userId + app.appKey).substring(0, 8));
                data.put("timestamp", timestamp);
                data.put("sign", md5(userId + timestamp + app.appKey));
                data.put("sdk_flag", app.channel);
                data.put("sdk_accountId", "acc" + request.getString("sdk_sid"));
                return ok(data);
            }
            case "payinit": {
                require(request, "money", "role_id", "product_id", "exinfo", "sdk_accountId");
                if (request.getInt("money") <= 0) {
                    return error(4, "bad money");
                }
                String orderId = String.valueOf(orders.incrementAndGet());
                String notifyUrl = baseUrl + "/publishv1/notify";
                String amount = String.format("%.2f", request.getInt("money") / 100.0);
                String accountId = request.getString("sdk_accountId");
                data.put("order_id", orderId);
                data.put("cpOrderId", orderId);
                data.put("amount", amount);
                data.put("callback_url", notifyUrl);
                data.put("accountId", accountId);
                data.put("signType", "MD5");
                data.put("callbackInfo", request.getString("exinfo"));
                data.put("sign", md5("accountId=" + accountId + "amount=" + amount + "callbackInfo="
                        + request.getString("exinfo") + "cpOrderId=" + orderId + "notifyUrl=" + notifyUrl + app.appKey));
                return ok(data);
            }
            default:
                return error(5, "unknown api " + path);
        }
    }

    private static void require(JSONObject request, String... keys) {
        for (String key : keys) {
            if (request.isNull(key) || request.optString(key).isEmpty()) {
                throw new IllegalArgumentException("missing " + key);
            }
        }
    }

    /** The SDK's sign: every value but sign's, in key order, then the app key, MD5. */
    private static String sign(JSONObject request, String appKey) throws Exception {
        StringBuilder text = new StringBuilder();
        for (String key : keys(request)) {
            if (!"sign".equals(key)) {
                text.append(request.get(key));
            }
        }
        return md5(text.append(appKey).toString());
    }

    private static Set<String> keys(JSONObject object) {
        Set<String> keys = new TreeSet<>();
        for (Iterator<String> it = object.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private static JSONObject ok(JSONObject data) throws Exception {
        return new JSONObject().put("errno", 1).put("data", data);
    }

    private static JSONObject error(int errno, String msg) {
        Map<String, Object> map = new HashMap<>();
        map.put("errno", errno);
        map.put("msg", msg);
        return new JSONObject(map);
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        is.close();
        return out.toByteArray();
    }
}
