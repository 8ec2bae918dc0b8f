/*
 * Installs the default game plugin through AgilePluginManager, retries failed installs, and routes
 * plugin updates, resets and rollbacks to whole-package or patch updaters. installPlugin starts an
 * attempt whose outcome arrives in PluginInstallCallback: success records initResult and the game
 * instance, and failure goes to handleInstallFailure, which schedules another attempt until
 * installCount reaches 3 and then stores failedInstallResult. updatePlugin runs updatePluginReal
 * at once when the game instance exists; otherwise it queues an UpdateTask that runDelayedTasks
 * later runs in sorted order. No method here assigns application, mainProcess, initCalled,
 * channelId or autoUpdateEnabled, and queued work and result listeners are only accepted once
 * initCalled and mainProcess are both true. The installing and updating flags stop a second
 * install or update from starting while one is in progress.
 */
package app.update;

import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import plugin.framework.core.model.InstallData;
import plugin.framework.core.model.PluginInfo;
import app.storage.PluginPathManager;
import app.util.StringUtils;
import app.plugin.update.cache.CacheDirs;
import plugin.core.ObjectRegistry;
import plugin.core.PluginListener;
import plugin.core.Storage;
import plugin.core.impl.PluginUpdater;
import app.plugin.update.listener.InstallListenerBase;
import app.plugin.host.callback.UpdateCallback;
import app.plugin.update.patch.GameLifecycle;
import app.plugin.update.patch.PatchSource;
import app.plugin.update.patch.PatchUpdateBase;
import app.plugin.update.patch.PluginUpdateHelper;
import app.plugin.update.patch.WholeUpdateBase;
import app.plugin.update.patch.PatcherFactory;
import app.update.rollback.RollbackContextFactory;
import app.update.rollback.RollbackPatchContext;
import app.update.rollback.RollbackWholeContext;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginReporter;
import plugin.support.PluginUtils;
import app.plugin.update.task.PriorityTask;
import app.plugin.update.GameSdk;

/**
 * 默认插件管理类
 */

public class GamePluginManager implements PluginHandle {
    /**
     * 延迟任务列表
     */
    public LinkedList<PriorityTask> delayedTasks = new LinkedList<>();
    /**
     * Keyed by tag, so adding a second listener under the same tag replaces the first. Values are
     * handled by type, as ResutCallBackListener or WLCGListener. Entries are only added while
     * isReady() holds. installFailCallback sends each entry an error, while runDelayedTasks and
     * onGameExit drop them without calling them.
     */
    public HashMap<String, Object> resultListeners = new HashMap<>();
    /**
     * Goes up by one for each install attempt that installPlugin actually starts, and no method
     * here resets it. handleInstallFailure compares it with 3 to choose between retrying and
     * failing for good, and both result paths copy it into the result they report.
     */
    public int installCount = 0;
    /**
     * Set in installPlugin and cleared in onInitSuccess and handleInstallFailure. While it is
     * true, a further installPlugin call only registers its listener and returns, and
     * checkInitState just logs that the install is still running.
     */
    public boolean installing = false;
    /**
     * Set by updatePluginReal and cleared by no method here other than the static setUpdating.
     * Until it is cleared, each later updatePluginReal call returns at once without reporting
     * anything.
     */
    public boolean updating = false;

    /**
     * Used for reporting, for string resources in error messages and as the fallback in
     * resolveGamePluginSdkVersion. No method in this class assigns it.
     */
    public Application application; //hostApplication
    //是否为主进程
    public boolean mainProcess = false;
    /**
     * Together with mainProcess and the absence of a final failure, this flag decides isReady().
     * When it is false, checkInitState reports CODE_NOT_CALL_SDKINIT to a listener it is given.
     */
    public boolean initCalled = false;
    /**
     * 是否开启自动更新
     */
    public boolean autoUpdateEnabled = false;
    /**
     * 用于安装默认插件的channel
     */
    public String channelId; //plugin install channel
    /**
     * Looked up again at the start of each install attempt and may be null, as the failure
     * callback allows for.
     */
    public AgilePlugin plugin; //默认插件信息
    /**
     * Created on the first attempt and reused for every retry, so all attempts report to the same
     * callback object.
     */
    public PluginInstallCallback installConfig; //插件安装回调
    /**
     * Stays null through retries and is set only once the retry limit is reached. After that,
     * isReady() is false, so new tasks and result listeners are refused, and checkInitState
     * reports this result to callers.
     */
    public WLPluginInstallResult failedInstallResult; //插件安装失败时的结果
    /**
     * Once it is set, each later installPlugin call reports and forwards this same result again
     * instead of installing.
     */
    public WLPluginInstallResult initResult; //插件安装成功时的结果
    public AgilePluginManager pluginManager;
    /**
     * Set only on the first successful install, and later successes keep it. Its being non-null is
     * the single condition under which checkInitState returns true, which decides whether updates
     * run at once or are queued.
     */
    public WLCGGame gameInstance;
    //hotfixSDK的基准版本
    public int basePluginVersionCode = -1;

    /**
     * Keeps insertion order. addInstallListener keeps nulls and duplicates out of it.
     */
    public List<WLPluginInstallListener> installListeners = new ArrayList<>();

    public static final String GAME_PLUGIN_TAG = LogTag.formatTag("GamePlugin");
    public static final String INIT_TAG = LogTag.formatTag("init");
    public static final String INIT_PLUGIN_TAG = LogTag.formatTag("initPlugin");
    public static final String UPDATE_PLUGIN_TAG = LogTag.formatTag("updatePlugin");
    public static final String VERSION_TAG = LogTag.formatTag("version");
    public static final String DELAY_TASK_TAG = LogTag.formatTag("delayTask");
    public static final String INSTALL_FAIL_TAG = LogTag.formatTag("installFail");
    public static final String CHECK_TAG = LogTag.formatTag("check");
    public static final String EXCEPTION_TAG = LogTag.formatTag("exception");
    public static final String CHECK_REMOTE_PLUGIN_TAG;

    static {
        LogTag.formatTag("reflect");
        CHECK_REMOTE_PLUGIN_TAG = LogTag.formatTag("checkRemotePlugin");
    }

    /**
     * The constructor is private, so getInstance is the only way to reach the manager. It captures
     * the AgilePluginManager singleton, which installPlugin uses.
     */
    private GamePluginManager () {
        pluginManager = AgilePluginManager.instance();
    }

