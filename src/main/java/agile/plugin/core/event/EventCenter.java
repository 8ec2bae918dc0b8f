/*
 * A single static listener receives every posted event; while none is set, events are dropped.
 */
package agile.plugin.core.event;

/** Hands plugin events to the one listener set through AgilePluginManager.setEventListener. */
public class EventCenter {
    private static volatile EventListener sListener;

    public static void setEventListener(EventListener listener) {
        sListener = listener;
    }

    public static void post(Event event) {
        // Read once into a local, so a concurrent reset to null cannot land between the check and
        // the call.
        EventListener listener = sListener;
        if (listener != null) {
            listener.onEvent(event);
        }
    }
}
