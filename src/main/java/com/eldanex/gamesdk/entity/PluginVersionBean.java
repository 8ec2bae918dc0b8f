/*
 * Describes one published plugin update. It is either a full package (packageName, packageAddress,
 * packageMd5, packageLen) or an incremental patch (serviceName, serviceAddress, serviceMd5,
 * serviceLen), plus the device, tenant and environment it targets and a times value. Two parsers
 * read version numbers from the file names: getPluginPatchInfo takes the start and target versions
 * from serviceName, and getPluginVersionFromName takes the single version from packageName.
 * compareTo builds on both to sort candidates. It puts an update whose type is RESET2BASEVERSION
 * first, then the larger version span, then the larger times. Some getters map null to "" while
 * others return the raw field.
 */
package com.eldanex.gamesdk.entity;

import android.graphics.Point;
import android.text.TextUtils;

import com.eldanex.gamesdk.entity._enum.PluginUpdateTypeEnum;

public class PluginVersionBean implements Comparable<PluginVersionBean> {
    /**
     * Read through getId, which returns "" when unset.
     */
    public String id;

    /**
     * 插件包名
     */
    public String appPackName;

    /**
     * 更新类型
     */
    public int type;

    /**
     * 版本号
     */
    public String version;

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
    public String systemType;

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * 环境
     */
    public String env;

    /**
     * 租户ID
     */
    public String tenantId;

    /**
     * 发布状态
     */
    public int status;

    /**
     * 核心包MD5
     */
    public String packageMd5;

    /**
     * 增量包MD5
     */
    public String serviceMd5;

    /**
     * 核心包地址(全量)
     */
    public String packageAddress;

    /**
     * 增量包地址(增量)
     */
    public String serviceAddress;

    /**
     * 插件名称
     * 格式
     * 全量: xxx_版本号.apk
     * 增量: xxx_pluginPatch_起始版本_to_目标版本.patch
     */
    public String packageName;
    /**
     * Incremental file name in the _pluginPatch_ format described above; getPluginPatchInfo parses
     * it, and when it is empty or unparseable compareTo falls back to packageName.
     */
    public String serviceName;

    /**
     * 插件长度
     */
    public int packageLen;
    public int serviceLen;

    /**
     * 更新配置最新的时间
     */
    public long times;

