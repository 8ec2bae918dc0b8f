/*
 * Exposes the host app's static entry points to a cloud-game plugin reached through the GameSdk
 * singleton. init must run first: it binds the application, points report URLs at a collection
 * domain, stores the tenant key, fills in the plugin manager held in callQueue, starts plugin
 * install, and runs or defers the game's own init. Later calls follow one of three patterns:
 * forward to gameSdk.game only when isReady() and otherwise do nothing or return "" or false;
 * forward when ready and otherwise queue a named task with callQueue.offerDelayedTask; or gate on
 * callQueue.checkInitState with the caller's listener. Lifecycle calls fan out to callQueue,
 * stats, the game and any GameLifecycle found in ObjectRegistry.
 */
package com.eldanex.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.util.Map;

import sdk.common.app.ApplicationBinder;
import app.plugin.update.AutoReconnectTask;
import app.plugin.update.DecodeFailedTask;
import app.plugin.update.EnableLowDelayAudioTask;
import app.plugin.update.GameSdk;
import app.plugin.update.InitTask;
import app.plugin.update.NodeListTask;
import app.plugin.update.NodeTask;
import app.plugin.update.OpenSensorTask;
import app.plugin.update.PluginInstallForwarder;
import app.plugin.update.ReceiveDateTimeTask;
import app.plugin.update.StartGameWithQueueTask;
import app.plugin.update.StartPaasGameTask;
import app.plugin.update.TouchSurfaceTask;
import app.plugin.update.VerificationTask;
import app.plugin.update.VibrationTask;
import app.plugin.update.patch.GameLifecycle;
import app.update.GamePluginManager;
import plugin.core.ObjectRegistry;
import plugin.core.Storage;
import plugin.core.UpdateResultHandler;
import plugin.core.impl.ReportUrlConfig;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginUtils;

/**
 * Holds no state of its own; every method reads the GameSdk singleton, so static and instance
 * methods act on the same shared plugin state. Instance methods such as customOperatorForType and
 * startGameForPaas must be reached through getInstance().
 */
public class WLCGConfig {
    /**
     * Public and written only by getInstance in this class, so callers can also read or replace it
     * directly.
     */
    public static WLCGConfig instance;

