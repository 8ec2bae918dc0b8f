/*
 * Manages one plugin APK inside a host Android application. It picks the version directory to run
 * from, places the APK there by copying a local file or downloading it, and then builds the
 * plugin's PackageInfo, native libraries, class loader, context and Application object. install()
 * moves mInstallResult.step through a fixed order of InstallMode stages, stops and reports through
 * the callback once the requested stage is reached, and hands the remaining work to an
 * InstallTask. update() takes the same mInstallAndUpdateLock, so install and update never rewrite
 * the version directories at the same time. prepare() checks and re-extracts a newly placed APK.
 * The string mRecordVersion selects every per-version path, so changing it redirects all later
 * path lookups.
 */
package com.calbetra.agileplugin;

import com.eldanex.gamesdk.constants.WLErrorCode;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.bridge.AgilePluginBridge;
import com.calbetra.agileplugin.runtime.PluginClassLoader;
import com.calbetra.agileplugin.runtime.PluginContext;
import com.calbetra.agileplugin.runtime.ThirdPluginContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import plugin.framework.core.InstallReporter;
import plugin.framework.core.InstallTask;
import plugin.framework.core.RuntimeFlags;
import plugin.framework.core.dex.DexInstaller;
import plugin.dynamicproxy.DynamicProxyManager;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.dynamicproxy.PluginLoadedApk;
import plugin.framework.core.exception.PluginException;
import plugin.framework.core.model.InstallData;
import plugin.framework.core.model.PluginInfo;
import plugin.framework.core.model.UpdateResult;
import app.disk.DiskSpaceChecker;
import app.install.InstallMode;
import app.storage.PluginPathManager;
import plugin.framework.core.support.ByteDigest;
import plugin.framework.core.support.DebugFlags;
import plugin.framework.core.support.RemoteDownloader;
import plugin.framework.core.support.ResourcesHelper;
import plugin.framework.core.thread.main.MainHandler;

/**
 * Holds the install and update state of a single named plugin. cloneOne() builds a fresh instance
 * from the same inputs, and that instance re-reads the stored version.
 */
public class AgilePlugin {
    /**
     * Returned by prepare() only when all four prepare checks pass; any failure returns a
     * WLErrorCode value instead.
     */
    public static final int PREPARE_SUCCESS = 2;

    /**
     * Values held in mInstallState. update() treats STATE_INSTALLED and STATE_INSTALL_PAUSE alike
     * when it decides that a downloaded update must wait to be installed.
     */
    public static final int STATE_INSTALLED = 12;

    public static final int STATE_INSTALLING = 13;

    public static final int STATE_INSTALL_FAIL = 15;

    /*
     * 进入转载流程，发出的暂停消息
     */
    public static final int STATE_INSTALL_PAUSE = 14;
    /**
     * 安装子状态
     */
    public static final int STATE_WAIT_INSTALL = 11;
    /**
     * 更新子状态
     */
    public static final int STATE_WAIT_UPDATE = 21;
    /**
     * Values held in mUpdateState. STATE_UPDATING turns away a second update() call, and
     * STATE_UPDATED together with a waiting result makes update() return the cached mUpdateResult.
     */
    public static final int STATE_UPDATED = 22;
    public static final int STATE_UPDATING = 23;

    /**
     * Built from the plugin name in the constructor and used as the tag for every log line of this
     * instance.
     */
    public String TAG;
    /**
     * Taken from pluginInfo.baseVersion. It is the lowest version allowed and the one reset()
     * falls back to. initPluginVersion() parses it with Long.parseLong, so it must be numeric.
     */
    public String mBaseVersion;
    /**
     * Parent of every PluginClassLoader this instance creates. The constructor falls back to the
     * host application's loader when null is passed.
     */
    public ClassLoader mBaseClassLoader;
    public Application mBaseApplication;
    public String mPluginName;
    /**
     * cloneOne() passes this same object to the clone, so fields written here by
     * checkRunDebugMode() (localPath, md5) are seen by both instances.
     */
    public PluginInfo mPluginInfo;
    /**
     * Carries the InstallMode step reached and any error. install() compares this step with each
     * stage so that finished stages are skipped on later calls.
     */
    public InstallData mInstallResult;

    public int mInstallState = STATE_WAIT_INSTALL;
    public int mUpdateState = STATE_WAIT_UPDATE;

    /**
     * Read from resources.arsc in initPluginResources(). It stays 0 when the APK path is null, the
     * entry is missing or reading fails.
     */
    public int mPackageId = 0;
    /**
     * Version whose directory is in use. The APK, oat and lib paths are all built from it, so
     * reset(), initPluginVersion() and upgradeVersion() move all of them at once.
     */
    public String mRecordVersion;
    /**
     * These fields are filled stage by stage during install(): mPackageInfo and mResources at the
     * package-info stage, mLoadedApk at the LoadedApk stage, mPluginClassLoader at the dex stage
     * and mPluginContext at the context stage. mPluginApplication is set in initApplication().
     */
    public PluginContext mPluginContext = null;
    public PluginLoadedApk mLoadedApk = null;
    public PackageInfo mPackageInfo = null;
    public Resources mResources = null;
    public PluginClassLoader mPluginClassLoader = null;
    public Application mPluginApplication = null;
    /**
     * Set when a debug APK is found on external storage. It turns off startup optimization through
     * isOptStartUp().
     */
    public boolean mIsLoadDebugApk = false;
    /**
     * Held across all install stages and across the body of update(), so neither one deletes or
     * renames version files while the other is working on them.
     */
    public final ReentrantLock mInstallAndUpdateLock = new ReentrantLock();
    /**
     * Last result built by update(). It is returned again without new work while an update is
     * waiting to be installed.
     */
    public UpdateResult mUpdateResult;



