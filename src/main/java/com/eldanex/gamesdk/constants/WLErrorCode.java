/*
 * Defines integer error codes, grouped by sign and range. Initialisation, install and
 * update-preparation failures use negative hundreds. Version check and download failures use
 * positive values from 101 to 108. Plugin update and patch failures use -3001 to -3120. No two
 * constants share a value, so each number maps back to exactly one failure.
 */
package com.eldanex.gamesdk.constants;

public class WLErrorCode {



    /**
     * Initialisation failures sit at -300 and -301, apart from the install run of -100 to -107 and
     * the -1020 and -1021 pair below.
     */
    public static final int ERROR_INIT_FAIL = -300;
    public static final int ERROR_CAN_NOT_FIND_PLUGIN = -301;
    //安装错误
    public static final int ERROR_INSTALL_APK_FAIL = -100;//base apk记载失败
    /**
     * Install failures run consecutively from -100 down to -107. A new install code would continue
     * at -108.
     */
    public static final int ERROR_INSTALL_SO_LIB_FAIL = -101;
    public static final int ERROR_INSTALL_DEX_FAIL = -102;
    public static final int ERROR_INSTALL_CONTEXT_FAIL = -103;
    public static final int ERROR_INSTALL_PACKAGE_INFO_FAIL = -104;
    public static final int ERROR_INSTALL_APPLICATION_FAIL = -105;
    public static final int ERROR_INSTALL_REMOTE_FAIL = -106;
    public static final int ERROR_INSTALL_LOADED_APK = -107;




    //大版本升级，需要安装远程插件回调
    public static final int ERROR_INTSALL_WITH_REMOTE_PLUGIN = -1021;
    //初始化错误
    public static final int ERROR_INSTALL_GET_GAMESERVICE = -1020;

    //更新错误
    public static final int ERROR_UPDATE_PREPARE_APK_FAIL = -200;
    /**
     * Update-preparation failures repeat the install pattern one hundred lower, running from -200
     * to -203.
     */
    public static final int ERROR_UPDATE_PREPARE_SO_LIB_FAIL = -201;
    public static final int ERROR_UPDATE_PREPARE_DEX_FAIL = -202;
    public static final int ERROR_UPDATE_PREPARE_PACKAGE_FAIL = -203;

    //未知错误
    public static final int ERROR_UNKNOW = -1000;

    /**
     * 以下 可以下载apk用
     */
    public static final int ERROR_UPGRADE_VERSION = 104;//需要 更新大版本的情况
    /**
     * These positive codes are declared out of numeric order: 104 comes before 101 to 103, and 107
     * and 108 come before 105. Find a value by its constant name, not by its position in the file.
     */
    public static final int ERROR_UPDATE_BY_PLUGIN_VERSION_IS_LESS_CURRENT = 101;//比当前版本低
    public static final int ERROR_CHECK_UPDATE = 102;//检测更新失败
    public static final int ERROR_CHECK_MD5 = 103;//检测md5失败
    public static final int ERROR_DOWNLOAD_FILE = 107;//下载失败
    public static final int ERROR_ACCESS_OSS = 108;//访问阿里云失败
    public static final int ERROR_SET_NEW_VERSION = 105;//设置新版本失败

    //需要更新补丁失败，需回调
    public static final int ERROR_UPDATE_DO_NOT_HAS_THIS_PLUGIN = -3001;
    /**
     * This -30xx group is not contiguous: -3003 has no constant in this class.
     */
    public static final int ERROR_UPDATE_NEWPLUGINFILE_NOT_ACCESSABLE = -3002; //新插件文件不可用
    public static final int ERROR_UPDATE_PLUGIN_NAME_NOT_MATCH = -3004; //传进来的插件名字文件，跟 插件名字不匹配
    public static final int ERROR_UPDATE_GET_PLUGINFILE_PLUGINNAME_FAIL = -3005; //无法获取pluginfile中的pluginName
    public static final int ERROR_UPDATE_AVAILABLE_SPACE_NOT_ENOUGH = -3006; //可用空间不足

    //更新补丁，以下错误需要尝试整包回调
    public static final int ERROR_UPDATE_OLDPLUGIN_NOT_ACCESSABLE = -3101; //老插件不可用
    /**
     * Codes -3101 to -3104 name specific patch failures. -3120 stands apart as the catch-all,
     * which leaves room for more specific codes between them.
     */
    public static final int ERROR_UPDATE_PATCHFILE_NOT_ACCESSABLE = -3102; //补丁文件不可用
    public static final int ERROR_UPDATE_PATCHFILE_CHECKMD5 = -3103; //补丁文件MD5不匹配
    public static final int ERROR_UPDATE_GENERATE_FILE = -3104; //补丁文件生成异常
    public static final int ERROR_UPDATE_PATCH_UNKNOW = -3120;//其他补丁错误
}
