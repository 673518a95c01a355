/*
 * Stands in for the app's shop backend (the HTTP server behind ApiShop, ApiStore, ApiAuth, ApiCommon and
 * HttpClient.upload), plus the outside addresses the app names (privacy pages, shop/test, company look-up).
 * Data lives in memory, loaded at start from seed.json.
 *
 * In-process:  StubServer s = StubServer.start(0); ... s.baseUrl() ... s.stop();
 * Standalone:  java -cp gson.jar:classes com.app.shopstore.stubserver.StubServer [port]   (default 8090, 127.0.0.1 only)
 */
package com.app.shopstore.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final Model db;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Stored uploads and generated files by path ("files/xx.jpg"), served by GET. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    interface Handler { Reply handle(Req r) throws Exception; }

    /** Runs before every API call (inside the data lock): lazy timers such as unpaid-order expiry. */
    Runnable beforeEach;

    /** Ordered map from alternating keys and values. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    /** An envelope: {code, message, msg, data}. */
    static final class Reply {
        final int code; final String message; final Object data;
        Reply(int code, String message, Object data) { this.code = code; this.message = message == null ? "" : message; this.data = data; }
    }

    /** A business failure; becomes an envelope with its code and message. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    static Reply ok(String message, Object data) { return new Reply(200, message, data); }
    static Fail fail(int code, String message) { return new Fail(code, message); }
    static Fail bad(String message) { return new Fail(400, message); }

    /** One uploaded multipart part. */
    static final class Part { String name = "", filename = "", contentType = ""; byte[] body = new byte[0]; }

    /** Request: form fields (query + body) and multipart files. */
    static final class Req {
        final String path; final Map<String, String> p = new LinkedHashMap<>(); final List<Part> parts = new ArrayList<>();
        Req(String path) { this.path = path; }
        /** First non-empty of the given fields; absent, "" and "null" all count as empty. */
        String s(String... names) {
            for (String n : names) { String v = p.get(n); if (v != null && !v.isEmpty() && !v.equals("null")) return v.trim(); }
            return "";
        }
        int i(String name, int def) {
            String v = s(name);
            try { return v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
        double d(String name, double def) {
            String v = s(name);
            try { return v.isEmpty() ? def : Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
        String need(String name, String what) { String v = s(name); if (v.isEmpty()) throw bad("请填写" + what); return v; }
    }

    // ------------------------------------------------------------------ lifecycle

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        db = Model.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        new Shop(this).register();
        new Store(this).register(this);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) { throw new IllegalStateException("stub server cannot bind port " + port, e); }
    }

    public int port() { return http.getAddress().getPort(); }

    /** e.g. "http://127.0.0.1:8090/" */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.port", "8090"));
        StubServer s = start(port);
        System.out.println("shop stub server on " + s.baseUrl() + " (seed: " + System.getProperty("stubserver.seed", "stubs/server/seed.json") + ")");
    }

    void route(Handler h, String... paths) { for (String p : paths) routes.put(p, h); }

    /** Absolute URL on this server for a stored relative path ("img/p/P001.png"); absolute URLs pass. */
    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** Stores bytes under files/ and returns the absolute URL. */
    String store(byte[] body, String ext) {
        String name = "files/" + Long.toString(System.nanoTime(), 36) + Integer.toString(files.size(), 36) + "." + ext;
        files.put(name, body);
        return url(name);
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            String method = ex.getRequestMethod();
            if (method.equals("GET") || method.equals("HEAD")) {
                if (serveStatic(ex, path)) return;
            }
            Req r = new Req(path);
            parseForm(ex.getRequestURI().getRawQuery(), r.p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, r);
            else if (type.toLowerCase().contains("json") && body.length > 0) parseJsonBody(body, r.p);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            if (path.contains("enterpriseTicketQuery/")) { send(ex, 200, "application/json; charset=utf-8", Shop.company(this, path, r)); return; }
            Reply reply = dispatch(path, r);
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", reply.code); env.put("message", reply.message); env.put("msg", reply.message); env.put("data", reply.data);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            String m = "{\"code\":500,\"message\":\"服务器内部错误\",\"msg\":\"服务器内部错误\",\"data\":null}";
            try { send(ex, 200, "application/json; charset=utf-8", m.getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** Finds the handler for the path, dropping leading segments so any prefix ("api/shop/login") works. */
    private Reply dispatch(String path, Req r) {
        String p = path;
        Handler h = null;
        while (true) {
            h = routes.get(p);
            if (h != null) break;
            int slash = p.indexOf('/');
            if (slash < 0) break;
            p = p.substring(slash + 1);
        }
        if (h == null && !r.parts.isEmpty()) h = routes.get("common/upload");
        if (h == null) return new Reply(404, "接口不存在: " + path, null);
        synchronized (db) {
            try {
                if (beforeEach != null) beforeEach.run();
                return h.handle(r);
            } catch (Fail f) {
                return new Reply(f.code, f.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                return new Reply(500, "服务器内部错误: " + e, null);
            }
        }
    }

    private boolean serveStatic(HttpExchange ex, String path) throws IOException {
        if (path.isEmpty() || path.equals("index.html")) { send(ex, 200, "text/html; charset=utf-8", Pages.privacy().getBytes(StandardCharsets.UTF_8)); return true; }
        if (path.equals("1.html")) { send(ex, 200, "text/html; charset=utf-8", Pages.privacy().getBytes(StandardCharsets.UTF_8)); return true; }
        if (path.equals("2.html")) { send(ex, 200, "text/html; charset=utf-8", Pages.service().getBytes(StandardCharsets.UTF_8)); return true; }
        if (path.startsWith("img/")) { send(ex, 200, "image/png", image(path)); return true; }
        if (path.startsWith("files/")) {
            byte[] b = files.get(path);
            if (b == null) { send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8)); return true; }
            send(ex, 200, path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", b);
            return true;
        }
        if (path.startsWith("apk/")) { send(ex, 200, "application/vnd.android.package-archive", apk()); return true; }
        return false;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    // ------------------------------------------------------------------ bodies

    /** application/x-www-form-urlencoded, UTF-8; a stray '%' is kept literally. */
    static void parseForm(String text, Map<String, String> out) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)), v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.put(k, v);
        }
    }

    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2))); i += 2;
            } else {
                byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) { u = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8); i++; }
                b.write(u, 0, u.length);
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static int hex(char c) { return Character.digit(c, 16); }

    private static void parseJsonBody(byte[] body, Map<String, String> out) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> en : ((JsonObject) e).entrySet()) {
                JsonElement v = en.getValue();
                out.put(en.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (Exception ignored) { }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the delimiter
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (low.startsWith("content-type")) part.contentType = line.substring(line.indexOf(':') + 1).trim();
            }
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            if (part.filename.isEmpty() && part.contentType.isEmpty()) r.p.put(part.name, new String(content, StandardCharsets.UTF_8));
            else { part.body = content; r.parts.add(part); }
            pos = next;
        }
    }

    private static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ generated files

    /** A solid-colour PNG; the colour comes from the path, the size from the folder (banner / other). */
    private byte[] image(String path) {
        return images.computeIfAbsent(path, p -> {
            boolean banner = p.startsWith("img/banner/");
            int w = banner ? 750 : 200, h = banner ? 300 : 200;
            float hue = (p.hashCode() & 0xffff) / 65536f;
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(hue, 0.45f, 0.9f), edge = Color.HSBtoRGB(hue, 0.6f, 0.7f);
            for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, (x < 4 || y < 4 || x >= w - 4 || y >= h - 4) ? edge : rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
            return out.toByteArray();
        });
    }

    /** A small zip standing in for the update APK (not installable). */
    private byte[] apk() {
        return files.computeIfAbsent("apk", k -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry("README.txt"));
                z.write("shopstore update package served by the stub server\n".getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            } catch (IOException e) { throw new IllegalStateException(e); }
            return out.toByteArray();
        });
    }

    /** HTML pages at / , /1.html (privacy) and /2.html (service terms). */
    static final class Pages {
        static String page(String title, String body) {
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        }
        static String privacy() {
            return page("隐私政策", "<p>我们仅收集为您提供订货服务所必需的信息：手机号、门店信息、订单与收货信息。</p>"
                    + "<p>这些信息仅用于订单处理、配送与售后，不会提供给无关第三方。</p><p>您可以随时在“我的”中注销账号。</p>");
        }
        static String service() {
            return page("服务协议", "<p>欢迎使用门店订货服务。下单即表示您同意按页面所示价格购买商品。</p>"
                    + "<p>订单付款、配送、退货与押金退还按平台规则办理。</p>");
        }
    }
}
