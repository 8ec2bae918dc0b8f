/*
 * value gives the int for each status: 0 for CLOSE and 1 for OPEN.
 */
package com.eldanex.gamesdk.entity._enum;

/**
 * Status of a plugin version in the server's version list; only OPEN versions are offered.
 */
public enum PluginVersionStateEnum {

    CLOSE(0),
    OPEN(1);

    public int value;
    PluginVersionStateEnum(int value) {
        this.value = value;
    }
}
