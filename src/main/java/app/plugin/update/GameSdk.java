/*
 * Routes each public call to the WLCGGame in the game field when the shared GamePluginManager
 * reports it ready; otherwise the call is wrapped in a PriorityTask and queued there. Service
 * implementations are registered by interface in ObjectRegistry at class initialization, then
 * looked up to store values, retarget report domains and supply token and timestamp for HTTP
 * calls. Network methods share one shape: check the registered ResponseInfo and connectivity,
 * build params and headers, post to baseUrl with a typed callback. Start and exit also notify the
 * queue, stats manager and any GameLifecycle.
 */
package app.plugin.update;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

import java.util.HashMap;
import java.util.Map;

import app.util.StringUtils;
import plugin.core.DownloadAction;
import plugin.core.EventSender;
import plugin.core.HttpCallback;
import plugin.core.ObjectRegistry;
import plugin.core.PluginInstaller;
import plugin.core.PluginListener;
import plugin.core.ReportAction;
import plugin.core.ResponseStatus;
import plugin.core.Storage;
import plugin.core.UpdateActionFactory;
import plugin.core.UpdateEvent;
import plugin.core.UpdateResultHandler;
import plugin.core.impl.ConfigCallback;
import plugin.core.impl.ConfigFetchCallback;
import plugin.core.impl.DownloadRetryConfig;
import plugin.core.impl.EventBroadcaster;
import plugin.core.impl.GameListCallback;
import plugin.core.impl.GamePadLayoutCallback;
import plugin.core.impl.HttpConfig;
import plugin.core.impl.HttpResultCallback;
import plugin.core.impl.LastVersionCallback;
import plugin.core.impl.PluginUpdater;
import plugin.core.impl.ReportUpdateAction;
import plugin.core.impl.ReportUrlConfig;
import plugin.core.impl.ResponseInfo;
import plugin.core.impl.RetryPolicy;
import plugin.core.impl.SharedPrefsStorage;
import plugin.core.impl.TokenCallback;
import plugin.core.impl.UpdateActionBuilder;
import plugin.core.impl.VersionListRequest;
import http.HttpClient;
import app.update.GamePluginManager;
import app.update.PluginManager;
import app.plugin.update.patch.GameLifecycle;
import plugin.support.AesCipher;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;

public class GameSdk {
    /**
     * Server root that every network method copies into a local at call time. Nothing in this
     * class assigns it, so it must be set before those calls.
     */
    public String baseUrl;
    static {
        // Runs once when the class initializes, before getInstance can return. Each object is
        // keyed by the interface it serves. Two later casts depend on these pairings: the start
        // methods cast the UpdateResultHandler entry to ReportUrlConfig, and every network method
        // casts the ResponseStatus entry to ResponseInfo.
        ObjectRegistry.register(EventSender.class, new EventBroadcaster());
        ObjectRegistry.register(DownloadAction.class, new HttpConfig());
        ObjectRegistry.register(PluginListener.class, new PluginUpdater());
        ObjectRegistry.register(ReportAction.class, new ReportUpdateAction());
        ObjectRegistry.register(Storage.class, new SharedPrefsStorage());
        ObjectRegistry.register(ResponseStatus.class, new ResponseInfo());
        ObjectRegistry.register(PluginInstaller.class, new VersionListRequest());
        ObjectRegistry.register(UpdateActionFactory.class, new UpdateActionBuilder());
        ObjectRegistry.register(UpdateResultHandler.class, new ReportUrlConfig());
        ObjectRegistry.register(HttpCallback.class, new DownloadRetryConfig());
        ObjectRegistry.register(UpdateEvent.class, new RetryPolicy());
    }


    /**
     * Plugin object stored through assignPlugin and read back through getPlugin.
     */
    public AgilePlugin plugin;

    public AgilePluginManager pluginManager;

    /**
     * Bridge instance. Ready calls go to it directly, and queued tasks fetch it through getGame
     * when they run. It is set through assignGame.
     */
    public WLCGGame game;

    /**
     * Shared queue that also decides readiness. isReady and checkReady ask it, not-ready calls are
     * offered to it as tasks, and exitGame empties its task and listener collections.
     */
    public GamePluginManager callQueue;


    /**
     * Context used for every Storage write. No code in this class assigns it, so it must be set
     * from outside before any save method or network method runs.
     */
    public Application application;
    /**
     * Stats manager told about game start and exit.
     */
    public PluginManager stats;

    /**
     * Throws IllegalArgumentException while the field is null. Callers outside a try block, such
     * as the save methods and network methods, therefore fail at once instead of writing with a
     * null context.
     */
    public Application getApplication() {
        if (application == null) {
            throw new IllegalArgumentException("need call method [init()] first!");
        }
        return application;
    }


