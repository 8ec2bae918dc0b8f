package plugin.callback;

/** Marker of the plugin callback stubs (app.update.PluginStub). */
public interface PluginCallback {
}
