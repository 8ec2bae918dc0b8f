/*
 * Runs the pre-checks for a plugin update and, once all of them pass, hands off to the registered
 * PluginInstaller with a PluginUpdateChecker as its listener. requestPluginUpdate moves through
 * three stages guarded by one passChecking flag: arguments and stored settings, then the cache
 * directory and free space, then the hand-off. Every failed check ends in dispatchUpdate when a
 * dispatcher exists. The fields it fills are what isVersionBeanValid matches version beans
 * against, so that method only gives meaningful answers after a successful requestPluginUpdate.
 * notifyUpdateResult logs a skip or error, passes it to reportCheckProgress and can also report a
 * WLPluginUpdateResult.
 */
package plugin.core.impl;

import com.eldanex.gamesdk.constants.WLEventConstants;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity._enum.PluginVersionStateEnum;
import com.eldanex.gamesdk.entity._enum.SystemTypeEnum;
import com.eldanex.gamesdk.entity.update.DeviceId;
import com.eldanex.gamesdk.entity.update.Equipment;
import com.eldanex.gamesdk.entity.update.Model;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.io.File;

import app.util.StringUtils;
import app.net.http.client.HttpClientHolder;
import app.update.UpdateDispatcher;
import http.HttpClient;
import plugin.common.CacheConstants;
import plugin.core.ObjectRegistry;
import plugin.core.PluginInstaller;
import plugin.core.PluginListener;
import plugin.core.Storage;
import plugin.core.UpdateResultHandler;
import plugin.support.LogTag;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;
import plugin.support.PluginReporter;

public class PluginUpdater implements PluginListener {

    public String logTag = LogTag.formatTag("PluginUpdateCheck");

    public String configUrl;
    /**
     * Base version code read from WLCGConfig; isVersionBeanValid compares a bean's version string
     * with the decimal text of this number.
     */
    public int pluginBaseVersionCode;
    public int pluginVersionCode;
    /**
     * tenantKey, appPackageName and appEnv must be non-empty for an update to proceed, and each is
     * matched exactly against every version bean; appDeviceId is optional.
     */
    public String tenantKey = null;
    public String appPackageName = null;
    public String appEnv = null;
    public String appDeviceId = null;

    /**
     * Set only when every pre-check passes, and reportCheckProgress returns early while it is
     * null.
     */
    public Application hostApplication;
    /**
     * deviceId is built only when a device id was stored; model and equipment come from
     * Build.MODEL and Build.BRAND at hand-off time.
     */
    public DeviceId deviceId;
    public Equipment equipment;
    public Model model;

    /**
     * Passed to dispatchUpdate on the failure path; this class never assigns it, so it stays null
     * unless set from outside.
     */
    public String extraInfo = null;