    /**
     * Takes the singleton plugin manager, queue and stats manager, and switches off automatic
     * plugin updates on the plugin manager.
     */
    public GameSdk(PluginInstallForwarder installer) {
        pluginManager = AgilePluginManager.instance();
        pluginManager.disableAutoUpdatePlugins();
        callQueue = GamePluginManager.getInstance();
        stats = PluginManager.getInstance();
    }

    /**
     * Lazy holder: the JVM initializes this class, and so builds the single shared GameSdk, only
     * on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final GameSdk instance = new GameSdk(null);
    }

    public static GameSdk getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * 保存开发者应用包名
     *
     * @param appPackageName 开发者应用包名
     */
    public void saveAppPackageName(String appPackageName) {
        // A null or empty name is only logged. Nothing is stored and no error reaches the caller.
        if (TextUtils.isEmpty(appPackageName)) {
            Log.w(storeTag, "appPackageName is isEmpty!!!");
            return;
        }
        PluginLogger.logWarning(storeTag, "will save appPackageName");
        Storage storeProtocol = ObjectRegistry.get(Storage.class);
        if (storeProtocol != null) {
            // getApplication throws here if the application field is still null. Unlike the start
            // methods, nothing catches it.
            storeProtocol.putValue(getApplication(),"app_packagename", appPackageName);
        } else {
            Log.w(storeTag, "save appPackageName StoreProtocol is null!!!");
        }
    }


    /**
     * 设置 debug 模式是否开启，插件未就绪时作为延时任务执行
     *
     * @param enable true:开启debug
     *               false:关闭debug
     */
    public void setDebug(boolean enable) {
        // The local logger flag changes at once, even when the game call below has to wait in the
        // queue.
        PluginLogger.enabled = enable;
        if (isReady()) {
            game.openDebug(enable);
        } else {
            String taskName="openDebug";
            // Queued with the explicit OPEN_DEBUG priority; the other tasks queued here pass only
            // a name to PriorityTask.
            OpenDebugTask openDebugTask=new OpenDebugTask(this,taskName,OPEN_DEBUG,enable);
            callQueue.offerDelayedTask(openDebugTask);
        }
    }

    /**
     * The queue decides readiness. The listener is handed to checkInitState as given, and isReady
     * passes null.
     */
    public final boolean checkReady(Object listener){
        return callQueue.checkInitState(listener);
    }
    public boolean isReady() {
        return checkReady(null);
    }


    /**
     * 保存开发者 app 环境类型
     *
     * @param appEnvironment 开发者 app 环境类型
     */
    public void saveAppEnv(String appEnvironment) {
        // Same flow as saveAppPackageName, stored under app_environment.
        if (TextUtils.isEmpty(appEnvironment)) {
            Log.w(storeTag, "appEnv is isEmpty!!!");
            return;
        }
        PluginLogger.logWarning(storeTag, "will save appEnv");
        Storage storeProtocol = ObjectRegistry.get(Storage.class);
        if (storeProtocol != null) {
            storeProtocol.putValue(getApplication(), "app_environment", appEnvironment);
        } else {
            Log.w(storeTag, "save AppEnv StoreProtocol is null!!!");
        }
    }


    /**
     * 保存设备 ID
     *
     * @param appDeviceId 设备 ID
     */
    public void saveAppDeviceId(String appDeviceId) {
        // Same flow again, stored under app_device_id.
        if (TextUtils.isEmpty(appDeviceId)) {
            Log.w(storeTag, "appDeviceId is isEmpty!!!");
            return;
        }
        PluginLogger.logWarning(storeTag, "will save appDeviceId");
        Storage storeProtocol = ObjectRegistry.get(Storage.class);
        if (storeProtocol != null) {
            storeProtocol.putValue(getApplication(), "app_device_id", appDeviceId);
        } else {
            Log.w(storeTag, "save appDeviceId StoreProtocol is null!!!");
        }
    }


