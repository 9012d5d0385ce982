/*
 * Stand-in for the game's server (not part of this project): a small HTTP server on 127.0.0.1
 * that computes its JSON replies from what it is sent. It answers login (guest without a
 * username, account with one), heartbeat, account info, the remote params, and keeps the log
 * events it receives.
 */
package com.games.gp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    /** The events received at /log, in order. */
    public static final List<String> log = new CopyOnWriteArrayList<>();

    /** The remote params served at /params. */
    public static final Map<String, String> params = new HashMap<>();

    private static final Map<String, JSONObject> guests = new HashMap<>();
    private static final Map<String, JSONObject> users = new HashMap<>();
    private static int lastUid = 100000;
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = answer(exchange.getRequestURI().getPath(), request).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/login":
                return login(request.optString("username"), request.optString("guest_uid"));
            case "/account_info":
                JSONObject user = users.get(request.optString("username"));
                return user == null ? new JSONObject().put("status", 0).put("msg", "no such account")
                        : reply(user, 0, 0, request.optString("username"));
            case "/heart":
                return new JSONObject().put("status", 1).put("data", new JSONObject().put("time", System.currentTimeMillis() / 1000));
            case "/params":
                return new JSONObject(params);
            case "/log":
                System.out.println("server log: " + request.optString("event") + " " + request.optString("data"));
                log.add(request.optString("event"));
                return new JSONObject().put("status", 1);
            default:
                throw new IllegalArgumentException(path);
        }
    }

    /**
     * A known guest or account gets itself back. A new guest gets a new uid; a new account takes
     * over the guest whose uid comes with it (guest_bind 1), else gets a new uid.
     */
    private static JSONObject login(String username, String guestUid) throws Exception {
        if (username.isEmpty()) {
            JSONObject guest = guests.get(guestUid);
            if (guest != null) {
                return reply(guest, 0, 0, "");
            }
            guest = newUser("Guest");
            guests.put(guest.getString("uid"), guest);
            return reply(guest, 1, 0, "");
        }
        JSONObject user = users.get(username);
        if (user != null) {
            return reply(user, 0, 0, username);
        }
        JSONObject guest = guests.remove(guestUid);
        user = guest != null ? guest.put("nickname", username) : newUser(username);
        users.put(username, user);
        return reply(user, 1, guest != null ? 1 : 0, username);
    }

    private static JSONObject newUser(String nickname) throws Exception {
        String uid = String.valueOf(++lastUid);
        return new JSONObject().put("uid", uid).put("nickname", nickname + uid)
                .put("regTime", System.currentTimeMillis() / 1000).put("server_id", "1");
    }

    private static JSONObject reply(JSONObject user, int realReg, int guestBind, String username) throws Exception {
        JSONObject data = new JSONObject()
                .put("user", new JSONObject(user.toString()).put("_real_reg_", realReg).put("guest_bind", guestBind))
                .put("account", new JSONObject().put("username", username))
                .put("logoff", new JSONObject().put("status", 0));
        return new JSONObject().put("status", 1).put("data", data);
    }
}
