/*
 * Task that, when run, passes the stored listener to getNode on the bridge's game object; run
 * returns nothing, so any result reaches the caller only through that listener.
 */
package app.plugin.update;

import com.eldanex.bridge.listener.ResutCallBackListener;

import app.plugin.update.task.PriorityTask;

public class NodeTask extends PriorityTask {
    public final GameSdk bridge;
    public final ResutCallBackListener listener;

    public NodeTask(GameSdk bridge, String tag, ResutCallBackListener listener) {
        super(tag);
        this.bridge = bridge;
        this.listener = listener;
    }

    @Override
    public void run() {
        GameSdk.getGame(bridge).getNode(listener);
    }
}
