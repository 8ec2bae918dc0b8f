/*
 * Resolves and lazily creates the directory tree that the plugin system stores its files in,
 * rooted at one base directory that the constructor picks once per instance. Each getter builds
 * its path from a parent getter, so a deep call such as getOatDir walks up through
 * getPluginVersionDir, getNamedDir, getExecuteDir and getBaseDir, creating each missing level on
 * the way. Missing directories are made with mkdirs, and a failure is only logged while the path
 * is still returned, so callers cannot assume the directory exists. The static getters hand out
 * two shared instances, one internal and one external.
 */
package app.storage;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.util.StringUtils;
import plugin.dynamicproxy.DynamicProxyUtil;

public class PluginPathManager {
    /**
     * Tag used for every log line this class writes, including the mkdirs failure messages.
     */
    public static final String LOG_TAG = DynamicProxyUtil.makeLogTag("PathManager");

    /**
     * Absolute root path set by the constructor; all other paths are built beneath it. It is
     * public and not final, so reassigning it moves every path produced afterwards.
     */
    public String baseDir;

    /**
     * Shared instances created on first request by the matching static getter; each stays null
     * until then.
     */
    public static PluginPathManager externalInstance = null;
    public static PluginPathManager internalInstance = null;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building one.
     * Only the first caller's Context is used.
     */
    public static PluginPathManager getInternalInstance(Context context) {
        if (internalInstance == null) {
            synchronized (PluginPathManager.class) {
                if (internalInstance == null) {
                    internalInstance = new PluginPathManager(context, 0);
                }
            }
        }
        return internalInstance;
    }

    /**
     * Path of the primary external storage root; it does not depend on either instance's base
     * directory.
     */
    public static String getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Same lazy pattern as getInternalInstance, but it passes index 1, so the base may land in
     * external app storage.
     */
    public static PluginPathManager getExternalInstance(Context context) {
        if (externalInstance == null) {
            synchronized (PluginPathManager.class) {
                if (externalInstance == null) {
                    externalInstance = new PluginPathManager(context, 1);
                }
            }
        }
        return externalInstance;
    }

    // index 1 prefers the external app directory when it is usable
    public PluginPathManager(Context context, int index) {
        // External storage is chosen only when index is 1, external storage is mounted or not
        // removable, and getExternalCacheDir is non-null. Any other index, including 0, falls
        // through to internal storage.
        if (index == 1 &&
                (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) &&
                context.getExternalCacheDir() != null) {
            // Uses the parent of the external cache directory, so the plugin root sits beside the
            // cache rather than inside it.
            baseDir = StringUtils.stringsCombine(new StringBuilder()
                    .append(context.getExternalCacheDir().getParentFile().getAbsolutePath())
                    , File.separator, "agile_plugin");
        } else {
            // Context.getDir creates, if needed, a private directory with an "app_" prefix in the
            // app's data directory.
            baseDir = context.getDir("agile_plugin", Context.MODE_PRIVATE).getAbsolutePath();
        }
    }