    /**
     * Returns the one instance. The JVM creates it the first time InstanceHolder is used.
     */
    public static final GamePluginManager getInstance() {
        return GamePluginManager.InstanceHolder.INSTANCE;
    }

    @Override
    public void onGameStart() {

    }

    @Override
    public void onGameResume() {

    }

    @Override
    public void onGamePause() {

    }

    @Override
    public void onGameExit(boolean finish) {
        // Queued tasks and stored result listeners are discarded without being run or told
        // anything; the finish flag does not change this. The other game lifecycle hooks do
        // nothing.
        delayedTasks.clear();
        resultListeners.clear();
    }

    /**
     * A non-static inner class, so it writes the enclosing manager's fields directly. It is handed
     * to AgilePluginManager.install; a success sets up the game bridge and initResult, and a
     * failure is turned into a result and passed to handleInstallFailure.
     */
    private class PluginInstallCallback extends InstallListenerBase {

        public PluginInstallCallback() {
        }

        @Override
        public void onInitSuccess(InstallData installData) {
            PluginLogger.logWarning(LogTag.formatTag(GAME_PLUGIN_TAG), "plugin install Success：pluginName：" + installData.pluginName);
            PluginLogger.logAtLevel(LogTag.formatTag(GAME_PLUGIN_TAG), PluginHostUtils.toJsonString(installData));
            // Cleared first, so the flag is already down even if the steps below throw. The catch
            // block then routes that exception through handleInstallFailure, which clears it
            // again.
            GamePluginManager.this.installing = false;
            try {
                Application pluginApplication = GamePluginManager.this.plugin.getApplication();
                PluginLogger.logWarning(INIT_PLUGIN_TAG, "WLGamePlugin:" + "pluginVersion---->" +
                        GamePluginManager.this.plugin.getVersionCode() + ",pluginApplication---->" + pluginApplication);
                // The plugin's Application is cast to WLCGGameHandle to reach the game object. If
                // the cast fails, or the plugin or its application is null, the exception goes to
                // the catch block and the install counts as failed.
                final WLCGGameHandle mWLCGGameHandle = (WLCGGameHandle) pluginApplication;
                // Only the first successful install supplies the instance. A later success keeps
                // the earlier object.
                if (GamePluginManager.this.gameInstance == null) {
                    GamePluginManager.this.gameInstance = mWLCGGameHandle.getWLCGGame();
                }
                // checkInitState answers true from here on, so the bridge needs the game now, not
                // only once the install result has been forwarded.
                GameSdk.assignGame(GameSdk.getInstance(), GamePluginManager.this.gameInstance);
                // At this point gameInstance is non-null, so getGamePluginSdkVersion below reads
                // the version from the live game object, not from the plugin file.
                final String sdkVersion = GamePluginManager.this.gameInstance.getSDKVersion();
                Log.v(VERSION_TAG, "check for mGamePluginImpl,sdkVersion=" + sdkVersion);
                // Replaces the initial -1, which getBaseVersionCode returns until this runs.
                GamePluginManager.this.basePluginVersionCode = mWLCGGameHandle.getPluginBaseVersionCode();
                Log.v(VERSION_TAG, "HotfixSdkVersion:");
                // These version getters are called only so that they write their log lines; their
                // return values are not used.
                GamePluginManager.this.getSdkVersionName();
                GamePluginManager.this.getSdkVersionCode();
                Log.v(VERSION_TAG, "GamePluginVersion:");
                GamePluginManager.this.getGamePluginSdkVersion();
                GamePluginManager.this.getGamePluginVersionCode();
                GamePluginManager.this.getBaseVersionCode();

                // Once set, initResult marks the install as done: installPlugin will only repeat
                // this result from then on.
                GamePluginManager.this.initResult = PluginHostUtils.toInstallResult(installData);
                GamePluginManager.this.initResult.installResultCode = WLEventConstants.CODE_INSTALL_SUCCESS;
                GamePluginManager.this.initResult.currentVersion = GamePluginManager.this.plugin.getVersionCode();
                GamePluginManager.this.initResult.extraMsg = "install success！";
                GamePluginManager.this.initResult.channel = channelId;
                // Example: a success on the second attempt reports installCount 2, because
                // installPlugin raised the count before starting that attempt.
                GamePluginManager.this.initResult.installCount = GamePluginManager.this.installCount;
                //report install success
                PluginReporter.reportPluginInstallResult(application, initResult.installResultCode, initResult);
                //notify install success
                GamePluginManager.this.notifyInstallResult(GamePluginManager.this.initResult);
            } catch (Exception exception) {
                //if exception is thrown，then install plugin fail
                final String stackTrace = PluginHostUtils.getStackTrace(exception);
                Log.e(EXCEPTION_TAG, "installsuccess but has exception：" + stackTrace);
                // A new result is built here, not the half-filled initResult. initResult may
                // already be set, though, if the exception came from reporting or notifying after
                // it was assigned.
                final WLPluginInstallResult result = new WLPluginInstallResult("welink_game");
                result.installResultCode = WLEventConstants.CODE_INSTALL_FAIL;
                result.currentVersion = GamePluginManager.this.plugin.getVersionCode();
                // A fixed error code for a failure that happens after the framework reported
                // success. The full stack trace goes into extraMsg.
                result.errorCode = -1020;
                result.channel = channelId;
                result.extraMsg = StringUtils.combine("install fail: ", stackTrace);
                // Shares the retry and final-failure path with onInitFailure.
                handleInstallFailure(result);
            }
        }

        @Override
        public void onInitFailure(InstallData installData) {
            // The framework reported failure. The result is built from its install data, and the
            // original error code is kept.
            Log.e(LogTag.formatTag(GAME_PLUGIN_TAG), "plugin install fail：pluginName：" + installData.pluginName);
            PluginLogger.logAtLevel(LogTag.formatTag(GAME_PLUGIN_TAG), PluginHostUtils.toJsonString(installData));

            WLPluginInstallResult result = PluginHostUtils.toInstallResult(installData);
            result.installResultCode = WLEventConstants.CODE_INSTALL_FAIL;
            // No plugin when the registry (assets/agileplugin.json) does not list it.
            result.currentVersion = GamePluginManager.this.plugin == null ? null : GamePluginManager.this.plugin.getVersionCode();
            result.errorCode = installData.errorCode;
            result.channel = channelId;
            // The whole install data is serialized into extraMsg so that the report keeps every
            // field of the failure.
            result.extraMsg = PluginHostUtils.toJsonString(installData);
            handleInstallFailure(result);
        }
    }



