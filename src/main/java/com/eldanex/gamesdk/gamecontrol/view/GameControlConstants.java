/*
 * Holds shared string keys for the game control views: joystick and mouse config names, a
 * state-change listener key and the hidden state value.
 */
package com.eldanex.gamesdk.gamecontrol.view;

public class GameControlConstants {

    /**
     * 摇杆配置
     */
    public static final String JOYSTICK_CONFIG = "joystick_config";
    /**
     * 鼠标配置
     */
    public static final String MOUSE_CONFIG = "mouse_config";
    /**
     * gamecontrolview 的状态变化监听
     */
    public static final String CHANGE = "change";
    /**
     *  gamecontrolview 隐藏
     */
    public static final String STATE_GONE = "gone";

}
