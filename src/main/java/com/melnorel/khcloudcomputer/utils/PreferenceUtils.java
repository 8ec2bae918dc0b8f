/*
 * Typed getters and setters over the SharedPreferencesClient store for session values: token, user
 * id, cellphone, nickname, head image URL, GAMEID, GAMETOKEN, NODE, OAID and the FIRST_ACCECT
 * flag. Every string getter reads through SharedPreferencesClient.sp() with "" as the default, and
 * the flag defaults to false, so an unset key and a cleared key look the same to callers. cleanPre
 * resets the string values in one call.
 */
package com.melnorel.khcloudcomputer.utils;

public class PreferenceUtils {
    /**
     * Each constant's value is the stored preference name, so changing a string loses access to
     * values already saved under the old name.
     */
    private static String KEY_TOKEN = "KEY_TOKEN";
    /**
     * KEY_CELLPHONE and KEY_USERID are public, so other code can address these two entries
     * directly.
     */
    public static String KEY_CELLPHONE = "KEY_CELLPHONE";
    private static String NODE = "NODE";
    public static String KEY_USERID = "KEY_USERID";
    private static String KEY_NAME = "KEY_NAME";
    private static String GAMEID = "GAMEID";
    private static String GAMETOKEN = "GAMETOKEN";
    private static String KEY_HEAD_IMG = "KEY_HEAD_IMG";
    private static String FIRST_ACCECT ="FIRST_ACCECT";
    private static String OAID ="OAID";

    public static void putOaid(String oaid){
        SharedPreferencesClient.putString(OAID,oaid);
    }
    public static String getOaid(){
        return SharedPreferencesClient.sp().getString(OAID, "");
    }

    public static String getToken() {
        return SharedPreferencesClient.sp().getString(KEY_TOKEN, "");
    }

    public static void putToken(String token) {
        SharedPreferencesClient.putString(KEY_TOKEN, token);
    }

    public static String getUserId() {
        return SharedPreferencesClient.sp().getString(KEY_USERID, "");
    }

    public static void putUserId(String userId) {
        SharedPreferencesClient.putString(KEY_USERID, userId);
    }

    public static String getCellphone() {
        return SharedPreferencesClient.sp().getString(KEY_CELLPHONE, "");
    }

    public static void putCellphone(String cellphone) {
        SharedPreferencesClient.putString(KEY_CELLPHONE, cellphone);
    }

    /**
     * Reads false until putFirstAccect(true) has been stored. cleanPre does not touch this key, so
     * the flag survives a clear.
     */
    public static boolean getFirstAccect(){
        return SharedPreferencesClient.sp().getBoolean(FIRST_ACCECT,false);
    }
    public static void putFirstAccect(boolean result){
        SharedPreferencesClient.putBoolean(FIRST_ACCECT,result);
    }
    public static String getNickName() {
        return SharedPreferencesClient.sp().getString(KEY_NAME, "");
    }

    public static void putNickName(String nickname) {
        SharedPreferencesClient.putString(KEY_NAME, nickname);
    }
    public static String getHeadImg() {
        return SharedPreferencesClient.sp().getString(KEY_HEAD_IMG, "");
    }

    public static void putHeadImg(String imgUrl) {
        SharedPreferencesClient.putString(KEY_HEAD_IMG, imgUrl);
    }
    /**
     * Unlike the other getters this one has no "get" prefix. It returns "" when no id has been
     * stored.
     */
    public static String gameID(){
        return SharedPreferencesClient.sp().getString(GAMEID, "");

    }
    public static void putGameID(String gameID){
        SharedPreferencesClient.putString(GAMEID, gameID);
    }
    public static String getGameToken() {
        return SharedPreferencesClient.sp().getString(GAMETOKEN, "");
    }

    public static void putGameToken(String gameToken) {
        SharedPreferencesClient.putString(GAMETOKEN, gameToken);
    }
    public static String getNode(){
        return SharedPreferencesClient.sp().getString(NODE, "");
    }

    public static void putNode(String node) {
        SharedPreferencesClient.putString(NODE, node);
    }
    /**
     * Writes "" instead of removing the keys; because the getters default to "", the result reads
     * the same as never set. FIRST_ACCECT is left as it was.
     */
    public static void cleanPre(){
        putGameID("");
        putCellphone("");
        putGameToken("");
        putHeadImg("");
        putNickName("");
        putOaid("");
        putToken("");
        putUserId("");
        putNode("");
    }
}
