/*
 * Sends plugin events as in-process broadcasts through LocalBroadcastManager. The type, code and
 * info are packed as extras of an Intent with the action wlcg_event_action.
 */
package plugin.core.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import plugin.core.EventSender;

public class EventBroadcaster implements EventSender {

    /**
     * 事件的上报
     */
    public void broadcastEvent(Context context, int type, int code, String info) {
        Bundle data = new Bundle();
        data.putInt("wlcg_event_type", type);
        data.putInt("wlcg_event_code", code);
        data.putString("wlcg_event_info", info);
        //本地广播
        Intent intent = new Intent("wlcg_event_action");
        intent.putExtras(data);
        // Only receivers registered with LocalBroadcastManager in this same process get the event.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