    /**
     * Recreates the root on each call if it has been deleted, so repeated calls are harmless;
     * permissions are set only when this call created the directory.
     */
    public String getBaseDir() {
        final File baseDirFile = new File(baseDir);
        if (!baseDirFile.exists()) {
            boolean validDir = baseDirFile.mkdirs();
            if (validDir) {
                grantPermissions(baseDirFile);
            } else {
                StringUtils.logError(baseDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return baseDir;
    }

    /**
     * Holds the per-plugin version trees: getNamedDir, getVersionCodePath and the plugin path
     * getters all build under it.
     */
    public String getExecuteDir() {
        final String executeDir = StringUtils.stringsCombine(new StringBuilder().append(getBaseDir()), File.separator, "execute");
        final File executeDirFile = new File(executeDir);
        if (!executeDirFile.exists()) {
            final boolean validDir = executeDirFile.mkdirs();
            if (validDir) {
                grantPermissions(executeDirFile);
            } else {
                StringUtils.logError(executeDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return executeDir;
    }

    /**
     * Root of per-package data. Unlike base and execute, the package-level directories under it
     * are created without a grantPermissions call.
     */
    public String getDataDir() {
        String dataDir = StringUtils.stringsCombine(new StringBuilder().append(getBaseDir()), File.separator, "data");
        File dataDirFile = new File(dataDir);
        if (!dataDirFile.exists()) {
            boolean validDir = dataDirFile.mkdirs();
            if (validDir) {
                grantPermissions(dataDirFile);
            } else {
                StringUtils.logError(dataDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return dataDir;
    }

    /**
     * Example: packageName "com.a" gives base/data/com.a, because the package name is used
     * verbatim as one path segment.
     */
    public String getPackageDir(String packageName) {
        String packageDir = StringUtils.stringsCombine(new StringBuilder().append(getDataDir()), File.separator, packageName);
        File packageDirFile = new File(packageDir);
        if (!packageDirFile.exists()) {
            boolean validDir = packageDirFile.mkdirs();
            if (!validDir) {
                StringUtils.logError(packageDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return packageDir;
    }

    /**
     * Same path as getPackageDir, which has already tried to create it, so the mkdirs here runs
     * only if that attempt failed or the directory vanished in between.
     */
    public File getPackageFile(String packageName) {
        File packageFile = new File(getPackageDir(packageName));
        if (!packageFile.exists()) {
            boolean validFile = packageFile.mkdirs();
            if (!validFile) {
                StringUtils.logError(packageFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return packageFile;
    }

    /**
     * files, media, cache and databases below mirror an app's private layout, each one level under
     * the package directory and returned as a File.
     */
    public File getFilesDir(String packageName) {
        String filesDir = StringUtils.stringsCombine(new StringBuilder().append(getPackageDir(packageName)), File.separator, "files");
        File filesDirFile = new File(filesDir);
        if (!filesDirFile.exists()) {
            boolean validDir = filesDirFile.mkdirs();
            if (!validDir) {
                StringUtils.logError(filesDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return filesDirFile;
    }

    public File getMediaDir(String packageName) {
        String mediaDir = StringUtils.stringsCombine(new StringBuilder().append(getPackageDir(packageName)), File.separator, "media");
        File mediaDirFile = new File(mediaDir);
        if (!mediaDirFile.exists()) {
            boolean validDir = mediaDirFile.mkdirs();
            if (!validDir) {
                StringUtils.logError(mediaDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return mediaDirFile;
    }

    /**
     * Creates name as a directory, not a file, under the package's files directory; a name
     * containing separators yields nested directories through mkdirs.
     */
    public File getFilesChild(String packageName, String name) {
        final String filesChild = StringUtils.stringsCombine(new StringBuilder().append(getFilesDir(packageName)), File.separator, name);
        final File filesChildFile = new File(filesChild);
        if (!filesChildFile.exists()) {
            final boolean validFile = filesChildFile.mkdirs();
            if (!validFile) {
                StringUtils.logError(filesChildFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return filesChildFile;
    }

    public File getCacheDir(String packageName) {
        String cacheDir = StringUtils.stringsCombine(new StringBuilder().append(getPackageDir(packageName)), File.separator, "cache");
        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            boolean validDir = cacheDirFile.mkdirs();
            if (!validDir) {
                StringUtils.logError(cacheDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return cacheDirFile;
    }

    public File getDatabasesDir(String packageName) {
        String databasesDir = StringUtils.stringsCombine(new StringBuilder().append(getPackageDir(packageName)), File.separator, "databases");
        File databasesDirFile = new File(databasesDir);
        if (!databasesDirFile.exists()) {
            boolean validDir = databasesDirFile.mkdirs();
            if (!validDir) {
                StringUtils.logError(databasesDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return databasesDirFile;
    }

    /**
     * Builds base/data/<pkg>/app_<appName>, the same "app_" prefix naming that Context.getDir
     * uses.
     */
    public File getAppDir(String packageName, String appName, int flag) {
        String appDir = getPackageDir(packageName) + File.separator + "app" + "_" + appName;
        File appDirFile = new File(appDir);
        if (!appDirFile.exists()) {
            boolean validDir = appDirFile.mkdirs();
            if (!validDir) {
                StringUtils.logError(appDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return appDirFile;
    }

    /**
     * Directory under execute; getPluginVersionDir calls it with a package name as dirName.
     */
    public String getNamedDir(String dirName) {
        String namedDir = StringUtils.stringsCombine(new StringBuilder().append(getExecuteDir()), File.separator, dirName);
        File namedDirFile = new File(namedDir);
        if (!namedDirFile.exists()) {
            boolean validDir = namedDirFile.mkdirs();
            if (validDir) {
                grantPermissions(namedDirFile);
            } else {
                StringUtils.logError(namedDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return namedDir;
    }

    /**
     * Resolves mangerDir relative to the version_manager directory, which getVersionManagerDir
     * creates first.
     */
    public File getVersionFile(String mangerDir) {
        File versionDir = new File(this.getVersionManagerDir(), mangerDir);
        if (!versionDir.exists()) {
            boolean validDir = versionDir.mkdirs();
            if (!validDir) {
                StringUtils.logError(versionDir, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }

        return versionDir;
    }

    /**
     * Only the directory execute/<manger> is created; the returned version_check.code path names a
     * file that this method does not create.
     */
    public String getVersionCodePath(String manger) {
        String mangerDir = StringUtils.stringsCombine(new StringBuilder().append(getExecuteDir()), File.separator, manger);
        File mDir = new File(mangerDir);
        if (!mDir.exists()) {
            boolean validDir = mDir.mkdirs();
            if (validDir) {
                grantPermissions(mDir);
            } else {
                StringUtils.logError(mDir, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return StringUtils.stringsCombine(StringUtils.initBuilder(mangerDir), File.separator, "version_check.code");
    }

    /**
     * Unlike the execute-side getters, a directory created here gets no grantPermissions call. The
     * combined test logs only when the directory is missing and mkdirs fails.
     */
    public String getVersionManagerDir() {
        File mVersionManagerDirFile = null;
        final String versionManagerDir = StringUtils.stringsCombine(new StringBuilder().append(getBaseDir()), File.separator, "version_manager");
        mVersionManagerDirFile = new File(versionManagerDir);
        if (!mVersionManagerDirFile.exists() && !mVersionManagerDirFile.mkdirs()) {
            StringUtils.logError(mVersionManagerDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
        }
        return versionManagerDir;
    }

    /**
     * Same create-or-log pattern as getVersionManagerDir, applied to base/dynamic_proxy.
     */
    public String getDynamicProxyDir() {
        final String dynamicProxyDir = StringUtils.stringsCombine(new StringBuilder().append(getBaseDir()), File.separator, "dynamic_proxy");
        final File dynamicProxyDirFile = new File(dynamicProxyDir);
        if (!dynamicProxyDirFile.exists() && !dynamicProxyDirFile.mkdirs()) {
            StringUtils.logError(dynamicProxyDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
        }
        return dynamicProxyDir;
    }

    /**
     * Layout is base/execute/<packageName>/<name>, where name is the version in getPluginApkPath,
     * getPluginLibDir and getOatDir.
     */
    public String getPluginVersionDir(String packageName, String name) {
        final String pluginVersionDir = StringUtils.stringsCombine(new StringBuilder().append(getNamedDir(packageName)), File.separator, name);
        final File pluginVersionDirFile = new File(pluginVersionDir);
        if (!pluginVersionDirFile.exists()) {
            final boolean validFile = pluginVersionDirFile.mkdirs();
            if (validFile) {
                grantPermissions(pluginVersionDirFile);
            } else {
                StringUtils.logError(pluginVersionDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return pluginVersionDir;
    }

    /**
     * Arguments come version first, unlike the path getters. Example: version "2" and packageName
     * "com.a.b" give "agile_plugin_com_a_b_2".
     */
    public String getPluginId(String version, String packageName) {
        return StringUtils.initBuilder("agile_plugin_")
                .append(packageName.replace(".", "_")).append("_").append(version).toString();
    }

    /**
     * getPluginVersionDir has already attempted to create the version directory, and this repeats
     * that attempt. The plugin.apk file itself is not created.
     */
    public String getPluginApkPath(String packageName, String version) {
        final String pluginVersionDir = getPluginVersionDir(packageName, version);
        if (pluginVersionDir == null) {
            return null;
        }
        final File pluginVersionDirFile = new File(pluginVersionDir);
        if (!pluginVersionDirFile.exists()) {
            final boolean validFile = pluginVersionDirFile.mkdirs();
            if (validFile) {
                grantPermissions(pluginVersionDirFile);
            } else {
                StringUtils.logError(pluginVersionDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return StringUtils.stringsCombine(StringUtils.initBuilder(pluginVersionDir), File.separator, "plugin.apk");
    }

    /**
     * Appends lib and the ABI folder name returned by DynamicProxyUtil.getAbiFolder, giving native
     * libraries their own subdirectory per version.
     */
    public String getPluginLibDir(String packageName, String version) {
        final String pluginLibDir = getPluginVersionDir(packageName, version) + File.separator + "lib" + File.separator + DynamicProxyUtil.getAbiFolder();
        final File pluginLibDirFile = new File(pluginLibDir);
        if (!pluginLibDirFile.exists()) {
            final boolean validFile = pluginLibDirFile.mkdirs();
            if (validFile) {
                grantPermissions(pluginLibDirFile);
            } else {
                StringUtils.logError(pluginLibDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return pluginLibDir;
    }

    /**
     * oat subdirectory of the version directory, created with the same permission treatment as its
     * parent.
     */
    public String getOatDir(String packageName, String version) {
        final String oatDir = StringUtils.stringsCombine(new StringBuilder().append(getPluginVersionDir(packageName, version)), File.separator, "oat");
        final File oatDirFile = new File(oatDir);
        if (!oatDirFile.exists()) {
            final boolean validFile = oatDirFile.mkdirs();
            if (validFile) {
                grantPermissions(oatDirFile);
            } else {
                StringUtils.logError(oatDirFile, StringUtils.initBuilder("mkdirs for "), " fail.", LOG_TAG);
            }
        }
        return oatDir;
    }

    /**
     * Clearing write access for everyone and then granting it to the owner leaves write access
     * with the owner only, while read and execute are opened to all users so other processes can
     * read and traverse the directory. The && chain stops at the first failed call, and either
     * outcome is logged at error level.
     */
    public static void grantPermissions(File file) {
        if (file.setWritable(false, false)
                && file.setWritable(true, true)
                && file.setReadable(true, false)
                && file.setExecutable(true, false)) {
            Log.e(LOG_TAG, StringUtils.initBuilder("open permission success for: ")
                    .append(file.getAbsolutePath()).toString());
        } else {
            Log.e(LOG_TAG, StringUtils.initBuilder("open permission fail for: ")
                    .append(file.getAbsolutePath()).toString());
        }
    }
}
