/*
 * Each constant carries its lower-case name in value, so IOS gives "ios".
 */
package com.eldanex.gamesdk.entity._enum;

/**
 * Operating system a plugin version in the version list is meant for.
 */
public enum SystemTypeEnum {

    ANDROID("android"),
    IOS("ios");

    public String value;
    SystemTypeEnum(String value) {
        this.value = value;
    }
}
