/*
 * Contract for sending an event made of a type, a code and info text.
 */
package plugin.core;

import android.content.Context;

/**
 * Description: 事件发送
 */
public interface EventSender {
    void broadcastEvent(Context context, int type, int code, String info);
}
