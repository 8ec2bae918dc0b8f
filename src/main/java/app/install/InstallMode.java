/*
 * Names the plugin install stages: failure, nothing to do, then apk, package info, loaded apk, so,
 * dex, context, application and completion.
 */
package app.install;

// 安装过程
public enum InstallMode {

    INSTALL_FAIL,

    // 不需要安装
    INSTALL_NOP,

    // 预安装
    INSTALL_PRE_INIT,

    // apk已经拷贝和校验
    INSTALL_APK,

    // packageinfo准备就绪
    INSTALL_PACKAGE_INFO,

    // loaded apk已经被创建
    INSTALL_LOADED_APK,

    // so已经准备就绪
    INSTALL_SO,

    // dex准备就绪
    INSTALL_DEX,

    // context已经被创建
    INSTALL_CONTEXT,

    // application已经被创建
    INSTALL_APPLICATION,

    // 安装完毕
    INSTALL_COMPLETE
}
