/*
 * Lists the kinds of plugin update (none, patch, full, or reset to the base version), each with a
 * fixed int code.
 */
package com.eldanex.gamesdk.entity._enum;

public enum PluginUpdateTypeEnum {

    NONE(0),            //无更新类型
    PATCH_UPDATE(1),    //插件补丁更新
    WHOLE_UPDATE(2),    //插件全量更新
    RESET2BASEVERSION(3);//重置插件到基础版本


    public int value;
    PluginUpdateTypeEnum(int value) {
        this.value = value;
    }

}
