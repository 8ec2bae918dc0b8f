/*
 * Turns the server's plugin version list into an update decision for one plugin and hands it to
 * the UpdateDispatcher. onVersionListReceived sorts the list and drops beans that fail the
 * updater's validity check or whose deviceId, model or equipment JSON lists exclude this device.
 * If any remaining bean has the RESET2BASEVERSION type, it asks for a reset to the base version;
 * otherwise it builds patch and whole-package update beans from the first remaining bean. Device
 * identity, version codes, URL format and extraInfo live on the shared PluginUpdater, which also
 * receives progress and skip reasons through notifyUpdateResult and reportCheckProgress.
 */
package plugin.core.impl;

import android.app.Application;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.PluginVersionBean;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;
import com.eldanex.gamesdk.entity.update.DeviceId;
import com.eldanex.gamesdk.entity.update.Equipment;
import com.eldanex.gamesdk.entity.update.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.StringUtils;
import app.update.UpdateDispatcher;
import plugin.update.UpdateResultListener;
import plugin.support.PluginHostUtils;
import plugin.support.PluginLogger;

/**
 * 根据服务端返回的版本列表计算插件的更新/回退
 */
public class PluginUpdateChecker implements UpdateResultListener{

    /**
     * Supplies the device identity, the local base and plugin version codes, the tenant key, the
     * URL format and the log tag, and stores extraInfo for the dispatch.
     */
    public final PluginUpdater updater;
    /**
     * Every normal return from onVersionListReceived calls dispatchUpdate on this exactly once,
     * including the empty and no-match cases.
     */
    public final UpdateDispatcher callback;
    public final Application application;
    public final AgilePlugin plugin;
    public PluginUpdateChecker(PluginUpdater updater, UpdateDispatcher callback,
                               Application application, AgilePlugin agilePlugin){
        this.updater = updater;
        this.callback = callback;
        this.application = application;
        this.plugin = agilePlugin;
    }
    @Override
    public void onVersionListReceived(List<PluginVersionBean> versionList){
        // An empty or absent list still dispatches type 0 with no beans, so the caller is answered
        // without any filtering.
        boolean isEmpty = PluginHostUtils.isListEmpty(versionList);
        if(isEmpty){
            Log.w(updater.logTag, "plugin verison list is empty!");
            callback.dispatchUpdate(0, null,
                    null, updater.extraInfo);
            return;
        }
        WLPluginUpdate wholeUpdate = null;
        WLPatchPluginUpdate patchPluginUpdate = null;
        // Stays -1 unless the chosen bean carries patch info. The whole-package check compares
        // against it, so it must be set before that check runs.
        int remotePatchVersionCode = -1;
        // Sorts in PluginVersionBean's natural order. That order decides which bean
        // testDatas.get(0) returns and which reset bean is met first.
        Collections.sort(versionList);
        // Collects the beans that pass every filter, keeping sorted order.
        List<PluginVersionBean> testDatas = new ArrayList<>();
        //验证PluginVersionBean的deviceId, equipment等字段的正确性，只关注在本次更新中是否有用
        for(PluginVersionBean testBean: versionList){
            //多层过滤

            if(updater.isVersionBeanValid(testBean)) {
                String deviceId = testBean.getDeviceId();
                String model = testBean.getModel();
                String equipment = testBean.getEquipment();
                // A non-empty deviceId field must parse as a JSON array of DeviceId. A parse error
                // drops only this bean, and the loop moves on to the next.
                if(!TextUtils.isEmpty(deviceId)){
                    List<DeviceId> deviceList = null;
                    try {
                         deviceList = JSON.parseArray(deviceId, DeviceId.class);
                    }catch (Exception ee){
                        Log.e(updater.logTag, testBean.getId() + " parse deviceId has exception:\n"
                                + PluginHostUtils.getStackTrace(ee));
                        continue;
                    }
                    //为空时，任何设备都可以使用
                    if(!PluginHostUtils.isListEmpty(deviceList)){
                       //非空时，验证是否可下载
                        if (updater.deviceId == null){
                            // A bean limited to listed device ids can never match when the app has
                            // no deviceId configured, so it is dropped.
                            Log.w(updater.logTag, "app not config deviceId,skip");
                            continue;
                        }else {
                            // Matching uses equals on the updater's deviceId against each parsed
                            // entry.
                            boolean existsDeviceId = deviceList.contains(updater.deviceId);
                            if(!existsDeviceId){
                                PluginLogger.logWarning(updater.logTag, testBean.getId() + " not found in deviceId");
                                continue;
                            }
                        }
                    }
                }
                // Model and equipment follow the same rule as deviceId. An empty field or empty
                // list allows any device; a parse error, or a list without this device's value,
                // drops the bean.
                if(!TextUtils.isEmpty(model)){
                    List<Model> modelList = null;
                    try {
                         modelList = JSON.parseArray(model, Model.class);
                    }catch (Exception ee){
                        Log.e(updater.logTag, testBean.getId() + " parse model has exception:\n"
                                + PluginHostUtils.getStackTrace(ee));
                        continue;
                    }
                    //为空时，任何设备都可以使用
                    if(!PluginHostUtils.isListEmpty(modelList)){
                        //非空时，验证是否可下载
                        boolean existsModel = modelList.contains(updater.model);
                        if(!existsModel){
                            PluginLogger.logWarning(updater.logTag, testBean.getId() + " not found in model");
                            continue;
                        }
                    }
                }
                if(!TextUtils.isEmpty(equipment)){
                    List<Equipment> equipmentList = null;
                    try {
                         equipmentList = JSON.parseArray(equipment, Equipment.class);
                    }catch (Exception ee){
                        Log.e(updater.logTag, testBean.getId() + " parse equipment has exception:\n"
                                + PluginHostUtils.getStackTrace(ee));
                        continue;
                    }
                    //为空时，任何设备都可以使用
                    if(!PluginHostUtils.isListEmpty(equipmentList)){
                        //非空时，验证是否可下载
                        boolean existsEquipment = equipmentList.contains(updater.equipment);
                        if(!existsEquipment){
                            PluginLogger.logWarning(updater.logTag, testBean.getId() + " not found in equipment");
                            continue;
                        }
                    }
                }
                // Only beans that passed the validity check and all three device filters reach
                // this line.
                testDatas.add(testBean);
            }
        }

        // When filtering leaves nothing, the result is reported with both flags false and type 0
        // is dispatched with no beans.
        if(PluginHostUtils.isListEmpty(testDatas)){
            updater.notifyUpdateResult(application, plugin,
                    "没有匹配的版本信息列表，plugin version list is empty!", false, false);
            callback.dispatchUpdate(0, null,
                    null, updater.extraInfo);
            return;
        }
        // One matching reset bean outweighs all update beans. The first one in sorted order
        // supplies extraInfo.
        boolean needReset2BaseVersion = false;
        //遍历看要不要回退
        for(PluginVersionBean backBean: testDatas){
            int type = backBean.getType();
            if(type == PluginUpdateTypeEnum.RESET2BASEVERSION.value){//要回退
                needReset2BaseVersion = true;
                //遇到的第一个回退包作为测试包
                updater.extraInfo = backBean.getId();
                break;
            }
        }
        if(!needReset2BaseVersion) {//不需要回退
            // The first bean after sorting and filtering drives both the patch decision and the
            // whole-package decision.
            PluginVersionBean testBean = testDatas.get(0);
            PluginLogger.logWarning(updater.logTag, "=================PluginVersionBean===============");
            String versionBeanStr = PluginHostUtils.toJsonString(testBean);
            PluginLogger.logAtLevel(updater.logTag, versionBeanStr);
            updater.reportCheckProgress("用来计算插件更新/回退的版本信息：" + versionBeanStr);
            //测试包
            updater.extraInfo = testBean.getId();
            // Patch path: an empty service address is reported with both flags false and leaves
            // patchPluginUpdate null.
            String servicePath = testBean.getServiceAddress();
            if (!TextUtils.isEmpty(servicePath)) {
                // x holds the patch's base version and y its target version. Null means the
                // versions could not be read, which is reported with both flags true.
                Point serviceBaseInfo = testBean.getPluginPatchInfo();
                if(serviceBaseInfo != null) {
                    int serviceBaseVersion = serviceBaseInfo.x;
                    // y is recorded before the base check, so a patch built for a different base
                    // still sets remotePatchVersionCode for the whole-package check.
                    remotePatchVersionCode = serviceBaseInfo.y;
                    if (serviceBaseVersion == updater.pluginBaseVersionCode) {//基础版本号要相同
                        if (updater.pluginVersionCode != remotePatchVersionCode) {//且版本号要不同
                            patchPluginUpdate = new WLPatchPluginUpdate();
                            patchPluginUpdate.setPluginName(plugin.getPluginName());
                            patchPluginUpdate.setVersionCode(remotePatchVersionCode);
                            patchPluginUpdate.setTenantKey(updater.tenantKey);
                            // Example: with local base 100 and version 105, remote (100, 107)
                            // gives update type 0 and remote (100, 103) gives rollback type 3.
                            // Remote (101, 107) reaches the base-mismatch branch, and remote (100,
                            // 105) is skipped as equal.
                            if (updater.pluginVersionCode < remotePatchVersionCode) {
                                Log.v(updater.logTag, "create patch update bean");
                                patchPluginUpdate.setUpdateType(0);
                            } else {
                                Log.v(updater.logTag, "create patch rollback bean");
                                patchPluginUpdate.setUpdateType(3);
                            }
                            // configUrl is a format string whose placeholder receives the service
                            // path.
                            String patchPath = String.format(updater.configUrl, servicePath);
                            patchPluginUpdate.setPatchPath(patchPath);
                            patchPluginUpdate.setPatchMD5(testBean.getServiceMd5());
                        } else {
                            // Equal versions are a skip and are reported with both flags false,
                            // while read failures and mismatches pass true.
                            String message = StringUtils.initBuilder("跳过此补丁升级："
                                            + "当前插件版本号：")
                                    .append(updater.pluginVersionCode)
                                    .append(" = 升级版本号：")
                                    .append(remotePatchVersionCode)
                                    .toString();
                            updater.notifyUpdateResult(application, plugin, message, false, false);
                        }
                    } else {
                        String message = StringUtils.initBuilder("补丁更新" +
                                        "-基础版本号不匹配，本地基础版本号：")
                                .append(updater.pluginBaseVersionCode)
                                .append(",补丁对应的基础版本号:")
                                .append(serviceBaseVersion)
                                .toString();
                        updater.notifyUpdateResult(application, plugin, message, true, true);
                    }
                }else {
                    String message = StringUtils
                            .initBuilder("补丁更新-从name中获取版本号失败:")
                            .append(testBean.getServiceName()).toString();
                    updater.notifyUpdateResult(application, plugin, message, true, true);
                }
            } else {
                updater.notifyUpdateResult(application, plugin, "补丁包地址为null", false, false);
            }
            // Whole-package path: the version is parsed from the package name, and a negative
            // value means parsing failed.
            int remoteVersionCode = -1;
            String packageAddress = testBean.getPackageAddress();
            if (!TextUtils.isEmpty(packageAddress)) {
                remoteVersionCode = testBean.getPluginVersionFromName();
                //补丁校验完毕之后再用remoteVersionCode
                if (remoteVersionCode < 0) {
                    String message = StringUtils
                            .initBuilder("整包更新-从name中获取版本号失败:")
                            .append(testBean.getPackageName()).toString();
                    updater.notifyUpdateResult(application, plugin, message, true, true);
                } else if (remotePatchVersionCode != -1
                        && remoteVersionCode != remotePatchVersionCode) {//拿到了补丁版本号，且与整包版本号不相等
                    // Whenever patch info was read, the whole package is used only if its version
                    // equals the patch's target version, so each skip here reports both flags
                    // true.
                    String message = "跳过此整包升级：" +
                            "整包版本号：" + remoteVersionCode +
                            " 不等于补丁包的版本号：" + remotePatchVersionCode +
                            " 可能是整包或者补丁包上传错误导致！！！";
                    updater.notifyUpdateResult(application, plugin, message, true, true);
                } else if (updater.pluginVersionCode == remoteVersionCode) {
                    String message = StringUtils.initBuilder("跳过此整包升级：当前插件版本号：")
                            .append(updater.pluginVersionCode)
                            .append(" = 升级版本号：")
                            .append(remoteVersionCode)
                            .toString();
                    updater.notifyUpdateResult(application, plugin, message, false, false);
                } else {
                    // Example: with patch info (100, 107) and local version 105, a package version
                    // of 107 builds a whole update of type 0. A version of 108 is skipped above,
                    // and a local version of 107 skips as equal.
                    wholeUpdate = new WLPluginUpdate();
                    wholeUpdate.setPluginName(plugin.getPluginName());
                    wholeUpdate.setVersionCode(remoteVersionCode);
                    wholeUpdate.setTenantKey(updater.tenantKey);

                    if (updater.pluginVersionCode < remoteVersionCode) {
                        PluginLogger.logVerbose(updater.logTag, "create whole update bean");
                        wholeUpdate.setUpdateType(0);
                    } else {
                        PluginLogger.logVerbose(updater.logTag, "create whole rollback bean");
                        wholeUpdate.setUpdateType(3);
                    }

                    // Uses the same URL formatting as the patch path, applied to the package
                    // address.
                    String pluginPath = String.format(updater.configUrl, packageAddress);
                    wholeUpdate.setPluginPath(pluginPath);
                    wholeUpdate.setPluginMD5(testBean.getPackageMd5());
                }
            } else {
                updater.notifyUpdateResult(application, plugin, "整包地址为null", false, false);
            }

            // Both beans may be null here; the dispatch below still runs with type 0.
            if (patchPluginUpdate == null && wholeUpdate == null) {
                Log.w(updater.logTag, "补丁更新-整包更新的bean均为null");
            }
            // The patch and whole beans are passed together, and either, both or neither may be
            // set.
            callback.dispatchUpdate(0, patchPluginUpdate,
                    wholeUpdate, updater.extraInfo);
        }else {//需要回退

            Log.i(updater.logTag, "needRest2baseVersion is true");
            //当前插件版本已是基础版本
            if(updater.pluginBaseVersionCode == updater.pluginVersionCode){
                Log.i(updater.logTag, "plugin currentVersion is the baseVersion,skip reset2BaseVersion!!!");
                updater.reportCheckProgress("插件已是最初版本，不执行回退到基础版本");
                callback.dispatchUpdate(0, null,
                        null, updater.extraInfo);
            }else {
                Log.i(updater.logTag, "will reset2BaseVersion!!!!");
                updater.reportCheckProgress("插件即将执行回退到基础版本");
                callback.dispatchUpdate(2, null,
                        null, updater.extraInfo);
            }
        }
    }
}
