/*
 * Three states, each paired with an int in value; for every constant here, value equals its
 * ordinal.
 */
package com.eldanex.gamesdk.entity._enum;

/**
 * State of one step of a reported update action (upload, install, effect, back).
 */
public enum PluginActionStateEnum {

    NONE(0),    //未执行
    SUCCESS(1), //成功
    FAIL(2);    //失败

    public int value;
    PluginActionStateEnum(int value) {
        this.value = value;
    }
}
