// Replacement of the app's server (stubs/): one parsed HTTP request. Parameters come from the
// query string, a url-encoded form, multipart text parts or a JSON body, whichever the app used.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A file part of a multipart request. */
    static final class Part {
        final String name, fileName, contentType;
        final byte[] bytes;

        Part(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final HttpExchange exchange;
    final Map<String, String> params = new LinkedHashMap<>();
    final List<Part> files = new ArrayList<>();
    JsonElement body = JsonNull.INSTANCE;

    Req(HttpExchange ex, String path) throws IOException {
        this.exchange = ex;
        this.method = ex.getRequestMethod();
        this.path = path;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String type = header("Content-Type").toLowerCase();
        if (raw.length == 0) {
            return;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8));
        } else {
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            body = parseJson(text);
            if (body == null) {
                parseForm(text);
                body = JsonNull.INSTANCE;
            }
        }
    }

    String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /**
     * The request's data: the "data" parameter parsed as JSON, else the JSON body. A wrapper
     * {"data":"<JSON string>"} (the Retrofit wrapper models, the profile form) is unwrapped.
     */
    JsonElement data() {
        JsonElement d = params.containsKey("data") ? parseJson(params.get("data")) : null;
        if (d == null) {
            d = body;
        }
        if (d != null && d.isJsonObject()) {
            JsonElement inner = d.getAsJsonObject().get("data");
            if (inner != null && inner.isJsonPrimitive()) {
                JsonElement parsed = parseJson(inner.getAsString());
                if (parsed != null && (parsed.isJsonObject() || parsed.isJsonArray())) {
                    return parsed;
                }
            }
        }
        return d == null ? JsonNull.INSTANCE : d;
    }

    /** data() as an object, with plain parameters (other than data) added. */
    JsonObject in() {
        JsonElement d = data();
        JsonObject o = d.isJsonObject() ? d.getAsJsonObject().deepCopy() : new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().equals("data") && !o.has(e.getKey())) {
                o.addProperty(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    Part file(String name) {
        for (Part p : files) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    static JsonElement parseJson(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        if (!(t.startsWith("{") || t.startsWith("["))) {
            return null;
        }
        try {
            return JsonParser.parseString(t);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private void parseMultipart(byte[] raw, String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            readPart(raw, start, next);
            pos = next;
        }
    }

    private void readPart(byte[] raw, int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int h = indexOf(raw, sep, start);
        if (h < 0 || h > end) {
            return;
        }
        String headers = new String(raw, start, h - start, StandardCharsets.UTF_8);
        int from = h + 4;
        int to = end;
        if (to - 2 >= from && raw[to - 2] == '\r' && raw[to - 1] == '\n') {
            to -= 2;
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(raw, from, to - from);
        String name = attr(headers, "name");
        String fileName = attr(headers, "filename");
        String type = "";
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (fileName != null) {
            files.add(new Part(name, fileName, type, content.toByteArray()));
        } else if (name != null) {
            params.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
            if (i < 0) {
                return null;
            }
            i -= 1;
        }
        int s = i + key.length() + 4;
        int e = headers.indexOf('"', s);
        return e < 0 ? null : headers.substring(s, e);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
