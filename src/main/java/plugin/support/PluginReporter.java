/*
 * Reports plugin install, update-check and update-action results in two ways: as an in-app event
 * through the EventSender registered in ObjectRegistry, and as a JSON POST to a collection server.
 * Install and update-check results share sendPluginInstallUpdateResult, which builds one record of
 * device, app and error fields; update actions go through reportPluginUpdateAction to a separate
 * URL. Collaborators are looked up from ObjectRegistry on every call, and each missing one is
 * logged and its step skipped. Main-thread helpers are backed by one shared Handler.
 */
package plugin.support;

import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;
import com.eldanex.gamesdk.utils.WLProcessUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import plugin.common.ErrorCodes;
import plugin.core.DownloadAction;
import plugin.core.EventSender;
import plugin.core.ObjectRegistry;
import plugin.core.ReportAction;
import plugin.core.Storage;
import plugin.core.UpdateResultHandler;
import plugin.core.impl.HttpConfig;
import plugin.core.impl.PluginActionCallback;
import plugin.core.impl.ReportUpdateAction;
import plugin.core.impl.ReportUrlConfig;
import plugin.core.impl.UpdateActionCallback;
import plugin.dynamicproxy.DynamicProxyUtil;
import http.HttpClient;

/**
 * 插件安装及升级统计信息上报
 */

public class PluginReporter {
    public static final String logTag = LogTag.formatTag("ReportUtils");

