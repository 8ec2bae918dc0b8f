package app.update;


/**
 * Runnable that, when run, calls installPlugin on the held manager with a null argument.
 */
public class InstallTask implements Runnable {

    public final GamePluginManager manager;

    public InstallTask(GamePluginManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.installPlugin(null);
    }
}
