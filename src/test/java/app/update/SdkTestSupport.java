package app.update;

import android.os.Looper;

import com.calbetra.agileplugin.AgilePluginManager;

import java.lang.reflect.Constructor;
import java.util.function.BooleanSupplier;

import app.plugin.update.GameSdk;
import app.storage.PluginPathManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a GamePluginManager and AgilePluginManager that no earlier test has touched, put
 * into the GameSdk singleton (plugin files under this test's data dir), and a wait that keeps the main looper running.
 */
public final class SdkTestSupport {

    public static GamePluginManager freshManager() throws Exception {
        PluginPathManager.internalInstance = null;
        PluginPathManager.externalInstance = null;
        AgilePluginManager.instance = new AgilePluginManager();
        GameSdk.getInstance().pluginManager = AgilePluginManager.instance;
        Constructor<GamePluginManager> c = GamePluginManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        GamePluginManager manager = c.newInstance();
        GameSdk.getInstance().callQueue = manager;
        GameSdk.getInstance().game = null;
        return manager;
    }

    public static void await(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
