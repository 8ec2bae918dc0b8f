/*
 * Holds where a remote plugin is stored, its MD5, its name, the local and remote versions and a
 * local path. It has value equality over all of these fields except localPath. equals and hashCode
 * use the same five fields, so equal objects hash alike and the class can serve as a HashMap key
 * or HashSet element. Changing localPath affects neither.
 */
package com.eldanex.gamesdk.entity;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * <p>
 * <pre>
 * 远程插件信息
 *
 * Path：存放插件的服务器地址
 * MD5：插件安装包的MD5
 * pluginName：远程插件名称
 * BaseVersion：本地的插件版本
 * Version：远程的插件版本
 * localPath：本地存放插件的路径
 * </pre>
 * </p>
 *
 */
public class RemotePluginInfo {

    public String path;//存放插件的服务器地址
    public String md5;//插件安装包的md5
    public String pluginName;//远程插件名称
    public String baseVersion;//本地的插件版本
    public String version;//远程的插件版本
    public String localPath;//存放插件的路径

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj) {
            return false;
        }
        // Requires the exact class, so an instance of a subclass never equals a RemotePluginInfo
        // even when every field matches.
        if (!(RemotePluginInfo.class == obj.getClass())) {
            return false;
        }
        RemotePluginInfo other = (RemotePluginInfo) obj;
        // TextUtils.equals treats two nulls as equal but null and "" as different, even though the
        // getters return "" for both.
        return TextUtils.equals(path, other.path)
                && TextUtils.equals(md5, other.md5)
                && TextUtils.equals(pluginName, other.pluginName)
                && TextUtils.equals(baseVersion, other.baseVersion)
                && TextUtils.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null elements, so unset fields hash without error.
        return Arrays.hashCode(new Object[]{path, md5, pluginName, baseVersion, version});
    }

    /**
     * Getters map null to ""; setters store the argument unchanged.
     */
    public String getBaseVersion() {
        return baseVersion==null?"":baseVersion;
    }

    public String getLocalPath() {
        return localPath==null?"":localPath;
    }

    public String getMd5() {
        return md5==null?"":md5;
    }

    public String getPath() {
        return path==null?"":path;
    }

    public String getPluginName() {
        return pluginName==null?"":pluginName;
    }

    public String getVersion() {
        return version==null?"":version;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
