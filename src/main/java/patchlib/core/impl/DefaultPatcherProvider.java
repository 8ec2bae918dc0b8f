/*
 * Returns a new DefaultPatcher on every call, whatever the mode, null included.
 */
package patchlib.core.impl;

import patchlib.common.PatchMode;
import patchlib.core.Patcher;
import patchlib.core.PatcherProvider;

public class DefaultPatcherProvider implements PatcherProvider<PatchMode> {

    @Override
    public Patcher getPatcher(PatchMode mode) {
        return new DefaultPatcher();
    }
}
