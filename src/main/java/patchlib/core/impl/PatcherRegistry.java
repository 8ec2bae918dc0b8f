/*
 * Eager singleton with one settable provider field; the field is volatile so a provider set on one
 * thread is seen by reads on others.
 */
package patchlib.core.impl;

import patchlib.common.PatchMode;
import patchlib.core.PatcherProvider;

/**
 * Process-wide place to configure the provider of archive patchers; null means the default.
 */
public class PatcherRegistry {

    private static final PatcherRegistry INSTANCE = new PatcherRegistry();

    public volatile PatcherProvider<PatchMode> provider;

    public static PatcherRegistry getInstance() {
        return INSTANCE;
    }
}
