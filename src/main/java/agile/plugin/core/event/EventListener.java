/*
 * Receives every event that EventCenter posts, on the posting thread.
 */
package agile.plugin.core.event;

public interface EventListener {
    void onEvent(Event event);
}
