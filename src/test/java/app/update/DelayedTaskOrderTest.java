/*
 * Queues four calls on a fresh GamePluginManager before any game instance exists. It then
 * completes an install and checks that the queue drains into a recording proxy in priority order,
 * and that a call made afterwards goes straight through. The proxy logs each method name with its
 * arguments, giving strings such as "openDebug[true]". Singletons replaced by freshManager are put
 * back after the test.
 */
package app.update;

import android.app.Application;

import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.plugin.update.GameSdk;
import app.plugin.update.InitTask;
import app.plugin.update.PluginInstallForwarder;
import app.plugin.update.PluginInstallTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Calls made while the plugin installs are queued and run by priority once it is installed: init
 * (30), openDebug (20), then the rest in the order they came; later calls go straight to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DelayedTaskOrderTest {

    @After
    public void restoreSingletons() {
        SdkTestSupport.restore();
    }

    @Test
    public void queuedCallsRunInPriorityOrderOnceInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GamePluginManager manager = SdkTestSupport.freshManager();
        // The flags are set directly so the manager acts as it would after init in the main
        // process.
        manager.initCalled = true;
        manager.mainProcess = true;
        GameSdk sdk = GameSdk.getInstance();
        // Sets the application only when no earlier test already did.
        if (sdk.application == null) {
            sdk.application = app;
        }
        List<String> calls = new ArrayList<>();
        // A dynamic proxy for WLCGGame that logs every call and returns null, so only methods with
        // void or object returns can be called on it.
        WLCGGame game = (WLCGGame) Proxy.newProxyInstance(WLCGGame.class.getClassLoader(), new Class<?>[]{WLCGGame.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        ResutCallBackListener nodes = new ResutCallBackListener() {
            @Override
            public void succes(String data) {
            }

            @Override
            public void error(int code, String msg) {
            }
        };

        // Three calls through the static API, in the order getNodeList, openVibration, openDebug;
        // none of them reaches the game yet.
        WLCGConfig.getNodeList(nodes);
        WLCGConfig.openVibration(true);
        WLCGConfig.openDebug(true);
        // InitTask is offered directly with priority 30, bringing the queue to four tasks.
        manager.offerDelayedTask(new InitTask(sdk, "init", 30, "http://sdk", "tenant", "app"));
        assertTrue(calls.isEmpty());
        assertEquals(4, manager.delayedTasks.size());

        WLPluginInstallResult installed = new WLPluginInstallResult("welink_game");
        // The install result carries code 110. gameInstance is set beforehand so the drained calls
        // have a target.
        installed.installResultCode = 110;
        manager.gameInstance = game;
        new PluginInstallTask(new PluginInstallForwarder(sdk, null), installed).run();
        // Made after the drain, so it must come last and must not be queued.
        WLCGConfig.setFps(60);

        assertEquals(5, calls.size());
        // Only init's first argument is pinned; the rest of its argument list is not checked.
        assertTrue(calls.get(0), calls.get(0).startsWith("init[http://sdk, "));
        assertEquals("openDebug[true]", calls.get(1));
        // getNodeList keeps its arrival position before OpenVibration; on the game, the vibration
        // method's name starts with a capital O.
        assertEquals("getNodeList[" + nodes + "]", calls.get(2));
        assertEquals("OpenVibration[true]", calls.get(3));
        assertEquals("setFps[60]", calls.get(4));
        assertTrue(manager.delayedTasks.isEmpty());
    }
}
