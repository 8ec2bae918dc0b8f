/*
 * Holds one plugin-update report: a timestamp, an update type, four progress states (upload,
 * install, effect and back), and device, user, tenant and version details, plus an error message
 * and a task id. Callers fill it through the setters or the public fields and read it back through
 * the getters. Each String getter turns null into an empty string, while the int and long getters
 * return the raw value. resetAllState puts the four state fields back to the NONE value in one
 * call and leaves every other field as it is, so one instance can be refilled for a new attempt.
 */
package com.eldanex.gamesdk.entity;

import com.eldanex.gamesdk.entity._enum.PluginActionStateEnum;

/**
 * 上报参数
 * 各状态字段取值见 {@link PluginActionStateEnum}
 */
public class PluginUpdateAction {
    /**
     * 上报时间戳
     */
    public long nowTime;

    /**
     * 更新类型
     */
    public int type;
    /**
     * 回流状态 {@link PluginActionStateEnum}
     */
    public int backState;

    /**
     * 上传状态 {@link PluginActionStateEnum}
     */
    public int uploadState;

    /**
     * 安装状态 {@link PluginActionStateEnum}
     */
    public int installState;

    /**
     * 生效状态 {@link PluginActionStateEnum}
     */
    public int effectState;

    /**
     * 手机型号
     */
    public String model;

    /**
     * 厂商
     */
    public String equipment;

    /**
     * 安卓版本
     */
    public String androidVersion;

    /**
     * 最新版本
     */
    public String version;

    /**
     * 老版本（原版本）
     */
    public String oldVersion;

    /**
     * 插件包名
     */
    public String appPackName;

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * 租户ID
     */
    public String tenantId;

    /**
     * 应用环境
     */
    public String appEnv;

    /**
     * 硬件信息
     */
    public String hardware;

    /**
     * 错误信息
     */
    public String msg;

    /**
     * 唯一标识
     */
    public String taskId;

    /**
     * Like every String getter here, this never returns null; an unset field reads as "", although
     * reading the public field directly can still give null.
     */
    public String getAndroidVersion() {
        return androidVersion == null ? "" : androidVersion;
    }

    public String getAppEnv() {
        return appEnv == null ? "" : appEnv;
    }

    public String getAppPackName() {
        return appPackName == null ? "" : appPackName;
    }

    /**
     * The state getters return 0 when the field was never set, because int fields default to 0,
     * and that is not necessarily the NONE value; resetAllState sets NONE explicitly.
     */
    public int getBackState() {
        return backState;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public int getEffectState() {
        return effectState;
    }

    public String getEquipment() {
        return equipment == null ? "" : equipment;
    }

    public String getHardware() {
        return hardware == null ? "" : hardware;
    }

    public int getInstallState() {
        return installState;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    /**
     * Returns 0 if neither setNowTime nor the public field was ever assigned.
     */
    public long getNowTime() {
        return nowTime;
    }

    public String getOldVersion() {
        return oldVersion == null ? "" : oldVersion;
    }

    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public String getTenantId() {
        return tenantId == null ? "" : tenantId;
    }

    /**
     * Returns the raw int; 0 when never set.
     */
    public int getType() {
        return type;
    }

    public int getUploadState() {
        return uploadState;
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    /**
     * 将上传、安装、生效、回流状态全部重置为 {@link PluginActionStateEnum#NONE}
     */
    public void resetAllState() {
        // Chained assignment runs right to left, so all four fields receive the same NONE value;
        // type, nowTime and all String fields are untouched.
        uploadState = installState = effectState = backState = PluginActionStateEnum.NONE.value;
    }

    /**
     * Setters store the argument as given, including null; only the getters map null to "".
     */
    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setBackState(int backState) {
        this.backState = backState;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEffectState(int effectState) {
        this.effectState = effectState;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
