// Stand-in for the game server: login verification, order signing and statistics intake, on
// 127.0.0.1:18931. Started in the same JVM by the example and the tests, or alone with main.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    private static final String HOST = "127.0.0.1";
    private static final int PORT = 18931;
    private static final String NOTIFY_URL = "http://" + HOST + ":" + PORT + "/pay/notify";
    // Key the server signs order data with
    private static final String SERVER_KEY = "game-server-stand-in-key";
    // Prefix of the account ids made from a session id
    private static final String ACCOUNT_PREFIX = "uc_";

    private static GameServer running;

    private final HttpServer server;
    // Entries that arrived, by /tj/... path
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    // Set by main: print each request
    private volatile boolean printing;

    private GameServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on 127.0.0.1:18931, or returns the one already running. */
    public static synchronized GameServer start() throws IOException {
        if (running == null) {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
            GameServer gameServer = new GameServer(httpServer);
            httpServer.createContext("/", gameServer::handle);
            httpServer.start();
            running = gameServer;
        }
        return running;
    }

    /** The live list of entries (JSON text each) that arrived at this /tj/... path. */
    public List<String> received(String path) {
        return received.computeIfAbsent(path, k -> new CopyOnWriteArrayList<>());
    }

    public void stop() {
        synchronized (GameServer.class) {
            server.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer gameServer = start();
        gameServer.printing = true;
        System.out.println("GameServer listening on http://" + HOST + ":" + PORT);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (printing) {
            System.out.println(exchange.getRequestMethod() + " " + path + " " + body);
        }

        JSONObject answer = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            try {
                if (path.equals("/login/verify")) {
                    answer = verifyLogin(parseForm(body));
                } else if (path.equals("/pay/order")) {
                    answer = makeOrder(parseForm(body));
                } else if (path.startsWith("/tj/")) {
                    answer = takeEvents(path, body);
                }
            } catch (JSONException e) {
                answer = failure(e.getMessage());
            }
        }

        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (printing) {
            System.out.println("  -> " + answer);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject verifyLogin(Map<String, String> form) throws JSONException {
        String sid = form.get("sid");
        if (sid == null || sid.isEmpty()) {
            return failure("sid is empty");
        }
        return new JSONObject()
            .put("code", 0)
            .put("accountId", ACCOUNT_PREFIX + md5(sid).substring(0, 16));
    }

    private JSONObject makeOrder(Map<String, String> form) throws JSONException {
        String cpOrderId = form.get("cpOrderId");
        if (cpOrderId == null || cpOrderId.isEmpty()) {
            return failure("cpOrderId is empty");
        }
        String totalFee = form.get("totalFee");
        try {
            if (totalFee == null || new BigDecimal(totalFee).signum() <= 0) {
                return failure("totalFee must be a number above 0");
            }
        } catch (NumberFormatException e) {
            return failure("totalFee must be a number above 0");
        }

        String userId = form.get("userId");
        String orderData = new JSONObject()
            .put("notifyUrl", NOTIFY_URL)
            .put("cpOrderId", cpOrderId)
            .put("accountId", userId == null ? "" : userId)
            .put("amount", totalFee)
            .put("signType", "MD5")
            .toString();
        return new JSONObject()
            .put("code", 0)
            .put("orderData", orderData)
            .put("sign", md5(orderData + SERVER_KEY));
    }

    private JSONObject takeEvents(String path, String body) throws JSONException {
        JSONArray events = new JSONArray(body);
        List<String> list = received(path);
        for (int i = 0; i < events.length(); i++) {
            list.add(events.get(i).toString());
        }
        return new JSONObject().put("code", 0);
    }

    private static JSONObject failure(String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("code", 1);
        answer.put("msg", msg);
        return new JSONObject(answer);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
