/*
 * Stand-in for the servers the app talks to and that can't be had here: the app's own backend
 * (Constant.baseUrl, cloud/android/...), the game SDK's REST server (Constant.kcgURL, /sdk/...) and
 * WeChat's OAuth API (Constant.WX_API_BASE, /sns/...). A plain JVM program on a loopback port; all
 * state lives in memory and the catalogue comes from catalogue.json beside this file.
 * Run:   mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer   (port: -Dkhcloud.port, default 18080)
 * Tests: int port = BackendServer.start(0); System.setProperty("khcloud.port", "" + port); ... BackendServer.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Route { Object handle(Req r) throws Exception; }

    /** One request: parameters from the query string and from a JSON or form body, merged. */
    static final class Req {
        String method, path, remote, base;
        Headers headers;
        final Map<String, String> params = new HashMap<>();

        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        String header(String k) { return headers.getFirst(k); }
        String cookie(String name) {
            String all = header("Cookie");
            if (all != null) for (String c : all.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }
    }

    /** A non-JSON answer (image, page). */
    static final class Raw {
        final String type; final byte[] body; int status = 200;
        final Map<String, String> headers = new HashMap<>();
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, Route> prefixes = new LinkedHashMap<>();
    static AppApi app;
    static SdkApi sdk;

    /** Starts (or restarts, with fresh state) on 127.0.0.1:port; port 0 picks a free one. Returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        System.setProperty("java.awt.headless", "true");
        routes.clear();
        prefixes.clear();
        app = new AppApi(loadCatalogue());
        sdk = new SdkApi(app);
        app.register();
        sdk.register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-http"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", BackendServer::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    /** The SMS gateway stand-in's outbox: the last code "sent" to a phone (also printed in the log). */
    public static String lastSmsCode(String phone) { return app == null ? null : app.outbox.get(phone); }

    /** Text of the last image captcha handed out. */
    public static String lastCaptcha() { return app == null ? null : app.lastCaptcha; }

    /** Plays the WeChat app: the user with this WeChat account agrees, giving an OAuth code (as GET /sns/stub/authorize). */
    public static String wxAuthorize(String account, String nickname) { return sdk.authorize(account, nickname); }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("khcloud.port", 18080);
        int bound = start(port);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + bound + "/  (Ctrl-C to stop)");
        Thread.currentThread().join();
    }

    static void on(String method, String path, Route r) { routes.put(method + " " + path, r); }

    static void onPrefix(String method, String path, Route r) { prefixes.put(method + " " + path, r); }

    private static JsonObject loadCatalogue() throws IOException {
        String file = System.getProperty("khcloud.catalogue");
        if (file != null) return parse(Files.newInputStream(Path.of(file)));
        InputStream in = BackendServer.class.getResourceAsStream("catalogue.json");
        if (in != null) return parse(in);
        for (Path p = Path.of("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path f = p.resolve("stubs/backend/catalogue.json");
            if (Files.exists(f)) return parse(Files.newInputStream(f));
        }
        throw new IOException("catalogue.json not found (set -Dkhcloud.catalogue)");
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private static void serve(HttpExchange ex) {
        try (ex) {
            Object out;
            try {
                Req r = new Req();
                r.method = ex.getRequestMethod();
                r.headers = ex.getRequestHeaders();
                r.path = ex.getRequestURI().getPath().replaceAll("/+$", "");
                r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
                String host = r.header("Host");
                r.base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort()) + "/";
                form(ex.getRequestURI().getRawQuery(), r.params);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(r.header("Content-Type")).toLowerCase();
                if (body.length > 0 && type.contains("json")) {
                    JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                        JsonElement v = kv.getValue();
                        r.params.put(kv.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                } else if (body.length > 0) {
                    form(new String(body, StandardCharsets.UTF_8), r.params);
                }
                Route route = routes.get(r.method + " " + r.path);
                if (route == null) for (Map.Entry<String, Route> kv : prefixes.entrySet())
                    if ((r.method + " " + r.path).startsWith(kv.getKey())) route = kv.getValue();
                if (route == null) {
                    Raw nf = new Raw("application/json; charset=utf-8", GSON.toJson(fail(404, "接口不存在")).getBytes(StandardCharsets.UTF_8));
                    nf.status = 404;
                    out = nf;
                } else {
                    synchronized (app) { out = route.handle(r); }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Raw err = new Raw("application/json; charset=utf-8", GSON.toJson(fail(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
                err.status = 500;
                out = err;
            }
            Raw raw = out instanceof Raw ? (Raw) out
                    : new Raw("application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().set("Content-Type", raw.type);
            raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
            ex.getResponseBody().write(raw.body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    // ---- envelopes {code, status, message, data} ----

    static Map<String, Object> ok(Object data) { return envelope(200, "success", "操作成功", data); }

    static Map<String, Object> okMsg(String message, Object data) { return envelope(200, "success", message, data); }

    static Map<String, Object> fail(int code, String message) { return envelope(code, "fail", message, null); }

    private static Map<String, Object> envelope(int code, String status, String message, Object data) {
        return m("code", code, "status", status, "message", message, "data", data);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** PageHelper-style page: a page past the end is clamped to the last one, as the app's "no more" check expects. */
    static Map<String, Object> page(List<?> all, String pageStr, String sizeStr) {
        int size = Math.max(1, num(sizeStr, 10));
        int total = all.size(), pages = (total + size - 1) / size;
        int p = Math.min(Math.max(1, num(pageStr, 1)), pages);
        List<?> list = pages == 0 ? new ArrayList<>() : new ArrayList<>(all.subList((p - 1) * size, Math.min(total, p * size)));
        // Unlike PageHelper's PageInfo, which also carries fields such as startRow, endRow,
        // prePage, nextPage, isLastPage and hasNextPage, this page has only pageNum, pageSize,
        // pages, total, size and list, so a client that reads any other paging field gets nothing
        // here.
        return m("pageNum", p, "pageSize", size, "pages", pages, "total", total, "size", list.size(), "list", list);
    }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static String now() { return ZonedDateTime.now(ZONE).format(TIME); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    // ---- pictures ----

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** A PNG showing the digits of text on a noisy background (the image captcha). */
    static byte[] captchaPng(String text, Random rnd) {
        BufferedImage im = new BufferedImage(24 * text.length() + 16, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(236, 240, 245));
        g.fillRect(0, 0, im.getWidth(), im.getHeight());
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(200), rnd.nextInt(200), rnd.nextInt(200)));
            g.drawLine(rnd.nextInt(im.getWidth()), rnd.nextInt(44), rnd.nextInt(im.getWidth()), rnd.nextInt(44));
        }
        for (int c = 0; c < text.length(); c++) {
            String glyph = DIGITS[text.charAt(c) - '0'];
            int x0 = 8 + 24 * c, y0 = 4 + rnd.nextInt(8);
            g.setColor(new Color(20 + rnd.nextInt(100), 20 + rnd.nextInt(100), 60 + rnd.nextInt(120)));
            for (int i = 0; i < 15; i++) if (glyph.charAt(i) == '1') g.fillRect(x0 + (i % 3) * 6, y0 + (i / 3) * 6, 6, 6);
        }
        g.dispose();
        return png(im);
    }

    /** A picture for a catalogue image name: size from its kind, colours from its name. */
    static byte[] picturePng(String name) {
        int w = 320, h = 180;
        if (name.contains("icon") || name.startsWith("wx-")) { w = 128; h = 128; }
        else if (name.contains("poster")) { w = 240; h = 320; }
        Random r = new Random(name.hashCode());
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 5; i++) {
            g.setColor(new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
            g.fillOval(r.nextInt(w), r.nextInt(h), 20 + r.nextInt(w / 2), 20 + r.nextInt(h / 2));
        }
        g.dispose();
        return png(im);
    }

    private static byte[] png(BufferedImage im) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(im, "png", out);
            return out.toByteArray();
        } catch (IOException e) { throw new IllegalStateException(e); }
    }
}
