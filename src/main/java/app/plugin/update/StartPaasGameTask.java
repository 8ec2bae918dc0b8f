/*
 * Task that forwards a raw, untyped Map and a load-result listener to startGameForPaas on the
 * bridge's game object when run.
 */
package app.plugin.update;

import com.eldanex.bridge.listener.OnLoadResultListener;

import java.util.Map;

import app.plugin.update.task.PriorityTask;

public class StartPaasGameTask extends PriorityTask {
    public final GameSdk bridge;
    /**
     * Only the reference is kept, so changes the caller makes to the map before the task runs are
     * seen by startGameForPaas.
     */
    public final Map map;
    public final OnLoadResultListener listener;

    public StartPaasGameTask(GameSdk bridge, String tag, Map map, OnLoadResultListener listener) {
        super(tag);
        this.bridge = bridge;
        this.map = map;
        this.listener = listener;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).startGameForPaas(map, listener);
    }
}
