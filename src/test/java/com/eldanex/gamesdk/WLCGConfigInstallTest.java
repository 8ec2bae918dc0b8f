/*
 * Runs the SDK's startup calls against a local listening socket, then checks the install report
 * and the node list. The calls are made back to back, and the test blocks on the node-list
 * callback; only after that does it inspect the game object GameSdk holds, the collected install
 * results and the parsed node JSON.
 */
package com.eldanex.gamesdk;

import android.app.Application;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.hotfix_sdk.HotFixGame;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.plugin.update.GameSdk;
import app.update.SdkTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 1-3 as the app runs them: openDebug, init (installs the packaged stand-in plugin from the
 * assets), getNodeList before the plugin is ready; then the queued calls reach the plugin's game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WLCGConfigInstallTest {

    @After
    public void restoreSingletons() {
        // @After runs even when the test fails, so the process-wide singletons this test touches
        // are handed to SdkTestSupport.restore before the next test.
        SdkTestSupport.restore();
    }

    @Test
    public void initInstallsPluginAndQueuedCallsReachItsGame() throws Exception {
        SdkTestSupport.freshManager();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's file systems report no free space unless told; the install checks it.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        List<WLPluginInstallResult> results = new ArrayList<>();
        // One-slot array so the anonymous callback can write what the await lambda polls; null
        // means no answer yet.
        String[] nodes = new String[1];
        // Port 0 lets the system pick a free loopback port, and the socket stays open for the
        // whole try block, so the url points at a live listener while the calls run.
        try (ServerSocket edge = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + edge.getLocalPort();
            WLCGConfig.openDebug(true);
            WLCGConfig.init(url, app, "khcloud-tenant", "khcloud-app", results::add);
            WLCGConfig.getNodeList(new ResutCallBackListener() {
                @Override
                public void succes(String data) {
                    nodes[0] = data;
                }

                @Override
                public void error(int code, String msg) {
                    // Errors are stored as text too, so await ends at once and the JSON parse
                    // below fails instead of the wait running out.
                    nodes[0] = "error " + code + " " + msg;
                }
            });
            SdkTestSupport.await(() -> nodes[0] != null, 30000);

            assertEquals(1, results.size());
            assertEquals(110, results.get(0).installResultCode);
            HotFixGame game = (HotFixGame) GameSdk.getInstance().game;
            assertTrue(game.initialized && game.debug);
            assertEquals(url, game.url);
            assertEquals("khcloud-tenant", game.tenantKey);
            JSONArray list = new JSONObject(nodes[0]).getJSONArray("nodeResult");
            assertEquals(2, list.length());
            assertTrue(list.getJSONObject(0).getInt("pingResult") >= 0);
            // Once ready, calls go straight to the game.
            assertEquals(game.getBizData(), WLCGConfig.getBizData());
        }
    }
}
