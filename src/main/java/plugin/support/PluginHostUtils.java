/*
 * Static helpers for the plugin host: file checks and small reads and writes, and loading a plugin
 * archive's entry class to read its version or name. They also query the network, SIM carrier,
 * HEVC decoders and device build fields, and cover query parsing, token signing, JSON and log
 * formatting. Many helpers catch their own exceptions and return a fallback such as false, -1, an
 * empty string or a message. The two plugin-reading methods and recreateFile let their exceptions
 * reach the caller. getStackTrace supplies the error text that the other methods log, and
 * closeQuietly closes the streams the file reader and writer open.
 */
package plugin.support;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtils;
import plugin.framework.core.model.InstallData;

public class PluginHostUtils {
    public static String cachedValue;
    public static final String TAG = LogTag.formatTag("WLUtils");

    /**
     * Reads only the first line. Returns "" when the file cannot be opened or read, and null for
     * an empty file because readLine finds no line. Errors are logged, not thrown.
     */
    public static final String readFirstLine(File file) {

        String result = "";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            result = br.readLine();
        } catch (Exception e) {
            Log.e(TAG, "readFileFirstLineContent:\n" + PluginHostUtils.getStackTrace(e));
        } finally {
            // closeQuietly ignores a null br, which is the case when FileReader failed to open the
            // file.
            closeQuietly(br);
        }
        return result;
    }

    /**
     * Checks run in order and stop at the first failure, so only that reason is logged. A
     * zero-length file counts as not accessible, for example an empty download.
     */
    public static final boolean isFileAccessible(File file) {
        if (null == file) {
            PluginLogger.logWarning(TAG, "isAccessableFile:file is null");
            return false;
        } else if (!file.exists()) {
            PluginLogger.logWarning(TAG, "isAccessableFile:file not exists");
            return false;
        } else if (!file.isFile()) {
            PluginLogger.logWarning(TAG, "isAccessableFile:file is not file");
            return false;
        } else if (file.length() <= 0) {
            PluginLogger.logWarning(TAG, "isAccessableFile:file length <=0");
            return false;
        } else {
            return true;
        }
    }

    /**
     * The delete result is ignored. If the old file survives, createNewFile finds it present and
     * returns false, and a missing parent directory makes it throw IOException.
     */
    public static final boolean recreateFile(File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        return file.createNewFile();
    }

    public static void openFilePermission(File file) {
        if (file == null) {
            Log.w(TAG, "[openFilePermission] file is null");
            return;
        }

        try {
            // ownerOnly is false, so each bit is granted to everyone. && short-circuits, so once
            // one setter fails the later ones are not attempted and the failure is logged.
            if (file.setWritable(true, false) && file.setReadable(true, false) && file.setExecutable(true, false)) {
                Log.i(TAG, "[" + file.getAbsolutePath() + "] open permission success");
            } else {
                Log.w(TAG, "[" + file.getAbsolutePath() + "] open permission fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, StringUtils.initBuilder("[").append(file.getAbsolutePath()).
                    append("] open permission fail : ").append(getStackTrace(e)).toString());
        }
    }

    /**
     * Returns false both when delete reports failure and when it throws, for example a
     * SecurityException.
     */
    public static boolean deleteFile(File file) {
        try {
            return file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, StringUtils.initBuilder("deleteFile fail:").append(file.getAbsolutePath()).toString());
        }
        return false;
    }

    /**
     * Any existing path returns true at once, directory or not. Otherwise mkdirs also creates
     * missing parents, and a false result or an exception is logged as a failure.
     */
    public static final boolean createDir(File file) {
        if (file.exists()) {
            return true;

        }
        boolean success = false;
        try {
            success = file.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            Log.w(TAG, StringUtils.initBuilder("createDir[").append(file.getAbsolutePath()).append("]fail").toString());
        }
        return success;
    }

    /**
     * Reads the version by running code from the archive. It loads the application class named in
     * the archive, or a fixed default class when none is named, then instantiates it.
     */
    public static String getPluginFileVersion(Application app, File file)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        PluginLogger.logWarning(TAG, StringUtils.initBuilder("getPluginFileVersion from:").append(file.getAbsolutePath()).toString());
        String appName = PluginPackageInfo.getFileApplicationName(app, file);
        if (TextUtils.isEmpty(appName)) {
            appName = "com.eldanex.hotfix_sdk.HotFixApp";
        }
        // A new loader is built on every call. It caches optimized code in the app cache directory
        // and delegates to the host class loader first, so the plugin info type resolves to the
        // host's copy and the cast below can work.
        DexClassLoader dexClassLoader = new DexClassLoader(file.getAbsolutePath(),
                app.getCacheDir().getAbsolutePath(), null, app.getClassLoader());
        Class pluginApp = dexClassLoader.loadClass(appName);
        // The class needs a public no-arg constructor, and one that does not implement
        // WLCGPluginInfo fails here with ClassCastException.
        WLCGPluginInfo pluginInfo = (WLCGPluginInfo) pluginApp.newInstance();
        return pluginInfo.getPluginVersion();
    }


    public static boolean isStreamUrl(String url) {
        if (url != null) {
            url = url.toLowerCase();
            if (url.startsWith("http") || url.startsWith("rtsp") || url.startsWith("mms")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before API 18 it multiplies block size by free blocks as long values. For example, 4096 ×
     * 1,000,000 gives 4,096,000,000, which would overflow an int.
     */
    public static long getAvailableSpace(String filePath) {
        android.os.StatFs statFs = new android.os.StatFs(filePath);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getFreeBlocks();
            return blockSize * blocks;
        }
        return statFs.getAvailableBytes();
    }

    /**
     * A thread without a Looper gets null from myLooper, so it compares false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Returns true only when the active network reports connected. A null context, a missing
     * service, a missing permission, no active network or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            Log.w(TAG, "isNetworkConnected context is null");
            return false;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE));
            if (connectivity == null) {
                return false;
            } else {
                boolean hasPermission = false;
                try {
                    PackageManager packageManager = context.getPackageManager();
                    // The permission is checked first because reading the active network without
                    // ACCESS_NETWORK_STATE throws SecurityException. If the check itself throws,
                    // hasPermission stays false.
                    int permissionCode = packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
                    if (permissionCode == PackageManager.PERMISSION_GRANTED) {
                        hasPermission = true;
                    } else {
                        hasPermission = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (hasPermission) {
                    NetworkInfo info = connectivity.getActiveNetworkInfo();
                    if (info != null) {
                        return info.isConnected();
                    }
                }

                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends the current millisecond timestamp and a key to content and encrypts the result. It
     * then takes the MD5 of the ciphertext plus the key and a fixed suffix, and combines that hash
     * with the same timestamp.
     */
    public static String buildSignedToken(String content) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String temp = content + timestamp + "YOUR_SIGN_KEY";
        String aes = null;

        try {
            aes = AesCipher.encryptWithOptionalKey(temp, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        String sign = Md5Util.md5(aes + "YOUR_SIGN_KEY" + "示例公司");
        return StringUtils.combine(sign, timestamp);
    }

    /**
     * Matches the SIM operator code by prefix against three fixed groups and returns that group's
     * label. An empty code, an unmatched prefix or any exception, including from a null context,
     * gives "UNKNOW".
     */
    public static String getCarrierName(Context context) {

        String imsi = "";
        String operator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSimOperator();
            if (!TextUtils.isEmpty(imsi)) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46008")) {
                    operator = "中国移动";
                } else if (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
                    operator = "中国联通";
                } else if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
                    operator = "中国电信";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(operator)) {
            operator = "UNKNOW";
        }
        return operator;
    }

    /**
     * Null is ignored, and only an IOException from close is swallowed and printed; runtime
     * exceptions still propagate.
     */
    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Tries the archive's string resource first and falls back to loading its application class.
     * Exceptions on the resource path are logged and swallowed, but class-loading exceptions from
     * the fallback reach the caller.
     */
    public static String getApkPluginName(Application app, File file)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String pluginName = null;
        try {
            // Keeps the name up to the first dot, so "game.v2.apk" gives "game", which is passed
            // to loadArchiveResources.
            String fileName = file.getName().split("\\.")[0];
            PackageInfo packageInfo = PluginPackageInfo.getArchivePackageInfo(app, file);
            Resources resources = PluginPackageInfo.loadArchiveResources(app, file, fileName);
            // getIdentifier returns 0 when the resource is absent, so getString throws and the
            // catch hands control to the fallback.
            pluginName = resources.getString(resources.getIdentifier("welink_plugin_name", "string", packageInfo.packageName));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, StringUtils.initBuilder("getPluginFilePluginName get string resource [welink_plugin_name] fail:")
                    .append(PluginHostUtils.getStackTrace(e)).toString());
        }

        // An empty resource value triggers the fallback just as a missing one does.
        if (TextUtils.isEmpty(pluginName)) {
            //获取类中获取
            String appName = PluginPackageInfo.getFileApplicationName(app, file);
            if (TextUtils.isEmpty(appName)) {
                appName = "com.eldanex.hotfix_sdk.HotFixApp";
            }
            DexClassLoader dexClassLoader = new DexClassLoader(file.getAbsolutePath(), app.getCacheDir().getAbsolutePath(), null, app.getClassLoader());
            Class pluginApp = dexClassLoader.loadClass(appName);
            WLCGPluginInfo pluginInfo = (WLCGPluginInfo) pluginApp.newInstance();
            pluginName = pluginInfo.getPluginName();
        }
        return pluginName;
    }

    /**
     * query must be non-null. Splitting drops trailing empty parts, so a query of only separators
     * such as "&&" yields no parts and null. "a=1&b&c=2=3" maps a to "1" and maps b and c to null,
     * since only exactly two pieces keep a value. A repeated key keeps its last value.
     */
    public static Map<String, String> parseQuery(String query) {
        String[] arr = query.split("&");
        if (arr.length == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (String str : arr) {
            String[] p = str.split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            } else {
                map.put(p[0], null);
            }
        }
        return map;
    }

    public static boolean isFileMatch(File file, String md5) {
        // TextUtils.equals is null-safe and exact, so the expected digest must match the letter
        // case md5File produces, and two nulls count as a match.
        return TextUtils.equals(Md5Util.md5File(file), md5);
    }

    /**
     * Returns "" for null. If fastjson throws, it returns the class's simple name followed by "
     * toJSONString fail" instead of rethrowing.
     */
    public static final String toJsonString(Object object) {
        if (object == null) {
            return "";
        }
        try {
            return JSONObject.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.getClass().getSimpleName() + " toJSONString fail";
    }

    /**
     * For null, logs "<msg> is null" at error level and returns true.
     */
    public static boolean isNullWithLog(Object object, String msg) {

        if (object == null) {
            Log.e(TAG, msg + " is null");
            return true;
        } else {
            return false;
        }
    }

    /**
     * installData and its step must be non-null, and the step is stored by its name().
     */
    public static WLPluginInstallResult toInstallResult(InstallData installData) {
        WLPluginInstallResult wlPluginInstallResult = new WLPluginInstallResult(installData.pluginName);
        wlPluginInstallResult.installTime = installData.installTime;
        wlPluginInstallResult.timeInfo = installData.getTimeInfo();
        wlPluginInstallResult.pluginName = installData.pluginName;
        wlPluginInstallResult.repeatCount = installData.repeatCount;
        wlPluginInstallResult.currentStep = installData.step.name();
        return wlPluginInstallResult;
    }

    /**
     * Only decoders count. Returns true at the first one listing "video/hevc" in any case, and
     * false below API 16, when none matches, or on any exception.
     */
    public static boolean supportsHevc() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int numCodecs = MediaCodecList.getCodecCount();
                for (int i = 0; i < numCodecs; i++) {
                    MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                    if (codecInfo.isEncoder()) {
                        continue;
                    }
                    String[] types = codecInfo.getSupportedTypes();
                    for (String type : types) {
                        if (type.equalsIgnoreCase("video/hevc")) {
                            Log.i("selectCodec", "SelectCodec : " + codecInfo.getName());
                            return true;
                        }
                    }

                }
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    // -1: not connected, 2: mobile, 1: wifi, 0: other
    public static int getNetworkType(Context context) {
        // Stays -1 unless a connected active network is found. A null context or service throws
        // inside the try and also yields -1.
        int netType = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netType = 2;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else {
                    netType = 0;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return netType;
    }
    /**
     * Joins the build fields after "welink" with no separators, so field boundaries cannot be
     * recovered from the result. If reading a field throws, only "welink" is returned.
     */
    public static String getDeviceInfo(){
        String ret = "welink";
        try{
            ret =
            "welink"+
            android.os.Build.BOARD+
            Build.BRAND+
                    Build.DEVICE+
                    Build.HARDWARE+
                    Build.MODEL+
                    Build.ID+
                    Build.PRODUCT+
                    Build.VERSION.RELEASE+
                    Build.SERIAL;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the full printed trace of t, a fixed message for null, and a different fixed message
     * if printing fails.
     */
    public static final String getStackTrace(Throwable t) {
        if (t == null) {
            return "exception is null";
        }
        String ret = "";
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            ret = sw.toString();
        } catch (Exception e) {
            ret = "getStackFromException has exception";
        } finally {
            pw.close();
            closeQuietly(sw);
        }
        return ret;
    }

    /**
     * FileWriter truncates an existing file and uses the platform default charset. Failures are
     * only logged, so callers cannot tell whether the write succeeded.
     */
    public static final void writeStringToFile(String content, File file) {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.flush();
            PluginLogger.logWarning(TAG, "writContent2File success");
        } catch (Exception e) {
            Log.e(TAG, "writContent2File:\n" + getStackTrace(e));
        } finally {
            closeQuietly(bw);
        }
    }

    /**
     * True for a null list as well as an empty one.
     */
    public static final boolean isListEmpty(List list) {
        return (list == null || (list.isEmpty()));
    }
}
