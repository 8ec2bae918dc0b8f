/*
 * Static helpers for a plugin host: reading plugin descriptors, extracting native libraries and
 * secondary dex archives, parsing manifest intent filters, delivering broadcasts to plugin
 * receivers, and checking signatures and table schemas. loadSecondaryDex holds a file lock while
 * it compares a stored timestamp and central-directory CRC with the archive, then either reloads
 * files through loadExistingDexFiles or re-extracts through extractSecondaryDex and
 * saveExtractionState. Manifest parsing runs from parseManifestComponents to parseIntentFilters
 * and parseIntentFilter, each consuming the parser up to the end of the element it starts on.
 * Methods wrapped with rethrow let failures escape unchecked; others log and return null, false or
 * zero.
 */
package plugin.dynamicproxy;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.db.TableSpec;
import app.disk.DiskSpaceChecker;
import app.runtime.UpdateTask;
import app.storage.PluginPathManager;
import app.zip.ZipCopier;
import app.zip.ZipEntryRange;
import app.zip.ZipRandomWriter;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.gamesdk.utils.WLProcessUtils;

import app.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import plugin.framework.core.file.CrcFile;
import plugin.framework.core.file.DexExtractTask;
import plugin.framework.core.file.DexFileFilter;
import plugin.framework.core.file.ZipEndRecord;
import plugin.framework.core.model.PluginInfo;
import plugin.framework.core.model.UpdateResult;
import plugin.support.PluginHostUtils;

/**
 * Holds no instance state, and every member is static, so the methods share only what they pass to
 * each other, the platform objects reached by reflection, and the preference file used for dex
 * extraction.
 */
