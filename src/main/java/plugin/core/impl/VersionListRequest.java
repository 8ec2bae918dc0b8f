/*
 * Fetches the plugin version list for the current tenant, app package, environment and base
 * version code, and delivers it to an UpdateResultListener. install either answers at once from
 * testVersionList, or records its arguments, builds a PluginUpdateAction, reads four settings from
 * storage, derives the list URL and calls requestPluginVersionList. That method sends an
 * asynchronous request whose VersionListCallback reads this object's fields and retry counter.
 * Those fields must therefore stay set until the callback has answered.
 */
package plugin.core.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import app.util.StringUtils;
import plugin.core.ObjectRegistry;
import plugin.core.PluginInstaller;
import plugin.core.Storage;
import plugin.core.UpdateActionFactory;
import plugin.core.UpdateResultHandler;
import http.CallBoundCallback;
import http.HttpClient;
import app.plugin.update.patch.RetryCounter;
import plugin.dynamicproxy.DynamicProxyUtil;
import plugin.support.LogTag;
import plugin.support.Md5Util;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginReporter;
import plugin.update.UpdateResultListener;

public class VersionListRequest implements PluginInstaller {

    public String logTag = LogTag.formatTag("PluginVersionListRequest");
    //请求失败可重试2次
    public RetryCounter retryState = new RetryCounter(2);

    public Application hostApplication;
    public PluginUpdateAction pluginUpdateAction;
    public AgilePlugin agilePlugin;
    public String tenantKey;
    public String appPackageName;
    public String appEnvironment;
    public String appDeviceId;

    public String versionListUrl = null;
    public UpdateResultListener listener;
    // a version list (plain JSON of PluginVersionBean) set through
    // WLCGSdkSingleTest.setTestPluginVersionList, answered instead of the server's
    public volatile String testVersionList;

    @Override
    public void install(Application hostApplication, AgilePlugin agilePlugin, int pluginBaseCode, UpdateResultListener listener) {
        PluginLogger.logWarning(logTag, "start request");
        // The volatile field is read once, so the emptiness check and the parse see the same
        // value.
        final String testJson = testVersionList;
        // A non-empty test list short-circuits the whole request: no state is stored, no update
        // action is built and no network call is made. A malformed list reaches the listener as
        // null.
        if (!TextUtils.isEmpty(testJson)) {
            List<PluginVersionBean> list;
            try {
                list = JSON.parseArray(testJson, PluginVersionBean.class);
            } catch (Exception e) {
                Log.e(logTag, "parse test version list fail:\n" + PluginHostUtils.getStackTrace(e));
                list = null;
            }
            final List<PluginVersionBean> versionList = list;
            if (listener != null) {
                PluginReporter.runOnMainThread(() -> listener.onVersionListReceived(versionList));
            }
            return;
        }
        this.hostApplication = hostApplication;
        this.agilePlugin = agilePlugin;
        this.listener = listener;

        // A registered factory builds the action and marks it as a patch update. The fallback
        // action built here gets no type.
        UpdateActionFactory factory = ObjectRegistry.get(UpdateActionFactory.class);
        if (factory != null) {
            pluginUpdateAction = ((UpdateActionBuilder) factory).buildUpdateAction(this.hostApplication);
            pluginUpdateAction.setType(PluginUpdateTypeEnum.PATCH_UPDATE.value);
        } else {
            Log.e(logTag, "从GetPluginUpdateActionProtocol获取PluginUpdateAction失败，尝试new一个！");
            pluginUpdateAction = new PluginUpdateAction();
        }

        // Without storage the four values keep their previous contents, null on a first call, and
        // are still used to build the URL below.
        Storage storage = ObjectRegistry.get(Storage.class);
        if (storage != null) {
            SharedPrefsStorage store = (SharedPrefsStorage) storage;
            tenantKey = store.readString(this.hostApplication, "tenant_key");
            appPackageName = store.readString(this.hostApplication, "app_packagename");
            appEnvironment = store.readString(this.hostApplication, "app_environment");
            appDeviceId = store.readString(this.hostApplication, "app_device_id");
        } else {
            Log.e(logTag, "WLCGStoreProtocol is null");
        }
        PluginLogger.logWarning(logTag, StringUtils.initBuilder("tenantKey=").append(tenantKey)
                .append(" appPackageName=").append(appPackageName)
                .append(" appEnv=").append(appEnvironment)
                .append(" appDeviceId=").append(appDeviceId)
                .toString());

        UpdateResultHandler urlProtocol = ObjectRegistry.get(UpdateResultHandler.class);
        if (urlProtocol != null) {
            ReportUrlConfig urlConfig = (ReportUrlConfig) urlProtocol;
            // The file name is a salted MD5 of tenant, environment, package and base code joined
            // in that order. For example, tenant t1, env prod, package com.a and base 5 hash the
            // text "t1prodcom.a5". The tenant key also appears as a path segment.
            versionListUrl =
                    String.format("https://config.service.example/sdkhot/" + tenantKey + "/%s.html",
                            Md5Util.md5WithSalt(tenantKey + appEnvironment + appPackageName + pluginBaseCode, ""));

            PluginLogger.logWarning(logTag, StringUtils.initBuilder("url=").append(versionListUrl)
                    .toString());
            requestPluginVersionList();
        } else {
            // The listener must be a PluginUpdateChecker on this path, since it is cast before
            // being given null.
            Log.e(logTag, "WLCGUrlProtocol is null");
            if (this.listener != null) {
                ((PluginUpdateChecker) this.listener).onVersionListReceived(null);
            }
        }
    }

    /**
     * Must run only after install has set versionListUrl. Each call creates a fresh
     * VersionListCallback bound to this object.
     */
    public final void requestPluginVersionList() {
        PluginLogger.logWarning(logTag, StringUtils.initBuilder("start requestPluginVersionListInfo,").append(retryState.tryCount).toString());
        HttpClient httpClient = HttpClient.getInstance();
        String url = versionListUrl;
        VersionListCallback callback = new VersionListCallback(this);
        Call call = httpClient.client.newCall(DynamicProxyUtil.buildRequest(url, (Map) null).build());
        // enqueue returns at once, and the outcome arrives later through CallBoundCallback, which
        // is built with the client, the callback, the URL and the same Call.
        call.enqueue(new CallBoundCallback(httpClient, callback, url, call));
    }
}