    public AgilePlugin(ClassLoader baseClassLoader, Application baseApplication,
                       String pluginName, PluginInfo pluginInfo) {
        // baseApplication must be non-null when no class loader is given, since its loader is used
        // instead.
        mBaseClassLoader = (baseClassLoader == null) ? baseApplication.getClassLoader() : baseClassLoader;
        mBaseApplication = baseApplication;
        mPluginName = pluginName;
        TAG = DynamicProxyUtil.makeLogTag(pluginName);
        mBaseVersion = pluginInfo.baseVersion;

        // initPluginVersion() reads only mBaseVersion and mPluginName, so it must come after they
        // are set above. It runs before mPluginInfo is assigned.
        initPluginVersion();
        mPluginInfo = pluginInfo;
        mInstallResult = new InstallData(mPluginName);
    }

    /**
     * Works only when DebugFlags.enabled is set. It looks for an APK at the external storage root
     * named by pluginInfo.fileName, or by "<pluginName>.apk" when fileName is empty; for plugin
     * "video" with no fileName that is "<root>/video.apk". When the file exists it becomes the
     * local path, and md5 is cleared so that ensureVersionValid() digests the file itself.
     */
    private void checkRunDebugMode() {
        if (!DebugFlags.enabled) {
            return;
        }

        if (mPluginInfo == null) {
            return;
        }

        String fileName;
        if (TextUtils.isEmpty(mPluginInfo.fileName)) {
            fileName = getPluginName() + ".apk";
        } else {
            fileName = mPluginInfo.fileName;
        }

        String debugApkPath = PluginPathManager.getExternalStorageRoot() + File.separator + fileName;
        File debugApk = new File(debugApkPath);
        if (debugApk.exists() && debugApk.isFile()) {
            setLocalPath(debugApkPath);
            mPluginInfo.md5 = null;
            mIsLoadDebugApk = true;
        }
    }

    /**
     * Compares the check code stored at getCheckCodePath() with the expected APK digest. The
     * expected value is mPluginInfo.md5 when present; otherwise it is a digest of the local path.
     * A mismatch, or no stored check code at all, calls reset(), which wipes the plugin's execute
     * directory and pins mRecordVersion to the base version.
     */
    private void ensureVersionValid() {

        File checkCode = new File(getCheckCodePath());

        if (checkCode.exists()) {
            // 已经安装过的应用，需要检查基线版apk文件是否已经更改
            String originBaseApkCheckCode = DynamicProxyUtil.readCheckCode(mBaseApplication, getCheckCodePath());

            String md5 = mPluginInfo.md5;
            if (md5 != null) {
                if (!mPluginInfo.md5.equals(originBaseApkCheckCode)) {
                    reset();
                    Log.e(TAG, "base apk file has change, reset plugin version to " + mRecordVersion);
                }
            } else {

                Log.e(TAG, "no md5 in plugin info.");

                // Reached for a debug APK as well, because checkRunDebugMode() clears md5. A debug
                // APK whose bytes differ from the recorded code therefore forces a reset.
                String baseApkCheckCode = ByteDigest.digest(mBaseApplication, getLocalPath());

                if (!baseApkCheckCode.equals(originBaseApkCheckCode)) {
                    reset();
                    Log.e(TAG, "base apk file has change, reset plugin version to " + mRecordVersion);
                }
            }

        } else {

            // first install this plugin, ensure clean private data
            reset();
            Log.e(TAG, "is first install app, reset plugin version to " + mRecordVersion);
        }
    }

    /**
     * This file survives removeInvalidVersion(), which lists the same path among the paths it
     * keeps.
     */
    private String getCheckCodePath() {
        // 记录安装的apk的摘要信息，看看apk是否已经更改
        return getPathManager().getVersionCodePath(mPluginName);
    }

    /**
     * Depends on mRecordVersion. removeCurrentPlugin() clears this directory when an install fails
     * or prepare() rejects a version.
     */
    private String getCurrentExecutePath() {
        return getPathManager().getPluginVersionDir(mPluginName, mRecordVersion);
    }

    private String getDexOptPath() {
        return getPathManager().getOatDir(mPluginName, mRecordVersion);
    }

    /**
     * Returns an empty string when there is no plugin info. installPluginApk() treats an empty or
     * null path as the signal to download from the remote path.
     */
    private String getLocalPath() {
        if (mPluginInfo == null) {
            return "";
        }

        return mPluginInfo.localPath;
    }

    /**
     * The path manager is looked up on every call, never stored, so every path reflects the
     * current mRecordVersion.
     */
    private PluginPathManager getPathManager() {
        return PluginPathManager.getInternalInstance(mBaseApplication);
    }

    private String getPrivateDataPath() {
        return getPathManager().getPackageDir(mPluginName);
    }

    /**
     * Root of all of this plugin's version directories. reset() clears it completely, and
     * removeInvalidVersion() clears everything in it except the paths it keeps.
     */
    private String getPrivateExecutePath() {
        return getPathManager().getNamedDir(mPluginName);
    }

    private String getRemotePath() {
        if (mPluginInfo == null) {
            return "";
        }

        return mPluginInfo.remotePath;
    }

    private String getSoLibPath() {
        return getPathManager().getPluginLibDir(mPluginName, mRecordVersion);
    }

