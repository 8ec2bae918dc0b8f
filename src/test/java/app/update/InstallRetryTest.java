/*
 * Replaces the framework's install with one that counts tries and fails at once. It starts an
 * install through the manager and queues a getNodeList call that must wait for the plugin. After
 * polling for up to 15 s it checks: three tries, one final result with code 120 and installCount
 * 3, an error starting with 120 for the waiting call, an empty queue, and a manager that is not
 * ready.
 */
package app.update;

import android.app.Application;

import com.calbetra.agileplugin.AgilePluginManager;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import agile.plugin.core.PluginInitListener;
import agile.plugin.core.listener.PluginUpdateListener;
import app.plugin.update.GameSdk;
import app.plugin.update.PluginInstallForwarder;
import plugin.framework.core.model.InstallData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A plugin install that keeps failing is tried three times (121 is reported for the first two),
 * then 120 goes to the install listeners, and calls waiting for the plugin get the error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallRetryTest {

    @After
    public void restoreSingletons() {
        SdkTestSupport.restore();
    }

    @Test
    public void failedInstallIsRetriedThenReportedAsFinal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GamePluginManager manager = SdkTestSupport.freshManager();
        // The counter sits in an array so the anonymous subclass can increment it.
        int[] tries = {0};
        // The framework reports every install of this manager as failed.
        manager.pluginManager = new AgilePluginManager() {
            @Override
            public void install(String pluginName, PluginInitListener initListener, PluginUpdateListener updateListener) {
                tries[0]++;
                // The failure is reported synchronously from inside install.
                initListener.onInitFailure(new InstallData(pluginName));
            }
        };
        // initPluginInfo runs on the subclass, so the registry is loaded while install stays
        // overridden.
        manager.pluginManager.initPluginInfo(app);
        manager.application = app;
        manager.initCalled = true;
        manager.mainProcess = true;
        List<WLPluginInstallResult> results = new ArrayList<>();
        String[] waiting = new String[1];

        // results ends with exactly one entry, so the 121 reports of the earlier tries never reach
        // this listener.
        manager.installPlugin(new PluginInstallForwarder(GameSdk.getInstance(), results::add));
        WLCGConfig.getNodeList(new ResutCallBackListener() {
            @Override
            public void succes(String data) {
                waiting[0] = data;
            }

            @Override
            public void error(int code, String msg) {
                waiting[0] = code + " " + msg;
            }
        });
        // The node-list call is queued rather than run while the install is pending.
        assertEquals(1, manager.delayedTasks.size());
        // The main looper keeps running during the wait, so work posted to it can proceed.
        SdkTestSupport.await(() -> !results.isEmpty(), 15000);

        assertEquals(3, tries[0]);
        assertEquals(1, results.size());
        assertEquals(120, results.get(0).installResultCode);
        // installCount equals tries, so every attempt was counted.
        assertEquals(3, results.get(0).installCount);
        assertTrue(waiting[0], waiting[0].startsWith("120 "));
        assertTrue(manager.delayedTasks.isEmpty());
        assertFalse(manager.isReady());
    }
}
