/*
 * Reads the whole request body, unpacks it by checking the 0xC2 tag and the length and inverting
 * every byte, and builds the reply while holding the lock on the apps array, so only one call at a
 * time reads or changes the four arrays. The arrays passed to the constructor are kept as they
 * are, so the caller sees the sessions and access records that get added. Checks run in a fixed
 * order: the header app_id must name an app, then the body's app_id and sign must match that app,
 * and every call except sdk.init also needs a session granted to that app. Lock lookups go through
 * cards, which keeps only the app's own locks. A RuntimeException during parsing or answering
 * becomes a REFUSED state, and each reply that is built is sent with HTTP status 200 whatever its
 * state code.
 */
package com.standin.locksdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the lock SDK's server (no registry serves it; the app's setting uhome.locksdk.url
 * points the SDK's requests at it). It speaks the SDK's packet: a 6-byte TLV head (0xC2, flags,
 * big-endian length) and the byte-inverted JSON {header, sign, body}, the body signed with md5 of
 * its sorted fields and the app's secret; it answers {state: {code, alert, message}, data} the
 * same way. Records: apps (appId, sdkName, secret, pollInterval, accessLog), locks (the SDK's card
 * fields and the appId they belong to), the sessions it grants and the access records uploaded.
 */
public final class LockSdkServer {
    private static final int OK = 2000000;
    private static final int REFUSED = 3000001;
    private static final int SESSION_EXPIRED = 3000012;

    private final JsonArray apps;
    private final JsonArray locks;
    private final JsonArray sessions;
    private final JsonArray accesses;

    public LockSdkServer(JsonArray apps, JsonArray locks, JsonArray sessions, JsonArray accesses) {
        this.apps = apps;
        this.locks = locks;
        this.sessions = sessions;
        this.accesses = accesses;
    }

    /** One SDK call; the last path segment names it (sdk.init, sdk.poll, lock.pullById, ...). */
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject reply;
        try {
            JsonObject packet = unpack(readAll(ex.getRequestBody()));
            synchronized (apps) {
                reply = answer(call, packet);
            }
        } catch (RuntimeException e) {
            reply = state(REFUSED, "请求无法解析");
        }
        byte[] body = pack(reply);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject answer(String call, JsonObject packet) {
        JsonObject header = packet.getAsJsonObject("header");
        JsonObject app = null;
        for (JsonElement e : apps) {
            if (e.getAsJsonObject().get("appId").getAsString().equals(text(header, "app_id"))) {
                app = e.getAsJsonObject();
            }
        }
        if (app == null) {
            return state(REFUSED, "应用未授权");
        }
        JsonObject body = JsonParser.parseString(packet.get("body").getAsString()).getAsJsonObject();
        if (!app.get("sdkName").getAsString().equals(text(body, "app_id"))
                || !sign(body, app.get("secret").getAsString()).equals(text(body, "sign"))) {
            return state(REFUSED, "签名错误");
        }
        if ("sdk.init".equals(call)) {
            JsonObject session = new JsonObject();
            session.addProperty("session", UUID.randomUUID().toString().replace("-", ""));
            session.addProperty("oid", md5(app.get("appId").getAsString() + text(header, "device_id")).substring(0, 16));
            session.addProperty("appId", app.get("appId").getAsString());
            session.addProperty("since", System.currentTimeMillis());
            sessions.add(session);
            return ok(session);
        }
        JsonObject session = null;
        for (JsonElement e : sessions) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("session").getAsString().equals(text(header, "session"))
                    && s.get("appId").equals(app.get("appId"))) {
                session = s;
            }
        }
        if (session == null) {
            return state(SESSION_EXPIRED, "会话已失效");
        }
        String appId = app.get("appId").getAsString();
        switch (call) {
            case "sdk.poll": {
                JsonObject config = new JsonObject();
                config.add("poll_interval", app.get("pollInterval"));
                config.addProperty("need_author", 0);
                boolean blackTags = false;
                for (JsonElement e : cards(appId, null, null)) {
                    blackTags |= e.getAsJsonObject().has("black_tags");
                }
                config.addProperty("black_cards", blackTags ? 1 : 0);
                config.addProperty("has_ad", 0);
                config.addProperty("show_lock_ad", 0);
                config.addProperty("stat_enable", 0);
                config.add("up_accesslog_enable", app.get("accessLog"));
                return ok(config);
            }
            case "lock.pullById":
            case "lock.pullByMac": {
                JsonObject data = new JsonObject();
                data.add("cards", "lock.pullById".equals(call) ? cards(appId, body.getAsJsonArray("lock_ids"), "lock_id")
                        : cards(appId, body.getAsJsonArray("macs"), "mac"));
                return ok(data);
            }
            case "lock.getBlackTags": {
                JsonArray devices = new JsonArray();
                for (JsonElement e : cards(appId, body.getAsJsonArray("lock_ids"), "lock_id")) {
                    if (e.getAsJsonObject().has("black_tags")) {
                        JsonObject device = new JsonObject();
                        device.add("device_number", e.getAsJsonObject().get("dev_id"));
                        device.add("tag_type_ids", e.getAsJsonObject().get("black_tags"));
                        devices.add(device);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("devices", devices);
                return ok(data);
            }
            case "lock.uploadAccess": {
                JsonArray uploaded = body.getAsJsonArray("accesses");
                for (JsonElement e : uploaded == null ? new JsonArray() : uploaded) {
                    JsonObject access = e.getAsJsonObject().deepCopy();
                    access.addProperty("appId", appId);
                    access.add("oid", session.get("oid"));
                    accesses.add(access);
                }
                return ok(null);
            }
            default:
                return state(REFUSED, "接口不存在: " + call);
        }
    }

    /** The app's locks whose field is one of the values (case-insensitive); all of them without values. */
    private JsonArray cards(String appId, JsonArray values, String field) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : locks) {
            JsonObject lock = e.getAsJsonObject();
            boolean wanted = values == null || values.size() == 0;
            for (int i = 0; !wanted && i < values.size(); i++) {
                wanted = values.get(i).getAsString().equalsIgnoreCase(lock.get(field).getAsString());
            }
            if (wanted && appId.equals(lock.get("appId").getAsString())) {
                cards.add(lock);
            }
        }
        return cards;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = state(OK, "");
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    private static JsonObject state(int code, String message) {
        JsonObject state = new JsonObject();
        state.addProperty("code", code);
        state.addProperty("alert", 0);
        state.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("state", state);
        return reply;
    }

    /** md5 of the body's fields but the sign, as key=value& in key order, followed by the secret. */
    private static String sign(JsonObject body, String secret) {
        Map<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!"sign".equals(e.getKey())) {
                JsonElement v = e.getValue();
                sorted.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return md5(sb.append(secret).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject unpack(byte[] packet) {
        int length = ByteBuffer.wrap(packet, 2, 4).getInt();
        if ((packet[0] & 0xFF) != 0xC2 || length + 6 > packet.length) {
            throw new IllegalArgumentException("not a packet");
        }
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (packet[6 + i] ^ 0xFF);
        }
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static byte[] pack(JsonObject reply) {
        byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer packet = ByteBuffer.allocate(6 + data.length);
        packet.put((byte) 0xC2).put((byte) 0x20).putInt(data.length);
        for (byte b : data) {
            packet.put((byte) (b ^ 0xFF));
        }
        return packet.array();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
