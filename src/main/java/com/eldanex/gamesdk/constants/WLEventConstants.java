/*
 * Names the keys and values of SDK event data. ACTION, CODE, MSG and TYPE are string keys. TYPE
 * carries 100 for install or 200 for update. CODE carries a result code: install results lie from
 * 110 to 122, and update results from 210 to 273.
 */
package com.eldanex.gamesdk.constants;

public class WLEventConstants {
    public static final String ACTION = "wlcg_event_action";
    public static final String CODE = "wlcg_event_code";
    public static final String MSG = "wlcg_event_info";

    /**
     * Each TYPE value is the round hundred of its result codes. For example, an install event of
     * type 100 pairs with 110 for success or 120 for failure.
     */
    public static final String TYPE = "wlcg_event_type";
    public static final int TYPE_INSTALL = 100;
    public static final int TYPE_UPDATE = 200;

    /**
     * 初始化
     */
    public static final int CODE_INSTALL_SUCCESS = 110;
    public static final int CODE_INSTALL_FAIL = 120;
    public static final int CODE_INSTALL_FAIL_RETRY = 121;
    public static final int CODE_DOWNLOAD_REMOTE_PLUGIN = 122;

    /**
     * 更新
     */
    public static final int CODE_UPDATE_SUCCESS = 210;
    public static final int CODE_UPDATE_FAIL = 220;
    public static final int CODE_UPDATE_FAIL_SELF = 221;
    public static final int CODE_UPDATE_SKIPED = 225;
    /**
     * Patch results use the 260s and 270s. 272 and 273 extend 271 as the success and failure
     * outcomes of that same whole-package attempt.
     */
    public static final int CODE_UPDATE_WITHPATCH_SUCCESS = 260;
    public static final int CODE_UPDATE_WITHPATCH_FAIL = 270;
    public static final int CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE = 271;
    public static final int CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_SUCCESS = 272;
    public static final int CODE_UPDATE_WITHPATCH_FAIL_TRYWHOLE_FAIL = 273;

    /**
     * 6020 lies outside both result ranges, while 233 and 234 fall inside the update range even
     * though they are declared apart from it.
     */
    public static final int CODE_NOT_CALL_SDKINIT = 6020;
    public static final int CODE_UPDATE_RESET_SUCCESS = 233;
    public static final int CODE_UPDATE_RESET_FAIL = 234;



    public static final int CODE_REPORT_PLUGIN_UPDATE_EVENT = 300;


    /**
     * Marked deprecated, so any use draws a compiler warning.
     */
    @Deprecated
    public static final String UPDATE_BY_SDKUSER="update_by_sdkuser";
}
