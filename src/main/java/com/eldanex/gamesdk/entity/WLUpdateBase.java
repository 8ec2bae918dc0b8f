/*
 * Holds the fields that every update request shares. The whole-APK and patch requests extend this
 * class, and copyTo lets each of their cloneOne methods copy these fields in one call.
 */
package com.eldanex.gamesdk.entity;

/**
 * One plugin update request. updateType: 0 update, 2 reset to the base version, 3 rollback.
 */
public class WLUpdateBase {
    public String pluginName;
    /**
     * A newly built object has 0 here, which the mapping above reads as a plain update.
     */
    public int updateType;
    public long versionCode;
    public String versionName;
    public String tenantKey;
    public String updateNote;
    public boolean forceUpdate;

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Package-private, so only classes in this package can call it. All seven fields are
     * primitives or strings, so the target shares nothing with this object. A field added to the
     * class must be added here as well, or clones silently lose it.
     */
    void copyTo(WLUpdateBase other) {
        other.pluginName = pluginName;
        other.updateType = updateType;
        other.versionCode = versionCode;
        other.versionName = versionName;
        other.tenantKey = tenantKey;
        other.updateNote = updateNote;
        other.forceUpdate = forceUpdate;
    }
}
