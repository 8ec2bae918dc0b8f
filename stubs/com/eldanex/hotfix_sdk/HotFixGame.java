/*
 * Stand-in for the streaming engine inside the game plugin welink_game (WLCGGame): it keeps the
 * settings it is given, answers the getters, measures the latency of its edge nodes for
 * getNodeList/getNode (a TCP connect to the host of the init url, where every edge of this stand-in
 * lives), and on startGame shows a plain placeholder in the container instead of a video stream.
 */
package com.eldanex.hotfix_sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class HotFixGame implements WLCGGame {
    private static final String TAG = "HotFixGame";
    /** Edge nodes of this stand-in: {lineId, nodeId, nodeName, nodeAlias, provide, type}; ids as in stubs/backend/catalogue.json. */
    static final String[][] NODES = {
            {"line-1", "node-sh-01", "华东一区", "SH-01", "standin", "1"},
            {"line-2", "node-gz-01", "华南一区", "GZ-01", "standin", "1"},
    };
    /** Bit rates (kbps) of the levels 1..4 of setBitrateByLevel. */
    static final int[] LEVEL_BITRATES = {2000, 4000, 8000, 12000};

    private final Handler main = new Handler(Looper.getMainLooper());
    public String url, tenantKey, appId;
    public boolean debug, initialized;
    public int fps = 30, bitrate = 4000, codecType = 18;
    public final Map<String, Object> settings = new HashMap<>();
    public String lastInput = "";
    public String auth, queuedAuth;
    public FrameLayout container;
    public TextView placeholder;
    public WLCGListener listener;

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void init(String url, Application application, String tenantKey, String appId) {
        this.url = url;
        this.tenantKey = tenantKey;
        this.appId = appId;
        initialized = true;
        log("init " + url + " tenant=" + tenantKey);
    }

    @Override
    public void openDebug(boolean enable) {
        debug = enable;
    }

    @Override
    public void startGame(Activity activity, FrameLayout frameLayout, int dir, String auth, WLCGListener listener) {
        startGame(activity, frameLayout, dir, auth, null, listener);
    }

    @Override
    public void startGame(final Activity activity, final FrameLayout frameLayout, int dir, final String auth, final String extra, final WLCGListener listener) {
        if (!initialized) {
            listener.startGameError(6020, "", "engine not initialized");
            return;
        }
        if (TextUtils.isEmpty(auth) || frameLayout == null) {
            listener.startGameError(4001, "", "no auth or container");
            return;
        }
        this.auth = auth;
        this.listener = listener;
        settings.put("ext", extra);
        main.post(new Runnable() {
            @Override
            public void run() {
                showPlaceholder(frameLayout, extra);
                listener.startGameSuccess();
            }
        });
    }

    private void showPlaceholder(FrameLayout frameLayout, String extra) {
        removePlaceholder();
        TextView view = new TextView(frameLayout.getContext());
        view.setText("云游戏画面（替身插件）" + (extra == null ? "" : "\n" + extra));
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container = frameLayout;
        placeholder = view;
    }

    private void removePlaceholder() {
        if (container != null && placeholder != null) {
            container.removeView(placeholder);
        }
        container = null;
        placeholder = null;
    }

    @Override
    public void startGameWithQueue(Activity activity, FrameLayout frameLayout, int dir, WLCGListener listener) {
        startGame(activity, frameLayout, dir, queuedAuth, null, listener);
    }

    @Override
    public void prepareWithQueue(String auth) {
        queuedAuth = auth;
    }

    @Override
    public void exitGame(boolean forceExit) {
        auth = null;
        listener = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                removePlaceholder();
            }
        });
    }

    @Override
    public void exitGameQueue() {
        queuedAuth = null;
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void destruction(String code, String platformUser) {
        exitGame(true);
    }

    @Override
    public void keepAliveForGame() {
        log("keepAlive");
    }

    @Override
    public void setFps(int fps) {
        this.fps = fps;
    }

    @Override
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public String setBitrateByLevel(int level) {
        if (level < 1 || level > LEVEL_BITRATES.length) {
            return "";
        }
        bitrate = LEVEL_BITRATES[level - 1];
        return "{\"level\":" + level + ",\"bitrate\":" + bitrate + "}";
    }

    @Override
    public void getBitrateConfig(ResutCallBackListener listener) {
        JSONArray levels = new JSONArray();
        for (int i = 0; i < LEVEL_BITRATES.length; i++) {
            levels.put(LEVEL_BITRATES[i]);
        }
        listener.succes("{\"bitrate\":" + bitrate + ",\"levels\":" + levels + "}");
    }

    @Override
    public void autoBitrateAdjust(int autoBitrate) {
        settings.put("autoBitrate", autoBitrate);
    }

    @Override
    public void openTouchForSurfaceView(boolean isOpen) {
        settings.put("touch", isOpen);
    }

    @Override
    public void OpenVibration(boolean isOpen) {
        settings.put("vibration", isOpen);
    }

    @Override
    public void openVerificationForLastGameData(boolean open) {
        settings.put("verification", open);
    }

    @Override
    public void openSensor(boolean isOpen) {
        settings.put("sensor", isOpen);
    }

    @Override
    public void openAutoReconnectServer(boolean isOpen) {
        settings.put("autoReconnect", isOpen);
    }

    @Override
    public void reconnectServer() {
        log("reconnect");
    }

    @Override
    public void onCustomTouchEvent(MotionEvent event) {
        lastInput = "touch " + event.getAction();
    }

    @Override
    public void onKeyBoardEvent(int action, int keyCode) {
        lastInput = "key " + action + " " + keyCode;
    }

    @Override
    public void onCustomMouseEvent(int source, int action, int actionButton, int buttonState) {
        lastInput = "mouse " + source + " " + action + " " + actionButton + " " + buttonState;
    }

    @Override
    public void onGamePadButton(int down, int keyCode, int keyFlag) {
        lastInput = "pad " + down + " " + keyCode + " " + keyFlag;
    }

    @Override
    public void onGamePadAxis(int leftBottom, int leftTop, int rightBottom, int rightTop) {
        lastInput = "axis " + leftBottom + " " + leftTop + " " + rightBottom + " " + rightTop;
    }

    @Override
    public void defaultOnKeyUp(int keyCode, KeyEvent event) {
        lastInput = "keyUp " + keyCode;
    }

    @Override
    public void defaultOnKeyDown(int keyCode, KeyEvent event) {
        lastInput = "keyDown " + keyCode;
    }

    @Override
    public void defaultOnGenericMotionEvent(MotionEvent event) {
        lastInput = "motion " + event.getAction();
    }

    @Override
    public void setGamePadUserIndex(int index) {
        settings.put("gamePadIndex", index);
    }

    @Override
    public void registerInputDevice(Activity activity) {
        settings.put("inputDevice", true);
    }

    @Override
    public void unRegisterInputDevice(Activity activity) {
        settings.put("inputDevice", false);
    }

    @Override
    public void customOperatorForType(String code) {
        settings.put("operator", code);
    }

    @Override
    public void sendMSGToGame(String dataStr) {
        lastInput = "msg " + dataStr;
    }

    @Override
    public void sendDataToGame(byte[] data, int len) {
        lastInput = "data " + len;
    }

    @Override
    public void sendDataToGameWithKey(String key, byte[] data, int len) {
        lastInput = "data " + key + " " + len;
    }

    @Override
    public void sendHighFqDataToGame(String key, byte[] data, int len) {
        lastInput = "hf " + key + " " + len;
    }

    @Override
    public String getExtData() {
        return String.valueOf(settings.get("ext"));
    }

    @Override
    public String getMessageForGame() {
        return lastInput;
    }

    /** What the app's backend needs to schedule a session for this client: engine, codec, tenant and app. */
    @Override
    public String getBizData() {
        try {
            return new JSONObject().put("sdkVersion", HotFixApp.SDK_VERSION).put("codecType", codecType)
                    .put("tenantKey", tenantKey).put("appId", appId).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public String getSDKVersion() {
        return HotFixApp.SDK_VERSION;
    }

    @Override
    public void setReceiveDateTime(Application application, int day) {
        settings.put("receiveDays", day);
    }

    @Override
    public void getNode(final ResutCallBackListener listener) {
        measureNodes(listener, true);
    }

    @Override
    public void getNodeList(final ResutCallBackListener listener) {
        measureNodes(listener, false);
    }

    /** Pings every edge node off the main thread and answers on it: the list, or only the fastest node. */
    private void measureNodes(final ResutCallBackListener listener, final boolean bestOnly) {
        final String target = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                try {
                    JSONArray result = new JSONArray();
                    JSONObject best = null;
                    for (String[] n : NODES) {
                        int ping = ping(target);
                        JSONObject node = new JSONObject().put("lineId", n[0]).put("nodeId", n[1]).put("nodeName", n[2])
                                .put("nodeAlias", n[3]).put("pingResult", ping).put("provide", n[4]).put("type", n[5]);
                        result.put(node);
                        if (ping >= 0 && (best == null || ping < best.getInt("pingResult"))) {
                            best = node;
                        }
                    }
                    json = bestOnly ? (best == null ? null : best.toString())
                            : new JSONObject().put("bandwidth", bitrate / 1000.0).put("nodeResult", result).toString();
                } catch (JSONException e) {
                    json = null;
                }
                final String answer = json;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null) {
                            listener.error(5001, "no reachable node");
                        } else {
                            listener.succes(answer);
                        }
                    }
                });
            }
        }, "hotfix-ping").start();
    }

    /** ms to open a TCP connection to the url's host and port, or -1 if it can't be reached. */
    static int ping(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Uri uri = Uri.parse(url);
        int port = uri.getPort() > 0 ? uri.getPort() : ("https".equals(uri.getScheme()) ? 443 : 80);
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 1000);
            return (int) Math.max(1, (System.nanoTime() - start) / 1_000_000);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void unRegisterEvent() {
        listener = null;
    }

    @Override
    public void switchForwardErrorCorrection(boolean isOpen) {
        settings.put("fec", isOpen);
    }

    @Override
    public void switchDataRetransmission(boolean isOpen) {
        settings.put("retransmission", isOpen);
    }

    @Override
    public void setVideoScreen(int videoView) {
        settings.put("videoScreen", videoView);
    }

    @Override
    public void enableLowDelayAudio(boolean enable) {
        settings.put("lowDelayAudio", enable);
    }

    @Override
    public int getMediaCodecType() {
        return codecType;
    }

    @Override
    public void extraSetMethod(int setType, String value, ResutCallBackListener listener) {
        settings.put("extra" + setType, value);
        listener.succes(value);
    }

    @Override
    public void extraSetMethod(int setType, int value, ResutCallBackListener listener) {
        settings.put("extra" + setType, value);
        listener.succes(String.valueOf(value));
    }

    @Override
    public void extraSetMethod(int setType, boolean value, ResutCallBackListener listener) {
        settings.put("extra" + setType, value);
        listener.succes(String.valueOf(value));
    }

    @Override
    public void extraGetMethod(ResutCallBackListener listener) {
        listener.succes(new JSONObject(settings).toString());
    }

    @Override
    public void getStartGameParames(Map<String, String> params, ResutCallBackListener listener) {
        JSONObject out = new JSONObject(params);
        try {
            out.put("bizData", getBizData()).put("fps", fps).put("bitrate", bitrate);
        } catch (JSONException e) {
            listener.error(4002, e.getMessage());
            return;
        }
        listener.succes(out.toString());
    }

    @Override
    public void startGameForPaas(Map<String, String> params, OnLoadResultListener listener) {
        if (params == null || TextUtils.isEmpty(params.get("gameId"))) {
            listener.onFailure(4001, "gameId missing");
        } else {
            listener.onSuccess(new JSONObject(params).toString(), null);
        }
    }

    @Override
    public void directConnection(String ip, String port, String token, String serverId) {
        url = "http://" + ip + ":" + port;
    }

    @Override
    public void setAVLagThreshold(int con, int multi) {
        settings.put("avLag", con + "/" + multi);
    }

    @Override
    public void setDecodeFailedTime2Report(int time) {
        settings.put("decodeFailedReportTime", time);
    }

    @Override
    public boolean isUDPConnected() {
        return auth != null;
    }
}
