/*
 * Starts a local backend on a free port, points the SDK's host url at it and checks three REST
 * paths end to end. Activation is answered with 401, a call that needs a token then also gets 401,
 * and the slot request returns JSON whose nodeId echoes the one sent. Callbacks arrive
 * asynchronously, so each result lands in a one-element array and is polled with
 * SdkTestSupport.await.
 */
package app.plugin.update;

import android.app.Application;

import com.eldanex.bridge.listener.OnLoadResultListener;
import com.eldanex.bridge.listener.ResutCallBackListener;
import com.eldanex.gamesdk.WLCGConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import app.update.SdkTestSupport;

import static org.junit.Assert.assertEquals;

/**
 * The SDK's REST calls against the SDK server stand-in: the host url set, the activation (a licence
 * check, refused), a call that needs its token refused, and the PaaS start's slot request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkRestTest {

    /**
     * Turns a callback-style SDK call into a string, "ok <data>" on success or "error <code>" on
     * failure, waiting up to 10 s for it.
     */
    private static String call(java.util.function.Consumer<ResutCallBackListener> request) throws Exception {
        // A one-element array lets the anonymous listener write the result from inside its
        // callback.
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
    public void activationIsRefusedAndTheSlotRequestIsAnswered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server pick a free port, which start returns.
        int port = BackendServer.start(0);
        try {
            WLCGConfig sdk = WLCGConfig.getInstance();
            sdk.setHostUrl(app, "http://127.0.0.1:" + port);
            GameSdk.getInstance().application = app;

            // Activation is a licence check: its server refuses, so no token is carried and the calls
            // that need one are refused too.
            String activation = call(l -> sdk.activationForCode("khcloud-app", "device-1", app.getPackageName(), "khcloud-tenant", l));
            assertEquals("error 401", activation);
            // The method reference fits the Consumer because getInstantAndNodes takes only the
            // listener.
            assertEquals("error 401", call(sdk::getInstantAndNodes));

            // The PaaS start asks the server for a slot (a form post, no token).
            Map<String, String> start = new HashMap<>();
            start.put("gameId", "g1001");
            start.put("nodeId", "node-sh-01");
            start.put("userId", "u-1");
            String[] slot = new String[1];
            sdk.startGameForParames(start, new OnLoadResultListener() {
                @Override
                public void onSuccess(String data, Object extra) {
                    slot[0] = data;
                }

                @Override
                public void onFailure(int code, String msg) {
                    slot[0] = "error " + code;
                }
            });
            SdkTestSupport.await(() -> slot[0] != null, 10000);
            // The message argument is the raw reply, so a failed nodeId check shows the whole
            // answer.
            assertEquals(slot[0], "node-sh-01", new JSONObject(slot[0]).getString("nodeId"));
        } finally {
            // The server is stopped even when an assertion fails, so later tests can start their
            // own.
            BackendServer.stop();
        }
    }
}
