/*
 * freshManager swaps new GamePluginManager and AgilePluginManager instances into the GameSdk
 * singleton and clears the cached PluginPathManager instances. It saves the originals only on the
 * first swap. restore puts them back once and clears the saved marker. await polls a condition,
 * advancing the main looper by 50 ms per round, until the condition holds or the timeout passes.
 */
package app.update;

import android.os.Looper;

import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.bridge.WLCGGame;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import app.plugin.update.GameSdk;
import app.storage.PluginPathManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a GamePluginManager and AgilePluginManager that no earlier test has touched, put
 * into the GameSdk singleton (plugin files under this test's data dir), and a wait that keeps the
 * main looper running.
 */
public final class SdkTestSupport {

    private static GamePluginManager savedQueue;
    private static AgilePluginManager savedAgile;
    private static WLCGGame savedGame;

    public static GamePluginManager freshManager() throws Exception {
        GameSdk sdk = GameSdk.getInstance();
        // Originals are saved only on the first call since the last restore, so repeated
        // freshManager calls still restore the real originals.
        if (savedQueue == null) {
            savedQueue = sdk.callQueue;
            savedAgile = sdk.pluginManager;
            savedGame = sdk.game;
        }
        // Nulling the cached path managers makes the next use create them again.
        PluginPathManager.internalInstance = null;
        PluginPathManager.externalInstance = null;
        AgilePluginManager.instance = new AgilePluginManager();
        GameSdk.getInstance().pluginManager = AgilePluginManager.instance;
        // The constructor is not public, so it is opened by reflection.
        Constructor<GamePluginManager> c = GamePluginManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        GamePluginManager manager = c.newInstance();
        GameSdk.getInstance().callQueue = manager;
        // Cleared so a game instance left by an earlier test receives no calls.
        GameSdk.getInstance().game = null;
        return manager;
    }

    /** Puts back what freshManager replaced, for the tests that use the singletons as they are. */
    public static void restore() {
        // savedQueue doubles as the marker that a swap happened; restore with no swap does
        // nothing.
        if (savedQueue != null) {
            GameSdk sdk = GameSdk.getInstance();
            sdk.callQueue = savedQueue;
            sdk.pluginManager = savedAgile;
            sdk.game = savedGame;
            AgilePluginManager.instance = savedAgile;
            savedQueue = null;
        }
    }

    public static void await(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            // The timeout is measured in wall-clock time, so advancing the looper's clock does not
            // extend it.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor runs main-looper tasks due within 50 ms of shadow time, and the short sleep
            // gives background threads real time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