    @Override
    public void requestPluginUpdate(Application hostApplication, AgilePlugin agilePlugin, UpdateDispatcher dispatcher) {
        // One flag carries the outcome from stage to stage, so later stages are skipped once any
        // check fails, and the last branch chooses between hand-off and dispatchUpdate.
        boolean passChecking = true;
        // A null dispatcher is only logged; the last branch dispatches only to a non-null
        // dispatcher, so this failure reaches no one.
        if (dispatcher == null) {
            Log.w(logTag, "PluginATUpdateListener is null!");
            passChecking = false;
        } else if (hostApplication == null || agilePlugin == null) {
            Log.w(logTag, "requestPluginUpdate hostApplication is null or agilePlugin is null!");
            passChecking = false;
        }

        if (passChecking) {
            Log.v(logTag, "requestPluginUpdate start...");//更新插件开始
            // Without a registered Storage the settings are not read, and on a fresh instance
            // tenantKey is still null, so the first check below fails.
            Storage storage = ObjectRegistry.get(Storage.class);
            if (storage != null) {
                SharedPrefsStorage store = (SharedPrefsStorage) storage;
                // ensurePrefs runs before each read, and a missing key comes back as the empty
                // string, which TextUtils.isEmpty treats the same as null.
                store.ensurePrefs(hostApplication);
                tenantKey = store.prefs.getString("tenant_key", "");
                store.ensurePrefs(hostApplication);
                appPackageName = store.prefs.getString("app_packagename", "");
                store.ensurePrefs(hostApplication);
                appEnv = store.prefs.getString("app_environment", "");
                store.ensurePrefs(hostApplication);
                appDeviceId = store.prefs.getString("app_device_id", "");
            }
            // The checks stop at the first missing value and only log it; none of them calls
            // notifyUpdateResult.
            if (TextUtils.isEmpty(tenantKey)) {
                Log.w(logTag, "tenantKey is null!");
                passChecking = false;
            } else if (TextUtils.isEmpty(appPackageName)) {
                Log.w(logTag, "appPackageName is null!");
                passChecking = false;
            } else if (TextUtils.isEmpty(appEnv)) {
                Log.w(logTag, "appEnv is null!");
                passChecking = false;
            } else {
                PluginLogger.logWarning(logTag, StringUtils.initBuilder("tenantKey=").append(tenantKey)
                        .append(" appPackageName=").append(appPackageName)
                        .append(" appEnv=").append(appEnv)
                        .append(" appDeviceId=").append(appDeviceId)
                        .toString());
                // A negative base or current version code counts as an error, is reported, and
                // skips the update.
                pluginBaseVersionCode = WLCGConfig.getGamePluginSDKBaseVersionCode();//获取到插件的基础versionCode
                if (pluginBaseVersionCode < 0) {
                    notifyUpdateResult(hostApplication, agilePlugin, StringUtils.initBuilder("skip update,pluginBaseVersionCode is less than zero:")
                            .append(pluginBaseVersionCode)
                            .toString(), true, true);
                    passChecking = false;
                } else {
                    pluginVersionCode = WLCGConfig.getGamePluginSDKVersionCode();
                    if (pluginVersionCode < 0) {
                        notifyUpdateResult(hostApplication, agilePlugin, StringUtils.initBuilder("skip update,pluginVersionCode is less than zero:")
                                .append(pluginVersionCode)
                                .toString(), true, true);
                        passChecking = false;
                    } else {
                        // Only the presence of a registered UpdateResultHandler is checked here.
                        // Its absence is a skip that is neither an error nor reported.
                        UpdateResultHandler urlProtocol = ObjectRegistry.get(UpdateResultHandler.class);
                        if (urlProtocol != null) {
                            ReportUrlConfig config = (ReportUrlConfig) urlProtocol;
                            configUrl = "https://config.service.example/%s";
                        } else {
                            notifyUpdateResult(hostApplication, agilePlugin, "skip update,WLCGUrlProtocol is null", false, false);
                            passChecking = false;
                        }
                    }
                }
            }
        }
        if (passChecking) {
            // The directory lives under the app cache dir and becomes the HTTP client's cache
            // path; failing to create it is a reported error.
            File cacheDir = new File(hostApplication.getCacheDir(), CacheConstants.updateCacheDirName);
            if (!PluginHostUtils.createDir(cacheDir)) {
                notifyUpdateResult(hostApplication, agilePlugin, "创建插件更新时文件的缓存文件夹失败！", false, true);
                passChecking = false;
            } else {
                Log.d(logTag, StringUtils.initBuilder("plugin update cache dir=").append(cacheDir.getAbsolutePath()).toString());
                HttpClient.getInstance();
                //设置http的缓存路径
                HttpClientHolder.Holder.INSTANCE.cachePath = cacheDir.getAbsolutePath();
                // 209715200 bytes is 200 × 1024 × 1024, that is 200 MiB. Less free space than that
                // on the cache volume stops the update with a reported error that shows both sizes
                // formatted for the user.
                long availableSpace = PluginHostUtils.getAvailableSpace(cacheDir.getAbsolutePath());
                //至少需要200M可用空间
                if (availableSpace < 209715200L) {
                    notifyUpdateResult(hostApplication, agilePlugin, StringUtils.initBuilder("本地存储可用空间不足:")
                            .append(Formatter.formatFileSize(hostApplication, availableSpace))
                            .append(",小于")
                            .append(Formatter.formatFileSize(hostApplication, 209715200L))
                            .toString(), false, true);

                    passChecking = false;
                }
            }
        }
        if (passChecking) {
            this.hostApplication = hostApplication;
            // When no device id is stored, deviceId keeps whatever value it held before.
            if (!TextUtils.isEmpty(appDeviceId)) {
                deviceId = new DeviceId(appDeviceId);
            }
            model = new Model(Build.MODEL);
            equipment = new Equipment(Build.BRAND);
            // From here PluginUpdateChecker owns the outcome and receives this updater, the
            // dispatcher, the app and the plugin. Without an installer the error is only logged
            // and the dispatcher is never called.
            PluginInstaller installer = ObjectRegistry.get(PluginInstaller.class);
            if (installer != null) {
                installer.install(hostApplication, agilePlugin, pluginBaseVersionCode, new PluginUpdateChecker(this, dispatcher, hostApplication, agilePlugin));
            }else {
                Log.e(logTag, "WLCGPluginUpdateRequestProtocol is null!!!");
            }
        } else {
            if (dispatcher != null) {
                // Every failed check ends here with code 0, two nulls and extraInfo.
                dispatcher.dispatchUpdate(0, null, null, extraInfo);
            }
        }
    }