    /**
     * Double-checked creation: the unlocked null test skips the lock once the object exists, and
     * the second test inside the lock stops two threads that both saw null from each building one.
     */
    public static WLCGConfig getInstance() {
        if (instance == null) {
            synchronized (WLCGConfig.class) {
                if (instance == null) {
                    instance = new WLCGConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only flips the flag on GameSdk; init re-applies it when PluginLogger.enabled is set, so
     * calling this before init still takes effect.
     */
    public static void openDebug(boolean enable) {
        GameSdk.getInstance().setDebug(enable);
    }

    /**
     * Does nothing beyond binding and logging when PluginUtils.canInstallInProcess reports the
     * current process cannot install plugins, so in such a process the game, queue and stats are
     * left untouched. An empty or null url keeps the report domains unchanged but is still saved
     * as baseUrl and passed to the game's init.
     */
    public static void init(String url, Application application, String tenantKey, String appId, WLPluginInstallListener installListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        // The first application seen is kept; a later init with another Application does not
        // replace gameSdk.application, although storage, the queue and stats below receive the
        // passed application.
        if (gameSdk.application == null) {
            gameSdk.application = application;
        }
        // Binding happens before the process check so ApplicationBinder holds the application even
        // in processes that then skip plugin setup.
        ApplicationBinder.bind(gameSdk.application);
        if (!PluginUtils.canInstallInProcess(gameSdk.application)) {
            Log.v(GameSdk.logTag, "this process cannot init plugin!");
        } else {
            Log.v(GameSdk.logTag, "this process will init plugin!");
            gameSdk.baseUrl = url;
            if (!TextUtils.isEmpty(url)) {
                UpdateResultHandler urlProtocol = ObjectRegistry.get(UpdateResultHandler.class);
                if (urlProtocol != null) {
                    // The registered UpdateResultHandler is cast to ReportUrlConfig without a type
                    // check, so a registration of another implementation throws ClassCastException
                    // here.
                    ReportUrlConfig reportUrlConfig = (ReportUrlConfig) urlProtocol;
                    reportUrlConfig.setCollectUrlDomain("https://collect.example");
                    reportUrlConfig.setReportUrlDomain("https://collect.example");
                } else {
                    Log.e(GameSdk.logTag, "init WLCGUrlProtocol is null");
                }
            }
            // The tenant key is saved only if a Storage is registered; otherwise it is just
            // logged.
            Storage storage = ObjectRegistry.get(Storage.class);
            if (storage != null) {
                storage.putValue(application, "tenant_key", tenantKey);
            } else {
                Log.w(GameSdk.storeTag, "save tenantKey StoreProtocol is null!!!");
            }
            // Plugin info is loaded before the queue's fields are set and before installPlugin is
            // offered, keeping that order for everything that follows.
            gameSdk.pluginManager.initPluginInfo(gameSdk.application);
            // The plugin manager lives in gameSdk.callQueue; this block marks it initialized and
            // records the application, tenant key as channelId, whether this is the installing
            // process, and resets installCount to 0 on every init.
            GamePluginManager pluginManager = gameSdk.callQueue;
            pluginManager.initCalled = true;
            pluginManager.application = application;
            pluginManager.channelId = tenantKey;
            pluginManager.mainProcess = PluginUtils.canInstallInProcess(pluginManager.application);
            pluginManager.installCount = 0;
            gameSdk.stats.init(application, tenantKey);
            // openDebug is usually called before init, when the queue still refuses tasks: offer it
            // again now that the manager is initialized.
            if (PluginLogger.enabled) {
                gameSdk.setDebug(true);
            }
            // The install listener is wrapped in a PluginInstallForwarder tied to gameSdk, so
            // install results go through that forwarder rather than straight to the caller.
            gameSdk.callQueue.installPlugin(new PluginInstallForwarder(gameSdk, installListener));
            gameSdk.stats.initPlugin(null);
            // When the plugin's game object already exists, init is sent to it now with
            // gameSdk.getApplication(); otherwise the same arguments are packed into an InitTask
            // for the delayed queue.
            WLCGGame game = gameSdk.game;
            if (game != null) {
                game.init(url, gameSdk.getApplication(), tenantKey, appId);
            } else {
                // The plugin is not loaded yet: run init once it is
                InitTask initTask = new InitTask(gameSdk, "init", 30, url, tenantKey, appId);
                gameSdk.callQueue.offerDelayedTask(initTask);
            }
        }
    }

    /**
     * Forwards the flag unchanged; the no-argument exitGame below is this call with forceExit set
     * to true.
     */
    public static void exitGame(boolean forceExit) {
        GameSdk.getInstance().exitGame(forceExit);
    }

    public static void startGame(Activity activity, FrameLayout frameLayout, int dir, String gameCode, WLCGListener listener) {
        GameSdk.getInstance().startGame(activity, frameLayout, dir, gameCode, listener);
    }

    public static void exitGame() {
        GameSdk.getInstance().exitGame(true);
    }

    /**
     * Unlike exitGame, this leaves the queue alone when the plugin is not ready and nothing is
     * deferred.
     */
    public static void exitGameQueue() {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.exitGameQueue();
        }
    }

    /**
     * Order is queue, stats, game (only when ready), then GameLifecycle, which is looked up on
     * each call and skipped when none is registered; onPause mirrors it.
     */
    public static void onResume() {
        GameSdk gameSdk = GameSdk.getInstance();
        gameSdk.callQueue.onGameResume();
        gameSdk.stats.onGameResume();
        if (gameSdk.isReady()) {
            gameSdk.game.onResume();
        }
        GameLifecycle gameLifecycle = ObjectRegistry.get(GameLifecycle.class);
        if (gameLifecycle != null) {
            gameLifecycle.onGameResume();
        }
    }

    public static void onPause() {
        GameSdk gameSdk = GameSdk.getInstance();
        gameSdk.callQueue.onGamePause();
        gameSdk.stats.onGamePause();
        if (gameSdk.isReady()) {
            gameSdk.game.onPause();
        }
        GameLifecycle gameLifecycle = ObjectRegistry.get(GameLifecycle.class);
        if (gameLifecycle != null) {
            gameLifecycle.onGamePause();
        }
    }

    /**
     * Dropped silently when the plugin is not ready; no task is queued, so the call is lost rather
     * than replayed.
     */
    public static void destruction(String code, String platformUser) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.destruction(code, platformUser);
        }
    }

    public static void keepAliveForGame() {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.keepAliveForGame();
        }
    }