    /**
     * Holder class: INSTANCE is created when getInstance first touches this class, not when the
     * manager class itself loads.
     */
    private static class InstanceHolder {
        public static final GamePluginManager INSTANCE = new GamePluginManager();
    }

    //--------------------------------------------------提供给外部调用的方法------------------------------------------------------
    public void installPlugin(WLPluginInstallListener pluginInstallListener) {
        // A null listener is allowed, for a retry that has no caller of its own.
        // addInstallListener drops it and the attempt still starts.
        if (pluginInstallListener == null) {
            Log.w(INIT_TAG, "maybe retry install GamePlugin,so WLPluginInstallListener is null!!");
        }
        // The listener is registered before any early return, so a caller who arrives during an
        // install or after success is still in installListeners when the result is forwarded.
        addInstallListener(pluginInstallListener);
        // Checked before installing, so a finished success short-circuits even when installing is
        // false. failedInstallResult is not checked: a call after a final failure starts another
        // attempt, for example with installCount 4, and if that attempt fails, 4 is not below 3,
        // so handleInstallFailure reports it as final with no retry.
        final WLPluginInstallResult initResult = GamePluginManager.this.initResult;
        if (initResult != null) {//安装成功
            Log.i(INIT_PLUGIN_TAG, "initPlugin already done！");
            //report install success
            PluginReporter.reportPluginInstallResult(application, initResult.installResultCode, initResult);
            GamePluginManager.this.notifyInstallResult(initResult);
            return;
        }
        // An attempt is already running, so nothing starts. Its result will reach the listener
        // registered just above.
        if (GamePluginManager.this.installing) { //安装中
            Log.w(INIT_PLUGIN_TAG, "initPlugin ing...,please wait");
            return;
        }
        GamePluginManager.this.installing = true;
        // Counted before the install is started, so the first attempt runs with count 1 and the
        // retry limit in handleInstallFailure sees 1, then 2, then 3.
        GamePluginManager.this.installCount++;
        //安装或重新安装
        Log.v(INIT_TAG, "start install GamePlugin,current install count=" + installCount);
        // The plugin is fetched anew on each attempt. It is null when the registry does not list
        // it, and onInitFailure allows for that.
        GamePluginManager.this.plugin = GamePluginManager.this.pluginManager.getPlugin("welink_game");
        PluginLogger.logInfo(CHECK_REMOTE_PLUGIN_TAG, "will load remotePlugin?false");
        Log.w(CHECK_REMOTE_PLUGIN_TAG, "根据配置，不执行远端插件加载逻辑！！！");
        if (GamePluginManager.this.installConfig == null) {
            GamePluginManager.this.installConfig = new PluginInstallCallback();
        }
        PluginLogger.logInfo(GAME_PLUGIN_TAG, "start install plugin");
        // The outcome arrives later in PluginInstallCallback. The third argument is passed as
        // null.
        GamePluginManager.this.pluginManager.install("welink_game", GamePluginManager.this.installConfig, null);
    }

    /**
     * Removing a listener that is not registered has no effect. Only a null argument is logged.
     */
    public void removeInstallListener(WLPluginInstallListener pluginInstallListener) {
        if (pluginInstallListener != null) {
            this.installListeners.remove(pluginInstallListener);
        } else {
            Log.w(GAME_PLUGIN_TAG, "when removeInstallListener found installListener is null");
        }
    }

    public void addInstallListener(WLPluginInstallListener pluginInstallListener) {
        if (pluginInstallListener != null) {
            // Duplicate check by equals, so the same listener object is notified once even if
            // installPlugin is called with it repeatedly.
            if (!installListeners.contains(pluginInstallListener)) {
                this.installListeners.add(pluginInstallListener);
            } else {
                Log.w(GAME_PLUGIN_TAG, "when addInstallListener found already contain this");
            }
        } else {
            Log.w(GAME_PLUGIN_TAG, "when addInstallListener found installListener is null");
        }
    }

    public final void notifyInstallResult(final WLPluginInstallResult result) {
        if (result == null) {
            Log.w(CHECK_TAG, "pluginInstallCallback installResult is null!!!");
            return;
        }
        // Delivery happens on the main thread through an InstallResultNotifier, whatever thread
        // reported the result. A null result is only logged.
        PluginReporter.runOnMainThread(new InstallResultNotifier(this,result));
    }

    public void updatePlugin(final WLUpdateBase updateBase, WLPluginUpdateListener pluginUpdateListener, UpdateCallback updateCallback) {
        // When the environment check fails, the method returns without trying the update or
        // queueing it.
        if (!PluginUtils.checkUpdateEnv(application, updateBase, pluginUpdateListener)) {
            return;
        }
        // Passing null means checkInitState only logs why the game is not ready and calls no
        // listener.
        if (checkInitState(null)) {
            updatePluginReal(updateBase, pluginUpdateListener, updateCallback);
        } else {
            // The update is queued only if offerDelayedTask finds the manager ready. Otherwise it
            // is dropped with a log line and nothing is reported. The -100 goes to the task and
            // takes part in the sort in runDelayedTasks.
            offerDelayedTask(new UpdateTask(this,"updatePlugin", -100, updateBase, pluginUpdateListener, updateCallback));
        }
    }

