/*
 * Paths under /files/ go to the shared file sender with the /files prefix removed.
 * /update/resource is answered by scanning the code's folder for the largest numeric .apk name. A
 * missing or unparsable version counts as -1, so any release numbered zero or more is offered. The
 * download URL is built from the request's Host header, so it points back at this server.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the framework's upgrade server (https://appupgrade.tvhost.example in the code),
 * which can't be had. Releases are files in the root folder: {code}/{version}.apk, with an
 * optional {code}/{version}.txt holding the release note.
 *  - GET /update/resource?code=..&version=..: answers the newest release of that plugin code
 *    above the asked version as {success, upgrade{upgradeType, version, downloadMd5, downloadUrl,
 *    size, releaseNote, extend}}, or {success:true} without upgrade when there is none;
 *  - GET /files/{code}/{version}.apk: the package.
 * Run: java updateserver.UpgradeServer ROOT [PORT]
 */
public class UpgradeServer extends LoopbackServer {

    public UpgradeServer(File root, int port) throws IOException {
        super(root, port);
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            sendFile(exchange, fileFor(path.substring("/files".length())));
            return;
        }
        if (!path.equals("/update/resource")) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> params = query(exchange);
        String code = params.get("code");
        long asked;
        try {
            asked = Long.parseLong(params.get("version"));
        } catch (Exception e) {
            asked = -1;
        }
        String json;
        if (code == null || code.isEmpty() || code.contains("/") || code.contains("..")) {
            json = "{\"success\":false,\"error\":\"missing code\",\"code\":400}";
        } else {
            long newest = newestVersion(new File(root, code));
            if (newest <= asked) {
                json = "{\"success\":true}";
            } else {
                File apk = new File(root, code + "/" + newest + ".apk");
                byte[] data = Files.readAllBytes(apk.toPath());
                File noteFile = new File(root, code + "/" + newest + ".txt");
                String note = noteFile.isFile() ? new String(Files.readAllBytes(noteFile.toPath()), StandardCharsets.UTF_8) : "";
                String host = exchange.getRequestHeaders().getFirst("Host");
                json = "{\"success\":true,\"upgrade\":{\"upgradeType\":1"
                        + ",\"version\":" + newest
                        + ",\"downloadMd5\":\"" + md5Hex(data) + "\""
                        + ",\"downloadUrl\":\"http://" + host + "/files/" + code + "/" + newest + ".apk\""
                        + ",\"size\":" + data.length
                        + ",\"releaseNote\":\"" + note.trim().replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "").replace("\n", "\\n") + "\""
                        + ",\"extend\":\"{\\\"forceUpdate\\\":false}\"}}";
            }
        }
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static long newestVersion(File dir) {
        long newest = -1;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".apk")) {
                    try {
                        newest = Math.max(newest, Long.parseLong(name.substring(0, name.length() - 4)));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return newest;
    }

    public static void main(String[] args) throws Exception {
        UpgradeServer server = new UpgradeServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        server.start();
        System.out.println("upgrade server " + server.baseUrl() + " serving " + server.root);
    }
}
