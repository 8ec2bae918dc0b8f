/*
 * Records what the SDK sends to the game and feeds views synthetic touches. Constructing a
 * GameInput puts one recording proxy in as the game for both GamePluginManager and GameSdk, so a
 * test builds it before the views under test send input, then drains the log with take(). The
 * static touch, tap and idle helpers drive the UI and advance Robolectric's main looper.
 */
package com.eldanex.gamesdk;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldanex.bridge.WLCGGame;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.plugin.update.GameSdk;
import app.update.GamePluginManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the game plugin: a WLCGGame that writes down each input call WLCGConfig hands it
 * ("onGamePadButton[0, 96, 8210]"), and touches given to a window.
 */
public class GameInput {
    public final List<String> calls = new ArrayList<>();

    public GameInput() {
        WLCGGame game = (WLCGGame) Proxy.newProxyInstance(WLCGGame.class.getClassLoader(), new Class<?>[]{WLCGGame.class},
                (proxy, method, args) -> {
                    // A call with no arguments reaches the handler with null args, which
                    // Arrays.toString renders as "null".
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        GamePluginManager.getInstance().gameInstance = game;
        GameSdk.assignGame(GameSdk.getInstance(), game);
    }

    /** A touch at (x, y) in v, delivered to v's window, which hands it to whichever view is on top there. */
    public static void touch(View v, int action, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // getLocationInWindow turns v-local coordinates into window ones: v at (40, 80) with x = y
        // = 1 dispatches at (41, 81).
        MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    public static void tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 1, 1);
        touch(v, MotionEvent.ACTION_UP, 1, 1);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public List<String> take() {
        List<String> out = new ArrayList<>(calls);
        // Copying before clearing keeps the returned list fixed while later calls keep arriving.
        calls.clear();
        return out;
    }
}