    /**
     * 根据更新类型执行整包更新、补丁更新或回退，结果通过回调返回
     */
    public final void updatePluginReal(final WLUpdateBase updateBase, WLPluginUpdateListener pluginUpdateListener, UpdateCallback updateCallback) {
        // Chooses by update type: type 2 resets to the base version for any update class; a
        // whole-package update or a patch update with type 3 rolls back, using a verified local
        // cache if there is one; any other type starts a normal whole or patch update; an unknown
        // update class is reported as skipped. Every outcome goes to the same PatchApplyCallback.
        Log.i(GAME_PLUGIN_TAG, "updatePluginReal");
        // Only one update runs at a time. The flag stays set after this method returns, until
        // setUpdating clears it.
        if (GamePluginManager.this.updating) {
            Log.w(UPDATE_PLUGIN_TAG, "updatePlugin ing...,please wait");
            return;
        }
        GamePluginManager.this.updating = true;
        // The start time is passed to the callback along with the patch info object it fills in.
        long startTime = System.currentTimeMillis();

        WLApplyPatchInfo patchInfo = new WLApplyPatchInfo();

        //tenantKey为空时使用channelId
        if (TextUtils.isEmpty(updateBase.getTenantKey())) {
            Log.w(UPDATE_PLUGIN_TAG, "channelId is null,will set channelId by tenantKey!");
            // The channel id becomes the tenant key only when the update has none and the channel
            // id is not empty. Otherwise the key stays empty.
            if (!TextUtils.isEmpty(GamePluginManager.this.channelId)) {
                Log.v(UPDATE_PLUGIN_TAG, "set channelId by tenantKey:" + GamePluginManager.this.channelId);
                updateBase.setTenantKey(GamePluginManager.this.channelId);
            }
        }

        final Application application = GamePluginManager.this.application;
        // One callback receives the result of whichever branch runs below, including the not-found
        // and skip reports.
        PatchApplyCallback patchApplyCallback = new PatchApplyCallback(this, patchInfo, startTime, updateBase, updateCallback, pluginUpdateListener);
        PluginLogger.logVerbose(PluginUpdateHelper.TAG, "start update plugin，update info:");
        PluginLogger.logAtLevel(PluginUpdateHelper.TAG, PluginHostUtils.toJsonString(updateBase));
        String pluginName = updateBase.getPluginName();
        // The plugin named in the update is used, not the default plugin field, so this path can
        // update any plugin AgilePluginManager knows.
        AgilePlugin targetPlugin = AgilePluginManager.instance().getPlugin(pluginName);
        // An unknown plugin name is reported as a failure through the callback, and no updater is
        // selected.
        if (targetPlugin == null) {
            String pluginNotFound = StringUtils.combine("do not has this plugin:", pluginName);
            Log.e(PluginUpdateHelper.TAG, pluginNotFound);
            PluginUpdateHelper.notifyUpdateFailure(updateBase, targetPlugin, WLErrorCode.ERROR_UPDATE_DO_NOT_HAS_THIS_PLUGIN, pluginNotFound, patchApplyCallback);
            return;
        }
        // Type 2 is tested before the class checks, so a reset happens whatever subclass of
        // WLUpdateBase is passed.
        if (updateBase.getUpdateType() == 2) {
            PluginLogger.logWarning(PluginUpdateHelper.TAG, "update GamePlugin---->rollback to base version");
            // The reset runs synchronously here. Its boolean result picks the success or failure
            // event code that is reported.
            boolean ok = targetPlugin.resetVersion();
            int whatCode;
            String okStr;
            if (ok) {
                okStr = "success";
                whatCode = WLEventConstants.CODE_UPDATE_RESET_SUCCESS;
            } else {
                okStr = "fail";
                whatCode = WLEventConstants.CODE_UPDATE_RESET_FAIL;
            }
            PluginInfo pluginInfo = targetPlugin.getPluginInfo();
            WLPluginUpdateResult result = new WLPluginUpdateResult(updateBase.getPluginName(), whatCode);
            result.fromVersionCode = targetPlugin.getVersionCode();
            result.fromVersionName = targetPlugin.getVersionName();
            // If the plugin has no PluginInfo, the reported target version falls back to "1".
            result.toVersionCode = pluginInfo == null ? "1" : pluginInfo.versionCode;
            result.extraMsg = StringUtils.combine("reset to base version ", okStr);
            patchApplyCallback.onUpdateResult(result);
        } else if (updateBase instanceof WLPluginUpdate) {
            WLPluginUpdate wlPluginUpdate = (WLPluginUpdate) updateBase;
            // Type 3 rolls back to the whole package named in the update, preferring a copy cached
            // on the device.
            if (wlPluginUpdate.getUpdateType() == 3) {
                PluginLogger.logVerbose(PluginUpdateHelper.TAG, "will rollback plugin by PreRollbackWithWhole");
                RollbackWholeContext rollbackWholeContext = RollbackContextFactory.getInstance().createRollbackWhole();
                rollbackWholeContext.application = WLCGConfig.getInstance().getHostApplication();
                rollbackWholeContext.agilePlugin = targetPlugin;
                rollbackWholeContext.pluginUpdate = wlPluginUpdate;
                // The tenant key stored by the registered Storage ends up in the context's
                // pluginVersion field and then in the cached update's tenant key. With no Storage
                // registered, it stays as the context sets it.
                Storage storage = ObjectRegistry.get(Storage.class);
                if (storage != null) {
                    rollbackWholeContext.pluginVersion = storage.readString(rollbackWholeContext.application,
                            "tenant_key");
                }
                PluginLogger.logWarning(rollbackWholeContext.logTag, "start!!!");
                if (rollbackWholeContext.agilePlugin == null) {
                    Log.w(rollbackWholeContext.logTag, "mUpdatePlugin is null!!!");
                } else {
                    // Set to true only when the directory, the cache file and md5.dat all exist,
                    // the file matches the stored hash, and that hash equals the one the update
                    // expects. Any other case falls back to the update's own plugin path.
                    boolean isLocalWholeCacheFileExist = false;
                    WLPluginUpdate cachePluginUpdate = new WLPluginUpdate();
                    cachePluginUpdate.setPluginName(rollbackWholeContext.agilePlugin.getPluginName());
                    cachePluginUpdate.setVersionCode(rollbackWholeContext.pluginUpdate.getVersionCode());
                    cachePluginUpdate.setTenantKey(rollbackWholeContext.pluginVersion);
                    // The cache sits beside the cache directory, in the app's data directory.
                    // Example: version code 105 gives <dataDir>/<WHOLE_DIR>/105/whole_cache.dat,
                    // with md5.dat in the same folder.
                    File cacheDir = new File(rollbackWholeContext.application.getCacheDir().getParentFile(),
                            CacheDirs.WHOLE_DIR + File.separator + rollbackWholeContext.pluginUpdate.getVersionCode());

                    if (!cacheDir.exists()) {
                        Log.w(rollbackWholeContext.logTag, "checkLocalWholeCahceFile:patchCacheDir is not exists!!!");
                    } else {
                        rollbackWholeContext.pluginFile = new File(cacheDir, "whole_cache.dat");
                        if (!rollbackWholeContext.pluginFile.exists()) {
                            Log.w(rollbackWholeContext.logTag, "checkLocalWholeCahceFile:patchCacheFile is not exists!!!");
                        } else {
                            File md5File = new File(cacheDir, "md5.dat");
                            if (!md5File.exists()) {
                                Log.w(rollbackWholeContext.logTag, "checkLocalWholeCahceFile:md5File is not exists!!!");
                            } else {
                                PluginLogger.logWarning(rollbackWholeContext.logTag, "checkLocalWholeCahceFile:start check md5");
                                // The first line of md5.dat is kept in the context's pluginName
                                // field, and that field serves as the hash from here on.
                                rollbackWholeContext.pluginName = PluginHostUtils.readFirstLine(md5File);
                                // This checks the cached file against the stored hash. The
                                // comparison with the update's expected hash below catches a cache
                                // left over from a different build with the same version code.
                                boolean fileMatch = PluginHostUtils.isFileMatch(rollbackWholeContext.pluginFile, rollbackWholeContext.pluginName);
                                if (fileMatch) {
                                    PluginLogger.logWarning(rollbackWholeContext.logTag, "checkLocalWholeCahceFile: file&md5 match success");
                                    if (TextUtils.equals(rollbackWholeContext.pluginName, rollbackWholeContext.pluginUpdate.getPluginMD5())) {
                                        PluginLogger.logWarning(rollbackWholeContext.logTag, "checkLocalWholeCahceFile: pluginUpdate&md5 match success");
                                        isLocalWholeCacheFileExist = true;
                                    } else {
                                        Log.w(rollbackWholeContext.logTag, "checkLocalWholeCahceFile: pluginUpdate&md5 match fail");
                                    }
                                } else {
                                    Log.w(rollbackWholeContext.logTag, "checkLocalWholeCahceFile: file&md5 match fail!!");
                                }
                            }
                        }
                    }
                    // A verified cache is always applied as a local source. Otherwise the update's
                    // path decides: a stream URL selects the remote updater and anything else the
                    // local one.
                    PatchSource patchSource;
                    if (isLocalWholeCacheFileExist) {
                        cachePluginUpdate.setPluginPath(rollbackWholeContext.pluginFile.getAbsolutePath());
                        cachePluginUpdate.setPluginMD5(rollbackWholeContext.pluginName);
                        patchSource = PatchSource.LOCAL;
                    } else {
                        cachePluginUpdate.setPluginMD5(rollbackWholeContext.pluginUpdate.getPluginMD5());
                        String pluginPath = rollbackWholeContext.pluginUpdate.getPluginPath();
                        cachePluginUpdate.setPluginPath(pluginPath);
                        boolean streamUrl = PluginHostUtils.isStreamUrl(pluginPath);
                        if (streamUrl) {
                            patchSource = PatchSource.REMOTE;
                        } else {
                            patchSource = PatchSource.LOCAL;
                        }
                    }
                    // A rollback goes straight to applyWholeUpdate and does not register a
                    // GameLifecycle, unlike the normal whole update below, which calls
                    // startWholeUpdate.
                    WholeUpdateBase wholeUpdateBase = PatcherFactory.Holder.INSTANCE.selectWholeUpdate(patchSource);
                    PluginLogger.logWarning(rollbackWholeContext.logTag, "will start rollbackPluginWithWholeFile");
                    wholeUpdateBase.applyWholeUpdate(rollbackWholeContext.application, rollbackWholeContext.agilePlugin,
                            cachePluginUpdate, patchApplyCallback);
                }
            } else {
                PluginLogger.logVerbose(PluginUpdateHelper.TAG, "will update plugin by UpdateWithWhole");
                PatchSource patchSource;
                // The source is chosen only by whether the plugin path is a stream URL. A local
                // file path selects the LOCAL updater.
                boolean streamUrl = PluginHostUtils.isStreamUrl(wlPluginUpdate.getPluginPath());
                if (streamUrl) {
                    patchSource = PatchSource.REMOTE;
                } else {
                    patchSource = PatchSource.LOCAL;
                }
                final WholeUpdateBase wholeUpdateBase = PatcherFactory.Holder.INSTANCE.selectWholeUpdate(patchSource);
                // The updater is registered as the GameLifecycle before the update starts, so
                // registry lookups during the update find this updater.
                ObjectRegistry.register(GameLifecycle.class, wholeUpdateBase);
                wholeUpdateBase.startWholeUpdate(application, targetPlugin, wlPluginUpdate, patchApplyCallback);
            }
        } else if (updateBase instanceof WLPatchPluginUpdate) {
            WLPatchPluginUpdate wlPatchPluginUpdate = (WLPatchPluginUpdate) updateBase;
            // The patch rollback mirrors the whole-package rollback above, using the patch cache
            // directory, patch_cache.dat and the update's patch hash.
            if (wlPatchPluginUpdate.getUpdateType() == 3) {
                PluginLogger.logVerbose(PluginUpdateHelper.TAG, "will rollback plugin by PreRollbackWithPatch");
                RollbackPatchContext rollbackPatchContext = RollbackContextFactory.getInstance().createRollbackPatch();
                rollbackPatchContext.application = WLCGConfig.getInstance().getHostApplication();
                rollbackPatchContext.agilePlugin = targetPlugin;
                rollbackPatchContext.patchUpdate = wlPatchPluginUpdate;
                Storage storage = ObjectRegistry.get(Storage.class);
                if (storage != null) {
                    rollbackPatchContext.pluginVersion = storage.readString(rollbackPatchContext.application,
                            "tenant_key");
                }
                PluginLogger.logWarning(rollbackPatchContext.logTag, "start!!!");
                if (rollbackPatchContext.patchUpdate == null) {
                    Log.w(rollbackPatchContext.logTag, "PluginUpdateBean is null!!!");
                } else if (rollbackPatchContext.agilePlugin == null) {
                    Log.w(rollbackPatchContext.logTag, "AgilePlugin is null!!!");
                } else {
                    boolean isLocalPatchCacheFileExist =false;
                    WLPatchPluginUpdate cachePluginUpdate = new WLPatchPluginUpdate();
                    cachePluginUpdate.setPluginName(rollbackPatchContext.agilePlugin.getPluginName());
                    cachePluginUpdate.setVersionCode(rollbackPatchContext.patchUpdate.getVersionCode());
                    cachePluginUpdate.setTenantKey(rollbackPatchContext.pluginVersion);
                    // Example: version code 105 gives <dataDir>/<PATCH_DIR>/105/patch_cache.dat,
                    // with md5.dat beside it.
                    File cacheDir = new File(rollbackPatchContext.application.getCacheDir().getParentFile(),
                            CacheDirs.PATCH_DIR + File.separator + rollbackPatchContext.patchUpdate.getVersionCode());
                    if (!cacheDir.exists()) {
                        Log.w(rollbackPatchContext.logTag, "checkLocalPatchCahceFile:patchCacheDir is not exists!!!");
                    } else {
                        rollbackPatchContext.pluginFile = new File(cacheDir, "patch_cache.dat");
                        if (!rollbackPatchContext.pluginFile.exists()) {
                            Log.w(rollbackPatchContext.logTag, "checkLocalPatchCahceFile:patchCacheFile is not exists!!!");
                        } else {
                            File md5File = new File(cacheDir, "md5.dat");
                            if (!md5File.exists()) {
                                Log.w(rollbackPatchContext.logTag, "checkLocalPatchCahceFile:md5File is not exists!!!");
                            } else {
                                PluginLogger.logWarning(rollbackPatchContext.logTag, "checkLocalPatchCahceFile:start check md5");
                                rollbackPatchContext.pluginName = PluginHostUtils.readFirstLine(md5File);
                                boolean fileMatch = PluginHostUtils.isFileMatch(rollbackPatchContext.pluginFile, rollbackPatchContext.pluginName);
                                // The cache is used only when the file matches md5.dat and md5.dat
                                // equals getPatchMD5(). Any mismatch leaves the flag false.
                                if (!fileMatch) {
                                    Log.w(rollbackPatchContext.logTag, "checkLocalPatchCahceFile: file&md5 match fail!!");
                                } else {
                                    PluginLogger.logWarning(rollbackPatchContext.logTag, "checkLocalPatchCahceFile: file&md5 match success");
                                    if (TextUtils.equals(rollbackPatchContext.pluginName, rollbackPatchContext.patchUpdate.getPatchMD5())) {
                                        PluginLogger.logWarning(rollbackPatchContext.logTag, "checkLocalPatchCahceFile: patchUpdate&md5 match success");
                                        isLocalPatchCacheFileExist = true;
                                    } else {
                                        Log.w(rollbackPatchContext.logTag, "checkLocalPatchCahceFile: patchUpdate&md5 match fail");
                                    }
                                }

                            }
                        }
                    }

                    PatchSource patchSource;
                    // With a verified cache, the patch is read from the local file and the stored
                    // hash. Otherwise the update's patch path and hash are used, and the path
                    // decides between local and remote.
                    if (isLocalPatchCacheFileExist) {
                        cachePluginUpdate.setPatchPath(rollbackPatchContext.pluginFile.getAbsolutePath());
                        cachePluginUpdate.setPatchMD5(rollbackPatchContext.pluginName);
                        patchSource = PatchSource.LOCAL;
                    } else {
                        cachePluginUpdate.setPatchMD5(rollbackPatchContext.patchUpdate.getPatchMD5());
                        String patchPath = rollbackPatchContext.patchUpdate.getPatchPath();
                        cachePluginUpdate.setPatchPath(patchPath);
                        boolean streamUrl = PluginHostUtils.isStreamUrl(patchPath);
                        if (streamUrl) {
                            patchSource = PatchSource.REMOTE;
                        } else {
                            patchSource = PatchSource.LOCAL;
                        }
                    }
                    // As with the whole rollback, the patch is applied directly and no
                    // GameLifecycle is registered.
                    PatchUpdateBase patchUpdateBase = PatcherFactory.Holder.INSTANCE.selectPatchUpdate(patchSource);
                    PluginLogger.logWarning(rollbackPatchContext.logTag, "will start rollbackPluginWithPatchFile");
                    patchUpdateBase.applyPatchUpdate(rollbackPatchContext.application, rollbackPatchContext.agilePlugin,
                            cachePluginUpdate, patchApplyCallback);
                }
            } else {
                PluginLogger.logVerbose(PluginUpdateHelper.TAG, "will update plugin by UpdateWithPatch");
                PatchSource patchSource;
                boolean streamUrl = PluginHostUtils.isStreamUrl(wlPatchPluginUpdate.getPatchPath());
                if (streamUrl) {
                    patchSource = PatchSource.REMOTE;
                } else {
                    patchSource = PatchSource.LOCAL;
                }
                final PatchUpdateBase patchBase = PatcherFactory.Holder.INSTANCE.selectPatchUpdate(patchSource);
                // Registered before the patch starts, the same way as for whole updates.
                ObjectRegistry.register(GameLifecycle.class, patchBase);
                patchBase.startPatchUpdate(application, targetPlugin, wlPatchPluginUpdate, patchApplyCallback);
            }
        } else {
            // Reached when updateBase is neither a whole-package nor a patch update and its type
            // is not 2. The callback gets a skip report with a localized reason.
            PluginUpdateHelper.notifySkipUpdate(updateBase, targetPlugin,
                    application.getString(R.string.wlplugin_update_type_not_conformance), patchApplyCallback);
        }
    }

