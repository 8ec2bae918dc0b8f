/*
 * Keeps test-only switches for the plugin SDK in one lazily created singleton. Most members are
 * plain flags plus a stored RemotePluginInfo that other code can query. openSdkLog flips
 * PluginLogger's static enabled flag. setTestPluginVersionList pushes a version-list JSON string
 * into the registered PluginInstaller.
 */
package com.eldanex.gamesdk.utils;

import android.util.Log;

import com.eldanex.gamesdk.entity.RemotePluginInfo;

import plugin.core.ObjectRegistry;
import plugin.core.PluginInstaller;
import plugin.core.impl.VersionListRequest;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;

/**
 * @Description: gameMsdk 测试类
 */
@Deprecated
public class WLCGSdkSingleTest {
    public static final String TAG = LogTag.formatTag("SingleTest");
    /**
     * The holder class is initialised only on the first getInstance call, and the JVM runs that
     * initialisation once, so exactly one instance is created without explicit locking.
     */
    private static class SingletonHolder {
        public static final WLCGSdkSingleTest instance = new WLCGSdkSingleTest();
    }

    public static WLCGSdkSingleTest getInstance() {
        return WLCGSdkSingleTest.SingletonHolder.instance;
    }

    public boolean openImportantLog = false;

    public RemotePluginInfo mRemotePluginInfo;
    /** 上报插件检查进度事件 */
    public boolean reportPluginUpdateCheckProgressEvent = false;
    public boolean urlProtocolTest = false;

    public RemotePluginInfo getRemotePluginInfo() {
        return mRemotePluginInfo;
    }

    public boolean isOpenImportantLog() {
        return openImportantLog;
    }

    public boolean isReportPluginUpdateCheckProgressEvent() {
        return reportPluginUpdateCheckProgressEvent;
    }

    public boolean isUrlProtocolTest() {
        return urlProtocolTest;
    }

    /**
     * 使能log输出
     */
    public void openSdkLog(boolean enabled) {
        // PluginLogger.enabled is static, so this affects every PluginLogger call in the process,
        // not just calls made through this object.
        PluginLogger.enabled = enabled;
    }

    public void setOpenImportantLog(boolean openImportantLog) {
        this.openImportantLog = openImportantLog;
    }

    public void setRemotePluginInfo(RemotePluginInfo remotePluginInfo) {
        // Logs the call through android Log and the object as JSON through PluginLogger, then
        // stores the reference.
        Log.d(TAG, "setRemotePluginInfo:");
        PluginLogger.logAtLevel(TAG, PluginHostUtils.toJsonString(remotePluginInfo));
        mRemotePluginInfo = remotePluginInfo;
    }

    public void setReportPluginUpdateCheckProgressEvent(boolean reportEvent) {
        this.reportPluginUpdateCheckProgressEvent = reportEvent;
    }

    /**
     * The test list is applied only when the registered installer is a VersionListRequest;
     * otherwise just a warning or error is logged.
     */
    public void setTestPluginVersionList(String versionListJson) {
        // The installer is looked up in ObjectRegistry by its class. A null result means none has
        // been registered yet.
        PluginInstaller pluginInstaller = ObjectRegistry.get(PluginInstaller.class);
        if (pluginInstaller != null) {
            if (pluginInstaller instanceof VersionListRequest) {
                VersionListRequest pluginVersionList = (VersionListRequest) pluginInstaller;
                PluginLogger.logWarning(pluginVersionList.logTag, "setTestPluginVersionList");
                PluginLogger.logAtLevel(pluginVersionList.logTag, versionListJson);
                // Stores the raw JSON string as given, without parsing it here.
                pluginVersionList.testVersionList = versionListJson;
            } else {
                Log.w(TAG, "WLCGPluginVersionListRequestProtocol is not PluginVersionListLocalJsonImpl");
            }
        } else {
            Log.e(TAG, "WLCGPluginVersionListRequestProtocol is null");
        }
    }

    public void setUrlProtocolTest(boolean test) {
        this.urlProtocolTest = test;
    }
}