    /**
     * Returns the raw field, so unlike getDeviceId it can return null.
     */
    public String getAppPackName() {
        return appPackName;
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public String getEnv() {
        return env;
    }

    public String getEquipment() {
        return equipment == null ? "" : equipment;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getModel() {
        return model == null ? "" : model;
    }

    public String getPackageAddress() {
        return packageAddress;
    }

    public int getPackageLen() {
        return packageLen;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public String getPackageName() {
        return packageName;
    }


    /**
     * 解析 serviceName，支持的格式:
     * xxx_pluginPatch_起始版本_to_目标版本.patch, 例如1_pluginPatch_1_to_2.patch
     * 版本都是数字组成
     *
     * @return 起始版本(x)和目标版本(y)，无法解析时返回null
     */
    public Point getPluginPatchInfo() {
        // getServiceName already turns null into "", so this emptiness check covers both an unset
        // name and an empty one.
        String packageName = getServiceName();
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        String start = "_pluginPatch_";
        // Both markers are found by their last occurrence, and the start version lies between
        // them, so a name where _pluginPatch_ comes after _to_ is rejected.
        int pos1 = packageName.lastIndexOf(start);
        int pos2 = packageName.lastIndexOf("_to_");
        if (pos1 == -1 || pos2 == -1 || pos1 > pos2) {
            return null;
        }
        pos1 += start.length();
        // Worked example: for 1_pluginPatch_1_to_2.patch the marker starts at index 1, so pos1
        // becomes 14, and _to_ starts at 15, so from is "1".
        String from = packageName.substring(pos1, pos2);

        // -1 doubles as the failure marker: a parse error leaves it negative, and a parsed
        // negative number is rejected the same way.
        int fromInt = -1;
        try {
            fromInt = Integer.parseInt(from);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (fromInt < 0) {
            return null;
        }

        // The target is read between the last "_" and the last "."; in the example these sit at 18
        // and 20, giving "2" and the result Point(1, 2).
        pos1 = packageName.lastIndexOf("_");
        pos2 = packageName.lastIndexOf(".");
        int toVersion = -1;
        if (pos1 == -1 || pos2 == -1 || pos1 > pos2) {
            return null;
        }
        String to = packageName.substring(pos1 + 1, pos2);
        try {
            toVersion = Integer.parseInt(to);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (toVersion < 0) {
            return null;
        }
        return new Point(fromInt, toVersion);
    }

    /**
     * 从 packageName 中获取版本号，取最后一个"_"与最后一个"."之间的数字
     * 例如 xxx_1.apk
     *
     * @return 版本号；名称为空返回-1，格式不符返回-2，非数字返回-3
     */
    public int getPluginVersionFromName() {
        // Worked example: for xxx_1.apk the last "_" is at 3 and the last "." is at 5, so
        // substring(4, 5) parses to 1.
        int version = -1;
        String packageName = getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return version;
        }

        String start = "_";
        String end = ".";
        int pos1 = packageName.lastIndexOf(start);
        int pos2 = packageName.lastIndexOf(end);
        if (pos1 == -1 || pos2 == -1 || pos1 > pos2) {
            return -2;
        }
        pos1 += start.length();
        String to = packageName.substring(pos1, pos2);
        try {
            version = Integer.parseInt(to);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            version = -3;
        }
        return version;
    }

    public String getServiceAddress() {
        return serviceAddress == null ? "" : serviceAddress;
    }

    public int getServiceLen() {
        return serviceLen;
    }

    public String getServiceMd5() {
        return serviceMd5 == null ? "" : serviceMd5;
    }

    public String getServiceName() {
        // Never null, which lets getPluginPatchInfo rely on TextUtils.isEmpty alone.
        return serviceName == null ? "" : serviceName;
    }

    public int getStatus() {
        return status;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getTenantId() {
        return tenantId;
    }

    public long getTimes() {
        return times;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void setAppPackName(String appPackName) {
        this.appPackName = appPackName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackageAddress(String packageAddress) {
        this.packageAddress = packageAddress;
    }

    public void setPackageLen(int packageLen) {
        this.packageLen = packageLen;
    }

    public void setPackageMd5(String packageMd5) {
        this.packageMd5 = packageMd5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public void setServiceLen(int serviceLen) {
        this.serviceLen = serviceLen;
    }

    public void setServiceMd5(String serviceMd5) {
        this.serviceMd5 = serviceMd5;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /*
       descending order
       比较规则：
       1. 如果other是全量，RESET2BASEVERSION，则other在前
       2. 按版本跨度确定优先级（补丁为目标版本减起始版本，否则为文件名版本减version），跨度大的在前
       3. 如果跨度相等，按照时间戳确定顺序，时间戳大的在前面

        @return
       正数:this在other后面
       0：this和other优先级一样
       负数:this在other前面
     */
    @Override
    public int compareTo(PluginVersionBean other) {
        // A null other sorts after this one.
        if (other == null) {
            return -1;
        }

        // A full reset sorts before any other update; two resets are ordered by the rules below.
        boolean myReset = getType() == PluginUpdateTypeEnum.RESET2BASEVERSION.value;
        boolean otherReset = other.getType() == PluginUpdateTypeEnum.RESET2BASEVERSION.value;
        // When exactly one side is a reset, that side comes first; a reset other returns 1,
        // placing this after it.
        if (myReset != otherReset) {
            return otherReset ? 1 : -1;
        }
        // The span stays 0 whenever it cannot be worked out, so such an entry ties with zero-span
        // entries and falls through to the times comparison.
        int diff = 0;
        // A parseable patch name takes priority over the full-package name; the span is target
        // minus start, so 1_pluginPatch_1_to_3.patch gives 2.
        Point myPatch = getPluginPatchInfo();
        if (myPatch != null) {
            diff = myPatch.y - myPatch.x;
        } else {
            int myVersion = getPluginVersionFromName();
            int myUserVersion = 0;
            try {
                // Integer.parseInt throws NumberFormatException for null as well as for
                // non-numeric text, so either case leaves the value at 0 and skips the subtraction
                // below.
                myUserVersion = Integer.parseInt(getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example: packageName xxx_5.apk with version "4" gives a span of 5 - 4 = 1.
            if (myVersion != -1 && myUserVersion > 0) {
                diff = myVersion - myUserVersion;
            }
        }

        int otherDiff = 0;
        // The other entry's span is worked out by the same rules as this entry's span above.
        Point otherPatch = other.getPluginPatchInfo();
        if (otherPatch != null) {
            otherDiff = otherPatch.y - otherPatch.x;
        } else {
            int otherVersion = other.getPluginVersionFromName();
            int otherUserVersion = 0;
            try {
                otherUserVersion = Integer.parseInt(other.getVersion());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (otherVersion != -1 && otherUserVersion > 0) {
                otherDiff = otherVersion - otherUserVersion;
            }
        }

        // Subtracting in reverse order sorts larger spans first: this span 2 and other span 1 give
        // 1 - 2 = -1, so this comes before other.
        int res = otherDiff - diff;
        if (res == 0) {
            // On a span tie, times 200 for this and 100 for other give Long.compare(100, 200) =
            // -1, so the larger times value comes first.
            res = Long.compare(other.getTimes(), getTimes());
        }
        return res;
    }
}