    /**
     * 游戏SDK版本，hotfixSDK的sdk版本
     */
    public String getSdkVersionName() {
        // Hard-coded value, independent of the installed plugin. onInitSuccess calls it only for
        // its log line.
        String sdkVersionName = "wl_V20211227_2.2.0";
        Log.v(VERSION_TAG, "sdkVersionName:" + sdkVersionName);
        return sdkVersionName;
    }

    /**
     * A constant as well. It is not read from the plugin or from any build data here.
     */
    public int getSdkVersionCode() {
        int sdkVersionCode = 220;
        Log.v(VERSION_TAG, "sdkVersionCode:" + sdkVersionCode);
        return sdkVersionCode;
    }

    /**
     * 获取默认插件的基准版本
     */
    public int getBaseVersionCode() {
        // Returns -1 until a successful install has read the value from the game handle.
        int basePluginVer = this.basePluginVersionCode;
        Log.v(VERSION_TAG, "gamePluginBaseVersionCode:" + basePluginVer);
        return basePluginVer;
    }

    /**
     * gamePlugin中的sdk版本
     */
    public String getGamePluginSdkVersion() {
        // An IllegalStateException from resolveGamePluginSdkVersion is printed and turned into an
        // empty string, so callers get "" and no exception when the version cannot be found.
        String sdkVersion = "";
        try {
            sdkVersion = resolveGamePluginSdkVersion();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Log.v(VERSION_TAG, "gamePluginSDKVersion:" + sdkVersion);
        return sdkVersion;
    }

    /**
     * gamePlugin版本号
     */
    public int getGamePluginVersionCode() {
        // Returns -1 when no plugin has been looked up yet or when its version code is not plain
        // integer text; for example "12a" fails to parse and leaves -1.
        int pluginVersionCode = -1;
        if (this.plugin != null) {
            try {
                // The plugin keeps its version code as a string, so it must be parsed to return an
                // int.
                pluginVersionCode = Integer.parseInt(plugin.getVersionCode());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(VERSION_TAG, "please init() first!");
        }
        Log.v(VERSION_TAG, "gamePluginVersionCode:" + pluginVersionCode);
        return pluginVersionCode;
    }

    /**
     * The live game object is asked first. Without it, the version is read from the installed
     * plugin APK at the path built from the plugin's name and version code. Without an
     * application, it throws.
     */
    public String resolveGamePluginSdkVersion() {
        if (gameInstance != null) {
            String sdkVersion = gameInstance.getSDKVersion();
            Log.v(VERSION_TAG, "gamePluginSDKVersion2:" + sdkVersion);
            return sdkVersion;
        } else if (application != null) {
            try {
                PluginLogger.logWarning(VERSION_TAG, "getGamePluginSDKVersion2 by WLUtils.getPluginFileVersion!");
                final String pluginApkPath = PluginPathManager.getInternalInstance(application)
                        .getPluginApkPath(plugin.getPluginName(), plugin.getVersionCode());
                final File pluginFile = new File(pluginApkPath);
                String pluginFileVersion = PluginHostUtils.getPluginFileVersion(application, pluginFile);
                Log.v(VERSION_TAG, "gamePluginSDKVersion2:" + pluginFileVersion);
                return pluginFileVersion;
            } catch (Exception e1) {
                String exception = PluginHostUtils.getStackTrace(e1);
                Log.e(EXCEPTION_TAG, "getPluginFileVersion fail:" + exception);
                // Every failure in the file branch is rethrown as IllegalStateException with the
                // stack trace in its message, which is the type getGamePluginSdkVersion catches.
                throw new IllegalStateException(StringUtils.combine("getPluginFileVersion fail:", exception));
            }
        } else {
            Log.e(VERSION_TAG, "need init() First!");
            throw new IllegalStateException("mHostApplication is null , need init() First!");
        }
    }

    /**
     * Empty tags and null listeners are ignored. A listener offered when the manager is not ready
     * is logged and not stored, so it never gets a later error callback.
     */
    public void addResultListener(String tag, Object listener) {
        if (TextUtils.isEmpty(tag) || listener == null) {
            return;
        }
        if (isReady()) {
            resultListeners.put(tag, listener);
        } else {
            PluginLogger.logVerbose(DELAY_TASK_TAG, "install plugin fail or cannot offer,[" + tag + "]didnot offer2ResultListeners");
        }
    }

    /**
     * 安装失败时通知所有结果监听，并清空延迟任务
     */
    public void installFailCallback() {
        // Any exception is logged and swallowed. If it happens partway through the loop, the
        // remaining entries and all queued tasks stay in place.
        try {
            // Locks the listener map while it is drained. No other method here takes this lock.
            synchronized (resultListeners) {
                PluginLogger.logInfo(INSTALL_FAIL_TAG, "WLCGResultListener will call error ");
                Iterator<Map.Entry<String, Object>> iterator = resultListeners.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    Log.v(INSTALL_FAIL_TAG, "key:" + entry.getKey());
                    Object listener = entry.getValue();
                    // Listeners are notified only when a final failure has been recorded. The
                    // message is built from a string resource with the failure's error code, and a
                    // value of any other listener type is removed without a callback.
                    if (listener != null && failedInstallResult != null) {
                        String errorMsg = application.getString(R.string.wl_plugin_install_fail, failedInstallResult.errorCode);
                        if (listener instanceof ResutCallBackListener) {
                            ((ResutCallBackListener) listener).error(failedInstallResult.installResultCode, errorMsg);
                        } else if (listener instanceof WLCGListener) {
                            ((WLCGListener) listener).startGameError(failedInstallResult.installResultCode, "", errorMsg);
                        }
                    }
                    // Every entry is removed, notified or not, so each listener gets at most one
                    // failure callback.
                    iterator.remove();
                }
                // Queued tasks are dropped without running, since they were waiting for an install
                // that has now failed for good.
                delayedTasks.clear();
            }
        } catch (Exception e) {
            Log.e(INSTALL_FAIL_TAG, StringUtils.initBuilder("installFailCallback has exception:\n")
                    .append(PluginHostUtils.getStackTrace(e)).toString());
        }
    }

    /**
     * Does nothing unless autoUpdateEnabled is true. The registered PluginListener is used as a
     * PluginUpdater; if it is some other type, the cast throws and the catch below logs it.
     */
    public void requestAutoUpdate() {
        try {
            if (!autoUpdateEnabled) {
                Log.i(GAME_PLUGIN_TAG, "plugin cannot auto update,because is false!!!");
                return;
            }
            PluginLogger.logWarning(GAME_PLUGIN_TAG, "start autoUpdateRequest");
            // A missing registration is only logged, and no update is requested.
            PluginListener pluginUpdateListener = ObjectRegistry.get(PluginListener.class);
            if (pluginUpdateListener == null) {
                Log.w(GAME_PLUGIN_TAG, "WLCGPluginUpdateProtocol is null!");
            } else {
                ((PluginUpdater) pluginUpdateListener).requestPluginUpdate(application, plugin, new UpdateDispatcher(this));
            }
        } catch (Exception exception) {
            Log.e(UPDATE_PLUGIN_TAG, "autoUpdateRequest has exception:\n" + PluginHostUtils.getStackTrace(exception));
        }
    }

    /**
     * Ready means the SDK was initialized in the main process and no final install failure is
     * stored. Failures that are still being retried leave failedInstallResult null, so the manager
     * counts as ready during retries.
     */
    public final boolean isReady() {
        return initCalled && mainProcess && (failedInstallResult == null ? true : false);
    }

    /**
     * Called from both install callbacks. The install counts as failed for good only after the
     * third counted attempt.
     */
    void handleInstallFailure(WLPluginInstallResult result) {
        result.installCount = installCount;
        GamePluginManager.this.installing = false;
        // Example: attempts 1 and 2 are reported as CODE_INSTALL_FAIL_RETRY and schedule another
        // try; attempt 3 stores failedInstallResult and forwards it to the install listeners.
        if (installCount < 3) {//允许最多重试次数
            Log.v(INIT_TAG, Thread.currentThread().getName() + " install fail will retry," +
                    "current install count=" + installCount);
            //report init plugin fail
            PluginReporter.reportPluginInstallResult(application, WLEventConstants.CODE_INSTALL_FAIL_RETRY, result);
            // The next try is scheduled one second later, not run on this callback's thread.
            PluginReporter.runDelayed(new InstallTask(this), 1000L);
        } else {
            Log.w(INIT_TAG, Thread.currentThread().getName() + " install fail," +
                    "already install count=" + installCount + " max install count=3");
            //报initFail
            GamePluginManager.this.failedInstallResult = result;
            PluginReporter.reportPluginInstallResult(application, GamePluginManager.this.failedInstallResult.installResultCode, GamePluginManager.this.failedInstallResult);
            notifyInstallResult(GamePluginManager.this.failedInstallResult);
        }
    }

    /**
     * A null task is only logged. A task offered when the manager is not ready is dropped and
     * never runs.
     */
    public void offerDelayedTask(PriorityTask task) {
        if (task == null) {
            Log.w(DELAY_TASK_TAG, "TaskRunnable is Null");
            return;
        }
        if (isReady()) {
            // The public field may have been set to null from outside, so the list is created
            // again before use.
            if (delayedTasks == null) {
                delayedTasks = new LinkedList<>();
            }
            Log.i(DELAY_TASK_TAG, StringUtils.initBuilder("off to task:")
                    .append(task.getName()).toString());
            delayedTasks.offer(task);
        } else {
            PluginLogger.logVerbose(DELAY_TASK_TAG, StringUtils.initBuilder("install plugin fail or cannot offer,[")
                    .append(task.getName()).append("]didnot offer2Task").toString());
        }
    }

    /**
     * Sorts the queue by the tasks' natural order, then polls and runs each task on the calling
     * thread. If a task throws, the loop stops, the remaining tasks stay queued and the result
     * listeners are kept.
     */
    public void runDelayedTasks() {
        try {
            PluginLogger.logWarning(DELAY_TASK_TAG, "delayTaskList size：" + delayedTasks.size());
            // The size is logged before the lock is taken, so it may differ from the number of
            // tasks actually run.
            synchronized (delayedTasks) {
                // PriorityTask defines the order, so the values given to each task, such as the
                // -100 of an UpdateTask, decide which runs first.
                Collections.sort(delayedTasks);
                while (!delayedTasks.isEmpty()) {
                    PriorityTask delayedTask = delayedTasks.poll();
                    if (delayedTask != null) {
                        PluginLogger.logWarning(DELAY_TASK_TAG, "run task ：" + delayedTask.getName());
                        delayedTask.run();
                    }
                }
                // After all tasks have run, stored result listeners are dropped without being
                // called.
                resultListeners.clear();
            }
        } catch (Exception e) {
            Log.e(DELAY_TASK_TAG, "excuteDelayTask has exception:\n" + PluginHostUtils.getStackTrace(e));
        }
    }

    /**
     * 分发给默认插件的插件更新
     */
    static void dispatchUpdate(GamePluginManager manager, WLUpdateBase updateBean, WLPluginUpdateListener pluginUpdateListener, UpdateCallback updateCallback) {
        // Goes straight to updatePluginReal, bypassing the environment check and the readiness
        // queue in updatePlugin.
        manager.updatePluginReal(updateBean, pluginUpdateListener, updateCallback);
    }

    /**
     * Static accessors used by the update and install helpers of this package.
     */
    static List<WLPluginInstallListener> getInstallListeners(GamePluginManager manager) {
        // Static accessors for other classes in this package. They read or write manager fields
        // through an explicit instance.
        return manager.installListeners;
    }

    static Application getApplication(GamePluginManager manager) {
        return manager.application;
    }

    static AgilePlugin getPlugin(GamePluginManager manager) {
        return manager.plugin;
    }

    static int getBasePluginVersionCode(GamePluginManager manager) {
        return manager.basePluginVersionCode;
    }

    /**
     * Clearing the flag here is what lets the next updatePluginReal call go ahead.
     */
    static void setUpdating(GamePluginManager manager, boolean updating) {
        manager.updating = updating;
    }

    /**
     * 检查默认插件初始化的环境
     */
    public boolean checkInitState(Object listener) {
        // Returns true only when the game object exists. Every other case returns false after
        // logging, and a non-null listener is told why when init was not called or when the
        // install has failed for good.
        if (GamePluginManager.this.gameInstance != null) {//默认插件加载成功后WLCGGame不为null
            return true;
        }
        // Takes priority over the process check: without init, a ResutCallBackListener or
        // WLCGListener gets CODE_NOT_CALL_SDKINIT.
        if (!initCalled) {//init方法没有调起
            Log.e(INIT_TAG, "未调用sdk的init进行插件的初始化");
            // With no listener, the missing init is only logged.
            if (listener == null) {
                return false;
            }
            if (listener instanceof ResutCallBackListener) {
                ((ResutCallBackListener) listener).error(WLEventConstants.CODE_NOT_CALL_SDKINIT,
                        "未调用sdk的init进行插件的初始化");
            } else if (listener instanceof WLCGListener) {
                ((WLCGListener) listener).startGameError(WLEventConstants.CODE_NOT_CALL_SDKINIT,
                        "", "未调用sdk的init进行插件的初始化");
            }
        } else if (mainProcess) {//mainProcess
            String checkMsg = StringUtils.initBuilder("WLCGGame is null ,is install plugin success？")
                    .append((failedInstallResult == null ? false : true)).toString();
            if (PluginLogger.enabled) {
                PluginLogger.defaultLogger.info(CHECK_TAG, checkMsg);
            }
            // During an install, the caller is told nothing and gets false, so updatePlugin queues
            // its work instead.
            if (installing) {
                Log.w(CHECK_TAG, "initPlugin ing...,please wait");
            } else if (failedInstallResult != null) {
                Log.e(CHECK_TAG, "initPlugin fail...!");
                if (listener != null) {
                    String errorMsg = application.getString(R.string.wl_plugin_install_fail, failedInstallResult.errorCode);
                    if (listener instanceof ResutCallBackListener) {
                        ((ResutCallBackListener) listener).error(failedInstallResult.installResultCode, errorMsg);
                    } else if (listener instanceof WLCGListener) {
                        ((WLCGListener) listener).startGameError(failedInstallResult.installResultCode, "", errorMsg);
                    }
                }
            }
        } else {
            Log.v(CHECK_TAG, "current process cannot init plugin... so do nothing");
        }
        // Every path that has no game object ends here, including a process other than the main
        // one, which only logs.
        return false;
    }
}
