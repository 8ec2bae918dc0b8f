/*
 * Maps a PatchSource to a local or remote updater and a PatchType to a patch applier. Construction
 * is delegated to the singletons of other factories.
 */
package app.plugin.update.patch;

public class PatcherFactory {
    private PatcherFactory() {
    }

    /**
     * The holder class defers creating the shared instance until INSTANCE is first read, and the
     * private constructor blocks other instances.
     */
    public static class Holder {
        public static final PatcherFactory INSTANCE
                = new PatcherFactory();
    }

    public WholeUpdateBase selectWholeUpdate(PatchSource patchSource) {
        // Only LOCAL is matched, so REMOTE goes to the remote factory. A null source throws
        // NullPointerException at the switch.
        switch (patchSource) {
            case LOCAL:
                return app.updater.local.UpdaterFactory.SingletonHolder.INSTANCE.createLocalWholeUpdater();
            default:
                return remote.update.UpdaterFactory.SingletonHolder.instance.wholeUpdater();
        }
    }

    public PatchUpdateBase selectPatchUpdate(PatchSource patchSource) {
        switch (patchSource) {
            case LOCAL:
                return app.updater.local.UpdaterFactory.SingletonHolder.INSTANCE.createLocalPatchUpdater();
            default:
                return remote.update.UpdaterFactory.SingletonHolder.instance.patchUpdater();
        }
    }

    public PatchApplier selectPatcher(PatchType patchType) {
        // ARCHIVE_HDIFF gets the default applier; the deprecated ARCHIVE gets the legacy one.
        switch (patchType) {
            case ARCHIVE_HDIFF:
                return app.plugin.update.patch.apply.PatchFactory.SingletonHolder.INSTANCE.createDefaultPatchApplier();
            default:
                return app.plugin.update.patch.apply.PatchFactory.SingletonHolder.INSTANCE.createLegacyPatchApplier();
        }
    }

}
