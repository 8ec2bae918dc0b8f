/*
 * Wraps a single string so that device filter entries can be compared with equals, for example by
 * List.contains.
 */
package com.eldanex.gamesdk.entity.update;

import android.text.TextUtils;

/**
 * One entry of a version's deviceId filter list (JSON [{"deviceId":"..."}]); equal when the value is.
 */
public class DeviceId {
    public String deviceId;

    public DeviceId() {
    }

    public DeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, so two empty entries match each other.
        return o instanceof DeviceId && TextUtils.equals(deviceId, ((DeviceId) o).deviceId);
    }

    @Override
    public int hashCode() {
        // Null maps to 0, which keeps equal objects with equal hashes.
        return deviceId == null ? 0 : deviceId.hashCode();
    }
}