    /**
     * Bound to the main Looper at class load, so every posted Runnable runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable run){
        // Runs inline when already on the main thread, so the work is done when this returns;
        // otherwise it runs later, after the post.
        if (PluginHostUtils.isMainThread()){
            run.run();
        }else{
            mainHandler.post(run);
        }
    }

    public static void runDelayed(Runnable run,long delayMillis){
        // Always posts, even from the main thread, so the Runnable never runs before this returns.
        mainHandler.postDelayed(run,delayMillis);
    }

    /**
     * 发送插件安装升级相关信息,同时发送事件到调用App层
     *
     * @param application    宿主的application
     * @param errorCode      错误码
     * @param installResult  插件安装升级结果上报实体信息
     */
    public static final void reportPluginInstallResult(Application application, int errorCode, WLPluginInstallResult installResult) {
        try {
            // Null arguments are logged and the report is dropped; any later exception is printed
            // and swallowed, so reporting never fails the caller.
            if (PluginHostUtils.isNullWithLog(application, "hostApplication") || PluginHostUtils.isNullWithLog(installResult, "WLPluginInstallResult")) {
                return;
            }
            String jsonStr = PluginHostUtils.toJsonString(installResult);
            // Event type 100 marks install results; update-check results use 200 in
            // reportPluginUpdateResult.
            PluginReporter.reportPluginEvent(application, 100, errorCode, jsonStr);
            /* 将事件统计发送到服务器 */
            sendPluginInstallUpdateResult(application, errorCode, jsonStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 发送插件检查升级相关信息
     *
     * @param application       宿主的application
     * @param errorCode         错误码
     * @param updateResult      插件升级结果上报实体信息
     */
    public static final void reportPluginUpdateResult(Application application, int errorCode, WLPluginUpdateResult updateResult) {
        try {
            if (PluginHostUtils.isNullWithLog(application, "hostApplication") || PluginHostUtils.isNullWithLog(updateResult, "WLPluginUpdateResult")) {
                return;
            }
            String jsonStr = PluginHostUtils.toJsonString(updateResult);
            // The same JSON goes to the app event and to the server; event type 200 sets it apart
            // from install results.
            PluginReporter.reportPluginEvent(application, 200, errorCode, jsonStr);
            /* 将事件统计发送到服务器 */
            sendPluginInstallUpdateResult(application, errorCode, jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报插件安装升级过程中事件到调用App层
     *
     * @param application    宿主的application
     * @param eventType      事件类型
     * @param errorCode      错误码
     * @param jsonMessage    事件转换为String，再转换为json
     */

    public static void reportPluginEvent(Application application,int eventType,int errorCode,String jsonMessage){
        EventSender eventSender = ObjectRegistry.get(EventSender.class);
        // Without a registered EventSender the event is only logged as an error, not queued.
        if (eventSender != null) {
            eventSender.broadcastEvent(application, eventType, errorCode, jsonMessage);
        }else{
            Log.e(logTag, "reportPluginInstallUpdateResultEvent WLCGGameEventProtocol is null");
        }
    }

    /**
     * 发送插件检查升级相关信息到升级监控服务器
     *
     * @param application    宿主的application
     * @param errorCode      升级过程中的错误码
     * @param jsonMessage    上报的消息内容
     */
    public static final void sendPluginInstallUpdateResult(Application application, int errorCode, String jsonMessage) {
        PluginLogger.logWarning(logTag, "sendPluginAction2Server will report this message,code:" + errorCode);
        String tenantKey = "";
        // The server report needs a registered DownloadAction, and it must also be an HttpConfig,
        // because it is cast to one below for the log tag and the response callback.
        DownloadAction sendPluginActionProtocol = ObjectRegistry.get(DownloadAction.class);
        if (sendPluginActionProtocol != null) {
            Storage storageProtocol = ObjectRegistry.get(Storage.class);
            String userId = "";
            // Without Storage the tenant key stays empty, and that empty value is sent as "t" and
            // used to build the request headers.
            if (storageProtocol != null) {
                userId = storageProtocol.readString(application, "user_id");
                tenantKey = storageProtocol.readString(application, "tenant_key");
            }
            String sdkVersion = WLCGConfig.getInstance().getSDKVersion();

            String gamePluginSDKVersion;
            try {
                gamePluginSDKVersion = WLCGConfig.getInstance().getGamePluginSDKVersion2();
            } catch (IllegalStateException e) {
                jsonMessage += "\n" + e.getLocalizedMessage();
                gamePluginSDKVersion = "null";
            }

            String ts = String.valueOf(System.currentTimeMillis());
            String carrierName = PluginHostUtils.getCarrierName(application);
            String versionCode = String.valueOf(PluginPackageInfo.getHostVersionCode(application));
            String versionName = PluginPackageInfo.getHostVersionName(application);
            String packageName = application.getPackageName();

            Map<String, String> map = new HashMap<>();
            map.put("ts", ts);
            // The device id is looked up in this order: the static cache in PluginHostUtils, then
            // the stored "device_id", then one derived from ANDROID_ID, and finally a random UUID.
            // A newly made id is stored so later runs reuse it.
            if (TextUtils.isEmpty(PluginHostUtils.cachedValue)) {
                if (storageProtocol != null) {
                    PluginHostUtils.cachedValue = storageProtocol.readString(application, "device_id");
                }
                if (TextUtils.isEmpty(PluginHostUtils.cachedValue)) {
                    try {
                        String androidID = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if (TextUtils.isEmpty(androidID)) {
                            // 如果获取failed, 生成一个唯一的字符串存起来就可以了
                            PluginHostUtils.cachedValue = UUID.randomUUID().toString();
                        } else {
                            // The UUID's high half is the ANDROID_ID hash and its low half is the
                            // device-info hash, so the id repeats as long as both inputs do.
                            long mostSigBits = androidID.hashCode();
                            long leastSigBits = PluginHostUtils.getDeviceInfo().hashCode();
                            PluginHostUtils.cachedValue = new UUID(mostSigBits, leastSigBits).toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while reading ANDROID_ID falls back to a random id, which is
                        // still stored below.
                        PluginHostUtils.cachedValue = UUID.randomUUID().toString();
                    }
                    if (storageProtocol != null) {
                        storageProtocol.putValue(application, "device_id", PluginHostUtils.cachedValue);
                    }
                }
            }
            map.put("d", PluginHostUtils.cachedValue);
            map.put("t", tenantKey);
            map.put("o", carrierName);
            map.put("nc", String.valueOf(PluginHostUtils.getNetworkType(application)));
            map.put("c", versionCode);
            map.put("apkv", versionName);
            map.put("apkn", packageName);
            map.put("b", Build.BRAND);
            map.put("m", Build.MODEL);
            map.put("av", Build.VERSION.RELEASE);
            map.put("hw", Build.HARDWARE);

            map.put("e", "" + errorCode);
            // Sets the severity label: codes listed in ERROR_CODES become ERROR, then codes in
            // WARN_CODES become WARN, and every other code, including unknown ones, becomes INFO.
            if (Arrays.asList(ErrorCodes.ERROR_CODES).contains(errorCode)) {
                map.put("mt", "ERROR");
            } else if (Arrays.asList(ErrorCodes.WARN_CODES).contains(errorCode)) {
                map.put("mt", "WARN");
            } else {
                map.put("mt", "INFO");
            }
            map.put("ms", jsonMessage);
            // Joins the SDK version, the game plugin version and the current process name into one
            // field, for example version=X-GamePluginVersion=null-pn=Y when the plugin version
            // lookup failed.
            map.put("v", "version=" + sdkVersion +"-GamePluginVersion="+ gamePluginSDKVersion + "-pn="+ WLProcessUtils.getCurrentProcessName(application));

            // The server body is a JSON array holding this single record.
            List<Object> list = new ArrayList<>(1);
            list.add(map);
            UpdateResultHandler urlProtocol = ObjectRegistry.get(UpdateResultHandler.class);
            if (urlProtocol == null) {
                // With no UpdateResultHandler registered nothing is sent, and the problem is
                // logged under the DownloadAction's tag.
                Log.e(((HttpConfig) sendPluginActionProtocol).logTag, "WLCGUrlProtocol is null");
            } else {
                HttpClient httpClient = HttpClient.getInstance();
                if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                    PluginLogger.logWarning(((ReportUrlConfig) urlProtocol).logTag, "mCollectMessageUrl=" + ((ReportUrlConfig) urlProtocol).collectUrl);
                }
                // The UpdateResultHandler must be a ReportUrlConfig, whose collectUrl is the
                // target; the headers come from the tenant key, and the HttpConfig receives the
                // response through PluginActionCallback.
                httpClient.postRawJson(
                        ((ReportUrlConfig) urlProtocol).collectUrl,
                        PluginHostUtils.toJsonString(list),
                        DynamicProxyUtil.buildSignMap(tenantKey),
                        new PluginActionCallback((HttpConfig) sendPluginActionProtocol)
                );
            }
        } else {
            Log.e(logTag, "sendPluginInstallUpdateResult2Server SendPluginActionProtocol is null");
        }
    }

    /**
     * 上报插件升级动作信息
     * @param application         宿主的application
     * @param pluginUpdateAction  插件升级动作实体信息
     */
    public static final void reportPluginUpdateAction(Application application, PluginUpdateAction pluginUpdateAction) {
        if (PluginHostUtils.isNullWithLog(application, "hostApplication") || PluginHostUtils.isNullWithLog(pluginUpdateAction, "pluginUpdateAction")) {
            return;
        }
        // The timestamp is set before either serialization, so the app event and the server body
        // carry the same time.
        pluginUpdateAction.setNowTime(System.currentTimeMillis());
        reportPluginUpdateActionEvent(application, PluginHostUtils.toJsonString(pluginUpdateAction));
        ReportAction reportPluginUpdateActionProtocol = ObjectRegistry.get(ReportAction.class);
        if (reportPluginUpdateActionProtocol != null) {
            UpdateResultHandler urlProtocol = ObjectRegistry.get(UpdateResultHandler.class);
            if (urlProtocol != null) {
                // The target URL is written into the shared ReportUpdateAction's name field on
                // each call: a fixed test collection URL when the URL test switch is on, otherwise
                // the configured reportUrlDomain.
                if (WLCGSdkSingleTest.getInstance().isUrlProtocolTest()) {
                    if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                        PluginLogger.logWarning(((ReportUrlConfig) urlProtocol).logTag, "目前测试时url=http://collect.example/collect/mb/sdk\n正式发布时需要替换为：" + ((ReportUrlConfig) urlProtocol).reportUrlDomain);
                    }
                    ((ReportUpdateAction) reportPluginUpdateActionProtocol).name = "http://collect.example/collect/mb/sdk";
                } else {
                    if (WLCGSdkSingleTest.getInstance().isOpenImportantLog()) {
                        PluginLogger.logWarning(((ReportUrlConfig) urlProtocol).logTag, "reporturl=" + ((ReportUrlConfig) urlProtocol).reportUrlDomain);
                    }
                    ((ReportUpdateAction) reportPluginUpdateActionProtocol).name = ((ReportUrlConfig) urlProtocol).reportUrlDomain;
                }
                String jsonString = PluginHostUtils.toJsonString(pluginUpdateAction);
                PluginLogger.logWarning(((ReportUpdateAction) reportPluginUpdateActionProtocol).logTag, "PluginUpdateAction result:\n");
                PluginLogger.logAtLevel(((ReportUpdateAction) reportPluginUpdateActionProtocol).logTag, jsonString);
                // The request headers are built from the action's tenant id, not from the stored
                // tenant key used for install results.
                Map<String, String> headerMap = DynamicProxyUtil.buildSignMap(pluginUpdateAction.getTenantId());
                HttpClient.getInstance().postRawJson(
                        ((ReportUpdateAction) reportPluginUpdateActionProtocol).name,
                        jsonString, headerMap,
                        new UpdateActionCallback((ReportUpdateAction) reportPluginUpdateActionProtocol)
                );
            } else {
                // Without an UpdateResultHandler the app event has already gone out, but nothing
                // is sent to the server.
                Log.e(((ReportUpdateAction) reportPluginUpdateActionProtocol).logTag, "WLCGUrlProtocol is null");
            }
        } else {
            Log.e(logTag, "reportPluginUpdateAction ReportPluginUpdateActionProtocol is null");
        }
    }

    public static void reportPluginUpdateActionEvent(Application application, String message) {
        EventSender eventSender = ObjectRegistry.get(EventSender.class);
        if (eventSender != null) {
            // Unlike reportPluginEvent, the event type and code are fixed to the update-report
            // constants.
            eventSender.broadcastEvent(application, WLEventConstants.TYPE_UPDATE, WLEventConstants.CODE_REPORT_PLUGIN_UPDATE_EVENT, message);
        }else{
            Log.e(logTag, "reportPluginUpdateActionEvent WLCGGameEventProtocol is null");
        }
    }
}
