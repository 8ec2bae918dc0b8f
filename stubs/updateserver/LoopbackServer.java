/*
 * One context at / passes every request to the subclass's handle. Any exception handle throws
 * becomes a 500 reply carrying the exception text, and the exchange is closed in every case. File
 * lookups go through fileFor, which canonicalises the path and rejects anything outside the root
 * or anything that is not a regular file.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the update servers' stand-ins: a JDK HTTP server on the loopback interface that serves
 * the files of a root folder. Port 0 picks a free port; {@link #baseUrl()} tells where it runs.
 */
public abstract class LoopbackServer {

    public final File root;
    public final HttpServer server;

    protected LoopbackServer(File root, int port) throws IOException {
        this.root = root;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
    }

    protected abstract void handle(HttpExchange exchange) throws Exception;

    public LoopbackServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** e.g. http://localhost:41234 */
    public String baseUrl() {
        return "http://" + server.getAddress().getHostName() + ":" + server.getAddress().getPort();
    }

    /** The file under the root for a request path, or null when it leaves the root or is absent. */
    protected File fileFor(String path) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            return null;
        }
        return file;
    }

    protected static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        }
    }

    protected static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    protected static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5Hex(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
