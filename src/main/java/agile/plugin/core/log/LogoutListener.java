package agile.plugin.core.log;

/** Handed to AgilePluginManager.setLogout, which takes no action on it. */
public interface LogoutListener {
}