    /**
     * Marks the install as failed, stores the exception id, deletes the current version directory
     * and reverts the version record, then reports. removeCurrentPlugin() calls
     * mInstallResult.clear() after the error is stored. The callback is cast to InstallReporter,
     * so any other callback type throws ClassCastException.
     */
    public final void handleInstallException(PluginException e, InstallCallback callback) {
        mInstallState = STATE_INSTALL_FAIL;
        mInstallResult.setError(e.exceptionId, e);
        removeCurrentPlugin();
        ((InstallReporter) callback).report(mInstallResult);
        return;
    }

    /**
     * Needs mPackageInfo and mPluginClassLoader from earlier stages. The Application class is
     * taken from the manifest className, then from pluginInfo.appClassName, then from the built-in
     * AgilePluginApplication, and is created through its no-argument constructor. Three optional
     * setters are called by reflection, and one that is missing is only logged. attachBaseContext
     * and onCreate then run, and a failure in loading or starting the class becomes error -105.
     */
    public final void initApplication(PluginContext pluginContext) throws PluginException {
        Class<Application> mPluginApplicationClz;

        try {
            String applicationClsName = (mPackageInfo.applicationInfo == null) ? null: mPackageInfo.applicationInfo.className;
            // 如果没有application节点，则使用这个
            if (TextUtils.isEmpty(applicationClsName)) {
                applicationClsName = mPluginInfo.appClassName;
            }
            if (TextUtils.isEmpty(applicationClsName)) {
                applicationClsName = "com.calbetra.agileplugin.component.AgilePluginApplication";
            }
            Log.e(TAG, "application class: " + applicationClsName);
            mPluginApplicationClz = (Class<Application>) mPluginClassLoader.loadClass(applicationClsName);
            mPluginApplication = mPluginApplicationClz.newInstance();
        } catch (Exception e) {
            throw new PluginException(-105, "can not load application class.", e);
        }

        try {
            // getMethod finds only public methods, inherited ones included. A missing setter
            // raises NoSuchMethodException, which is caught so that startup continues.
            Method setApplication = mPluginApplicationClz.getMethod("setHostApplication", new Class[] {Application.class});
            setApplication.setAccessible(true);
            setApplication.invoke(mPluginApplication, mBaseApplication);
        } catch (Exception e1) {
            Log.e(TAG, "no setHostApplication");
        }

        // 将包信息，化为公共信息让插件application可以预先获取
        try {
            Method setPackageInfo = mPluginApplicationClz.getMethod("setPackageInfo", new Class[] {PackageInfo.class});
            setPackageInfo.setAccessible(true);
            setPackageInfo.invoke(mPluginApplication, mPackageInfo);
        } catch (Exception e1) {
            Log.e(TAG, "no setPackageInfo");
        }

        try {
            Method setPluginInfo = mPluginApplicationClz.getMethod("setPluginInfo", new Class[] {Map.class});
            setPluginInfo.setAccessible(true);
            Map<String, Object> map = new HashMap<>();
            // These map keys are the only values the plugin Application gets through
            // setPluginInfo. "dynamic_processes" is added, as an Object[] copy of the process
            // names, only when dynamic proxy is enabled.
            map.put("is_opt_startup", isOptStartUp());
            map.put("is_third_plugin", isThirdPlugin());
            map.put("agile_plugin_name", getPluginName());
            map.put("agile_plugin_bridge", new AgilePluginBridge());
            map.put("dynamic_proxy_enable", isDynamicProxyEnable());

            if (isDynamicProxyEnable()) {
                List<String> processNames = DynamicProxyManager.getInstance().getProcessNames();
                map.put("dynamic_processes", new ArrayList<>(processNames).toArray());
            }

            setPluginInfo.invoke(mPluginApplication, map);
        } catch (Exception e1) {
            Log.e(TAG, "no setPluginInfo");
        }

        try {
            // attachBaseContext is protected on ContextWrapper, so it is looked up there and made
            // accessible. It must run before onCreate so that the Application already has the
            // plugin context as its base.
            Method attachBaseContextMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext", new Class[]{Context.class});
            attachBaseContextMethod.setAccessible(true);
            attachBaseContextMethod.invoke(mPluginApplication, pluginContext);

            // Below KitKat, the plugin Application also gets a LoadedApk built from its
            // ApplicationInfo before onCreate.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                DynamicProxyUtil.setLoadedApk(mPluginApplication, mPackageInfo.applicationInfo);
            }

            Method oncreateMethod = Application.class.getDeclaredMethod("onCreate", new Class[]{});
            oncreateMethod.setAccessible(true);
            oncreateMethod.invoke(mPluginApplication);

        } catch (Exception e) {
            throw new PluginException(-105, "init application error.", e);
        }
    }

    /**
     * Needs mResources from installPluginPackageInfo(); otherwise requireNonNull throws, and
     * installPluginContext() turns that into -103. Bundle and split-resource plugins get a new
     * AssetManager built from the host resources and the plugin APK path, while other plugins use
     * the assets of mResources. The method then scans the APK's entries for resources.arsc to read
     * the package id. If that entry is absent, the loop ends with packageId 0.
     */
    private void initPluginResources(PluginContext pluginContext) {
        Resources resources = mBaseApplication.getResources();

        Objects.requireNonNull(mResources, "resources is null.");

        AssetManager assets;

        if (mPluginInfo.bundle || mPluginInfo.splitResources) {
            assets = ResourcesHelper.createAssetManager(resources, getApkFilePath());

        } else {
            assets = mResources.getAssets();
        }

        ZipFile zipFile = null;
        InputStream inputStream = null;
        int packageId = 0;

        final String apkFilePath = getApkFilePath();

        if (apkFilePath != null) {
            try {
                zipFile = new ZipFile(apkFilePath);
                Enumeration<? extends ZipEntry> e = zipFile.entries();

                // read the package id from the resource table
                while (e.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) e.nextElement();

                    if (entry != null && "resources.arsc".equals(entry.getName())) {
                        inputStream = zipFile.getInputStream(entry);
                        packageId = DynamicProxyUtil.readDexField(inputStream);
                        break;
                    }

                }

            } catch (Exception e) {
                // A failed read is only printed, and mPackageId is still overwritten with 0 below.
                e.printStackTrace();
            } finally {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    DynamicProxyUtil.closeQuietly(zipFile);
                }

                DynamicProxyUtil.closeQuietly(inputStream);
            }
        }

        mPackageId = packageId;

        Log.e(TAG, "plugin: " + mPluginName + ", package id: " + mPackageId);

        // The chosen assets are paired with the display metrics and configuration of the plugin
        // resources, and the host resources are passed as well.
        pluginContext.initResources(assets, mResources.getDisplayMetrics(), mResources.getConfiguration(), resources);
    }

    /**
     * Reads the stored version and raises it to the base version when it is missing, "0" or
     * numerically lower, renaming the stored record to match. For example, stored "5" with base
     * "7" becomes "7", while stored "9" is kept. A value that is not numeric throws
     * NumberFormatException.
     */
    private void initPluginVersion() {
        mRecordVersion = DynamicProxyUtil.getPluginVersion(mBaseApplication, mPluginName);

        if (mRecordVersion == null || "0".equals(mRecordVersion) || Long.parseLong(mRecordVersion) < Long.parseLong(mBaseVersion)) {
            mRecordVersion = mBaseVersion;
            DynamicProxyUtil.renamePluginVersion(mBaseApplication, mPluginName, mRecordVersion);
        }
    }

    /**
     * Runs only for plugins with dynamic proxy enabled. Any failure while creating or loading the
     * PluginLoadedApk becomes error -107.
     */
    private void installLoadedApk() throws PluginException {
        try {
            mLoadedApk = new PluginLoadedApk(mBaseApplication, getApkFilePath(), mPluginName, isThirdPlugin(), mPackageInfo);
            mLoadedApk.load();
        } catch (Exception e) {
            throw new PluginException(-107, e);
        }
    }

    /**
     * Does nothing when the APK for mRecordVersion already exists. Otherwise it calls reset() and
     * then copies the local file or downloads the remote one, and records the base APK check code.
     * Failures that are not already PluginException are wrapped as -100.
     */
    private void installPluginApk() throws PluginException {
        try {
            File apkFile = new File(getApkFilePath());
            if (apkFile.exists()) {
                return;
            }

            // After reset(), mRecordVersion equals mBaseVersion, so getApkFilePath() below points
            // at the base version's APK.
            reset();

            if (getLocalPath() != null && !"".equals(getLocalPath())) {

                Log.e(TAG, "install local plugin: " + getLocalPath());

                DynamicProxyUtil.copyAssetToFile(this, mBaseApplication, getLocalPath(), getApkFilePath());

            } else {

                Log.e(TAG, "install remote plugin: " + getRemotePath());

                String remotePath = getRemotePath();
                String targetPath = getApkFilePath();

                PluginInfo pluginInfo = getPluginInfo();
                // Requires three times the declared size to be free; for a plugin of size 10 MB
                // that is 30 MB, checked against the base APK location.
                DiskSpaceChecker.ensureSpace(pluginInfo.size * 3L, getBaseApkFilePath());
                FutureTask<Exception> fileTask = new FutureTask<>(new RemoteDownloader(pluginInfo, remotePath, targetPath, null));

                // run() executes the download on the calling thread, so get() returns as soon as
                // it is done. The downloader reports failure by returning an Exception, which is
                // rethrown here.
                fileTask.run();

                // will block until task complete
                Exception ex = fileTask.get();

                if (ex != null) {
                    throw ex;
                }
            }

            recordApkCheckCode();

        } catch (Exception e) {
            if (e instanceof PluginException) {
                throw (PluginException) e;
            } else {
                throw new PluginException(-100, e);
            }
        }
    }

    /**
     * Third-party plugins get a ThirdPluginContext; all others get a plain PluginContext. Both use
     * the plugin class loader from the dex stage. Any failure, including one in resource setup,
     * becomes -103.
     */
    private PluginContext installPluginContext() throws PluginException {
        try {
            PluginContext pluginContext = (isThirdPlugin()) ? new ThirdPluginContext(mBaseApplication, mPluginClassLoader, this) : new PluginContext(mBaseApplication, mPluginClassLoader, this);
            initPluginResources(pluginContext);
            return pluginContext;
        } catch (Exception e) {
            throw new PluginException(-103, e);
        }
    }

    /**
     * Builds the PluginClassLoader over the recorded APK, using the native library dir set in
     * installPluginPackageInfo(). With optimized startup, dex is installed from the host's package
     * code path instead of the plugin APK. Failures become -102.
     */
    private void installPluginDex() throws PluginException {
        try {
            if (mBaseClassLoader == null) {
                throw new NullPointerException("base classloader is null, please check init.");
            }

            mPluginClassLoader = new PluginClassLoader(getApkFilePath(), getDexOptPath(),
                    mPackageInfo.applicationInfo.nativeLibraryDir, mBaseClassLoader);

            // 只对默认版本执行启动优化
            if (isOptStartUp()) {

                Log.e(TAG, "isOptStartUp, install multi dex from host: " + mBaseApplication.getPackageCodePath());

                // multi dex
                DexInstaller.installDex(mBaseApplication, mBaseApplication.getPackageCodePath(),
                        getDexOptPath(), mPluginClassLoader, mPluginName);

                Log.e(TAG, "isOptStartUp, install complete, classloader: " + mPluginClassLoader);

            } else {
                DexInstaller.installDex(mBaseApplication, getApkFilePath(),
                        getDexOptPath(), mPluginClassLoader, mPluginName);
            }
        } catch (Exception e) {

            throw new PluginException(-102, e);
        }
    }

    /**
     * Parses the plugin APK with its signatures, then copies over the host's permissions, flags
     * and uid so the plugin runs under the host's identity. Both source dirs point at the plugin
     * APK. Failures become -104.
     */
    private void installPluginPackageInfo() throws PluginException {
        try {
            PackageInfo hostPackageInfo = mBaseApplication.getPackageManager().getPackageInfo(mBaseApplication.getPackageName(), PackageManager.GET_PERMISSIONS);
            mPackageInfo = DynamicProxyUtil.getPackageInfoWithSignatures(mBaseApplication.getPackageManager(), getApkFilePath());
            Log.e(TAG, "read signatures from apk, signatures is null?: " + (mPackageInfo.signatures == null));
            mPackageInfo.requestedPermissions = hostPackageInfo.requestedPermissions;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mPackageInfo.requestedPermissionsFlags = hostPackageInfo.requestedPermissionsFlags;
            }
            
            mPackageInfo.permissions = hostPackageInfo.permissions;
            mPackageInfo.applicationInfo.flags = mBaseApplication.getApplicationInfo().flags;
            mPackageInfo.applicationInfo.publicSourceDir = getApkFilePath();
            mPackageInfo.applicationInfo.sourceDir = getApkFilePath();
            
            if (isThirdPlugin()) {
                // Third-party plugins get a private data dir and a lib dir of their own only;
                // other plugins share the host data dir.
                mPackageInfo.applicationInfo.dataDir = getPathManager().getPackageDir(mPluginName);
                mPackageInfo.applicationInfo.nativeLibraryDir = getSoLibPath();
                
            } else {
                mPackageInfo.applicationInfo.dataDir = mBaseApplication.getApplicationInfo().dataDir;
                
                if (isOptStartUp()) {
                    mPackageInfo.applicationInfo.nativeLibraryDir = mBaseApplication.getApplicationInfo().nativeLibraryDir;
                } else {
                    // The value is colon-separated, with plugin libraries searched before host
                    // libraries, for example "<pluginLib>:<hostLib>".
                    mPackageInfo.applicationInfo.nativeLibraryDir = getSoLibPath() + ":" + mBaseApplication.getApplicationInfo().nativeLibraryDir;
                }
            }

            Log.e(TAG, "private data path is: " + mPackageInfo.applicationInfo.dataDir);
            
            mPackageInfo.applicationInfo.uid = mBaseApplication.getApplicationInfo().uid;
            // Must come after every edit to applicationInfo above, because the resources are built
            // from that ApplicationInfo, including its sourceDir.
            mResources = mBaseApplication.getPackageManager().getResourcesForApplication(mPackageInfo.applicationInfo);
            
            if (isThirdPlugin()) {
                DynamicProxyUtil.addLoadedApk(mPackageInfo.applicationInfo);
            }
            
        } catch (Exception e) {
            throw new PluginException(-104, e);
        }
    }

    /**
     * The lib directory must already exist. The ".mark" file records that extraction is done, so
     * libraries are extracted once per version directory. If the mark cannot be created, the
     * method throws and fails with -101.
     */
    private void installPluginSoLib() throws PluginException {
        try {
            File soLibDir = new File(getSoLibPath());
            if (!soLibDir.isDirectory()) {
                throw new IOException("so lib is not a directory");
            }

            File soLibMark = new File(soLibDir, ".mark");

            if (!soLibMark.exists()) {

                File file = new File(getApkFilePath());
                DynamicProxyUtil.extractNativeLibs(file, getSoLibPath());

                if (!soLibMark.createNewFile()) {
                    throw new IOException("create file: " + file + " fail.");
                }
            }
        } catch (Exception e) {
            throw new PluginException(-101, e);
        }
    }

    /**
     * A string comparison, so "07" and "7" count as different versions.
     */
    private boolean isBaseVersion() {
        return mBaseVersion.equals(mRecordVersion);
    }

    /**
     * Once the step reached is at or beyond the target, it sets the pause state and reports.
     * install() returns at that point, and its finally block releases the lock.
     */
    private boolean isPauseInstall(InstallMode step, InstallCallback callback) {
        // 如果本插件安装达到指定步骤，则暂停
        if (mInstallResult.step.compareTo(step) >= 0) {
            mInstallState = STATE_INSTALL_PAUSE;
            ((InstallReporter) callback).report(mInstallResult);
            return true;
        }

        return false;
    }

    /**
     * Reads archive info with no flags and stores it even when null. It succeeds only when the
     * APK's versionCode, as a string, equals mRecordVersion; versionCode 8 passes with a record of
     * "8" and fails with "7".
     */
    private boolean preparePackageInfo() {

        PackageInfo packageInfo = mBaseApplication.getPackageManager()
                .getPackageArchiveInfo(getApkFilePath(), 0);
        mPackageInfo = packageInfo;

        if (packageInfo == null)
            return false;

        return String.valueOf(packageInfo.versionCode).equals(mRecordVersion);
    }

    private boolean preparePluginApk() {
        File file = new File(getApkFilePath());

        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Clears the oat directory and installs the dex into a class loader made just for this
     * purpose, so optimized output exists before the version is used. Any exception is logged and
     * returns false.
     */
    private boolean preparePluginDex() {
        if (mBaseClassLoader == null)
            return false;

        try {
            DynamicProxyUtil.deleteExceptByPath(getDexOptPath(), null);
            PluginClassLoader baseClassLoader = new PluginClassLoader(getApkFilePath(), getDexOptPath(), getSoLibPath(), mBaseClassLoader);
            DexInstaller.installDex(mBaseApplication, getApkFilePath(),
                    getDexOptPath(), baseClassLoader, mPluginName);

            return true;

        } catch (Exception e) {
            Log.e(TAG, "prepare plugin dex fail: ", e);
            return false;
        }
    }

    /**
     * Empties the lib directory, extracts the APK's native libraries and creates the same ".mark"
     * file that installPluginSoLib() checks, so a later install skips extraction.
     */
    private boolean preparePluginSoLib() {
        DynamicProxyUtil.deleteExceptByPath(getSoLibPath(), null);
        File libDir = new File(getSoLibPath());

        if (!libDir.isDirectory()) {
            return false;
        }

        File file = new File(getApkFilePath());
        boolean r;
        try {
            DynamicProxyUtil.extractNativeLibs(file, getSoLibPath());
            r = new File(libDir, ".mark").createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (!r)
            return false;

        return true;
    }

    /**
     * Writes the base APK digest only once; an existing check-code file is left alone. If the base
     * APK is missing, nothing is written, and the next ensureVersionValid() call finds no check
     * code and resets.
     */
    private synchronized void recordApkCheckCode() {

        if (new File(getCheckCodePath()).exists()) {
            return;
        }

        File baseApkFile =  new File(getBaseApkFilePath());
        if (!baseApkFile.exists()) {
            return;
        }

        String baseApkCheckCode = ByteDigest.digest(baseApkFile);
        Log.e(TAG, "record base apk check code: " + baseApkCheckCode + ", check code path: " + getCheckCodePath());

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(getCheckCodePath());
            outputStream.write(baseApkCheckCode.getBytes());
        } catch (Exception e) {
            Log.e(TAG, "record base apk check code error: ", e);
        } finally {
            DynamicProxyUtil.closeQuietly(outputStream);
        }
    }

    /**
     * Clears the install result, empties the current version directory, then reverts the version
     * record. Because of && the revert runs only when the deletion reports success.
     */
    private boolean removeCurrentPlugin() {
        mInstallResult.clear();
        return DynamicProxyUtil.deleteExceptByPath(getCurrentExecutePath(), null) && revertVersion();
    }

    /**
     * Keeps the current version directory, the check-code file and, for remote plugins, the base
     * APK; everything else under the execute path is deleted. The version record is renamed to
     * mRecordVersion first, so it matches the directory that is kept.
     */
    private void removeInvalidVersion() {

        // 保留以下路径，清理其余目录
        HashSet<String> preservePaths = new HashSet<>();
        preservePaths.add(getPathManager().getPluginVersionDir(mPluginName, mRecordVersion));

        if (isRemotePlugin()) {
            preservePaths.add(getBaseApkFilePath());
        }
        preservePaths.add(getPathManager().getVersionCodePath(mPluginName));

        File file = DynamicProxyUtil.findSingleFile(mBaseApplication, mPluginName);
        if (file != null) {
            file.renameTo(new File(file.getParent(), mRecordVersion));
        }

        DynamicProxyUtil.deleteExceptByPath(getPrivateExecutePath(), preservePaths);
    }

    /**
     * Pins the record to the base version, deletes everything under the execute path (the
     * check-code file included), then renames the version record. It returns the result of that
     * rename.
     */
    private boolean reset() {
        mRecordVersion = mBaseVersion;
        DynamicProxyUtil.deleteExceptByPath(getPrivateExecutePath(), null);
        return resetVersion();
    }

    private void setLocalPath(String path) {
        if (mPluginInfo != null) {
            mPluginInfo.localPath = path;
        }
    }

    /**
     * The clone shares the same PluginInfo object but starts with fresh install and update states,
     * and its constructor re-reads the stored version.
     */
    public AgilePlugin cloneOne() {
        return new AgilePlugin(mBaseClassLoader, mBaseApplication, mPluginName, mPluginInfo);
    }

    /**
     * Follows mRecordVersion, while getBaseApkFilePath() always uses mBaseVersion. The two are the
     * same path whenever the plugin runs its base version.
     */
    public String getApkFilePath() {
        return getPathManager().getPluginApkPath(mPluginName, mRecordVersion);
    }

    public Application getApplication() {
        return mPluginApplication;
    }

    public String getBaseApkFilePath() {
        return getPathManager().getPluginApkPath(mPluginName, mBaseVersion);
    }

    public Application getBaseApplication() {
        return mBaseApplication;
    }

    public String getBaseVersion() {
        return mBaseVersion;
    }

    public PluginClassLoader getClassLoader() {
        return mPluginClassLoader;
    }

    public InstallData getInstallResult() {
        return mInstallResult;
    }

    /**
     * 获取当前插件的安装子状态
     */
    public int getInstallState() {
        return mInstallState;
    }

    public InstallMode getInstallStep() {
        return mInstallResult.step;
    }

    public PluginLoadedApk getLoadedApk() {
        return mLoadedApk;
    }

    /**
     * 获取当前包的资源resource id
     */
    public int getPackageId() {
        return mPackageId;
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public PluginContext getPluginContext() {
        return mPluginContext;
    }

    public PluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    public String getPluginName() {
        return mPluginName;
    }

    public Resources getResources() {
        return mResources;
    }

    /**
     * 从当前实安装或从成功后的内部版本
     */
    public String getVersionCode() {
        // Returns the recorded version until PackageInfo has been parsed, and the APK's
        // versionCode after that.
        return mPackageInfo == null ? mRecordVersion : String.valueOf(mPackageInfo.versionCode);
    }

    public String getVersionName() {
        return mPackageInfo == null ? String.valueOf(0) : mPackageInfo.versionName;
    }

    /**
     * 按步骤安装，直到将安装安装到某一阶段后停止（stepTo）
     *
     * @param stepTo
     *            达到某一阶段后停止
     *
     * @param callback
     *            通知当前安装的最新状态
     *
     */
    public void install(InstallMode stepTo, InstallCallback callback) {

        // 如果目标步骤的安装已经完成，则立即返回调用成功
        if (mInstallResult.step.compareTo(stepTo) >= 0) {
            ((InstallReporter) callback).report(mInstallResult);
            // When the target step was already reached, this reports at once without taking the
            // lock or changing any state.
            return;
        }

        // The finally block releases the lock on every path, including the early returns after a
        // pause. InstallTask runs only after the lock is released.
        mInstallAndUpdateLock.lock();
        try {

        // The step is raised to PRE_INIT only when it is lower, so an install resumed to a later
        // target keeps the progress it already made.
        if (mInstallResult.step.compareTo(InstallMode.INSTALL_PRE_INIT) < 0) {
            mInstallResult.setStep(InstallMode.INSTALL_PRE_INIT);
        }
        mInstallState = STATE_INSTALLING;

        // Must run before ensureVersionValid(), because it sets the local path and clears the md5
        // that validation relies on.
        checkRunDebugMode();

        /*******************************
         * Prepare the base information
         * 1. Check version
         * 2. Locate version
         * 3. Clean up the invalid version
         */

        ensureVersionValid();
        // ensureVersionValid() may reset to the base version; the stored record is then re-read,
        // and removeInvalidVersion() prunes all other versions.
        initPluginVersion();
        removeInvalidVersion();

            /**********************************
             * Prepare the application resource
             * 1. Install apk to particular location
             * 2. Parse PackageInfo from apk
             * 2.1 Declare a LoadedApk
             * 3. Extract jni files
             * 4. Install and load android dalvik dex
             * 5. Create the plugin context
             */

            // 1.
            if (mInstallResult.step.compareTo(InstallMode.INSTALL_APK) < 0) {
                // Each stage sets its step before it does the work, so isPauseInstall() compares
                // the stage just finished with stepTo, and a later call skips stages whose step is
                // already reached.
                mInstallResult.setStep(InstallMode.INSTALL_APK);
                installPluginApk();
                if (isPauseInstall(stepTo, callback)) {
                    return;
                }
            }

            // 2.
            if (mInstallResult.step.compareTo(InstallMode.INSTALL_PACKAGE_INFO) < 0) {
                mInstallResult.setStep(InstallMode.INSTALL_PACKAGE_INFO);
                installPluginPackageInfo();
                if (isPauseInstall(stepTo, callback)) {
                    return;
                }
            }

            // Only third-party or dynamic-proxy plugins go through the LoadedApk stage; all others
            // pass from package info straight to native libraries.
            if (isDynamicProxyEnable()) {
                Log.e(TAG, "this plugin support dynamic proxy.");

                // 2.1
                if (mInstallResult.step.compareTo(InstallMode.INSTALL_LOADED_APK) < 0) {
                    mInstallResult.setStep(InstallMode.INSTALL_LOADED_APK);
                    installLoadedApk();
                    if (isPauseInstall(stepTo, callback)) {
                        return;
                    }
                }
            }

            // 3.
            if (mInstallResult.step.compareTo(InstallMode.INSTALL_SO) < 0) {
                mInstallResult.setStep(InstallMode.INSTALL_SO);
                installPluginSoLib();
                if (isPauseInstall(stepTo, callback)) {
                    return;
                }
            }

            // 4.
            if (mInstallResult.step.compareTo(InstallMode.INSTALL_DEX) < 0) {
                mInstallResult.setStep(InstallMode.INSTALL_DEX);
                // Relies on nativeLibraryDir, which stage 2 set.
                installPluginDex();
                if (isPauseInstall(stepTo, callback)) {
                    return;
                }
            }

            // 5.
            if (mInstallResult.step.compareTo(InstallMode.INSTALL_CONTEXT) < 0) {
                mInstallResult.setStep(InstallMode.INSTALL_CONTEXT);
                // Relies on the class loader from stage 4 and mResources from stage 2.
                mPluginContext = installPluginContext();
                if (isPauseInstall(stepTo, callback)) {
                    return;
                }
            }

        } catch (PluginException e) {
            // A PluginException keeps its own id; any other exception is wrapped with -1000.
            handleInstallException(e, callback);
            return;
        } catch (Exception e) {
            handleInstallException(new PluginException(-1000, e), callback);
            return;
        } finally {
            mInstallAndUpdateLock.unlock();
        }

        // run the remaining install work directly or on the main thread
        Runnable task = new InstallTask(this, callback);
        // Reached only when every stage ran without pausing or failing. The InstallTask runs right
        // away when RuntimeFlags.onMainThread is set, and otherwise is posted to the main handler.
        if (RuntimeFlags.onMainThread) {
            task.run();
        } else {
            MainHandler.post(task);
        }
    }

    public boolean isBundle() {
        return mPluginInfo.bundle;
    }

    public boolean isDynamicProxyEnable() {
        // Third-party plugins count as dynamic-proxy plugins whatever their dynamicProxy flag
        // says.
        return mPluginInfo.thirdParty || mPluginInfo.dynamicProxy;
    }

    /**
     * 也是基线版本启动优化条件的检测
     */
    public boolean isOptStartUp() {
        // Startup optimization needs all three: the base version, the optStartup flag and no debug
        // APK.
        return isBaseVersion() && mPluginInfo.optStartup && !mIsLoadDebugApk;
    }

    public boolean isRemotePlugin() {
        // A plugin is remote when localPath is null or empty; a debug APK found by
        // checkRunDebugMode() makes it local.
        return TextUtils.isEmpty(mPluginInfo.localPath);
    }

    /**
     * Return true if this plugin is thrid party plugin.
     * @return whether third party plugin.
     */
    public boolean isThirdPlugin() {
        return mPluginInfo.thirdParty;
    }
    
    /**
     * prepare the plugin resource
     */
    public int prepare() {
        // Checks the APK, its package info, native libraries and dex, in that order. The first
        // failure removes the current version and returns the matching error code, and each later
        // check relies on the APK passing the first one.
        if (!preparePluginApk()) {
            removeCurrentPlugin();
            return WLErrorCode.ERROR_UPDATE_PREPARE_APK_FAIL;
        }

        if (!preparePackageInfo()) {
            removeCurrentPlugin();
            return WLErrorCode.ERROR_UPDATE_PREPARE_PACKAGE_FAIL;
        }

        if (!preparePluginSoLib()) {
            removeCurrentPlugin();
            return WLErrorCode.ERROR_UPDATE_PREPARE_SO_LIB_FAIL;
        }

        if (!preparePluginDex()) {
            removeCurrentPlugin();
            return WLErrorCode.ERROR_UPDATE_PREPARE_DEX_FAIL;
        }

        return PREPARE_SUCCESS;
    }

    /**
     * Renames the version record to the base version string. It returns false when no record file
     * is found or the rename fails.
     */
    public boolean resetVersion() {
        boolean retVal = false;
        File file = DynamicProxyUtil.findSingleFile(mBaseApplication, mPluginName);

        if (file != null) {
            retVal = file.renameTo(new File(file.getParent(), mBaseVersion));
        }

        return retVal;
    }

    public boolean revertVersion() {
        File file = DynamicProxyUtil.findSingleFile(mBaseApplication, mPluginName);
        boolean retVal = false;

        if (file != null) {
            // The record name is split on "-": a single part reverts to "0", otherwise the first
            // part is used. So "9-12" becomes "9" and "12" becomes "0", which initPluginVersion()
            // then raises to the base version.
            String[] versionInfo = file.getName().split("-");
            String version = (versionInfo.length == 1) ? "0" : versionInfo[0];
            retVal = file.renameTo(new File(file.getParent(), version));
        }

        return retVal;
    }

    /**
     * Check update
     */
    public synchronized UpdateResult update() {

        // Debug mode and bundle plugins return code -2 at once, without taking the lock.
        if (DebugFlags.enabled) {
            Log.e(TAG, "is debug mode, forbid plugin update.");
            return new UpdateResult(mPluginName, -2);
        }

        if (isBundle()) {
            Log.e(TAG, "is bundle, do not update.");
            return new UpdateResult(mPluginName, -2);
        }

        if (isThirdPlugin()) {
        }

        // A second call while one update is running also returns -2.
        if (mUpdateState == STATE_UPDATING) {
            Log.e(TAG, "the plugin is updating.");
            return new UpdateResult(mPluginName, -2);
        }

        // An update already downloaded and waiting to be installed gets its cached result back,
        // with nothing downloaded again.
        if (mUpdateState == STATE_UPDATED && mUpdateResult != null && mUpdateResult.waitInstall) {
            Log.e(TAG, "the plugin has update wait to install.");
            return mUpdateResult;
        }

        // update() is synchronized on this instance and also takes the install lock, so it cannot
        // run while install() is inside its stages.
        mInstallAndUpdateLock.lock();
        try {

        mUpdateState = STATE_UPDATING;
        // 检查安装情况
        ensureVersionValid();
        initPluginVersion();

            // 下载最新版本apk
            installPluginApk();
            // mUpdateState becomes STATE_UPDATED only when the task returns code 1; any other code
            // goes back to waiting.
            mUpdateResult = DynamicProxyUtil.runUpdateTask(this, mBaseApplication);
            // waitInstall is true when this plugin's install has paused or completed. Together
            // with STATE_UPDATED, this makes later update() calls return the cached result.
            mUpdateResult.waitInstall = mInstallState == STATE_INSTALL_PAUSE || mInstallState == STATE_INSTALLED;

            if (mUpdateResult.code == 1) {
                mUpdateState = STATE_UPDATED;
            } else {
                mUpdateState = STATE_WAIT_UPDATE;
            }

            return mUpdateResult;

        } catch (Exception e) {
            // Any exception resets the state to waiting and returns result -1 with error id -1000.
            mUpdateState = STATE_WAIT_UPDATE;
            return new UpdateResult(mPluginName, -1, -1000, e);
        } finally {
            mInstallAndUpdateLock.unlock();
        }
    }

    /**
     * Changes only the in-memory record, so later path lookups point at the new version; no files
     * are renamed. Null is rejected with false.
     */
    public boolean upgradeVersion(String newVersion) {
        if (newVersion == null) {
            return false;
        }

        mRecordVersion = newVersion;

        return true;
    }

    /**
     * Has no methods. Every report casts the callback to InstallReporter, so callers must pass an
     * object that also implements that type.
     */
    public interface InstallCallback { }
}