    /**
     * 输出插件更新被跳过或出错的原因，需要时构建WLPluginUpdateResult并上报
     *
     * @param hostApplication 宿主Application
     * @param agilePlugin 要更新的插件
     * @param extraMsg 原因说明
     * @param isError true为出错，false为跳过
     * @param needReport 是否上报WLPluginUpdateResult
     */
    public final void notifyUpdateResult(Application hostApplication, AgilePlugin agilePlugin, String extraMsg, boolean isError, boolean needReport) {
        // For example, a skip with reason X gives "update GamePlugin---->skip this update:X", and
        // the same text goes to the log and to the progress report.
        String msg = StringUtils.initBuilder("update GamePlugin---->")//更新结果通知
                .append(isError ? "error" : "skip")
                .append(" this update:").append(extraMsg)
                .toString();
        Log.i(logTag, msg);
        //上报检查进度
        reportCheckProgress(msg);
        if (needReport) {
            // The code is CODE_UPDATE_FAIL_SELF for errors and CODE_UPDATE_SKIPED for skips. The
            // plugin's current version name and code become the from-version, so agilePlugin must
            // be non-null, which requestPluginUpdate checks before any call.
            WLPluginUpdateResult result = new WLPluginUpdateResult(agilePlugin.getPluginName(),
                    isError ? WLEventConstants.CODE_UPDATE_FAIL_SELF : WLEventConstants.CODE_UPDATE_SKIPED);
            result.fromVersionName = agilePlugin.getVersionName();
            result.fromVersionCode = agilePlugin.getVersionCode();
            // The stored message combines this updater's log tag with the reason.
            result.extraMsg = StringUtils.stringsCombine(new StringBuilder(), logTag, extraMsg);
            PluginReporter.reportPluginUpdateResult(hostApplication, result.updateResultCode, result);
        }
    }

    public final void reportCheckProgress(String msg) {
        // Until requestPluginUpdate stores hostApplication after its checks pass, this returns
        // after logging. Messages from checks that fail on a fresh instance therefore go only to
        // the log.
        if (hostApplication == null) {
            Log.e(logTag, "when reportCheckProgress,mHostApplication is null!!!");
            return;
        }
        // Progress events are sent only when the WLCGSdkSingleTest switch for them is on.
        if (WLCGSdkSingleTest.getInstance().isReportPluginUpdateCheckProgressEvent()) {
            PluginReporter.reportPluginUpdateActionEvent(hostApplication, msg);
        }
    }

    /**
     * 判断返回数据中的PluginVersionBean是否满足条件
     *
     * @param bean 指定版本的PluginVersionBean
     * @return 满足条件返回true
     */
    public final boolean isVersionBeanValid(PluginVersionBean bean) {
        // The checks run in a fixed order and the first mismatch rejects the bean: null, system
        // type, open status, base version, tenant, package, environment. Each rejection is logged
        // and reported as progress with both values.
        if (bean == null) {
            reportCheckProgress("PluginVersionBean为null，跳过此版本信息！");
            PluginLogger.logWarning(logTag, "PluginVersionBean is null,skip this");
            return false;
        }
        if (!TextUtils.equals(bean.getSystemType(), SystemTypeEnum.ANDROID.value)) {
            reportCheckProgress(bean.getId() + "不是Android任务，跳过此版本信息！");
            PluginLogger.logWarning(logTag, bean.getId() + " not Android task,skip this");
            return false;
        }
        if (bean.getStatus() != PluginVersionStateEnum.OPEN.value) {
            reportCheckProgress(bean.getId() + "不是open状态,open is [" + PluginVersionStateEnum.OPEN.value + "]，task is [" + bean.getStatus() + "]，跳过此版本信息！");
            PluginLogger.logWarning(logTag, bean.getId() + " task not open,skip this");
            return false;
        }
        // The base code is compared as text. A pluginBaseVersionCode of 12 matches only a bean
        // version of exactly "12", not "012" or "12.0".
        if (!TextUtils.equals(String.valueOf(pluginBaseVersionCode), bean.getVersion())) {
            reportCheckProgress(bean.getId() + "version不匹配,插件的基础version是[" + pluginBaseVersionCode + "],task的version是[" + bean.getVersion() + "],跳过此版本信息！");
            PluginLogger.logWarning(logTag, bean.getId() + " version not match,skip this");
            return false;
        }
        // Tenant, package and environment need exact, case-sensitive equality with the values read
        // from storage in requestPluginUpdate.
        if (!TextUtils.equals(tenantKey, bean.getTenantId())) {
            reportCheckProgress(bean.getId() + "租户不匹配，当前租户是[" + tenantKey + "],task租户是[" + bean.getTenantId() + "],跳过此版本信息！");
            PluginLogger.logWarning(logTag, bean.getId() + " tenantId not match,skip this");
            return false;
        }
        if (!TextUtils.equals(appPackageName, bean.getAppPackName())) {
            reportCheckProgress(bean.getId() + "包名不匹配,当前包名是[" + appPackageName + "],task包名是[" + bean.getAppPackName() + "],跳过此版本信息！");
            PluginLogger.logWarning(logTag, bean.getId() + " packageName not match,skip this");
            return false;
        }
        if (!TextUtils.equals(appEnv, bean.getEnv())) {
            reportCheckProgress(bean.getId() + "env不匹配,当前env是[" + appEnv + "],task env是[" + bean.getEnv() + "],跳过此版本信息！");
            PluginLogger.logWarning(logTag, bean.getId() + " env not match,skip this");
            return false;
        }
        return true;
    }

}
