/*
 * Answers every request from files under the root. A path under /sdkhot/ that ends in .html and
 * names an existing file is read as UTF-8 text and encrypted on each request, using the second
 * path segment as the tenant key, so the list stays plain on disk. Any other path, including a
 * list that does not exist, goes to the shared file sender, which answers 404 when fileFor finds
 * nothing.
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.sigpipe.jbsdiff.Diff;

/**
 * Stand-in for the SDK's config server (https://config.service.example in the code), which can't
 * be had: serves, from a root folder on loopback,
 *  - GET /sdkhot/{tenantKey}/{name}.html: the plugin version list, kept in that file as plain JSON
 *    and sent AES-encrypted the way the client (AesCipher.decryptWithOptionalKey) decrypts it:
 *    salt md5(tenantKey + sharedKey), key material md5(salt), iv = its first 16 hex chars, key =
 *    the last 16, AES/CBC/PKCS5Padding, Base64;
 *  - GET /{path}: any other file (whole plugin packages, patches).
 * {name} is md5(tenantKey + env + packageName + baseVersionCode), see {@link #versionListPath}.
 * Patches are made with {@link #writePatch}, the bsdiff of io.sigpipe:jbsdiff that the client's
 * HPatch stand-in applies. Run: java updateserver.ConfigServer ROOT SHARED_KEY [PORT]
 */
public class ConfigServer extends LoopbackServer {

    public final String sharedKey;

    public ConfigServer(File root, String sharedKey, int port) throws IOException {
        super(root, port);
        this.sharedKey = sharedKey;
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        File file = fileFor(path);
        if (path.startsWith("/sdkhot/") && path.endsWith(".html") && file != null) {
            String tenantKey = path.split("/")[2];
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            send(exchange, 200, "text/html", encrypt(json, tenantKey).getBytes(StandardCharsets.UTF_8));
        } else {
            sendFile(exchange, file);
        }
    }

    public String encrypt(String text, String tenantKey) throws Exception {
        String salt = tenantKey == null || tenantKey.isEmpty() ? sharedKey : md5Hex(tenantKey + sharedKey);
        String material = md5Hex(salt);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(material.substring(16).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(material.substring(0, 16).getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Where the version list of a tenant, environment, app package and plugin base version lives. */
    public static String versionListPath(String tenantKey, String env, String packageName, int baseVersionCode) {
        return "sdkhot/" + tenantKey + "/" + md5Hex(tenantKey + env + packageName + baseVersionCode) + ".html";
    }

    /** Publishes a version list (plain JSON array of PluginVersionBean) under the root. */
    public File publishVersionList(String tenantKey, String env, String packageName, int baseVersionCode,
                                   String json) throws IOException {
        return write(versionListPath(tenantKey, env, packageName, baseVersionCode),
                json.getBytes(StandardCharsets.UTF_8));
    }

    public File write(String path, byte[] data) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** Makes the bsdiff patch that turns oldFile into newFile; answers the patch's MD5. */
    public static String writePatch(File oldFile, File newFile, File patchFile) throws Exception {
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        Diff.diff(Files.readAllBytes(oldFile.toPath()), Files.readAllBytes(newFile.toPath()), patch);
        patchFile.getParentFile().mkdirs();
        Files.write(patchFile.toPath(), patch.toByteArray());
        return md5Hex(patch.toByteArray());
    }

    public static void main(String[] args) throws Exception {
        ConfigServer server = new ConfigServer(new File(args[0]), args[1], args.length > 2 ? Integer.parseInt(args[2]) : 0);
        server.start();
        System.out.println("config server " + server.baseUrl() + " serving " + server.root);
    }
}
