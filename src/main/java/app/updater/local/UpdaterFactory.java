/*
 * Creates a new local whole-package or patch updater on every call. SingletonHolder exposes one
 * shared factory, built with a null token and created when the holder is first accessed.
 */
package app.updater.local;

import app.plugin.update.patch.PatchUpdateBase;
import app.plugin.update.patch.WholeUpdateBase;

public class UpdaterFactory {

    public UpdaterFactory(UpdateToken token) {
    }

    public WholeUpdateBase createLocalWholeUpdater() {
        return new LocalWholePluginUpdater();
    }

    public PatchUpdateBase createLocalPatchUpdater() {
        return new LocalPatchPluginUpdater();
    }

    public static class SingletonHolder {
        public static final UpdaterFactory INSTANCE = new UpdaterFactory(null);
    }
    
}
