/*
 * An immutable record of one plugin event, built only through create; the class of data depends on
 * type.
 */
package agile.plugin.core.event;

/**
 * A plugin event: 4 install result (InstallData), 5 update result (UpdateResult),
 * 6 install queued (InstallData).
 */
public class Event {
    public final String pluginName;
    public final int type;
    public final Object data;

    private Event(String pluginName, int type, Object data) {
        this.pluginName = pluginName;
        this.type = type;
        this.data = data;
    }

    public static Event create(String pluginName, int type, Object data) {
        return new Event(pluginName, type, data);
    }
}