    /**
     * 开启游戏，插件未就绪时作为延时任务执行
     *
     * @param activity  游戏 view 依赖 activity
     * @param container 游戏容器
     * @param index     索引
     * @param auth      认证信息
     * @param listener  监听者
     */
    public void startGame(Activity activity, FrameLayout container, int index, String auth, WLCGListener listener) {
        //解析认证信息，设置上报域名并保存用户 ID
        try {
            // The whole decode block is best effort. Any exception, such as malformed JSON, a
            // failed decrypt or a null application, is printed and swallowed, and the game is
            // still started below with the original auth string.
            JSONObject payload = JSONObject.parseObject(auth);
            String encryptStr = payload.getString("auth");
            String sAuthInfo = AesCipher.decryptWithDefaultKey(encryptStr);
            // The decrypted text is read as query-style pairs. The value under key l retargets
            // reporting, and the value under key u is saved as user_id.
            Map<String, String> mapAuthInfo = PluginHostUtils.parseQuery(sAuthInfo);
            String customDomain = mapAuthInfo.get("l");
            // With no l value, the report and collect domains keep their current setting. When it
            // is present, the one value feeds both.
            if(!TextUtils.isEmpty(customDomain)){
                Object object = ObjectRegistry.get(UpdateResultHandler.class);
                if (object != null) {
                    ReportUrlConfig ReportUrlConfig = (ReportUrlConfig) object;
                    ReportUrlConfig.setReportUrlDomain(customDomain);
                    ReportUrlConfig.setCollectUrlDomain(customDomain);
                }else {
                    Log.e(logTag, "startGame WLCGUrlProtocol is null");
                }
            }
            Storage storeObject = ObjectRegistry.get(Storage.class);
            if (storeObject != null) {
                String userId = mapAuthInfo.get("u");
                // An empty user id leaves any previously stored user_id untouched.
                if(!TextUtils.isEmpty(userId)){
                    storeObject.putValue(getApplication(), "user_id", userId);
                }
            } else {
                Log.w(storeTag, "save userId StoreProtocol is null!!!");
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // When ready, the game starts now with the raw auth string. Otherwise a StartGameTask is
        // queued, and the listener is registered with the queue under the task name startGame.
        if (checkReady(listener)) {
            game.startGame(activity, container, index, auth, listener);
        } else {
            String taskName="startGame";
            StartGameTask startGameTask=new StartGameTask(this,taskName,activity,container,index,auth,listener);
            callQueue.offerDelayedTask(startGameTask);
            callQueue.addResultListener(taskName, listener);
        }
        // These start hooks fire in both branches, so they also run when the start has only been
        // queued.
        callQueue.onGameStart();
        stats.onGameStart();
        GameLifecycle gameLifecycle = ObjectRegistry.get(GameLifecycle.class);
        if (gameLifecycle != null) {
            gameLifecycle.onGameStart();
        }

    }


    /**
     * 开启游戏，并传入额外启动信息 extra
     *
     * @param activity  游戏 view 依赖 activity
     * @param container 游戏容器
     * @param index     索引
     * @param auth      认证信息
     * @param extra     额外启动信息
     * @param listener
     */
    public void startGameWithExtra(Activity activity, FrameLayout container, int index, String auth, String extra, WLCGListener listener) {
        //解析认证信息，设置上报域名并保存用户 ID
        try {
            // Auth handling is identical to startGame. Only the extra string and the GameStartTask
            // type differ below.
            JSONObject payload = JSONObject.parseObject(auth);
            String encryptStr = payload.getString("auth");
            String sAuthInfo = AesCipher.decryptWithDefaultKey(encryptStr);
            Map<String, String> mapAuthInfo = PluginHostUtils.parseQuery(sAuthInfo);
            String customDomain = mapAuthInfo.get("l");
            if(!TextUtils.isEmpty(customDomain)){
                Object object = ObjectRegistry.get(UpdateResultHandler.class);
                if (object != null) {
                    ReportUrlConfig ReportUrlConfig = (ReportUrlConfig) object;
                    ReportUrlConfig.setReportUrlDomain(customDomain);
                    ReportUrlConfig.setCollectUrlDomain(customDomain);
                }else {
                    Log.e(logTag, "startGame WLCGUrlProtocol is null");
                }
            }
            Storage storeObject = ObjectRegistry.get(Storage.class);
            if (storeObject != null) {
                String userId = mapAuthInfo.get("u");
                if(!TextUtils.isEmpty(userId)){
                    storeObject.putValue(getApplication(), "user_id", userId);
                }
            } else {
                Log.w(storeTag, "save userId StoreProtocol is null!!!");
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        if (checkReady(listener)) {
            game.startGame(activity, container, index, auth, extra, listener);
        } else {
            // The listener is registered under the same task name, startGame, that the plain start
            // method uses.
            String taskName="startGame";
            GameStartTask startGameTask=new GameStartTask(this,taskName,activity,container,index,auth,extra,listener);
            callQueue.offerDelayedTask(startGameTask);
            callQueue.addResultListener(taskName, listener);
        }
        callQueue.onGameStart();
        stats.onGameStart();
        GameLifecycle gameLifecycle = ObjectRegistry.get(GameLifecycle.class);
        if (gameLifecycle != null) {
            gameLifecycle.onGameStart();
        }
    }


    /**
     * 保存认证信息中的用户 ID，插件就绪时调用 prepareWithQueue
     *
     * @param auth 认证信息
     */
    public void prepareGame(String auth) {
        try {
            // Only the user id is taken from the auth here. The report domains are not changed.
            JSONObject payload = JSONObject.parseObject(auth);
            String encryptStr = payload.getString("auth");
            String sAuthInfo = AesCipher.decryptWithDefaultKey(encryptStr);
            Map<String, String> mapAuthInfo = PluginHostUtils.parseQuery(sAuthInfo);
            Storage storeObject = ObjectRegistry.get(Storage.class);
            if (storeObject != null) {
                String userId = mapAuthInfo.get("u");
                if(!TextUtils.isEmpty(userId)){
                    storeObject.putValue(getApplication(), "user_id", userId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }




        // When not ready, nothing is queued, so the prepare step is skipped rather than deferred.
        if (isReady()) {
            game.prepareWithQueue(auth);
        }
    }

    /**
     * 退出游戏，并清空未执行的延时任务和结果监听
     *
     * @param userCancel 是否由用户触发
     */
    public void exitGame(boolean userCancel) {
        // Pending tasks and result listeners are dropped first, so a start or setting queued
        // before readiness cannot run after the exit.
        callQueue.delayedTasks.clear();
        callQueue.resultListeners.clear();

        stats.onGameExit(userCancel);


        // The bridge is told to exit only when ready. The stats and lifecycle hooks are notified
        // in either case.
        if (isReady()) {
            game.exitGame(userCancel);
        }
        GameLifecycle gameLifecycle = ObjectRegistry.get(GameLifecycle.class);
        if (gameLifecycle != null) {
            gameLifecycle.onGameExit(userCancel);
        }

    }


    /**
     * 设置自定义的音画卡顿门限值，插件未就绪时作为延时任务执行
     *
     * @param audioFactor 音频门限值
     * @param videoFactor 视频门限值
     */
    public void setAvLagThreshold(int audioFactor, int videoFactor) {
        if (isReady()) {
            // Both thresholds are passed through without range checks, in audio-then-video order.
            game.setAVLagThreshold(audioFactor, videoFactor);
        } else {
            String taskName="setAVLagThreshold";
            SetAvLagThresholdTask setAvLagThresholdTask=new SetAvLagThresholdTask(this,taskName,audioFactor,videoFactor);
            callQueue.offerDelayedTask(setAvLagThresholdTask);
        }
    }

    /**
     * 获取游戏配置
     * @param gameId 游戏ID
     * @param callback 回调
     */
    public void fetchConfig(String gameId, ResutCallBackListener callback) {
        // With no registered ResponseStatus, the method returns without calling the callback, so
        // the caller gets no answer at all.
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        // baseUrl is read once into a local, so a later change affects only later calls.
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        // Offline requests fail at once through callback.error, carrying the stored httpCode
        // rather than a response code.
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.error(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Each request carries the registered timestamp as requestTime, and the ResponseInfo
        // message field as the token header.
        params.put("requestTime", String.valueOf(responseInfo.getTimestamp()));
        params.put("gameId", gameId);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", responseInfo.message);

        // fetchConfig and dispatchSlot join the path with StringUtils.combine. The other endpoints
        // use plain concatenation, which keeps any trailing slash in baseUrl as is.
        String url = StringUtils.combine(baseUrl,"/sdk/test/api/config");
        // GamePadLayoutCallback wraps the caller's callback with the same ResponseInfo and
        // receives the reply.
        HttpClient.getInstance().postJsonWithHeaders(url,params,headers, new GamePadLayoutCallback(responseInfo, callback));

    }

    /**
     * 设备激活
     */
    public void activateDevice(String code, String deviceId, String appName,
                               String type, ResutCallBackListener callback) {
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.error(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("requestTime", String.valueOf(responseInfo.getTimestamp()));
        params.put("deviceId", deviceId);
        params.put("code", code);
        params.put("type", type);
        // Activation sends no token header and uses plain postJson. It adds the OS release from
        // Build.VERSION and a fixed osCategory of MB.
        params.put("os", Build.VERSION.RELEASE);
        params.put("osCategory", "MB");

        String url = baseUrl + "/sdk/test/api/activation";
        // TokenCallback receives the reply.
        HttpClient.getInstance().postJson(url, params, new TokenCallback(responseInfo, callback));
    }

    /**
     * 获取云端下发的全局配置
     */
    public void fetchGlobalConfig(final ResutCallBackListener callback) {
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.error(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("requestTime", String.valueOf(responseInfo.getTimestamp()));
        Map<String, String> headers = new HashMap<>();
        headers.put("token", responseInfo.message);

        String url = baseUrl + "/sdk/test/api/get_config/";
        // ConfigFetchCallback receives the reply.
        HttpClient.getInstance().postJsonWithHeaders(url, params, headers, new ConfigFetchCallback(responseInfo, callback));
    }

    /**
     * 获取游戏列表
     */
    public void fetchGameList(String instanceId, String nodeId, final ResutCallBackListener callback) {
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.error(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("requestTime", String.valueOf(responseInfo.getTimestamp()));// 时间戳
        params.put("instanceId", instanceId);// 身份码instance_id
        params.put("nodeId", nodeId);// 节点id
        Map<String, String> headers = new HashMap<>();
        headers.put("token", responseInfo.message);// token标识

        String url = baseUrl + "/sdk/test/api/game_list/";
        // GameListCallback receives the reply.
        HttpClient.getInstance().postJsonWithHeaders(url, params, headers, new GameListCallback(responseInfo, callback));
    }

    /**
     * 获取游戏调度信息
     */
    public void dispatchSlot(Map<String, String> params, OnLoadResultListener callback) {
        // Unlike the other network methods, the caller's params go out unchanged as a form post,
        // with no requestTime or token added. An offline result is reported through onFailure.
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.onFailure(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }
        String url = StringUtils.combine(baseUrl,"/sdk/api/dispatch_slot");
        HttpClient.getInstance().postForm(url, params, new HttpResultCallback(responseInfo, callback));
    }

    /**
     * 检查是否需要更新（升级提醒）
     */
    public void checkNewVersion(String appUrl, final ResutCallBackListener callback) {
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        // Here the params are built before the connectivity check, so the timestamp is read even
        // when the request is then abandoned.
        Map<String, String> params = new HashMap<>();
        params.put("requestTime", String.valueOf(responseInfo.getTimestamp()));
        params.put("packName", appUrl);// appUrl传入包名
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.error(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("token", responseInfo.message);

        String url = baseUrl + "/sdk/test/api/get_new_version";
        // LastVersionCallback receives the reply.
        HttpClient.getInstance().postJsonWithHeaders(url, params, headers, new LastVersionCallback(responseInfo, callback));
    }

    /**
     * 获取节点
     */
    public void getInstanceNode(final ResutCallBackListener callback) {
        Object object = ObjectRegistry.get(ResponseStatus.class);
        if (object == null) {
            return;
        }
        Application context = getApplication();
        String baseUrl = this.baseUrl;
        final ResponseInfo responseInfo = (ResponseInfo) object;
        if (!PluginHostUtils.isNetworkConnected(context)) {
            callback.error(responseInfo.httpCode, "网络异常，请检查网络");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("requestTime", String.valueOf(responseInfo.getTimestamp()));// 时间戳

        Map<String, String> headers = new HashMap<>();
        headers.put("token", responseInfo.message);// token标识

        String url = baseUrl + "/sdk/test/api/instance_node/";
        // ConfigCallback receives the reply.
        HttpClient.getInstance().postJsonWithHeaders(url, params,headers,new ConfigCallback(responseInfo, callback));
    }

    /**
     * Static accessor for the queue held by the given instance.
     */
    public static GamePluginManager getCallQueue(GameSdk gameSdk) {
        return gameSdk.callQueue;
    }

    /**
     * Stores the plugin on the given instance and returns the stored value, so a caller can assign
     * and use it in one expression.
     */
    public static AgilePlugin assignPlugin(GameSdk gameSdk, AgilePlugin plugin) {
        gameSdk.plugin = plugin;
        return gameSdk.plugin;
    }

    public static AgilePlugin getPlugin(GameSdk gameSdk) {
        return gameSdk.plugin;
    }

    /**
     * Same assign-and-return shape, for the bridge instance.
     */
    public static WLCGGame assignGame(GameSdk gameSdk,WLCGGame game) {
        gameSdk.game = game;
        return gameSdk.game;
    }

    /**
     * Queued tasks call this when they run, so they see whatever game is assigned at that moment.
     */
    public static WLCGGame getGame(GameSdk gameSdk) {
        return gameSdk.game;
    }
    /**
     * Log tags built once through LogTag.formatTag. storeTag is used for storage messages, and
     * logTag for the start methods' domain error.
     */
    public final static String logTag = LogTag.formatTag("GameService");
    public final static String storeTag = LogTag.formatTag("store");

    /**
     * Priority passed only to OpenDebugTask, from setDebug.
     */
    private static final int OPEN_DEBUG=20;


}