public class DynamicProxyUtil {
    /**
     * Asset name read by loadPluginInfoList; the asset must hold a single JSON array of plugin
     * descriptor objects.
     */
    public static final String JSON_FILE = "agileplugin.json";
    /**
     * Created inside the dex output directory by loadSecondaryDex and locked for the whole
     * check-and-extract step, so another process using the same directory waits instead of
     * extracting at the same time.
     */
    public static final String LOCK_FILENAME = "MultiDex.lock";

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so the original throwable escapes unchanged with
        // its own type; the declared RuntimeException return type only lets callers write throw
        // rethrow(t) so the compiler sees the branch end.
        throw (T) throwable;
    }

    /**
     * Uses reflection to fetch the current ActivityThread and call its getPackageInfo with
     * applicationInfo and a null compatibility info, then stores the returned package record in
     * the application's mLoadedApk field. Any reflection or invocation failure is logged under
     * APlugin and swallowed, so the caller cannot tell whether the field was replaced.
     */
    public static void setLoadedApk(Application application, ApplicationInfo applicationInfo) {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Class<?> compatibilityInfoClass = Class.forName("android.content.res.CompatibilityInfo");
            Method getPackageInfo = cls.getDeclaredMethod("getPackageInfo", ApplicationInfo.class, compatibilityInfoClass, Integer.TYPE);
            getPackageInfo.setAccessible(true);
            Object loadedApk = getPackageInfo.invoke(activityThread, applicationInfo, null, 1);
            Field field = Application.class.getField("mLoadedApk");
            field.setAccessible(true);
            field.set(application, loadedApk);
        } catch (Exception e) {
            Log.e("APlugin", "set LoadedApk error: ", e);
        }
    }

    /**
     * Makes the same reflective getPackageInfo call as setLoadedApk but discards the returned
     * record, so only whatever state the platform call itself keeps is affected. It catches
     * Throwable rather than Exception, so linkage errors from the reflection are logged and
     * swallowed as well.
     */
    public static void addLoadedApk(ApplicationInfo applicationInfo) {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Class<?> compatibilityInfoClass = Class.forName("android.content.res.CompatibilityInfo");
            Method getPackageInfo = cls.getDeclaredMethod("getPackageInfo", ApplicationInfo.class, compatibilityInfoClass, Integer.TYPE);
            getPackageInfo.setAccessible(true);
            getPackageInfo.invoke(activityThread, applicationInfo, null, 1);
        } catch (Throwable throwable) {
            Log.e("APlugin", "add LoadedApk error: ", throwable);
        }
    }

    /**
     * Returns a new map with the single key sign, holding the token PluginHostUtils builds from
     * content; the map fits buildRequest directly as request headers, where an empty token would
     * be left out.
     */
    public static final HashMap<String, String> buildSignMap(String content) {
        String sign = PluginHostUtils.buildSignedToken(content);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign", sign);
        return hashMap;
    }

    /**
     * Reads the whole agileplugin.json asset, joins its lines with no separator, parses the text
     * as a JSON array and turns each object into a PluginInfo. Invalid entries are logged and left
     * out rather than failing the call; any read or parse failure is rethrown unchecked.
     */
    public static List<PluginInfo> loadPluginInfoList(Application application) {
        try {
            ArrayList<PluginInfo> pluginInfos = new ArrayList<>();
            InputStream inputStream = application.getAssets().open(JSON_FILE);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            String json = builder.toString();
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                PluginInfo pluginInfo = PluginInfo.fromJson(((JSONObject) jsonArray.get(i)).toString());
                // An entry is dropped only when it has no remote path and also lacks a usable
                // local copy (empty name, empty md5, size of zero or less, or empty local path).
                // For example, size 0 with a remotePath set is kept, while size 0 with an empty
                // remotePath is logged and skipped.
                if ((TextUtils.isEmpty(pluginInfo.name) || TextUtils.isEmpty(pluginInfo.md5) || pluginInfo.size <= 0 || TextUtils.isEmpty(pluginInfo.localPath)) && TextUtils.isEmpty(pluginInfo.remotePath)) {
                    Log.e("APlugin", StringUtils.initBuilder("init plugin info error name: ").append(pluginInfo.name).append(" md5: ").append(pluginInfo.md5).append(" size: ").append(pluginInfo.size).append(" path: ").append(pluginInfo.localPath).append(" url: ").append(pluginInfo.remotePath).toString());
                } else {
                    pluginInfos.add(pluginInfo);
                }
            }
            // Closing runs from the buffered reader inward; any exception raised by closing an
            // inner stream a second time is caught and printed by closeQuietly.
            closeQuietly(bufferedReader);
            closeQuietly(inputStreamReader);
            closeQuietly(inputStream);
            return pluginInfos;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static String readCheckCode(Context context, String path) {
        InputStream inputStream = null;
        try {
            if (path.startsWith("asset://")) {
                inputStream = context.getAssets().open(path.replace("asset://", ""));
            } else {
                inputStream = new FileInputStream(new File(path));
            }
            byte[] buffer = new byte[32];
            // A single read may return fewer than 32 bytes; positions it did not fill stay zero
            // and are decoded as NUL characters, because the string is built from the full 32-byte
            // buffer.
            inputStream.read(buffer, 0, 32);
            return new String(buffer, "utf-8");
        } catch (FileNotFoundException e) {
            Log.e("APlugin", "get check code error: ", e);
            return null;
        } catch (IOException e) {
            Log.e("APlugin", "get check code error: ", e);
            return null;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        } finally {
            closeQuietly(inputStream);
        }
    }

    /**
     * Picks the native library folder name from java.library.path and the device ABIs; the only
     * results are arm64, arm_v7a and arm. Example: a path listing /system/lib64 alone gives arm64;
     * a path containing /system/lib on a device listing armeabi-v7a gives arm_v7a; anything else
     * falls back to arm.
     */
    public static String getAbiFolder() {
        String property = System.getProperty("java.library.path", "/system/lib");
        if (property == null) {
            return "arm";
        }
        // Splitting on colons yields whole directory entries, so /system/lib64 is never counted as
        // /system/lib.
        HashSet libraryPaths = new HashSet(Arrays.asList(property.split(":")));
        if (libraryPaths.contains("/system/lib64") && !libraryPaths.contains("/system/lib")) {
            return "arm64";
        }
        if (libraryPaths.contains("/system/lib")) {
            HashSet supportedAbis = new HashSet();
            // From Lollipop the platform's supported ABI list is taken as is; older releases infer
            // the list from the primary CPU ABI using the fallback chains below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportedAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
            } else if ("arm64-v8a".equals(Build.CPU_ABI)) {
                supportedAbis.add("arm64-v8a");
                supportedAbis.add("armeabi-v7a");
                supportedAbis.add("armeabi");
            } else if ("armeabi-v7a".equals(Build.CPU_ABI)) {
                supportedAbis.add("armeabi-v7a");
                supportedAbis.add("armeabi");
            } else if ("armeabi".equals(Build.CPU_ABI)) {
                supportedAbis.add("armeabi");
            } else if ("x86_64".equals(Build.CPU_ABI)) {
                supportedAbis.add("x86_64");
                supportedAbis.add("x86");
                supportedAbis.add("armeabi");
                supportedAbis.add("armeabi-v7a");
            } else if ("x86".equals(Build.CPU_ABI)) {
                supportedAbis.add("x86");
                supportedAbis.add("armeabi");
                supportedAbis.add("armeabi-v7a");
            } else if ("mips_64".equals(Build.CPU_ABI)) {
                supportedAbis.add("mips_64");
                supportedAbis.add("mips");
            } else if ("mips".equals(Build.CPU_ABI)) {
                supportedAbis.add("mips");
            }
            // Only armeabi-v7a support decides the result here, so an x86 device whose list also
            // includes armeabi-v7a is reported as arm_v7a too.
            if (supportedAbis.contains("armeabi-v7a")) {
                return "arm_v7a";
            }
        }
        return "arm";
    }

    /**
     * Starts an OkHttp request builder for url and adds each map entry as a header, skipping
     * entries whose key or value is null or empty; a null map adds none. The caller still picks
     * the method and calls build.
     */
    public static Request.Builder buildRequest(String url, Map<String, String> map) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.addHeader(key, value);
                }
            }
        }
        return builder;
    }

    /**
     * Returns true as soon as one filter accepts the intent's action, resolved MIME type, scheme,
     * data URI and categories; a null or empty list returns false without reading the intent.
     */
    public static boolean matchesAnyFilter(Context context, Intent intent, List<IntentFilter> list) {
        if (list != null && list.size() >= 1) {
            String action = intent.getAction();
            String resolvedType = intent.resolveTypeIfNeeded(context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            for (IntentFilter intentFilter : list) {
                // IntentFilter.match returns a negative code for every kind of mismatch and a
                // non-negative match category otherwise; the last argument is only a log tag.
                int match = intentFilter.match(action, resolvedType, scheme, data, categories, "ComponentList");
                if (match >= 0) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * When enabled, removes one trailing underscore from the intent's component class name and
     * keeps the package; for example com.example.Foo_ becomes com.example.Foo. Intents with no
     * component or no such suffix are left as they are.
     */
    public static void fixComponentClassName(Intent intent, boolean enabled) {
        if (intent != null && enabled) {
            ComponentName component = intent.getComponent();
            if (component != null) {
                String className = component.getClassName();
                if (className.endsWith("_")) {
                    intent.setComponent(new ComponentName(component.getPackageName(), className.substring(0, className.length() - 1)));
                }
            }
        }
    }

    /**
     * Walks the content of the element the parser currently sits on and parses each intent-filter
     * start tag into a new IntentFilter appended to the component's list, creating the list on
     * first use. Other elements are not skipped, so their children are scanned as well; a filter
     * that fails to parse is logged and the walk goes on.
     */
    public static void parseIntentFilters(DynamicComponentInfo dynamicComponentInfo, XmlResourceParser xmlResourceParser) {
        try {
            int depth = xmlResourceParser.getDepth();
            while (true) {
                int next = xmlResourceParser.next();
                // In XmlPullParser, event 1 is END_DOCUMENT and 3 is END_TAG; the walk stops at
                // the end of the document or at the end tag whose depth is no deeper than where it
                // began, which closes the starting element.
                if (next == 1 || (next == 3 && xmlResourceParser.getDepth() <= depth)) {
                    return;
                }
                // Only start tags are examined; end tags (3) and text (4) are passed over.
                if (next != 3 && next != 4) {
                    String name = xmlResourceParser.getName();
                    if (name == null || !name.equals("intent-filter")) {
                        continue;
                    }
                    if (dynamicComponentInfo.intentFilters == null) {
                        dynamicComponentInfo.intentFilters = new ArrayList<>();
                    }
                    IntentFilter intentFilter = new IntentFilter();
                    // A one-element array acts as an out parameter so parseIntentFilter can report
                    // a reason together with its false result.
                    String[] error = new String[1];
                    try {
                        if (parseIntentFilter(xmlResourceParser, intentFilter, error)) {
                            dynamicComponentInfo.intentFilters.add(intentFilter);
                        } else {
                            Log.e("ManifestParser", "parse intent filter err: " + error[0]);
                        }
                    } catch (Exception e) {
                        Log.e("ManifestParser", "parse intent filter exception: ", e);
                    }
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Reads the children of an intent-filter element into intentFilter: action and category names,
     * and for data elements the MIME type, scheme, scheme-specific parts, host with port, and
     * paths. Returns false with a message in error[0] when an action or category lacks
     * android:name or a MIME type is malformed; the parser is then left inside the filter and the
     * caller's walk continues from there. Unknown children are logged as warnings and skipped.
     */
    public static boolean parseIntentFilter(XmlResourceParser xmlResourceParser, IntentFilter intentFilter, String[] error) {
        try {
            int depth = xmlResourceParser.getDepth();
            while (true) {
                int next = xmlResourceParser.next();
                if (next == 1 || (next == 3 && xmlResourceParser.getDepth() <= depth)) {
                    break;
                } else if (next != 3 && next != 4) {
                    String name = xmlResourceParser.getName();
                    if (name.equals("action")) {
                        String action = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        if (action != null && !action.equals("")) {
                            // The attribute is read before skipElement moves past the element,
                            // because XmlPullParser only exposes attributes while it is on the
                            // start tag.
                            skipElement(xmlResourceParser);
                            intentFilter.addAction(action);
                        } else {
                            error[0] = "No value supplied for <android:name>";
                            return false;
                        }
                    } else if (name.equals("category")) {
                        String category = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        if (category != null && !category.equals("")) {
                            skipElement(xmlResourceParser);
                            intentFilter.addCategory(category);
                        } else {
                            error[0] = "No value supplied for <android:name>";
                            return false;
                        }
                    } else if (name.equals("data")) {
                        String mimeType = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "mimeType");
                        if (mimeType != null) {
                            try {
                                intentFilter.addDataType(mimeType);
                            } catch (IntentFilter.MalformedMimeTypeException e) {
                                error[0] = e.toString();
                                return false;
                            }
                        }
                        String scheme = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "scheme");
                        if (scheme != null) {
                            intentFilter.addDataScheme(scheme);
                        }
                        // Scheme-specific part matching exists on IntentFilter only from KitKat,
                        // so these attributes are ignored on older releases. The second argument
                        // is the PatternMatcher kind: 0 literal, 1 prefix, 2 simple glob.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String ssp = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "ssp");
                            if (ssp != null) {
                                intentFilter.addDataSchemeSpecificPart(ssp, 0);
                            }
                            String sspPrefix = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "sspPrefix");
                            if (sspPrefix != null) {
                                intentFilter.addDataSchemeSpecificPart(sspPrefix, 1);
                            }
                            String sspPattern = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "sspPattern");
                            if (sspPattern != null) {
                                intentFilter.addDataSchemeSpecificPart(sspPattern, 2);
                            }
                        }
                        String host = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "host");
                        // port may be null; addDataAuthority treats a null port as matching any
                        // port.
                        String port = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "port");
                        if (host != null) {
                            intentFilter.addDataAuthority(host, port);
                        }
                        String dataPath = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "path");
                        if (dataPath != null) {
                            // Paths use the same PatternMatcher kinds: 0 for path, 1 for
                            // pathPrefix, 2 for pathPattern.
                            intentFilter.addDataPath(dataPath, 0);
                        }
                        String pathPrefix = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "pathPrefix");
                        if (pathPrefix != null) {
                            intentFilter.addDataPath(pathPrefix, 1);
                        }
                        String pathPattern = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "pathPattern");
                        if (pathPattern != null) {
                            intentFilter.addDataPath(pathPattern, 2);
                        }
                        // Each data element is consumed through its end tag so nested content is
                        // not read as further filter children.
                        skipElement(xmlResourceParser);
                    } else {
                        Log.w("ManifestParser", StringUtils.initBuilder("Unknown element under <intent-filter>: ").append(xmlResourceParser.getName()).append(" ").append(xmlResourceParser.getPositionDescription()).toString());
                        skipElement(xmlResourceParser);
                    }
                }
            }
            return true;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Advances until the end tag at the starting depth or the end of the document; called on a
     * start tag, this leaves the parser on that element's own end tag with all nested content
     * skipped.
     */
    public static void skipElement(XmlPullParser xmlPullParser) {
        try {
            int depth = xmlPullParser.getDepth();
            int next;
            do {
                next = xmlPullParser.next();
            } while (next != 1 && (next != 3 || xmlPullParser.getDepth() > depth));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Copies the archive's native libraries for the ABI chosen by getAbiFolder into destDir,
     * flattening each entry to its bare file name, and checks every written file against the
     * entry's CRC-32. The directory is created when missing, and an existing file of the same name
     * is overwritten.
     */
    public static void extractNativeLibs(File file, String destDir) {
        try {
            byte[] buffer = new byte[1048576];
            File destFolder = new File(destDir);
            if (!destFolder.exists() && !destFolder.mkdirs()) {
                throw new IOException("cannot create dest folder: " + destFolder);
            }
            ZipFile zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry != null) {
                    String name = entry.getName();
                    // Entry names containing ../ are passed over entirely; the remaining names are
                    // cut to their last segment below.
                    if (!name.contains("../")) {
                        String abiFolder = getAbiFolder();
                        // For the values getAbiFolder returns: arm keeps .so entries under armeabi
                        // but not armeabi-v7a, arm_v7a keeps any .so whose path contains armeabi
                        // (so both armeabi and armeabi-v7a), and arm64 keeps .so entries
                        // containing arm64-v8a. With arm_v7a, a library present in both folders is
                        // written twice under one name and the later entry in the archive is what
                        // remains.
                        boolean matchesAbi = "arm".equals(abiFolder)
                                ? name.contains("armeabi") && !name.contains("armeabi-v7a") && name.endsWith(".so")
                                : "arm_v7a".equals(abiFolder) ? name.contains("armeabi") && name.endsWith(".so")
                                : "arm64".equals(abiFolder) ? name.contains("arm64-v8a") && name.endsWith(".so")
                                : "x86".equals(abiFolder) ? name.contains("x86") && name.endsWith(".so")
                                : "x86_64".equals(abiFolder) || "mips".equals(abiFolder) || "mips64".equals(abiFolder);
                        if (matchesAbi) {
                            // File.separator is / on Android, matching zip entry separators, so
                            // lib/armeabi/libx.so is written as destDir/libx.so.
                            int separatorIndex = name.lastIndexOf(File.separator);
                            String destPath = StringUtils.initBuilder(destDir).append(File.separator).append(name.substring(separatorIndex + 1)).toString();
                            InputStream inputStream = zipFile.getInputStream(entry);
                            File destFile = new File(destPath);
                            if (!destFile.exists()) {
                                File parentFile = destFile.getParentFile();
                                if (!parentFile.exists() && !parentFile.mkdirs()) {
                                    throw new IOException("cannot create parent dir: " + parentFile);
                                } else if (!destFile.createNewFile()) {
                                    throw new IOException("cannot create dest file: " + destFile);
                                }
                            }
                            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                            inputStream.close();
                            fileOutputStream.close();
                            // The checksum is computed by reading the file back from storage
                            // rather than during the copy, so it covers the bytes as stored.
                            CRC32 crc32 = new CRC32();
                            FileInputStream fileInputStream = new FileInputStream(destFile);
                            CheckedInputStream checkedInputStream = new CheckedInputStream(fileInputStream, crc32);
                            byte[] checkBuffer = new byte[4096];
                            while (checkedInputStream.read(checkBuffer, 0, checkBuffer.length) != -1) {
                            }
                            checkedInputStream.close();
                            // A mismatch closes the archive and aborts the whole extraction;
                            // libraries already written stay in destDir.
                            if (Long.valueOf(crc32.getValue()).longValue() != entry.getCrc()) {
                                zipFile.close();
                                throw new IOException("unzip so exception, check crc fail.");
                            }
                        }
                    }
                }
            }
            zipFile.close();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public static void copyAssetToFile(AgilePlugin agilePlugin, Context context, String sourcePath, String destPath) {
        try {
            InputStream inputStream;
            if (sourcePath.startsWith("asset://")) {
                inputStream = context.getAssets().open(sourcePath.replace("asset://", ""));
            } else {
                inputStream = new FileInputStream(new File(sourcePath));
            }
            DiskSpaceChecker.ensureSpace(inputStream.available() * 3, destPath);
            File file = new File(destPath);
            // The old file is deleted and a new one created first, so a failure to replace it
            // surfaces as an IOException before any byte is copied.
            if (file.exists() && !file.delete()) {
                throw new IOException("delete file: " + file + " fail.");
            }
            if (!file.createNewFile()) {
                throw new IOException("create file: " + file + " fail.");
            }
            OutputStream fileOutputStream = new FileOutputStream(new File(destPath));
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Runs an UpdateTask synchronously on the calling thread by wrapping it in a FutureTask and
     * calling run before get, so get returns without waiting. A failure inside the task comes out
     * of get as an ExecutionException and a null result as a NullPointerException, both rethrown
     * unchecked.
     */
    public static UpdateResult runUpdateTask(AgilePlugin agilePlugin, Context context) {
        try {
            FutureTask futureTask = new FutureTask(new UpdateTask(agilePlugin, context, null));
            futureTask.run();
            UpdateResult pluginError = (UpdateResult) futureTask.get();
            Objects.requireNonNull(pluginError, "update result is null.");
            return pluginError;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Finds an application element among the descendants of the parser's current element and,
     * inside it, attaches intent filters to the activities, receivers and services that
     * pluginLoadedApk already holds under the manifest name. Returns true once the application end
     * tag is reached and false if the enclosing element or the document ends first. Components not
     * found are passed over, and their children are then scanned by the same loop.
     */
    public static boolean parseManifestComponents(XmlResourceParser xmlResourceParser, PluginLoadedApk pluginLoadedApk) {
        try {
            int depth = xmlResourceParser.getDepth();
            while (true) {
                int next = xmlResourceParser.next();
                if (next == 1 || (next == 3 && xmlResourceParser.getDepth() <= depth)) {
                    return false;
                }
                if (next == 3 || next == 4) {
                    continue;
                }
                String name = xmlResourceParser.getName();
                if (name == null || !name.equals("application")) {
                    continue;
                }
                int applicationDepth = xmlResourceParser.getDepth();
                while (true) {
                    int innerNext = xmlResourceParser.next();
                    // The depth recorded at the application start tag marks where its content
                    // ends; reaching that end tag ends the whole method.
                    if (innerNext == 1 || (innerNext == 3 && xmlResourceParser.getDepth() <= applicationDepth)) {
                        return true;
                    }
                    if (innerNext == 3 || innerNext == 4) {
                        continue;
                    }
                    String tagName = xmlResourceParser.getName();
                    if (tagName == null) {
                        continue;
                    }
                    if (tagName.equals("activity")) {
                        // The android:name attribute is used verbatim as the lookup key.
                        String activityName = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        if (!TextUtils.isEmpty(activityName)) {
                            DynamicComponentInfo activityInfo = pluginLoadedApk.activities.get(activityName);
                            if (activityInfo != null) {
                                parseIntentFilters(activityInfo, xmlResourceParser);
                            }
                        }
                    } else if (tagName.equals("receiver")) {
                        String receiverName = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        if (!TextUtils.isEmpty(receiverName)) {
                            DynamicComponentInfo receiverInfo = pluginLoadedApk.findReceiver(receiverName);
                            if (receiverInfo != null) {
                                parseIntentFilters(receiverInfo, xmlResourceParser);
                                // After the filters are parsed, every action of every filter on
                                // the receiver is indexed in receiversByAction, so the receiver
                                // appears once per action it declares. An empty or null action is
                                // logged but still used as a key.
                                List<IntentFilter> filters = receiverInfo.intentFilters;
                                if (filters != null) {
                                    for (IntentFilter intentFilter : filters) {
                                        for (int i = 0; i < intentFilter.countActions(); i++) {
                                            String action = intentFilter.getAction(i);
                                            if (TextUtils.isEmpty(action)) {
                                                Log.e(pluginLoadedApk.tag, StringUtils.initBuilder("put receiver action is null, receiver: ").append(receiverInfo.componentInfo.name).toString());
                                            }
                                            // A list for an action is created on first use and
                                            // shared by every receiver declaring that action.
                                            List<DynamicComponentInfo> receivers = pluginLoadedApk.receiversByAction.get(action);
                                            if (receivers == null) {
                                                receivers = new ArrayList<>(1);
                                                pluginLoadedApk.receiversByAction.put(action, receivers);
                                            }
                                            receivers.add(receiverInfo);
                                        }
                                    }
                                }
                            }
                        }
                    } else if (tagName.equals("service")) {
                        String serviceName = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
                        if (!TextUtils.isEmpty(serviceName)) {
                            DynamicComponentInfo serviceInfo = pluginLoadedApk.services.get(serviceName);
                            if (serviceInfo != null) {
                                parseIntentFilters(serviceInfo, xmlResourceParser);
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Sets the class loader used when the bundle's contents are unmarshalled, so plugin classes
     * stored in it can be resolved; a null bundle is ignored.
     */
    public static void setBundleClassLoader(Bundle bundle, ClassLoader classLoader) {
        if (bundle != null) {
            bundle.setClassLoader(classLoader);
        }
    }

    /**
     * Sets the class loader used for the intent's extras, so plugin classes placed there can be
     * resolved; a null intent is ignored.
     */
    public static void setIntentClassLoader(Intent intent, ClassLoader classLoader) {
        if (intent != null) {
            intent.setExtrasClassLoader(classLoader);
        }
    }

    /**
     * Sums file lengths recursively, leaving out directory entries themselves; a null or missing
     * file counts as 0, as does a directory whose listing fails. Example: a directory holding 100-
     * and 250-byte files and an empty subfolder gives 350.
     */
    public static long getTotalSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            long total = 0;
            if (files != null) {
                for (File child : files) {
                    total += getTotalSize(child);
                }
            }
            return total;
        }
        return file.length();
    }

    /**
     * Delivers intent to one plugin receiver. If the receiver's target process is this process,
     * the receiver is created on first use through the plugin's class loader with its no-argument
     * constructor, cached on the component info, and onReceive runs directly on the calling
     * thread. Otherwise the intent, the component name and the plugin info travel as extras in a
     * start request to the transit service registered for that process, tagged
     * transit_type_broadcast.
     */
    public static void sendBroadcastToReceiver(Intent intent, Context context, String pluginName, DynamicComponentInfo dynamicComponentInfo, PluginInfo pluginInfo) {
        if (dynamicComponentInfo == null) {
            return;
        }
        String processName = DynamicProxyManager.getInstance().proxy.resolveProcessName(dynamicComponentInfo);
        if (WLProcessUtils.getCurrentProcessName(context).equals(processName)) {
            if (dynamicComponentInfo.receiver == null) {
                try {
                    AgilePlugin plugin = AgilePluginManager.instance().getPlugin(pluginName);
                    // Instantiation failures are only printed; the field stays null, so this call
                    // logs the failure below and the next call tries again.
                    dynamicComponentInfo.receiver = (BroadcastReceiver) plugin.getClassLoader().loadClass(dynamicComponentInfo.componentInfo.name).getConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            BroadcastReceiver broadcastReceiver = dynamicComponentInfo.receiver;
            if (broadcastReceiver != null) {
                broadcastReceiver.onReceive(context, intent);
            } else {
                Log.e(makeLogTag(pluginName), StringUtils.initBuilder("sendBroadcastToStaticReceiver create receiver fail:").append(dynamicComponentInfo.componentInfo.name).toString());
            }
        } else {
            String transitProcessName = DynamicProxyManager.getInstance().proxy.resolveProcessName(dynamicComponentInfo);
            DynamicProxy dynamicProxy = DynamicProxyManager.getInstance().proxy;
            // When no transit service is registered for the process name, the broadcast is dropped
            // without any log.
            ServiceInfo serviceInfo = dynamicProxy.transitServices.get(transitProcessName);
            ComponentName componentName;
            if (serviceInfo != null) {
                componentName = new ComponentName(dynamicProxy.packageName, serviceInfo.name);
            } else {
                componentName = null;
            }
            if (componentName != null) {
                Intent transitIntent = new Intent();
                transitIntent.setComponent(componentName);
                transitIntent.putExtra("agile_component_name", dynamicComponentInfo.componentInfo.name);
                // pluginInfo is read only on this path and must be non-null here.
                transitIntent.putExtra("agile_plugin_info", pluginInfo.toJson());
                transitIntent.putExtra("agile_real_intent", intent);
                transitIntent.putExtra("agile_transit_type", "transit_type_broadcast");
                context.startService(transitIntent);
            }
        }
    }

    /**
     * Example: makeLogTag("demo") gives APlugin[demo].
     */
    public static String makeLogTag(String name) {
        return "APlugin[" + name + "]";
    }

    /**
     * Unlike closeQuietly, this does not accept null and catches only IOException, which it logs
     * under MultiDex.
     */
    public static void closeSilently(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w("MultiDex", "Failed to close resource", e);
        }
    }

    public static SharedPreferences getMultiDexPrefs(Context context, String prefsName) {
        // MODE_MULTI_PROCESS lets other processes see these keys. It is only passed where the
        // platform supports it.
        return context.getSharedPreferences(StringUtils.combine(prefsName, "_multidex.version"),
                Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
    }

    /**
     * Maps a modification time of -1 to -2 because loadSecondaryDex uses -1 as the default for a
     * missing stored timestamp; without this, a file reporting -1 could match absent preferences
     * and be treated as already extracted.
     */
    public static long getLastModifiedSafe(File file) {
        long lastModified = file.lastModified();
        return lastModified == -1 ? lastModified - 1 : lastModified;
    }

    /**
     * Returns the extracted secondary dex archives for sourceApk, reusing earlier results when
     * forceReload is false and the stored timestamp and central-directory CRC still match, and
     * extracting afresh otherwise. The whole decision runs under an exclusive lock on the lock
     * file in dexDir, which must already exist for that file to be opened. keyPrefix keeps the
     * preference keys of different archives apart within one preference file.
     */
    public static List<? extends File> loadSecondaryDex(Context context, File sourceApk, File dexDir, String keyPrefix, boolean forceReload, String prefsName) {
        try {
            Log.i("MultiDex", StringUtils.initBuilder("MultiDexExtractor.load(").append(sourceApk.getPath()).append(", ").append(forceReload).append(", ").append(keyPrefix).append(")").toString());
            // The CRC is taken before locking and covers only the archive's central directory, as
            // computed by computeZipCrc.
            long apkCrc = computeZipCrc(sourceApk);
            File lockFile = new File(dexDir, LOCK_FILENAME);
            RandomAccessFile randomAccessFile = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = null;
            FileLock fileLock = null;
            List<CrcFile> list;
            try {
                channel = randomAccessFile.getChannel();
                Log.i("MultiDex", "Blocking on lock " + lockFile.getPath());
                // channel.lock blocks until no other holder remains, serialising this step across
                // processes that share dexDir.
                fileLock = channel.lock();
                Log.i("MultiDex", lockFile.getPath() + " locked");
                boolean upToDate = false;
                if (!forceReload) {
                    SharedPreferences multiDexPrefs = getMultiDexPrefs(context, prefsName);
                    // Both stored values default to -1, which getLastModifiedSafe and
                    // computeZipCrc never return, so a first run always extracts.
                    if (multiDexPrefs.getLong(keyPrefix + "timestamp", -1L) == getLastModifiedSafe(sourceApk) && multiDexPrefs.getLong(keyPrefix + "crc", -1L) == apkCrc) {
                        upToDate = true;
                    }
                }
                if (upToDate) {
                    try {
                        list = loadExistingDexFiles(context, sourceApk, dexDir, keyPrefix, prefsName);
                    } catch (Exception e) {
                        // only I/O failures fall back to a fresh extraction
                        if (!(e instanceof IOException)) {
                            throw e;
                        }
                        Log.w("MultiDex", "Failed to reload existing extracted secondary dex files, falling back to fresh extraction", e);
                        list = extractSecondaryDex(sourceApk, dexDir);
                        // Fresh results are recorded at once so the next call can reuse them.
                        saveExtractionState(context, keyPrefix, getLastModifiedSafe(sourceApk), apkCrc, list, prefsName);
                    }
                } else {
                    Log.i("MultiDex", "Detected that extraction must be performed.");
                    list = extractSecondaryDex(sourceApk, dexDir);
                    saveExtractionState(context, keyPrefix, getLastModifiedSafe(sourceApk), apkCrc, list, prefsName);
                }
            } catch (Throwable throwable) {
                // On failure the lock and both handles are released before the original throwable
                // propagates; release errors are only logged here so they do not replace it.
                if (fileLock != null) {
                    try {
                        fileLock.release();
                    } catch (IOException e) {
                        Log.e("MultiDex", StringUtils.initBuilder("Failed to release lock on ").append(lockFile.getPath()).toString());
                    }
                }
                if (channel != null) {
                    closeSilently(channel);
                }
                closeSilently(randomAccessFile);
                throw throwable;
            }
            // On success a failed lock release is still thrown, but only after the channel and
            // file are closed.
            IOException releaseError = null;
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    Log.e("MultiDex", StringUtils.initBuilder("Failed to release lock on ").append(lockFile.getPath()).toString());
                    releaseError = e;
                }
            }
            closeSilently(channel);
            closeSilently(randomAccessFile);
            if (releaseError != null) {
                throw releaseError;
            }
            Log.i("MultiDex", StringUtils.initBuilder("load found ").append(list.size()).append(" secondary dex files").toString());
            return list;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Records the archive timestamp and CRC plus, for each extracted file, its CRC and
     * modification time under keys numbered from 2, matching the classesN.dex numbering.
     * dex.number holds the highest index, so three extracted files give dex.number 4 and keys
     * dex.crc.2 to dex.crc.4.
     */
    public static void saveExtractionState(Context context, String keyPrefix, long timestamp, long crc, List<CrcFile> list, String prefsName) {
        SharedPreferences multiDexPrefs = getMultiDexPrefs(context, prefsName);
        SharedPreferences.Editor edit = multiDexPrefs.edit();
        edit.putLong(keyPrefix + "timestamp", timestamp);
        edit.putLong(StringUtils.stringsCombine(new StringBuilder(), keyPrefix, "crc"), crc);
        edit.putInt(keyPrefix + "dex.number", list.size() + 1);
        int i = 2;
        for (CrcFile crcFile : list) {
            edit.putLong(keyPrefix + "dex.crc." + i, crcFile.crc);
            edit.putLong(keyPrefix + "dex.time." + i, crcFile.lastModified());
            i++;
        }
        // commit writes synchronously, so the state is stored before loadSecondaryDex releases its
        // lock.
        edit.commit();
    }

    /**
     * Computes a CRC-32 over the central directory bytes only, located through
     * findEndOfCentralDir, so entry data is never read. Like getLastModifiedSafe, a value of -1
     * would be returned as -2 to stay distinct from the missing-preference default.
     */
    public static long computeZipCrc(File file) {
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            try {
                ZipEndRecord endRecord = findEndOfCentralDir(randomAccessFile);
                CRC32 crc32 = new CRC32();
                long remaining = endRecord.centralDirSize;
                randomAccessFile.seek(endRecord.centralDirOffset);
                byte[] buffer = new byte[16384];
                // Reads in chunks of at most 16384 bytes. Example: a 40000-byte directory is read
                // as 16384, 16384 and 7232 bytes, after which remaining is 0 and the value is
                // returned.
                int min = (int) Math.min(16384L, remaining);
                int read = randomAccessFile.read(buffer, 0, min);
                while (read != -1) {
                    crc32.update(buffer, 0, read);
                    remaining -= read;
                    if (remaining != 0) {
                        read = randomAccessFile.read(buffer, 0, (int) Math.min(16384L, remaining));
                    } else {
                        long value = crc32.getValue();
                        return value != -1 ? value : value - 1;
                    }
                }
                // Reached only when the file ends before the directory's declared size; the CRC of
                // what was read is returned.
                long value = crc32.getValue();
                if (value != -1) {
                    return value;
                }
                return value - 1;
            } finally {
                randomAccessFile.close();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Rebuilds the list of earlier extracted files named sourceApk.classesN.zip for N from 2 up to
     * the stored dex.number, checking each file's recomputed CRC and modification time against the
     * stored values. A missing file or any mismatch throws IOException, which loadSecondaryDex
     * answers with a fresh extraction; a stored dex.number that is absent or 1 gives an empty
     * list.
     */
    public static List<CrcFile> loadExistingDexFiles(Context context, File sourceApk, File dexDir, String keyPrefix, String prefsName) {
        try {
            Log.i("MultiDex", "loading existing secondary dex files");
            String filePrefix = sourceApk.getName() + ".classes";
            SharedPreferences multiDexPrefs = getMultiDexPrefs(context, prefsName);
            int dexNumber = multiDexPrefs.getInt(keyPrefix + "dex.number", 1);
            ArrayList<CrcFile> dexFiles = new ArrayList<>(dexNumber - 1);
            int i = 2;
            while (i <= dexNumber) {
                CrcFile crcFile = new CrcFile(dexDir, filePrefix + i + ".zip");
                if (crcFile.isFile()) {
                    crcFile.crc = computeZipCrc(crcFile);
                    long expectedCrc = multiDexPrefs.getLong(keyPrefix + "dex.crc." + i, -1L);
                    long expectedTime = multiDexPrefs.getLong(keyPrefix + "dex.time." + i, -1L);
                    long lastModified = crcFile.lastModified();
                    if (expectedTime != lastModified || expectedCrc != crcFile.crc) {
                        throw new IOException("Invalid extracted dex: " + crcFile + " (key \"" + keyPrefix + "\"), expected modification time: " + expectedTime + ", modification time: " + lastModified + ", expected crc: " + expectedCrc + ", file crc: " + crcFile.crc);
                    }
                    dexFiles.add(crcFile);
                    i++;
                } else {
                    throw new IOException(StringUtils.initBuilder("Missing extracted secondary dex file '").append(crcFile.getPath()).append("'").toString());
                }
            }
            return dexFiles;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Deletes earlier outputs matching the sourceApk.classes prefix, then extracts classes2.dex,
     * classes3.dex and onward into sourceApk.classesN.zip files in dexDir. For base.apk holding
     * classes2.dex and classes3.dex but no classes4.dex, it produces base.apk.classes2.zip and
     * base.apk.classes3.zip, in that order. Deletion failures are only logged.
     */
    public static List<CrcFile> extractSecondaryDex(File sourceApk, File dexDir) {
        try {
            String filePrefix = sourceApk.getName() + ".classes";
            File[] files = dexDir.listFiles(new DexFileFilter(filePrefix));
            if (files == null) {
                Log.w("MultiDex", StringUtils.initBuilder("Failed to list secondary dex dir content (").append(dexDir.getPath()).append(").").toString());
            } else {
                for (File oldFile : files) {
                    Log.i("MultiDex", StringUtils.initBuilder("Trying to delete old file ").append(oldFile.getPath()).append(" of size ").append(oldFile.length()).toString());
                    if (!oldFile.delete()) {
                        Log.w("MultiDex", StringUtils.initBuilder("Failed to delete old file ").append(oldFile.getPath()).toString());
                    } else {
                        Log.i("MultiDex", StringUtils.initBuilder("Deleted old file ").append(oldFile.getPath()).toString());
                    }
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList<CrcFile> dexFiles = new ArrayList<>();
            ZipFile zipFile = new ZipFile(sourceApk);
            try {
                ZipEntry entry = zipFile.getEntry("classes" + 2 + ".dex");
                ArrayList tasks = new ArrayList();
                // Numbering stops at the first absent entry, so a classes5.dex after a missing
                // classes4.dex is not extracted.
                for (int i = 2; entry != null; i++) {
                    CrcFile crcFile = new CrcFile(dexDir, filePrefix + i + ".zip");
                    FutureTask futureTask = new FutureTask(new DexExtractTask(zipFile, filePrefix, crcFile, entry, null));
                    tasks.add(futureTask);
                    entry = zipFile.getEntry("classes" + (i + 1) + ".dex");
                }
                // the first task runs on this thread, the others in parallel
                for (int i = 1; i < tasks.size(); i++) {
                    new Thread((Runnable) tasks.get(i)).start();
                }
                if (tasks.size() > 0) {
                    ((FutureTask) tasks.get(0)).run();
                }
                // get waits for each task in index order, so the returned list lines up with the
                // dex numbering.
                for (int i = 0; i < tasks.size(); i++) {
                    Object result = ((FutureTask) tasks.get(i)).get();
                    // A null task result counts as a failed extraction and aborts the whole call.
                    if (result == null) {
                        throw new RuntimeException("Illegal Action");
                    }
                    dexFiles.add((CrcFile) result);
                }
                Log.e("asyn-init", "Extract dex complate, cost " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                return dexFiles;
            } finally {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.w("MultiDex", "Failed to close resource", e);
                }
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Finds the end-of-central-directory record by scanning backwards for its signature, starting
     * 22 bytes before the end of the file and trying at most 65536 further positions, then reads
     * the central directory size and offset. Both are little-endian in the file, so they are
     * byte-reversed from RandomAccessFile's big-endian reads and masked to unsigned 32-bit longs.
     * Files shorter than 22 bytes, or with no signature in range, raise ZipException.
     */
    public static ZipEndRecord findEndOfCentralDir(RandomAccessFile randomAccessFile) {
        try {
            long position = randomAccessFile.length() - 22;
            if (position >= 0) {
                long limit = position - 65536;
                if (limit < 0) {
                    limit = 0;
                }
                int signature = Integer.reverseBytes(101010256);
                do {
                    randomAccessFile.seek(position);
                    if (randomAccessFile.readInt() == signature) {
                        // The four skipped 2-byte fields lie between the signature and the
                        // directory size.
                        randomAccessFile.skipBytes(2);
                        randomAccessFile.skipBytes(2);
                        randomAccessFile.skipBytes(2);
                        randomAccessFile.skipBytes(2);
                        ZipEndRecord zipEndRecord = new ZipEndRecord();
                        zipEndRecord.centralDirSize = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
                        zipEndRecord.centralDirOffset = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
                        return zipEndRecord;
                    }
                    position--;
                } while (position >= limit);
                throw new ZipException("End Of Central Directory signature not found");
            }
            throw new ZipException(StringUtils.initBuilder("File too short to be a zip file: ").append(randomAccessFile.length()).toString());
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Copies a zip archive to outputStream, passing the bytes between listed ranges through
     * unchanged and sending each listed range through ZipCopier's UNCOMPRESS_NOWRAP mode. The list
     * must be sorted by offset without overlaps, since a range starting before the previous one
     * ended gets no gap copy. Example: ranges (100,50) and (300,20) in a 400-byte file copy bytes
     * 0 to 100, convert 100 to 150, copy 150 to 300, convert 300 to 320 and copy 320 to 400.
     */
    public static <T> List<ZipEntryRange<T>> rewriteZipEntries(List<ZipEntryRange<T>> list, File file, OutputStream outputStream, boolean collectRanges, int level) {
        ZipRandomWriter zipRandomWriter = null;
        // When collectRanges is true, the result lists each range's start and length in the
        // output, measured by the writer's byte count, with the original entry; otherwise null is
        // returned.
        ArrayList ranges = collectRanges ? new ArrayList(list.size()) : null;
        ZipCopier zipCopier = new ZipCopier(outputStream, level);
        try {
            zipRandomWriter = new ZipRandomWriter(file);
            Iterator<ZipEntryRange<T>> it = list.iterator();
            long position = 0;
            while (it.hasNext()) {
                ZipEntryRange<T> next = it.next();
                long gap = next.offset - position;
                if (gap > 0) {
                    zipRandomWriter.setRange(position, gap);
                    zipCopier.copy(zipRandomWriter, ZipCopier.CopyMode.COPY);
                }
                zipRandomWriter.setRange(next.offset, next.size);
                long start = zipCopier.output.bytesWritten;
                zipCopier.copy(zipRandomWriter, ZipCopier.CopyMode.UNCOMPRESS_NOWRAP);
                position = next.offset + next.size;
                if (collectRanges) {
                    ranges.add(new ZipEntryRange(start, zipCopier.output.bytesWritten - start, next.entry));
                }
            }
            long rest = zipRandomWriter.fileLength - position;
            if (rest > 0) {
                zipRandomWriter.setRange(position, rest);
                zipCopier.copy(zipRandomWriter, ZipCopier.CopyMode.COPY);
            }
        } finally {
            // Closing runs even on failure; every error here, including a null writer when its
            // constructor threw, is swallowed so any original exception propagates.
            try {
                zipRandomWriter.file.close();
            } catch (Exception ignored) {
            }
            try {
                // The compressor is finished before the output is closed so its pending data is
                // written out first.
                zipCopier.compressor.finish();
                zipCopier.output.close();
            } catch (Exception ignored) {
            }
        }
        return ranges;
    }

    /**
     * Deletes every regular file under file whose name contains part, keeping the directories
     * themselves. Returns false for a null argument or an empty part, and stops at the first file
     * that cannot be deleted; a missing file counts as success.
     */
    public static boolean deleteFilesContaining(File file, String part) {
        if (file == null || part == null || part.length() <= 0) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File child : files) {
                    if (!deleteFilesContaining(child, part)) {
                        return false;
                    }
                }
            }
        } else if (file.getName().contains(part)) {
            return file.delete();
        }
        return true;
    }

    /**
     * Null-tolerant close that catches any Exception and prints it, so it can sit in finally
     * blocks without masking an earlier exception.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The plugin's version directory is expected to hold exactly one file whose name carries the
     * version. An empty directory gets a new file named 0, which is returned; more than one file,
     * a non-directory or a failed creation gives null.
     */
    public static File findSingleFile(Context context, String pluginName) {
        File versionFile = PluginPathManager.getInternalInstance(context).getVersionFile(pluginName);
        if (versionFile.isDirectory()) {
            File[] files = versionFile.listFiles();
            if (files.length <= 0) {
                File file = new File(versionFile, "0");
                try {
                    if (file.createNewFile()) {
                        return file;
                    }
                    return null;
                } catch (IOException e) {
                    return null;
                }
            } else if (files.length > 1) {
                return null;
            } else {
                return files[0];
            }
        }
        return null;
    }

    public static String getPluginVersion(Context context, String pluginName) {
        File singleFile = findSingleFile(context, pluginName);
        if (singleFile == null) {
            return null;
        }
        // The version is the text after the last hyphen: 1.0-2.0 gives 2.0, and a bare 0 gives 0.
        String[] split = singleFile.getName().split("-");
        return split[split.length - 1];
    }

    /**
     * Reads the entry to its end before asking for certificates, because a JarEntry only reports
     * them after its data has been fully read and verified; buffer is scratch space shared by the
     * caller across entries. Read failures give null.
     */
    public static Certificate[] loadCertificates(JarFile jarFile, JarEntry jarEntry, byte[] buffer) {
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(jarFile.getInputStream(jarEntry));
            while (bufferedInputStream.read(buffer, 0, buffer.length) != -1) {
            }
            bufferedInputStream.close();
            if (jarEntry != null) {
                return jarEntry.getCertificates();
            }
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collects an archive's signer certificates by reading every non-directory entry outside
     * META-INF and requiring each to carry the same certificate set. An entry with no
     * certificates, a differing set or any failure gives null; otherwise the first entry's
     * certificates are converted to Signature objects in their order.
     */
    public static Signature[] getApkSignatures(String apkPath) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);
            Enumeration<JarEntry> entries = jarFile.entries();
            Certificate[] certificates = null;
            byte[] buffer = new byte[2048];
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                Certificate[] entryCertificates = loadCertificates(jarFile, entry, buffer);
                if (entryCertificates == null || entryCertificates.length == 0) {
                    Log.e(makeLogTag("ApkSignatures"), "no certificates for entry: " + entry.getName());
                    return null;
                }
                if (certificates == null) {
                    certificates = entryCertificates;
                } else if (!new HashSet<Certificate>(Arrays.asList(certificates)).equals(new HashSet<Certificate>(Arrays.asList(entryCertificates)))) {
                    Log.e(makeLogTag("ApkSignatures"), "inconsistent certificates for entry: " + entry.getName());
                    return null;
                }
            }
            if (certificates != null && certificates.length > 0) {
                Signature[] signatures = new Signature[certificates.length];
                for (int i = 0; i < certificates.length; i++) {
                    signatures[i] = new Signature(certificates[i].getEncoded());
                }
                return signatures;
            }
            return null;
        } catch (Exception e) {
            Log.e(makeLogTag("ApkSignatures"), "get signatures fail: ", e);
            return null;
        } finally {
            // JarFile is only Closeable from API 19 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                closeQuietly(jarFile);
            }
        }
    }

    /**
     * Parses the archive's components, metadata and configurations through the package manager,
     * then replaces the parsed signatures with those from getApkSignatures, which may be null. The
     * time spent reading signatures is logged.
     */
    public static PackageInfo getPackageInfoWithSignatures(PackageManager packageManager, String apkPath) {
        long currentTimeMillis = System.currentTimeMillis();
        Signature[] signatures = getApkSignatures(apkPath);
        Log.i(makeLogTag("ApkSignatures"), "get signatures from apk cost: " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES
                | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS
                | PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
        packageArchiveInfo.signatures = signatures;
        return packageArchiveInfo;
    }

    /**
     * Returns true when the named table is absent, when its column count differs from tableSpec,
     * or when a table column is not named in tableSpec; returns false when every column is found,
     * or when the select returns no cursor. Column order is ignored. Example: spec columns id and
     * name against a table with id, name and age gives true by count; against a table with name
     * and id it gives false.
     */
    public static boolean isTableSchemaValid(SQLiteDatabase database, TableSpec tableSpec) {
        boolean exists = false;
        String tableName = tableSpec.tableName;
        Cursor cursor = null;
        // A null or closed database, or a failed count query, leaves count at 0 and is handled as
        // an absent table, returning true.
        if (tableName != null && database != null && database.isOpen()) {
            int count = 0;
            try {
                cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[]{"table", tableName});
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                count = 0;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            exists = count > 0;
        }
        if (!exists) {
            return true;
        }
        // The table name is concatenated straight into the SQL text; only the cursor's column
        // names are used below.
        Cursor tableCursor = database.rawQuery(StringUtils.initBuilder("select * from ").append(tableSpec.tableName).toString(), null);
        if (tableCursor == null) {
            return false;
        }
        try {
            int size = tableSpec.columns.size();
            if (size != tableCursor.getColumnCount()) {
                return true;
            }
            for (int i = 0; i < size; i++) {
                String columnName = tableCursor.getColumnName(i);
                int columnCount = tableSpec.columns.size();
                int foundIndex = -1;
                int j = 0;
                while (true) {
                    if (j < columnCount) {
                        if (tableSpec.columns.get(j).name.equals(columnName)) {
                            foundIndex = j;
                            break;
                        }
                        j++;
                    } else {
                        break;
                    }
                }
                if (foundIndex == -1) {
                    return true;
                }
            }
            return false;
        } finally {
            tableCursor.close();
        }
    }

    /**
     * Renames the plugin's single version file to newName, prefixed by the current version and a
     * hyphen unless that version is 0. Example: a file named 1.0 renamed with 2.0 becomes 1.0-2.0,
     * so getPluginVersion then reads 2.0; renaming that with 3.0 gives 2.0-3.0; a file named 0
     * simply becomes 2.0.
     */
    public static boolean renamePluginVersion(Context context, String pluginName, String newName) {
        File singleFile = findSingleFile(context, pluginName);
        if (singleFile == null) {
            return false;
        }
        String name = singleFile.getName();
        String[] split = name.split("-");
        if (!"0".equals(split[split.length - 1])) {
            newName = split[split.length - 1] + "-" + newName;
        }
        return singleFile.renameTo(new File(singleFile.getParent(), newName));
    }

    /**
     * A null path returns false without touching the file system.
     */
    public static boolean deleteExceptByPath(String path, HashSet<String> keepPaths) {
        if (path != null) {
            return deleteExcept(new File(path), keepPaths);
        }
        return false;
    }

    /**
     * Deletes file and everything under it except entries whose absolute path is in keepPaths; a
     * kept entry and its whole subtree are left alone. A directory that still contains a kept
     * entry cannot be deleted, so the result is then false although every deletable entry is gone.
     * A missing file returns true and null returns false.
     */
    public static boolean deleteExcept(File file, HashSet<String> keepPaths) {
        if (file != null) {
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File child : files) {
                        if ((keepPaths == null || !keepPaths.contains(child.getAbsolutePath())) && !deleteExcept(child, keepPaths)) {
                            return false;
                        }
                    }
                }
            }
            if (keepPaths != null && keepPaths.contains(file.getAbsolutePath())) {
                return true;
            }
            return file.delete();
        }
        return false;
    }

    /**
     * Reads two little-endian 32-bit values from the stream: the first, at byte offset 16, is used
     * as a skip distance, and the second is read at offset 20 plus that distance and returned. A
     * null stream or any failure gives 0.
     */
    public static int readDexField(InputStream inputStream) {
        if (inputStream == null) {
            return 0;
        }
        try {
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            long skipped = dataInputStream.skip(16L);
            // The skip subtracts the bytes already passed, so the target stays at 20 plus the
            // first value even if the first skip fell short. Example: a first value of 100 with 16
            // bytes skipped gives 100 + 12 - 20 + 8 = 100 more bytes, so the result is read at
            // offset 120.
            dataInputStream.skip(Integer.reverseBytes(dataInputStream.readInt()) + 12 - (skipped + 4L) + 8L);
            return Integer.reverseBytes(dataInputStream.readInt());
        } catch (Exception e) {
            Log.e("APlugin", "exception: ", e);
            return 0;
        }
    }
}