    public static void setFps(int fps) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.setFps(fps);
        }
    }

    public static void setBitrate(int bitrate) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.setBitrate(bitrate);
        }
    }

    /**
     * Returns "" when the plugin is not ready, so an empty string cannot tell a not-ready plugin
     * apart from the game returning "".
     */
    public static String setBitrateByLevel(int level) {
        GameSdk gameSdk = GameSdk.getInstance();
        return gameSdk.isReady() ? gameSdk.game.setBitrateByLevel(level) : "";
    }

    /**
     * Gated by checkInitState with the caller's listener; with no else branch, a not-ready call is
     * not queued for later here.
     */
    public static void getBitrateConfig(ResutCallBackListener resutCallBackListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resutCallBackListener)) {
            gameSdk.game.getBitrateConfig(resutCallBackListener);
        }
    }

    /**
     * Settings like this one are queued as a task named after the method when the plugin is not
     * ready, so a value set before loading is applied once the queue runs.
     */
    public static void openTouchForSurfaceView(boolean isOpen) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.openTouchForSurfaceView(isOpen);
        } else {
            TouchSurfaceTask task = new TouchSurfaceTask(gameSdk, "openTouchForSurfaceView", isOpen);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    public static void openVibration(boolean isOpen) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.OpenVibration(isOpen);
        } else {
            VibrationTask task = new VibrationTask(gameSdk, "openVibration", isOpen);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    public static void openVerificationForLastGameData(boolean open) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.openVerificationForLastGameData(open);
        } else {
            VerificationTask task = new VerificationTask(gameSdk, "openVerificationForLastGameData", open);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    public static void openSensor(boolean isOpen) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.openSensor(isOpen);
        } else {
            OpenSensorTask task = new OpenSensorTask(gameSdk, "openSensor", isOpen);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    public static void autoBitrateAdjust(int autoBitrate) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.autoBitrateAdjust(autoBitrate);
        }
    }

    public static void onCustomTouchEvent(MotionEvent event) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.onCustomTouchEvent(event);
        }
    }

    public static void onKeyBoardEvent(int action, int keyCode) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.onKeyBoardEvent(action, keyCode);
        }
    }

    public static void onCustomMouseEvent(int source, int action, int actionButton, int buttonState) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.onCustomMouseEvent(source, action, actionButton, buttonState);
        }
    }

    public static void reconnectServer() {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.reconnectServer();
        }
    }

    /**
     * Instance method, unlike most here, so it is called as
     * getInstance().customOperatorForType(code).
     */
    public void customOperatorForType(String code) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.customOperatorForType(code);
        }
    }

    public static void sendMSGToGame(String dataStr) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.sendMSGToGame(dataStr);
        }
    }

    /**
     * Same not-ready fallback as setBitrateByLevel: an empty string.
     */
    public static String getExtData() {
        GameSdk gameSdk = GameSdk.getInstance();
        return gameSdk.isReady() ? gameSdk.game.getExtData() : "";
    }

    public static void sendDataToGame(byte[] data, int len) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.sendDataToGame(data, len);
        }
    }

    /**
     * Video and audio frames share sendHighFqDataToGame and differ only by the fixed keys
     * "video_decode" and "audio_decode".
     */
    public static void sendVideoData(byte[] data, int len) {
        sendHighFqDataToGame("video_decode", data, len);
    }

    public static void sendAudioData(byte[] data, int len) {
        sendHighFqDataToGame("audio_decode", data, len);
    }

    public static void sendDataToGameWithKey(String key, byte[] data, int len) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.sendDataToGameWithKey(key, data, len);
        }
    }

    /**
     * Frames sent before the plugin is ready are discarded, not buffered.
     */
    public static void sendHighFqDataToGame(String key, byte[] data, int len) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.sendHighFqDataToGame(key, data, len);
        }
    }

    public static void prepareGame(String code) {
        GameSdk.getInstance().prepareGame(code);
    }

    public static void onGamePadButton(int down, int keyCode, int keyFlag) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.onGamePadButton(down, keyCode, keyFlag);
        }
    }

    public static void onGamePadAxis(int leftBottom, int leftTop, int rightBottom, int rightTop) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.onGamePadAxis(leftBottom, leftTop, rightBottom, rightTop);
        }
    }

    public static void defaultOnKeyUp(int keyCode, KeyEvent event) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.defaultOnKeyUp(keyCode, event);
        }
    }

    public static void defaultOnKeyDown(int keyCode, KeyEvent event) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.defaultOnKeyDown(keyCode, event);
        }
    }

    public static void defaultOnGenericMotionEvent(MotionEvent event) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.defaultOnGenericMotionEvent(event);
        }
    }

    public static void setGamePadUserIndex(int index) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.setGamePadUserIndex(index);
        }
    }

    public static void setReceiveDateTime(int day) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.setReceiveDateTime(gameSdk.getApplication(), day);
        } else {
            ReceiveDateTimeTask task = new ReceiveDateTimeTask(gameSdk, "setReceiveDateTime", day);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    /**
     * When not ready, the request is queued as task "getOptimalNode" and the listener is
     * registered under the same key, so both queue and listener use one name for this pending
     * call.
     */
    public static void getNode(ResutCallBackListener resutListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resutListener)) {
            gameSdk.game.getNode(resutListener);
        } else {
            NodeTask task = new NodeTask(gameSdk, "getOptimalNode", resutListener);
            gameSdk.callQueue.offerDelayedTask(task);
            gameSdk.callQueue.addResultListener("getOptimalNode", resutListener);
        }
    }

    /**
     * Same deferral as getNode, under the key "getNodeList" for both task and listener.
     */
    public static void getNodeList(ResutCallBackListener resutListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resutListener)) {
            gameSdk.game.getNodeList(resutListener);
        } else {
            NodeListTask task = new NodeListTask(gameSdk, "getNodeList", resutListener);
            gameSdk.callQueue.offerDelayedTask(task);
            gameSdk.callQueue.addResultListener("getNodeList", resutListener);
        }
    }

    public static void unRegister() {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.unRegisterEvent();
        }
    }

    public static String getMessageForGame() {
        GameSdk gameSdk = GameSdk.getInstance();
        return gameSdk.isReady() ? gameSdk.game.getMessageForGame() : "";
    }

    public static String getBizData() {
        GameSdk gameSdk = GameSdk.getInstance();
        return gameSdk.isReady() ? gameSdk.game.getBizData() : "";
    }

    public static void switchForwardErrorCorrection(boolean isOpen) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.switchForwardErrorCorrection(isOpen);
        }
    }

    public static void switchDataRetransmission(boolean enabled) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.switchDataRetransmission(enabled);
        }
    }

    public static void setVideoScreen(int vedioView) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.setVideoScreen(vedioView);
        }
    }


    /**
     * Queued under "enableLowDelayAudio" when not ready, like the other boolean switches that
     * build a task.
     */
    public static void enableLowDelayAudio(boolean enable) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.enableLowDelayAudio(enable);
        } else {
            EnableLowDelayAudioTask task = new EnableLowDelayAudioTask(gameSdk, "enableLowDelayAudio", enable);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    /**
     * When ready, the plugin's value is returned; otherwise 21 when PluginHostUtils.supportsHevc()
     * is true and 18 when false.
     */
    public static int getMediaCodecType() {
        GameSdk gameSdk = GameSdk.getInstance();
        // Without a loaded plugin the codec type is derived locally
        return gameSdk.isReady() ? gameSdk.game.getMediaCodecType() : PluginHostUtils.supportsHevc() ? 21 : 18;
    }

    public static void openAutoReconnectServer(boolean isOpen) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.openAutoReconnectServer(isOpen);
        } else {
            AutoReconnectTask task = new AutoReconnectTask(gameSdk, "openAutoReconnectServer", isOpen);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    /**
     * The three overloads differ only in the value type; each passes setType, value and callback
     * through after checkInitState succeeds, with nothing queued on failure.
     */
    public static void extraSetMethod(int setType, String value, ResutCallBackListener resultCallBac) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resultCallBac)) {
            gameSdk.game.extraSetMethod(setType, value, resultCallBac);
        }
    }

    public static void extraSetMethod(int setType, int value, ResutCallBackListener resultCallBac) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resultCallBac)) {
            gameSdk.game.extraSetMethod(setType, value, resultCallBac);
        }
    }

    public static void extraSetMethod(int setType, boolean value, ResutCallBackListener resultCallBac) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resultCallBac)) {
            gameSdk.game.extraSetMethod(setType, value, resultCallBac);
        }
    }

    public static void extraGetMethod(ResutCallBackListener resultCallBac) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(resultCallBac)) {
            gameSdk.game.extraGetMethod(resultCallBac);
        }
    }

    /**
     * These setters store values through GameSdk whether or not init has run or the plugin is
     * ready.
     */
    public static void setAppEnv(String env) {
        GameSdk.getInstance().saveAppEnv(env);
    }

    public static void setAppPackageName(String packageName) {
        GameSdk.getInstance().saveAppPackageName(packageName);
    }

    public static void setAppDeviceId(String deviceId) {
        GameSdk.getInstance().saveAppDeviceId(deviceId);
    }

    public static int getGamePluginSDKVersionCode() {
        return GameSdk.getInstance().callQueue.getGamePluginVersionCode();
    }

    public static int getSDKVersionCode() {
        // The value returned is the constant 220.
        GameSdk.getInstance().callQueue.getSdkVersionCode();
        return 220;
    }

    public static int getGamePluginSDKBaseVersionCode() {
        return GameSdk.getInstance().callQueue.getBaseVersionCode();
    }

    public static String getGamePluginSDKVersion2() {
        return GameSdk.getInstance().callQueue.resolveGamePluginSdkVersion();
    }

    public static String getGamePluginSDKVersion() {
        return GameSdk.getInstance().callQueue.getGamePluginSdkVersion();
    }

    public static String getSDKVersion() {
        return GameSdk.getInstance().callQueue.getSdkVersionName();
    }

    /**
     * Both callQueue and stats receive the same update request and listener, each with null as the
     * third argument.
     */
    public static void updatePlugin(WLUpdateBase wlUpdateBase, WLPluginUpdateListener wlPluginUpdateListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        gameSdk.callQueue.updatePlugin(wlUpdateBase, wlPluginUpdateListener, null);
        gameSdk.stats.updatePlugin(wlUpdateBase, wlPluginUpdateListener, null);
    }

    /**
     * Listeners are added to, and removed from, callQueue and stats together, so add and remove
     * must be paired for both to stay in step.
     */
    public static void addPluginInstallListener(WLPluginInstallListener wlPluginInstallListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        gameSdk.callQueue.addInstallListener(wlPluginInstallListener);
        gameSdk.stats.addPluginInstallListener(wlPluginInstallListener);
    }

    public static void removePluginInstallListener(WLPluginInstallListener wlPluginInstallListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        gameSdk.callQueue.removeInstallListener(wlPluginInstallListener);
        gameSdk.stats.removePluginInstallListener(wlPluginInstallListener);
    }

    /**
     * Written straight to the queue's field, with stats told as well; it does not wait for init.
     */
    public static void setPluginAutoUpdate(boolean autoUpdate) {
        GameSdk gameSdk = GameSdk.getInstance();
        gameSdk.callQueue.autoUpdateEnabled = autoUpdate;
        gameSdk.stats.setPluginAutoUpdate(autoUpdate);
    }

    /**
     * Requires init through checkInitState; nothing is queued if it fails.
     */
    public void getStartGameParames(Map<String, String> params, ResutCallBackListener callBackListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(callBackListener)) {
            gameSdk.game.getStartGameParames(params, callBackListener);
        }
    }

    /**
     * Deferral uses "startGameForPaas" for both the queued task and the result listener key.
     */
    public void startGameForPaas(Map<String, String> params, OnLoadResultListener loadResultListener) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(loadResultListener)) {
            gameSdk.game.startGameForPaas(params, loadResultListener);
        } else {
            StartPaasGameTask task = new StartPaasGameTask(gameSdk, "startGameForPaas", params, loadResultListener);
            gameSdk.callQueue.offerDelayedTask(task);
            gameSdk.callQueue.addResultListener("startGameForPaas", loadResultListener);
        }
    }

    /**
     * All of the requests below go to GameSdk helpers and do not check isReady here.
     */
    public void startGameForParames(Map<String, String> params, OnLoadResultListener loadResultListener) {
        GameSdk.getInstance().dispatchSlot(params, loadResultListener);
    }

    public void getGamePadLayout(String appId, ResutCallBackListener resultCallBackListener) {
        GameSdk.getInstance().fetchConfig(appId, resultCallBackListener);
    }

    public void getInstantAndNodes(ResutCallBackListener resultCallBackListener) {
        GameSdk.getInstance().getInstanceNode(resultCallBackListener);
    }

    /**
     * Argument order changes on the way through: code goes first and appKey last, e.g. (k, a, p,
     * c, l) becomes activateDevice(c, a, p, k, l).
     */
    public void activationForCode(String appKey, String appId, String appPackageName, String code, ResutCallBackListener resultCallBackListener) {
        GameSdk.getInstance().activateDevice(code, appId, appPackageName, appKey, resultCallBackListener);
    }

    public void getLastVersion(String version, ResutCallBackListener respStrListener) {
        GameSdk.getInstance().checkNewVersion(version, respStrListener);
    }

    public void getDefaultConfig(ResutCallBackListener respStrListener) {
        GameSdk.getInstance().fetchGlobalConfig(respStrListener);
    }

    /**
     * Connection parameters are passed as strings and dropped when the plugin is not ready.
     */
    public void directConnection(String ip, String port, String token, String serverId) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.directConnection(ip, port, token, serverId);
        }
    }

    /**
     * Sets only the application (if none yet) and baseUrl; none of init's report-domain, storage
     * or plugin setup runs, and the url is not checked for emptiness.
     */
    public void setHostUrl(Application application, String url) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.application == null) {
            gameSdk.application = application;
        }
        gameSdk.baseUrl = url;
    }

    public Application getHostApplication() {
        return GameSdk.getInstance().getApplication();
    }

    /**
     * The one-argument form uses 80 as the multi value, so setAVLagThreshold(5) equals
     * setAVLagThreshold(5, 80).
     */
    public void setAVLagThreshold(int con) {
        GameSdk.getInstance().setAvLagThreshold(con, 80);
    }

    public void setAVLagThreshold(int con, int multi) {
        GameSdk.getInstance().setAvLagThreshold(con, multi);
    }

    /**
     * nodeID and tenantKey swap places: fetchGameList takes tenantKey first.
     */
    public void getGameListForNodeId(String nodeID, String tenantKey, ResutCallBackListener resutCallBackListener) {
        GameSdk.getInstance().fetchGameList(tenantKey, nodeID, resutCallBackListener);
    }

    /**
     * Reports false whenever the plugin is not ready, regardless of any connection state.
     */
    public boolean isUDPConnected() {
        GameSdk gameSdk = GameSdk.getInstance();
        return gameSdk.isReady() ? gameSdk.game.isUDPConnected() : false;
    }

    /**
     * Queued as a DecodeFailedTask when not ready, so the threshold still reaches the game after
     * loading.
     */
    public void setDecodeFailedTime2Report(int time) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.setDecodeFailedTime2Report(time);
        } else {
            DecodeFailedTask task = new DecodeFailedTask(gameSdk, "setDecodeFailedTime2Report", time);
            gameSdk.callQueue.offerDelayedTask(task);
        }
    }

    public void registerInputDevice(Activity activity) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.registerInputDevice(activity);
        }
    }

    public void unRegisterInputDevice(Activity activity) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.isReady()) {
            gameSdk.game.unRegisterInputDevice(activity);
        }
    }

    /**
     * The userInfo overload goes through GameSdk.startGameWithExtra and skips the queue checks and
     * GameLifecycle notice of the queued overload below.
     */
    public static void startGame(Activity activity, FrameLayout frameLayout, int dir, String gameCode, String userInfo, WLCGListener listener) {
        GameSdk.getInstance().startGameWithExtra(activity, frameLayout, dir, gameCode, userInfo, listener);
    }

    /**
     * Uses checkInitState; when it fails, a StartGameWithQueueTask named "startGame" is queued and
     * the listener is registered under "startGameWithQueue".
     */
    public static void startGame(Activity activity, FrameLayout frameLayout, int dir, WLCGListener listener) {
        GameSdk gameSdk = GameSdk.getInstance();
        if (gameSdk.callQueue.checkInitState(listener)) {
            gameSdk.game.startGameWithQueue(activity, frameLayout, dir, listener);
        } else {
            StartGameWithQueueTask task = new StartGameWithQueueTask(gameSdk, "startGame", activity, frameLayout, dir, listener);
            gameSdk.callQueue.offerDelayedTask(task);
            gameSdk.callQueue.addResultListener("startGameWithQueue", listener);
        }
        // GameLifecycle.onGameStart runs on both branches, so it fires at request time even when
        // the game start itself is only queued.
        GameLifecycle gameLifecycle = ObjectRegistry.get(GameLifecycle.class);
        if (gameLifecycle != null) {
            gameLifecycle.onGameStart();
        }
    }
}
