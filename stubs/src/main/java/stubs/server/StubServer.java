// Replacement of the app's server (stubs/): a small HTTP server on the JDK's com.sun.net.httpserver
// that serves the paths under /api/ the app calls, with its state in memory, loaded at start from
// one seed data file (stubs/seed.json). Uploaded files are served back at /uploads/... .
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public final class StubServer {

    /** One endpoint. */
    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** Ends a request with another HTTP status (or, for Retrofit calls, a failure envelope). */
    static final class Reply extends RuntimeException {
        final int status;
        final JsonElement body;

        Reply(int status, JsonElement body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> volleyRoutes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, java.util.function.Function<String, String>> pages = new HashMap<>();
    private final JsonObject db;
    private HttpServer http;
    private int idSeq = 1000;

    private StubServer(JsonObject seed) {
        this.db = seed;
        for (String list : new String[]{"drivers", "cabs", "vendors", "states", "cities", "cabTypes",
                "bookings", "languages", "covidInstructions", "channelPartners", "events", "files",
                "comments", "callMeBacks", "destinationNotes", "sosContacts", "sosTriggers",
                "boostImages", "redeemRequests", "cabAvailabilities", "locationTrack", "spotBookings",
                "recharges", "customerOtps", "agentOtps"}) {
            if (!db.has(list)) {
                db.add(list, new JsonArray());
            }
        }
        for (String map : new String[]{"settings", "sessions", "agentSessions", "vendorSessions", "fcmTokens",
                "lastLocations", "driverOtps", "loginOtps", "resetCodes"}) {
            if (!db.has(map)) {
                db.add(map, new JsonObject());
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : db.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("pickupTime") && b.has("pickupInMinutes")) {
                b.addProperty("pickupTime", dateTime(now + b.get("pickupInMinutes").getAsLong() * 60000L));
            }
            if (!b.has("lastEvent")) {
                b.addProperty("lastEvent", 0);
            }
        }
        new DriverApi(this).register();
        new SpotApi(this).register();
    }

    // ---------------------------------------------------------------- the API for tests and main

    /** Starts the server on 127.0.0.1:port with the state loaded from dataFile. */
    public static StubServer start(int port, Path dataFile) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        StubServer s = new StubServer(seed);
        if (port <= 0) {
            port = s.settings().has("port") ? s.settings().get("port").getAsInt() : 8765;
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The whole state (seed plus everything stored since), live; read it under this object's lock. */
    public synchronized JsonObject state() {
        return db;
    }

    /** A copy of one part of the state, e.g. "events", "sessions", "settings". */
    public synchronized JsonElement state(String key) {
        JsonElement e = db.get(key);
        return e == null ? JsonNull.INSTANCE : e.deepCopy();
    }

    /** Changes a setting while running (e.g. "maintenance" true, "minAppVersion"). */
    public synchronized void setSetting(String key, Object value) {
        settings().add(key, GSON.toJsonTree(value));
    }

    /** The bytes of an uploaded file, by the relative path the server gave it (e.g. "uploads/3-a.jpg"). */
    public synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    /** Usage: StubServer [port] [data file]; the defaults are the seed's settings.port (8765) and stubs/seed.json. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/seed.json");
        StubServer s = start(port, data);
        System.out.println("stubs server on http://127.0.0.1:" + s.port() + "/api/ with " + data);
    }

    // ---------------------------------------------------------------- dispatch

    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** A path the app calls through Volley: a bad session there answers HTTP 401. */
    void volley(String path, Handler h) {
        routes.put(path, h);
        volleyRoutes.put(path, true);
    }

    /** A web page the app opens by URL (e.g. "agreement/801"): the first path segment names it. */
    void page(String name, java.util.function.Function<String, String> html) {
        pages.put(name, html);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            synchronized (this) {
                if (settings().has("maintenance") && settings().get("maintenance").getAsBoolean()) {
                    status = 503;
                    out = GSON.toJson(fail("Server Under Maintenance")).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/api/")) {
                    String p = path.substring(5);
                    Handler h = routes.get(p);
                    JsonElement body;
                    if (h == null) {
                        status = 404;
                        body = fail("Unknown path " + p);
                    } else {
                        Req r = new Req(ex, p);
                        try {
                            body = h.handle(r);
                        } catch (Reply reply) {
                            status = reply.status;
                            body = reply.body;
                            if (status == 401 && !volleyRoutes.containsKey(p)) {
                                status = 200;
                            }
                        }
                    }
                    out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
                } else if (uploads.containsKey(path.substring(1))) {
                    out = uploads.get(path.substring(1));
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    String[] seg = path.substring(1).split("/", 2);
                    String html = pages.containsKey(seg[0]) && seg.length > 1 ? pages.get(seg[0]).apply(seg[1]) : null;
                    status = html == null ? 404 : 200;
                    out = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] out = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    // ---------------------------------------------------------------- helpers for the APIs

    JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    String setting(String key, String dflt) {
        JsonElement e = settings().get(key);
        return e == null || e.isJsonNull() ? dflt : e.getAsString();
    }

    JsonArray list(String key) {
        return db.getAsJsonArray(key);
    }

    JsonObject map(String key) {
        return db.getAsJsonObject(key);
    }

    /** The element of a list whose field equals value (compared as strings), or null. */
    JsonObject find(String list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(value.trim())) {
                return o;
            }
        }
        return null;
    }

    int nextId() {
        return ++idSeq;
    }

    String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A numeric code of n digits (OTPs). */
    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        sb.append(1 + RANDOM.nextInt(9));
        while (sb.length() < n) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Stores an uploaded file and returns the relative path it is served at. */
    String store(Req.Part p) {
        String name = p.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + nextId() + "-" + (name.isEmpty() ? "file" : name);
        uploads.put(path, p.bytes);
        return path;
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private SimpleDateFormat format(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone(setting("timeZone", TimeZone.getDefault().getID())));
        return f;
    }

    String dateTime(long ms) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    long parseDateTime(String s) {
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    String formatDate(long ms, String pattern) {
        return format(pattern).format(new Date(ms));
    }

    static JsonObject envelope(boolean success, String message, int errorCode, JsonArray errors, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.addProperty("errorCode", errorCode);
        o.add("errors", errors);
        // no data is left out, not sent as null: Gson cannot read a null where the app's
        // ReturnSet<JsonObject> expects an object (an absent key reads as null for every type)
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject ok(JsonElement data, String message) {
        return envelope(true, message, 0, new JsonArray(), data);
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, "");
    }

    static JsonObject fail(String message) {
        return fail(message, 1);
    }

    static JsonObject fail(String message, int errorCode) {
        JsonArray errors = new JsonArray();
        errors.add(message);
        return envelope(false, message, errorCode, errors, JsonNull.INSTANCE);
    }

    /** A failure answered at once from inside a handler (HTTP 200, or 401 on Volley paths for code 401). */
    static Reply refuse(String message, int errorCode) {
        return new Reply(errorCode == 401 ? 401 : 200, fail(message, errorCode));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonPrimitive s(Object v) {
        return new JsonPrimitive(v == null ? "" : String.valueOf(v));
    }

    static JsonObject list(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("dataList", items);
        o.addProperty("totalCount", items.size());
        o.addProperty("pageSize", items.size());
        o.addProperty("server_timestamp", System.currentTimeMillis());
        return o;
    }
}
