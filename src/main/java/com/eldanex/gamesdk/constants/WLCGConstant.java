/*
 * Collects shared constants. Three string keys carry the queue message, state and action. Integer
 * codes name the queue states. Another set of integer codes names touch, gamepad and mouse input
 * events. Nothing here runs; other code compares its data against these values.
 */
package com.eldanex.gamesdk.constants;

//全局变量
public class WLCGConstant {


    /**
     * The three queue keys are plain strings, so sender and receiver must both use these constants
     * for a lookup to find its value.
     */
    public static final String QUEUE_MESSAGE = "queue_message";
    public static final String QUEUE_STATE = "queue_state";
    public static final String QUEUE_ACTION = "queue_action";
    //开始排队
    public static final int QUEUE_STATE_ING = 2;
    //排队成功
    public static final int QUEUE_STATE_SUCCESS = 1;
    //排队超时
    public static final int QUEUE_STATE_TIMEOUT = 3;
    //取消排队成功
    public static final int QUEUE_STATE_CANCLE_SUCCES = 4;
    //取消排队失败
    public static final int QUEUE_STATE_CANCEL_FAIL = 5;
    //排队异常
    public static final int QUEUE_STATE_ABNORMAL = 6;
    /**
     * HID 触屏输入相关
     */
    public static final int CUSTOM_KEY_DOWN = 0X2012;
    /**
     * The touch, gamepad and mouse codes share one hexadecimal run from 0x2001 to 0x2015. A new
     * input code must take a value not already used in that run.
     */
    public static final int CUSTOM_KEY_UP = 0X2013;
    public static final int AXIS_HAT = 0X2011;
    public static final int CUSTOM_KEY_MOVE = 0X2015;

    /**
     * 手柄相关
     */
    public static final int AXIS_LXLY = 0X2007;
    public static final int AXIS_RXRY = 0X2008;
    public static final int AXIS_LT = 0X2009;
    public static final int AXIS_RT = 0X2010;

    /**
     * MOUSE_MOVE stands above the mouse heading, but it opens the same consecutive mouse group,
     * 0x2001 to 0x2006.
     */
    public static final int MOUSE_MOVE = 0X2001;
    /**
     * 鼠标事件相关
     */
    public static final int MOUSE_LBUTTON = 0X2002;
    public static final int MOUSE_RBUTTON = 0X2003;
    public static final int MOUSE_MBUTTON = 0X2004;
    public static final int MOUSE_MWHEELUP = 0X2005;
    public static final int MOUSE_MWHEELDOWN = 0X2006;
}
