/*
 * Stand-in for the app's API server (the real service can't be had). A small HTTP server on
 * 127.0.0.1 that speaks the envelope the app's processors parse ({"code","message","data"}, "0" is
 * success), loads its records from a JSON data file (data.json beside this class), keeps what the
 * app posts, and answers each request from those records. Passwords arrive RSA-encrypted as
 * RsaStringUtils writes them; this server reads them with the private key of its data file.
 */
package com.bralevan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public class ApiServer {

    /** Success, as BaseResultCode.ACTION_SUCESS. */
    public static final String OK = "0";
    /** Failure, as BaseResultCode.ACTION_FAIL: unknown path, bad or missing parameters. */
    public static final String FAIL = "-1";
    /** No session: BaseHttpProcessor ends the session and shows the login screen. */
    public static final String NOT_LOGGED_IN = "0000001";
    /** Unknown phone number or wrong password. */
    public static final String LOGIN_REFUSED = "20001";
    /** Too many failed logins: LoginPresenter then shows the image code (getImgCode). */
    public static final String IMG_CODE_REQUIRED = "20010";
    /** Wrong or used image code: LoginPresenter loads a new one. */
    public static final String IMG_CODE_WRONG = "20020";

    /** The data file, relative to the project's root (the working directory of Maven's runs). */
    /** Paths of the IoT gateway (setting "uhome.iot.url"), answered in its own envelope. */
    static final String IOT_GATEWAY = "smart-iot-ms/";
    public static final String DATA_FILE = "stubs/com/bralevan/stub/server/data.json";

    static final String SESSION_COOKIE = "SESSION";

    interface Route {
        JsonElement answer(Call call) throws ApiError;
    }

    static final class ApiError extends Exception {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path (without the leading "/"), its parameters and its session. */
    final class Call {
        final String path;
        final JsonObject params = new JsonObject();
        final Headers headers;
        /** The file names of a multipart request's file parts, in order. */
        final java.util.List<String> files = new java.util.ArrayList<>();
        String token;
        String newToken;
        /** The reply's message; a route may tell the user more than the default. */
        String message = "成功";

        Call(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            headers = ex.getRequestHeaders();
            readParams(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("multipart")) {
                readParts(new String(raw, StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=", ""));
                body = "";
            }
            readParams(body);
            token = ex.getRequestHeaders().getFirst("token");
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies != null) {
                for (String c : cookies.split(";\\s*")) {
                    if (c.startsWith(SESSION_COOKIE + "=")) {
                        token = c.substring(SESSION_COOKIE.length() + 1);
                    }
                }
            }
        }

        /** A form or query string, or JSON (the app sends JSONObject parameters as raw JSON). */
        private void readParams(String text) {
            if (text == null || text.trim().isEmpty()) {
                return;
            }
            String decoded = text.trim().startsWith("%7B") ? decode(text.trim()) : text.trim();
            if (decoded.startsWith("[")) {
                params.add("list", JsonParser.parseString(decoded));
                return;
            }
            if (decoded.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(decoded).getAsJsonObject().entrySet()) {
                    params.add(e.getKey(), e.getValue());
                }
                return;
            }
            for (String pair : decoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        /** Multipart fields as parameters; a file part gives its file name, and its size as name + "Size". */
        private void readParts(String body, String boundary) {
            for (String part : body.split("--" + Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                java.util.regex.Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (end < 0 || !name.find()) {
                    continue;
                }
                String value = part.substring(end + 4).replaceFirst("\r\n$", "");
                java.util.regex.Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, end));
                if (file.find()) {
                    files.add(decode(new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
                    params.addProperty(name.group(1), file.group(1));
                    params.addProperty(name.group(1) + "Size", value.length());
                } else {
                    params.addProperty(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        String param(String name) {
            JsonElement e = params.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String required(String name) throws ApiError {
            String value = param(name);
            if (value.isEmpty()) {
                throw new ApiError(FAIL, "缺少参数 " + name);
            }
            return value;
        }

        /** The signed-in user; without a session the request is refused. */
        JsonObject user() throws ApiError {
            String userId = token == null ? null : sessions.get(token);
            JsonObject user = userId == null ? null : find("users", "userId", userId);
            if (user == null) {
                throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            return user;
        }
    }

    private final JsonObject db;
    private final Map<String, Route> routes = new HashMap<>();
    /** Path prefixes answered with a file's bytes instead of the JSON envelope. */
    private final Map<String, com.sun.net.httpserver.HttpHandler> files = new HashMap<>();
    private final java.util.Set<String> plainPaths = new java.util.HashSet<>();
    /** Session token -> userId. */
    private final Map<String, String> sessions = new HashMap<>();
    private HttpServer http;
    private int nextId = 1;

    public ApiServer() throws IOException {
        this(DATA_FILE);
    }

    public ApiServer(String dataFile) throws IOException {
        File file = new File(dataFile);
        InputStream in = file.exists() ? new FileInputStream(file)
                : ApiServer.class.getResourceAsStream("data.json");
        if (in == null) {
            throw new IOException("data file not found: " + dataFile);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(reader).getAsJsonObject();
        }
        ApiRoutes.register(this);
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    void onFile(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        files.put(prefix, handler);
    }

    /**
     * A path whose answer is sent as it is, without the envelope (services that read their own
     * shapes); a refusal is HTTP 400 with {"success":false,"message"}.
     */
    void onPlain(String path, Route route) {
        routes.put(path, route);
        plainPaths.add(path);
    }

    /** Starts on 127.0.0.1 at the port, or at a free one for 0. */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : files.entrySet()) {
            http.createContext("/" + e.getKey(), e.getValue());
        }
        http.start();
        return this;
    }

    /** The base URL the app's paths are appended to; it ends with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void shutdown() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        JsonObject reply = new JsonObject();
        String newToken = null;
        JsonElement plain = null;
        int status = 200;
        try {
            Call call = new Call(ex);
            Route route = routes.get(call.path);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                // a "*" in a registered path stands for one segment (an id in the path)
                if (route == null && e.getKey().contains("*") && call.path.matches(
                        Pattern.quote(e.getKey()).replace("*", "\\E[^/]+\\Q"))) {
                    route = e.getValue();
                }
            }
            if (route == null) {
                throw new ApiError(FAIL, "接口不存在: " + call.path);
            }
            if (plainPaths.contains(call.path)) {
                try {
                    synchronized (db) {
                        plain = route.answer(call);
                    }
                } catch (ApiError e) {
                    JsonObject refused = new JsonObject();
                    refused.addProperty("success", false);
                    refused.addProperty("message", e.getMessage());
                    plain = refused;
                    status = 400;
                }
            } else {
                JsonElement data;
                synchronized (db) {
                    data = route.answer(call);
                }
                newToken = call.newToken;
                if (call.path.endsWith(".html") && data != null && data.isJsonPrimitive()) {
                    // a web page the app's H5 screen loads: the route's text as HTML, no envelope
                    byte[] page = data.getAsString().getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
                    ex.sendResponseHeaders(200, page.length);
                    ex.getResponseBody().write(page);
                    ex.close();
                    return;
                }
                reply.addProperty("code", OK);
                reply.addProperty("message", call.message);
                reply.add("data", data == null ? JsonNull.INSTANCE : data);
            }
        } catch (ApiError e) {
            reply.addProperty("code", e.code);
            reply.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", FAIL);
            reply.addProperty("message", "请求无法处理: " + e);
        }
        if (ex.getRequestURI().getPath().startsWith("/" + IOT_GATEWAY)) {
            // the IoT gateway's envelope: success and result beside code (200 on success) and message
            boolean success = OK.equals(reply.get("code").getAsString());
            reply.addProperty("success", success);
            if (success) {
                reply.addProperty("code", 200);
            }
            reply.add("result", reply.has("data") ? reply.get("data") : JsonNull.INSTANCE);
        }
        byte[] body = (plain != null ? plain : reply).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        if (newToken != null) {
            ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + newToken + "; Path=/; Max-Age=2592000");
        }
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // ---------------------------------------------------------------- records

    JsonArray records(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** Runs a read or change of the records under the lock that the routes hold while they answer. */
    <T> T locked(java.util.function.Supplier<T> work) {
        synchronized (db) {
            return work.get();
        }
    }

    JsonObject find(String records, String field, String value) {
        for (JsonElement e : records(records)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Ids for posted records, above every id of the data file. */
    int newId() {
        return 900000 + nextId++;
    }

    /** Opens a session for the user; the reply sets it as a cookie. */
    String openSession(Call call, JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("userId").getAsString());
        call.token = token;
        call.newToken = token;
        return token;
    }

    void closeSession(Call call) {
        if (call.token != null) {
            sessions.remove(call.token);
        }
    }

    /**
     * Reads a password the way RsaStringUtils.encryptByPublicKey writes it: Base64 of RSA/PKCS1
     * blocks holding the Base64 of the UTF-8 text. Null when it was not written for this server's
     * key.
     */
    String readPassword(String cipherText) {
        try {
            byte[] key = Base64.getDecoder().decode(db.get("rsaPrivateKey").getAsString());
            PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] data = Base64.getDecoder().decode(cipherText);
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += 128) {
                plain.write(cipher.doFinal(data, i, Math.min(128, data.length - i)));
            }
            return new String(Base64.getDecoder().decode(plain.toByteArray()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The public key the app must encrypt passwords with for this server (X.509, Base64). */
    public String publicKey() {
        return db.get("rsaPublicKey").getAsString();
    }

    static JsonPrimitive str(Object value) {
        return new JsonPrimitive(String.valueOf(value));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server: args[0] the port (0 or none for a free one), args[1] the data file. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = new ApiServer(args.length > 1 ? args[1] : DATA_FILE).start(port);
        System.out.println(server.url());
        System.out.println("password key (X.509, Base64): " + server.publicKey());
    }
}
