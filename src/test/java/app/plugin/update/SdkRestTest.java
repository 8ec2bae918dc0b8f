package app.plugin.update;

import android.app.Application;

import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.WLCGConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import app.update.SdkTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The SDK's REST calls against the SDK server stand-in: the host url set, a call refused without
 * the activation token, the activation, and the same call carrying the token it handed out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRestTest {

    private static String call(java.util.function.Consumer<ResutCallBackListener> request) throws Exception {
        String[] out = new String[1];
        request.accept(new ResutCallBackListener() {
            @Override
            public void succes(String data) {
                out[0] = "ok " + data;
            }

            @Override
            public void error(int code, String msg) {
                out[0] = "error " + code;
            }
        });
        SdkTestSupport.await(() -> out[0] != null, 10000);
        return out[0];
    }

    @Test
    public void activationTokenIsCarriedByLaterCalls() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = BackendServer.start(0);
        try {
            WLCGConfig sdk = WLCGConfig.getInstance();
            sdk.setHostUrl(app, "http://127.0.0.1:" + port);
            GameSdk.getInstance().application = app;

            assertEquals("error 401", call(sdk::getInstantAndNodes));
            String activation = call(l -> sdk.activationForCode("khcloud-app", "device-1", app.getPackageName(), "khcloud-tenant", l));
            assertTrue(activation, activation.startsWith("ok ") && activation.contains("device-1"));

            String nodes = call(sdk::getInstantAndNodes);
            assertTrue(nodes, nodes.startsWith("ok "));
            JSONArray list = new JSONArray(nodes.substring(3));
            assertEquals("node-sh-01", list.getJSONObject(0).getString("nodeId"));
            String games = call(l -> sdk.getGameListForNodeId("node-gz-01", "inst-node-gz-01", l));
            assertTrue(games, games.startsWith("ok ") && new JSONArray(games.substring(3)).length() > 0);
        } finally {
            BackendServer.stop();
        }
    }
}
