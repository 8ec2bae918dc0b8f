/*
 * Declares everything the host uses to drive a streamed game: setup, starting and leaving a
 * session, lifecycle forwarding, input forwarding, data exchange with the game, stream tuning and
 * state queries. Methods that take a listener report through it. The String-, int- and
 * boolean-returning methods answer at once. Session events come back through the WLCGListener
 * handed to startGame or startGameWithQueue.
 */
package com.eldanex.bridge;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

import java.util.Map;

/**
 * The game engine as the host sees it: implemented inside the plugin welink_game and handed out by
 * its Application ({@link WLCGGameHandle#getWLCGGame()}). The methods mirror the WLCGConfig wrappers
 * of the same name.
 */
public interface WLCGGame {
    void init(String url, Application application, String tenantKey, String appId);

    void openDebug(boolean enable);

    /**
     * The container passed here is where the stream is shown; the overload below adds an extra
     * string and is otherwise the same.
     */
    void startGame(Activity activity, FrameLayout frameLayout, int dir, String auth, WLCGListener listener);

    void startGame(Activity activity, FrameLayout frameLayout, int dir, String auth, String extra, WLCGListener listener);

    /**
     * Unlike startGame it takes no auth string; among the queue methods only prepareWithQueue
     * accepts one.
     */
    void startGameWithQueue(Activity activity, FrameLayout frameLayout, int dir, WLCGListener listener);

    void prepareWithQueue(String auth);

    void exitGame(boolean forceExit);

    void exitGameQueue();

    void onResume();

    void onPause();

    void destruction(String code, String platformUser);

    void keepAliveForGame();

    void setFps(int fps);

    void setBitrate(int bitrate);

    String setBitrateByLevel(int level);

    void getBitrateConfig(ResutCallBackListener listener);

    void autoBitrateAdjust(int autoBitrate);

    void openTouchForSurfaceView(boolean isOpen);

    void OpenVibration(boolean isOpen);

    void openVerificationForLastGameData(boolean open);

    void openSensor(boolean isOpen);

    void openAutoReconnectServer(boolean isOpen);

    void reconnectServer();

    /**
     * These input methods pass raw touch, key, mouse and pad values through, while the default*
     * variants below take the framework's own KeyEvent and MotionEvent.
     */
    void onCustomTouchEvent(MotionEvent event);

    void onKeyBoardEvent(int action, int keyCode);

    void onCustomMouseEvent(int source, int action, int actionButton, int buttonState);

    void onGamePadButton(int down, int keyCode, int keyFlag);

    void onGamePadAxis(int leftBottom, int leftTop, int rightBottom, int rightTop);

    void defaultOnKeyUp(int keyCode, KeyEvent event);

    void defaultOnKeyDown(int keyCode, KeyEvent event);

    void defaultOnGenericMotionEvent(MotionEvent event);

    void setGamePadUserIndex(int index);

    void registerInputDevice(Activity activity);

    void unRegisterInputDevice(Activity activity);

    void customOperatorForType(String code);

    void sendMSGToGame(String dataStr);

    /**
     * len is passed beside the array as its own byte count; the keyed and high-frequency variants
     * add a key string in front.
     */
    void sendDataToGame(byte[] data, int len);

    void sendDataToGameWithKey(String key, byte[] data, int len);

    void sendHighFqDataToGame(String key, byte[] data, int len);

    String getExtData();

    String getMessageForGame();

    String getBizData();

    String getSDKVersion();

    void setReceiveDateTime(Application application, int day);

    void getNode(ResutCallBackListener listener);

    void getNodeList(ResutCallBackListener listener);

    void unRegisterEvent();

    void switchForwardErrorCorrection(boolean isOpen);

    void switchDataRetransmission(boolean isOpen);

    void setVideoScreen(int videoView);

    void enableLowDelayAudio(boolean enable);

    int getMediaCodecType();

    /**
     * The three overloads differ only in the type of value; setType selects what is set, and the
     * outcome arrives through the listener.
     */
    void extraSetMethod(int setType, String value, ResutCallBackListener listener);

    void extraSetMethod(int setType, int value, ResutCallBackListener listener);

    void extraSetMethod(int setType, boolean value, ResutCallBackListener listener);

    void extraGetMethod(ResutCallBackListener listener);

    /**
     * params is a plain string map; startGameForPaas reports through OnLoadResultListener, not
     * ResutCallBackListener.
     */
    void getStartGameParames(Map<String, String> params, ResutCallBackListener listener);

    void startGameForPaas(Map<String, String> params, OnLoadResultListener listener);

    void directConnection(String ip, String port, String token, String serverId);

    void setAVLagThreshold(int con, int multi);

    void setDecodeFailedTime2Report(int time);

    /**
     * The only boolean query in the interface, and it is answered synchronously.
     */
    boolean isUDPConnected();
}
