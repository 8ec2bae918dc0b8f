/*
 * Reads package metadata from the host app and from plugin archive files through the host's
 * PackageManager, and builds a Resources object for a plugin archive. The lookups for version
 * codes, version names and Application class names swallow errors, log them, and return -1 or
 * null, while loadArchiveResources rethrows any failure unwrapped. Each archive method parses the
 * file again; no parsed result is cached.
 */
package plugin.support;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 *  游戏包PackageInfo对象创建
 *
 */
public class PluginPackageInfo {

    public static final String logTag = LogTag.formatTag("WLPackageManager");

    /**
     * 2.获取插件文件包名对应的packageInfo
     */
    public static final PackageInfo getArchivePackageInfo(Application hostApp, File pluginPackage){
        // getPackageArchiveInfo returns null when the file cannot be parsed, so callers must
        // handle null.
        return hostApp.getPackageManager().getPackageArchiveInfo(pluginPackage.getAbsolutePath(),
                PackageManager.GET_CONFIGURATIONS);
    }

    /**
     * 3.获取本地插件包文件对应的versionCode
     */
    public static final int getFileVersionCode(Application hostApplication, File pluginFile) {
        try {
            PackageInfo packageInfo = hostApplication.getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(),PackageManager.GET_CONFIGURATIONS);
            // A null PackageInfo from an unparsable file throws here, and the catch turns it into
            // the -1 result.
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "getFileVersionCode fail："+PluginHostUtils.getStackTrace(e));
        }
        return -1;
    }

    /**
     * 4.获取插件文件包名对应的资源
     *
     */
    public static Resources loadArchiveResources(Application application, File pluginFile, String pluginEntryName) {
        try {
            PackageInfo pkgInfo = application.getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(),PackageManager.GET_CONFIGURATIONS);
            // The parsed info is edited in place before it is handed to
            // getResourcesForApplication: nativeLibraryDir is cleared and dataDir is pointed at a
            // host-owned directory.
            pkgInfo.applicationInfo.nativeLibraryDir = null;
            File pluginPackageDataDir;
            // getDataDir exists only from API 24 (N), so older devices use a per-plugin folder
            // under the host files dir, named by pluginEntryName.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                pluginPackageDataDir = new File(application.getFilesDir(), pluginEntryName);
            }else{
                pluginPackageDataDir = application.getDataDir();
            }
            pluginPackageDataDir.mkdirs();
            pkgInfo.applicationInfo.dataDir = pluginPackageDataDir.getAbsolutePath();
            String pluginArchivePath = pluginFile.getAbsolutePath();
            PackageManager pluginPackageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
            //指定源，这样就可以使用getResources
            applicationInfo.publicSourceDir = pluginArchivePath;
            // Both source paths point at the archive, so the returned Resources read the plugin's
            // resources and assets rather than the host's.
            applicationInfo.sourceDir = pluginArchivePath;
            // The plugin is given the host's shared library list.
            applicationInfo.sharedLibraryFiles = application.getApplicationInfo().sharedLibraryFiles;
            return pluginPackageManager.getResourcesForApplication(pkgInfo.applicationInfo);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 5.获取宿主(host)的versionName
     */
    public static final String getHostVersionName(Application hostApplication) {
        try {
            PackageInfo packageInfo = hostApplication.getPackageManager().getPackageInfo(hostApplication.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "getHostVersionName fail："+PluginHostUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * 6.获取宿主(host)的processName
     */
    public static String getHostProcessName(Application hostApplication){
        try {
            ApplicationInfo applicationInfo = hostApplication.getPackageManager().getApplicationInfo(hostApplication.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.processName;
        }catch (Exception e){
            e.printStackTrace();
            // Falls back to the package name, which is the default process name when the manifest
            // sets none.
            return hostApplication.getPackageName();
        }
    }

    /**
     * 7.获取插件文件中配置的Application类名
     */
    public static final String getFileApplicationName(Application hostApplication, File pluginFile) {
        try {
            PackageInfo packageInfo = hostApplication.getPackageManager().getPackageArchiveInfo(pluginFile.getAbsolutePath(),PackageManager.GET_CONFIGURATIONS);
            // Returns null both when the lookup fails and when the plugin manifest declares no
            // Application class.
            return packageInfo.applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "getFileApplicationName fail："+PluginHostUtils.getStackTrace(e));
        }
        return null;
    }

    /**
     * 8.获取宿主(host)的versionCode
     */
    public static final int getHostVersionCode(Application hostApplication){
        try {
            PackageInfo packageInfo = hostApplication.getPackageManager().getPackageInfo(hostApplication.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionCode is the legacy int field; -1 signals that the lookup failed.
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(logTag, "getHostVersionCode fail："+PluginHostUtils.getStackTrace(e));
        }
        return -1;
    }

    // 不包装地重新抛出原异常(包括受检异常)
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
